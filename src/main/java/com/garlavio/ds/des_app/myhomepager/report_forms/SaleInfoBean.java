/*
 * Response wrapper whose data holds a single sale figure, of type FlowBean.Flow, read as
 * getData().getSale(). It extends BaseRequestBean.
 */
package com.garlavio.ds.des_app.myhomepager.report_forms;

import com.garlavio.p2p.base.BaseRequestBean;

public class SaleInfoBean extends BaseRequestBean {
    private SaleData data;

    public SaleData getData() {
        return data;
    }

    public void setData(SaleData data) {
        this.data = data;
    }

    public class SaleData{
        private FlowBean.Flow sale;

        public FlowBean.Flow getSale() {
            return sale;
        }

        public void setSale(FlowBean.Flow sale) {
            this.sale = sale;
        }
    }
}
