/*
 * Full-screen popup that shows the score rule layout and closes when iv_cha or v_background is
 * tapped. The constructor inflates the layout, sizes the window to match its parent on both axes,
 * and registers itself as the click listener of those two views. onClick dismisses for either one,
 * inside NBSEventTraceEngine enter and exit calls.
 */
package com.garlavio.ds.des_app.personalCenter.myscore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.ds.des_app.R;

@NBSInstrumented
public class ScoreRulePopwindow extends PopupWindow implements View.OnClickListener
{

    private ImageView iv_cha;
    private View v_background;

    public ScoreRulePopwindow(Context context)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_score_rule, null);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(view);

        iv_cha = (ImageView) view.findViewById(R.id.iv_cha);
        v_background = (View) view.findViewById(R.id.v_background);

        iv_cha.setOnClickListener(this);
        v_background.setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The exit call runs even when the view matches neither, which keeps the trace pair
        // balanced.
        if (v.equals(iv_cha) || v.equals(v_background))
        {
            dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
