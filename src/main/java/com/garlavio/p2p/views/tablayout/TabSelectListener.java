package com.garlavio.p2p.views.tablayout;

/**
 * Told the position of the tab the user taps.
 */
public interface TabSelectListener {
    void select(int position);
}
