package com.garlavio.p2p.env;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChangeEnvActivity$1 implements View.OnClickListener{
    final ChangeEnvActivity activity;

    ChangeEnvActivity$1(ChangeEnvActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventExit();
    }
}
