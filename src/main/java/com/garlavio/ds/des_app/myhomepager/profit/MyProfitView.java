/*
 * Callbacks the profit presenter uses to hand results back to the screen: the income summary, the
 * advertisement link lists, the withdrawal ad answer and the certification status, plus a Context.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import android.content.Context;

import com.garlavio.ds.des_app.bean.IncomeSummaryBean;
import com.garlavio.ds.des_app.personalCenter.settings.personalinfo.CertificationBean;
import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.base.FuncBean;

public interface MyProfitView extends BaseView {

    void showIncomeSummary(IncomeSummaryBean response);

    void setFuncData(FuncBean.Data data);

    void initAd(FuncBean data);

    Context context();

    void initCertification(CertificationBean bean);
}
