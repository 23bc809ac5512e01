/*
 * Contract for the function-grid presenter, which FuncActivity calls once.
 */
package com.garlavio.ds.home.func;

public interface FuncPresenter {
    void getFunc();
}
