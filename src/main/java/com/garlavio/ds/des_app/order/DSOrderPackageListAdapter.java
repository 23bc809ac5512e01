/*
 * Package-list adapter that returns DSProductAdapter as its product adapter, the last link in the
 * detail screen's adapter chain.
 */
package com.garlavio.ds.des_app.order;

import com.garlavio.ds.des_app.order.orderinfo.DSProductAdapter;
import com.garlavio.p2p.check.orderoinfo.PackageListAdapter;
import com.garlavio.p2p.check.orderoinfo.ProductAdapter;

public class DSOrderPackageListAdapter extends PackageListAdapter {
    @Override
    protected ProductAdapter setAdapter() {
        return new DSProductAdapter();
    }
}
