/*
 * Shows an upgrade prompt built from intent extras and, when confirmed, hands the download URL to
 * LevelPlanDialog. initView reads the extras, fills the title, size and description, and wires
 * both buttons to onClick. The type read there also decides, in onKeyDown, whether back may close
 * the page. A forced type of 2 hides the later button and swallows back, leaving the dialog's
 * killAll callback to finish the page. destroy dismisses a dialog that is still showing.
 */
package com.calvatro;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calvatro.downloadview.LevelPlanDialog;
import com.calvatro.uplevel.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

/**
 * 版本升级提示（路由 uplevel）。参数：appName、describe、obtainUrl、versionName、versionCode、packageSize、type。
 * “立即升级”下载并安装；type 为 2 时是强制升级，不能稍后也不能返回。
 */
public class UpLevelActivity extends BaseActivity implements View.OnClickListener {

    /** 强制升级 */
    public static final int TYPE_FORCE = 2;

    private String obtainUrl;
    private int type;
    /**
     * Kept so destroy can dismiss the dialog if the page ends while it shows.
     */
    private LevelPlanDialog planDialog;

    @Override
    public void initPresenter() {
    }

    @Override
    public int bindLayout() {
        return R.layout.home_activity_uplevel;
    }

    @Override
    public void initView(View view) {
        obtainUrl = getIntent().getStringExtra("obtainUrl");
        type = readType();
        String appName = getIntent().getStringExtra("appName");
        String versionName = getIntent().getStringExtra("versionName");
        String packageSize = getIntent().getStringExtra("packageSize");
        String describe = getIntent().getStringExtra("describe");
        ((TextView) view.findViewById(R.id.home_tv_up_title)).setText(
                (StringUtils.isEmpty(appName) ? "" : appName) + "发现新版本" + (StringUtils.isEmpty(versionName) ? "" : " V" + versionName));
        // The size text is set even for an empty or null extra, but the row is then hidden, so no
        // bare label shows.
        TextView tv_size = (TextView) view.findViewById(R.id.home_tv_up_size);
        tv_size.setText("安装包大小：" + packageSize);
        tv_size.setVisibility(StringUtils.isEmpty(packageSize) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.home_tv_up_describe)).setText(StringUtils.isEmpty(describe) ? "修复已知问题，提升使用体验" : describe);
        TextView tv_later = (TextView) view.findViewById(R.id.home_tv_up_later);
        tv_later.setVisibility(type == TYPE_FORCE ? View.GONE : View.VISIBLE);
        tv_later.setOnClickListener(this);
        view.findViewById(R.id.home_tv_up_now).setOnClickListener(this);
    }

    /** 路由打开时参数是字符串，Bundle 打开时是 int */
    private int readType() {
        // A string such as " 2 " is trimmed to 2 and makes the page forced; "abc" or a missing
        // extra falls back to 0, an optional upgrade.
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get("type");
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Touches outside the window no longer finish the page, which matters for a forced upgrade
        // whose later button is hidden.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_tv_up_later) {
            finish();
        } else if (v.getId() == R.id.home_tv_up_now) {
            // Without a URL there is nothing to download, so only a toast is shown and no dialog
            // opens.
            if (StringUtils.isEmpty(obtainUrl)) {
                ToastUtils.showShort(getString(R.string.up_fail));
                return;
            }
            planDialog = new LevelPlanDialog(this, obtainUrl);
            planDialog.setCallback(new LevelPlanDialog.ProgressCallBack() {
                @Override
                public void killAll() {
                    finish();
                }
            });
            planDialog.show();
            planDialog.startDownload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back on a forced upgrade keeps the page up; other keys and optional upgrades
        // take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK && type == TYPE_FORCE) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        if (planDialog != null && planDialog.isShowing()) {
            planDialog.dismiss();
        }
    }
}
