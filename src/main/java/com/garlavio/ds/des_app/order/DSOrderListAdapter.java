/*
 * Order-item adapter whose only change is returning a new DSOrderPackageListAdapter whenever a
 * package adapter is requested.
 */
package com.garlavio.ds.des_app.order;

import com.garlavio.p2p.check.orderoinfo.OrderListAdapter;
import com.garlavio.p2p.check.orderoinfo.PackageListAdapter;

public class DSOrderListAdapter extends OrderListAdapter {
    @Override
    public PackageListAdapter getPackageAdapter() {
        return new DSOrderPackageListAdapter();
    }
}
