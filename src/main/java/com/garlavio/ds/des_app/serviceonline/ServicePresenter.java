/*
 * A presenter contract with one request, for the service screen's ad data.
 */
package com.garlavio.ds.des_app.serviceonline;

public interface ServicePresenter {
    void getAdInfo();
}
