/*
 * Holds one row of the category page list: itemType picks how the row is shown and which payload
 * the row carries, whether one ad source, a list of ad sources, a headline bean, a brand bean or a
 * product bean, with the other fields left null. CategoryFragment builds these rows from the
 * loaded page sections, then later fills systemTime, the headline, the brand result or products on
 * rows already in its adapter.
 */
package com.garlavio.ds.home.newhome.category;

import com.garlavio.ds.home.newhome.BrandBean;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.LoveBean;
import com.garlavio.p2p.views.scrollbanner.HeadLinesBean;

import java.util.List;

public class CategoryData {


    /**
     * Row type codes, each a distinct value; CategoryFragment uses them both to tag rows and to
     * choose each row's span in its twelve-column grid.
     */
    public static final int ITEM_BANNER = 10;
    public static final int ITEM_LINE = 100;
    public static final int ITEM_SERVICE_GUARANTEES = 11;
    public static final int ITEM_SPREAD_ENTRY = 12;
    public static final int ITEM_SPREAD_PRODUCT = 18;
    public static final int ITEM_SECKILL_ACTIVITY = 13;
    public static final int ITEM_FOUR_BLOCKS = 14;
    public static final int ITEM_THREE_BLOCKS = 24;
    public static final int ITEM_VIDEO = 15;
    public static final int ITEM_VIDEO_TITLE = 30;
    public static final int ITEM_CHANNEL = 16;
    public static final int ITEM_SEVEN_BLOCKS = 17;
    public static final int ITEM_HORIZONTAL_FOUR_BLOCKS = 19;
    public static final int ITEM_SPREAD_BRAND = 20;
    public static final int ITEM_RECOMMEND_TITLE = 21;
    public static final int ITEM_RECOMMEND_PRODUCTS = 22;
    public static final int ITEM_SPREAD_TITLE = 23;
    public static final int ITEM_HEAD_LINE = 25;
    public static final int ITEM_SEVEN_BLOCKS_TITLE = 26;
    public static final int ITEM_NEW_TITLE = 27;
    public static final int ITEM_NEW_BLOCKS = 28;
    public static final int ITEM_RECOMMEND_PRODUCT = 29;

    /**
     * Stays zero until CategoryFragment stores a value of at least 3000 on the first seckill
     * activity row.
     */
    long systemTime;//秒杀时间
    int itemType;
    FuncBean.Data.AdSource adSources;
    /**
     * Used by rows that show a whole group at once: the banner, the seckill activity row (three
     * ads), new blocks and spread product rows.
     */
    List<FuncBean.Data.AdSource> listAdSources;
    HeadLinesBean headLinesBean;
    BrandBean brandBean;
    LoveBean.ProductBean productBean;

    /**
     * Leaves every payload null; used for separator lines and for rows whose payload is set
     * afterwards, such as the headline row.
     */
    public CategoryData(int itemType) {
        this.itemType = itemType;
    }

    public CategoryData(int itemType, FuncBean.Data.AdSource adSources) {
        this.itemType = itemType;
        this.adSources = adSources;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public FuncBean.Data.AdSource getAdSources() {
        return adSources;
    }

    public void setAdSources(FuncBean.Data.AdSource adSources) {
        this.adSources = adSources;
    }

    public List<FuncBean.Data.AdSource> getListAdSources() {
        return listAdSources;
    }

    public void setListAdSources(List<FuncBean.Data.AdSource> listAdSources) {
        this.listAdSources = listAdSources;
    }

    public HeadLinesBean getHeadLinesBean() {
        return headLinesBean;
    }

    public void setHeadLinesBean(HeadLinesBean headLinesBean) {
        this.headLinesBean = headLinesBean;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public BrandBean getBrandBean() {
        return brandBean;
    }

    public void setBrandBean(BrandBean brandBean) {
        this.brandBean = brandBean;
    }

    public LoveBean.ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(LoveBean.ProductBean productBean) {
        this.productBean = productBean;
    }
}
