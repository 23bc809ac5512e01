/*
 * Callback that hands the index of a selected item to its listener.
 */
package com.garlavio.ds.des_app.util;

public interface LoopScrollListener {
	public void onItemSelect(int item);
}
