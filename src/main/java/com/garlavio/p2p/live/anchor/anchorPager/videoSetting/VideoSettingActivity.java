/*
 * Settings screen with one switch for the beauty filter at broadcast start. The switch is backed
 * by the stored boolean under BeautyPopWindow.MEIYAN_STATUS, the same key the anchor page's beauty
 * panel uses. doBusiness loads the stored value into the switch, then writes every toggle straight
 * back. The back area finishes the activity.
 */
package com.garlavio.p2p.live.anchor.anchorPager.videoSetting;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.live.BeautyPopWindow;

/**
 * 直播设置：开播时是否打开美颜（与主播页美颜面板存的是同一个设置）。
 */
public class VideoSettingActivity extends BaseActivity implements View.OnClickListener {

    private View rl_big_back;
    private CompoundButton sw_beauty;

    @Override
    public int bindLayout() {
        return R.layout.live_activity_video_setting;
    }

    @Override
    public void initView(View view) {
        rl_big_back = view.findViewById(R.id.rl_big_back);
        ((TextView) view.findViewById(R.id.tv_name)).setText(R.string.live_video_setting);
        sw_beauty = (CompoundButton) view.findViewById(R.id.live_sw_beauty);
        rl_big_back.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
        // The stored state is applied before the listener is attached, so loading it causes no
        // write. When nothing is stored, the switch starts off.
        sw_beauty.setChecked(OdyApplication.getBoolean(BeautyPopWindow.MEIYAN_STATUS, false));
        sw_beauty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on every toggle, so there is no save step and leaving the screen by any
                // route keeps the last state.
                OdyApplication.putBoolean(BeautyPopWindow.MEIYAN_STATUS, isChecked);
            }
        });
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        if (v == rl_big_back) {
            finish();
        }
    }
}
