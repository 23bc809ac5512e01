/*
 * Holds one product taken out of a HistoryBean date group as a single list row, with the group
 * name beside it. choose here is separate from FootStepVO.choose, so a selection set on one is not
 * seen on the other.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

/**
 * 足迹列表的一行：所在日期组的名称、商品及编辑时的选中状态。
 */
public class HistoryDataBean {

    public boolean choose;
    private String name;
    private HistoryBean.FootStepVO product;

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HistoryBean.FootStepVO getProduct() {
        return product;
    }

    public void setProduct(HistoryBean.FootStepVO product) {
        this.product = product;
    }
}
