/*
 * Adds nothing to OrderFragment, so it behaves exactly like its base.
 */
package com.garlavio.ds.des_app.order;

import com.garlavio.p2p.check.orderlist.OrderFragment;

public class DesOrderFragment extends OrderFragment {
}
