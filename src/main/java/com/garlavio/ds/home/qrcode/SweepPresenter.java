/*
 * Empty interface that declares no methods.
 */
package com.garlavio.ds.home.qrcode;

public interface SweepPresenter {

}
