/*
 * Declares two loads: one list page by page number, and banner entries.
 */
package com.garlavio.p2p.live.reMen;

public interface RMFragmentPresenter {
    public void getReMen( int pageNo);

    public void getLiveBanner();
}
