/*
 * Payment method screen that swaps DSPayWayAdapter in for the base adapter.
 */
package com.garlavio.ds.des_app.order;

import com.garlavio.p2p.check.myorder.ChoosePayWayActivity;

public class DSChoosePaywayActivity extends ChoosePayWayActivity {

    @Override
    protected void setAdapter() {
        adapter = new DSPayWayAdapter(this);
    }
}
