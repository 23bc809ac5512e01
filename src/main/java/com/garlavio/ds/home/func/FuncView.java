/*
 * Callback FuncActivity implements to receive channels and build its grid.
 */
package com.garlavio.ds.home.func;

import com.garlavio.p2p.base.FuncBean;

public interface FuncView {
    void initFunc(FuncBean bean);
}
