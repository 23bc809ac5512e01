/*
 * A callback contract through which the service screen receives FuncBean data.
 */
package com.garlavio.ds.des_app.serviceonline;

import com.garlavio.p2p.base.FuncBean;

public interface ServiceView {
    void initData(FuncBean bean);
}
