/*
 * Public-field model of the score rule reply: data holds a credit_rule list, and each entry
 * carries its display fields plus a nested refObject. ScoreRuleActivity reads only
 * data.credit_rule and the linkUrl of the first entry, checking each level for null first.
 */
package com.garlavio.ds.des_app.personalCenter.myscore.scorerule;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class ScoreRuleBean extends BaseRequestBean {
    /**
     * Null when the reply carries no data; the reader checks it before use.
     */
    public Data data;

    public static class Data{

        /**
         * Named after the adCode value credit_rule that the request sends; it may be null or
         * empty, and the reader handles both.
         */
        public List<CreditRule> credit_rule;

        public static class CreditRule{

            /**
             * Typed as Object, so any kind of value is kept as it arrives and a reader must check
             * and cast it; the same holds for refId and imageTitle.
             */
            public Object imageUrl;
            /**
             * startTime and endTime are longs, so they stay 0 unless the reply sets them.
             */
            public long startTime;
            public boolean goods;
            public String content;
            public int sort;
            public long endTime;
            public String title;
            public int type;
            public int refType;
            /**
             * The only entry field ScoreRuleActivity uses; it becomes that screen's linkUrl.
             */
            public String linkUrl;
            public Object refId;
            public Object imageTitle;
            public RefObject refObject;
            public String id;
            public String name;

            /**
             * Every field here is typed Object and ScoreRuleActivity reads none of them, so values
             * are kept unconverted.
             */
            public static class RefObject{

                public Object volume4sale;
                public Object lackOfStock;
                public Object warehouseNo;
                public Object productId;
                public Object freightAttribute;
                public Object code;
                public Object promotionInfo;
                public Object mpSalesVolume;
                public Object shopType;
                public Object freightTemplateId;
                public Object calculationUnit;
                public Object categoryId;
                public Object grossWeight;
                public Object saleType;
                public Object preferentialPrice;
                public Object saleIconUrl;
                public Object promotionIconUrl;
                public Object price;
                public Object picUrl;
                public Object companyId;
                public Object managementState;
                public Object isBargain;
                public Object offset;
                public Object merchantId;
                public Object url100x100;
                public Object url120x120;
                public Object url160x160;
                public Object merchantType;
                public Object marketPrice;
                public Object shopName;
                public Object standard;
                public Object url500x500;
                public Object stockNum;
                public Object status;
                public Object brandName;
                public Object promotionId;
                public Object tax;
                public Object brandId;
                public Object categoryTreeNodeId;
                public Object url220x220;
                public Object merchantProdVolume;
                public Object shopId;
                public Object url800x800;
                public Object promotionType;
                public Object merchantSeriesId;
                public Object remark;
                public Object isRent;
                public Object promotionPrice;
                public Object brandImgUrl;
                public Object type;
                public Object merchantName;
                public Object name;
                public Object subTitle;
                public Object url60x60;
                public Object promotionIconUrls;
                public Object mpId;
                public Object mpSource;
                public Object mpsId;
            }
        }
    }



}
