/*
 * Restyles the shared after-sale application screen for this app. It keeps the base activity's
 * behaviour and, after the base class has set things up, only swaps drawables, colours and list
 * adapters. Lifecycle events go to a tracing engine under the runtime class name.
 */
package com.garlavio.ds.des_app.aftersale;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.util.PropertyUtils;
import com.garlavio.p2p.check.aftersale.AftersaleActivity;
import com.garlavio.p2p.views.basepopupwindow.PropertyWindow;

@NBSInstrumented
public class ApplyAfterSaleActivity extends AftersaleActivity implements TraceFieldInterface{

    @Override
    public void initView(View view) {
        // The restyling runs after super.initView, so it overrides any drawable or colour the base
        // view setup gives these widgets.
        super.initView(view);
        readio_btn_new1.setButtonDrawable(R.drawable.checkbox_coupon);
        readio_btn_new3.setButtonDrawable(R.drawable.checkbox_coupon);
        btn_apply_button.setBackgroundResource(R.drawable.radus_golden_btn);
        btn_apply_button.setTextColor(getResources().getColor(R.color.textColor6));
    }

    @Override
    protected void setAdapters() {
        // Supplies both list adapters as subclasses from this package, which add the app's colours
        // on top of the base row rendering.
        madapter = new DSRefoundAdapter(this);
        changeProductAdapter = new DSChangeProductAdapter(this);
    }


    @Override
    public void setProductSerialsStyle(PropertyWindow propertyWindow) {
        // The base styling is applied first, and then PropertyUtils sets up the same window as
        // TYPE_CONFIRM, so its settings win where both touch the same property.
        super.setProductSerialsStyle(propertyWindow);
        PropertyUtils.initPropertyWindow(this, propertyWindow, PropertyWindow.TYPE_CONFIRM);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
		// Tracing starts only after super.onCreate returns, so work done in the base onCreate is
		// not inside the trace.
		NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
		// Post-create and post-resume events are reported before the base handlers run.
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
		// Start and stop go to the application state monitor before super, keyed by
		// getClass().getName(), so a subclass reports under its own name.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
