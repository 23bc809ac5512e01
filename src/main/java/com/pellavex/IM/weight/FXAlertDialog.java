/*
 * Alert shown as an activity: onCreate fills title and message from the extras, hides the title
 * when it is empty and the cancel button unless it was asked for, and wires both buttons to finish
 * with a result. The position extra is read on create and echoed back only with the OK result.
 */
package com.pellavex.IM.weight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavex.IM.R;

/**
 * 对话框样式的提示页。extras：title、msg、cancel（是否有“取消”）、position（原样带回）。
 * “确定”返回 RESULT_OK，“取消”返回 RESULT_CANCELED。
 */
public class FXAlertDialog extends AppCompatActivity {

    /**
     * -1 when the starter passed no position.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_alert_dialog);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String msg = intent.getStringExtra("msg");
        position = intent.getIntExtra("position", -1);
        TextView titleView = (TextView) findViewById(R.id.im_alert_title);
        if (TextUtils.isEmpty(title)) {
            // A null or empty title removes the title view from the layout (GONE) instead of
            // leaving a blank line.
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) findViewById(R.id.im_alert_msg)).setText(msg);
        View cancel = findViewById(R.id.im_alert_cancel);
        // Defaults to false, so only callers passing cancel true get a cancel button.
        cancel.setVisibility(intent.getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns no data; leaving with back gives the same RESULT_CANCELED, an
                // activity's default result.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.im_alert_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("position", position));
                finish();
            }
        });
    }
}
