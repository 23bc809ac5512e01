package com.garlavio.p2p.productdetail.productdetail.bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 商品价格与库存查询接口
 */
public class CurrentProductCostBean extends BaseRequestBean {


    /**
     * Null until filled in; holds the list of live product entries and the time they were taken.
     */
    public Data data;

    public static class Data{
        //plist	商品实时信息列表
        public List<CurrentPrice> plist;

        //实时时间戳
        public long	timestamp;

    }

    /**
     * Live price and stock for one product. The fields are primitives, so a field never assigned
     * holds 0. For the flags that means not presell, not forecast and not seckill. For stockNum it
     * means out of stock.
     */
    public static class CurrentPrice{

        //商品价格
        public double price;

        // 市场价格
        public double marketPrice;

        //活动价格
        public double promotionPrice;

        //是否预售商品 0非预售商品，1，预售商品
        public int isPresell;

        //预售总价格
        public double presellTotalPrice;

        //预售名义价格
        public double presellDownPrice;

        //预售尾款金额
        public double presellOffsetPrice;

        //预售余款支付及送货开始时间
        public long	presellFinalStartTime;

        //预售余款支付及送货结束时间
        public long	presellFinalEndTime;

        // isForcast ，当是预测时 0 非预测活动商品，1 预测活动商品
        public int isForcast;

        //预测优惠价格
        public  double forcastPreferentialPrice;

        // 开始时间
        public long promotionStartTime;

        // 结束时间
        public long promotionEndTime;

        //个人限购数量
        public int individualLimitNum;

        //库存（为0表示无货）
        public long stockNum;

        // mpId
        public String mpId;

        // isSeckill 0不是秒杀商品，1秒杀商品
        public int isSeckill;

        // 无货是否展示页面	0为不展示页面，1为展示页面
        public int lackOfStock;

        //到货时间	距离现在多少毫秒
        public long deliveryTime;

        //预售预订数量
        public int presellBookedNum;

        //尾款
        public double balancePayment;

        //预测活动类型
        public int forcastPromotionType;

        //预测活动Id	数字
        public long forcastPromotionId;

        //预测活动价格
        public double forcastPromotionPrice;

        //预测活动开始时间	数字	时间戳
        public long forcastPromotionStartTime;

        //预测活动结束时间
        public long	forcastPromotionEndTime;
    }
}
