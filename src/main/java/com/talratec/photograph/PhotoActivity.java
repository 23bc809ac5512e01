/*
 * Demo screen for the photo picker. initView wires the back button, the choice mode group and the
 * start button, handing this activity to the listener classes that react to them. The picker's
 * answer comes back in onActivityResult, which lists the returned paths one per line in the result
 * text. The BaseActivity hooks for presenter, business logic, resume and destroy are empty here.
 */
package com.talratec.photograph;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseActivity;
import com.lling.photopicker.R;

import java.util.ArrayList;

/**
 * 选图示例：选单选/多选、是否带拍照、多选上限，打开选图页并列出选中的图片路径
 */
public class PhotoActivity extends BaseActivity {

    /**
     * Left package-private so the listener classes handed this activity can reach these views.
     */
    View mRequestNumLayout;
    TextView mRequestNum;
    RadioGroup mChoiceMode;
    RadioGroup mShowCamera;
    private TextView mResult;

    @Override
    public void initPresenter() {
    }

    @Override
    public int bindLayout() {
        return R.layout.home_activity_photo;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.home_tv_title)).setText("选择图片");
        view.findViewById(R.id.home_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRequestNumLayout = view.findViewById(R.id.home_ll_request_num);
        mRequestNum = (TextView) view.findViewById(R.id.home_et_request_num);
        mChoiceMode = (RadioGroup) view.findViewById(R.id.home_rg_choice_mode);
        mShowCamera = (RadioGroup) view.findViewById(R.id.home_rg_show_camera);
        mResult = (TextView) view.findViewById(R.id.home_tv_photo_result);
        mChoiceMode.setOnCheckedChangeListener(new ChoiceCheckListener(this));
        view.findViewById(R.id.home_tv_start_pick).setOnClickListener(new StartPickListener(this));
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, so the picker has to be launched with that code; a
        // cancelled pick leaves the previous list on screen.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(PhotoPickerActivity.KEY_RESULT);
            StringBuilder text = new StringBuilder();
            if (paths != null) {
                for (String path : paths) {
                    // Each path ends with a newline, so the text has a trailing line break; a null
                    // or empty list clears the view.
                    text.append(path).append('\n');
                }
            }
            mResult.setText(text.toString());
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
