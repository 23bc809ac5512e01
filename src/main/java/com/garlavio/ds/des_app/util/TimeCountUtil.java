/*
 * Counts down on a TextView: during the count it makes the view unclickable and shows the whole
 * seconds left, and when finished it restores the label and makes it clickable again. The timer
 * only runs after start(), which CountDownTimer provides.
 */
package com.garlavio.ds.des_app.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCountUtil extends CountDownTimer {
    private TextView tv;
    private Activity mActivity;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView btn) {
        // 参数依次为总时长,和计时的时间间隔
        super(millisInFuture, countDownInterval);
        mActivity = activity;
        tv = btn;
    }

    // 计时过程显示
    @Override
    public void onTick(long millisUntilFinished) {
        tv.setClickable(false);  //设置不可点击
        // Integer division drops the fraction, so 59,999 ms left shows as "59S 后获取".
        tv.setText(millisUntilFinished / 1000 + "S 后获取");  //设置倒计时时间
    }

    // 计时完毕时触发
    @Override
    public void onFinish() {
        tv.setText("获取验证码");
        tv.setClickable(true);  //重新获得点击
    }
}
