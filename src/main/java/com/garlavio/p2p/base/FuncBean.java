/*
 * Holds the parsed reply of an ad-slot request: the shared code and message from BaseRequestBean,
 * plus one Data object whose list fields each carry the ads of one slot, every element being an
 * AdSource. Nothing here parses, validates or fills in defaults, so fields keep whatever was set
 * on them. A slot that was never set leaves its list null, and an unset data leaves data null, so
 * readers check both before use.
 */
package com.garlavio.p2p.base;

import java.util.List;

/**
 * 广告位接口的返回：data 里每个广告位编码（adCode）对应一组广告。
 */
public class FuncBean extends BaseRequestBean {

    /**
     * Null until filled. getData returns this same reference, so callers that change the lists
     * through it change the shared object.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    /**
     * Each public list is one slot. Field names are used as written, capitals and digits included,
     * so code that reads a slot must match the exact spelling, for example Title_hot_recommend1_4
     * or brand_special101_4.
     */
    public static class Data {
        /**
         * Any list here may be null or empty, independently of the others; only the null case
         * throws when iterated, so check for null first.
         */
        public List<AdSource> lunbo;
        public List<AdSource> channel;
        public List<AdSource> channel_background;
        public List<AdSource> special;
        public List<AdSource> ad_pic;
        public List<AdSource> hot_activity;
        public List<AdSource> miaosha_rukou;
        public List<AdSource> seckill1;
        public List<AdSource> seckill2;
        public List<AdSource> home_video;
        public List<AdSource> searchword;
        public List<AdSource> free_activity;
        public List<AdSource> connection_big_pic;
        public List<AdSource> ad_brand1_3;
        public List<AdSource> ad_woman1_3;
        public List<AdSource> ad_man1_3;
        public List<AdSource> ad_child1_3;
        public List<AdSource> ad_decoration1_3;
        public List<AdSource> ad_sport1_3;
        public List<AdSource> ad_world1_3;
        public List<AdSource> ad_women_lunbo1_3;
        public List<AdSource> ad_man_lunbo1_3;
        public List<AdSource> ad_child_lunbo1_3;
        public List<AdSource> ad_decoration_lunbo1_3;
        public List<AdSource> ad_sport_lunbo1_3;
        public List<AdSource> ad_world_lunbo1_3;
        public List<AdSource> brand_side;
        public List<AdSource> brand_side_title;
        public List<AdSource> obligate_category_1;
        public List<AdSource> obligate_category_2;
        public List<AdSource> obligate_category_3;
        public List<AdSource> obligate_category_1_lunbo;
        public List<AdSource> obligate_category_2_lunbo;
        public List<AdSource> obligate_category_3_lunbo;
        public List<AdSource> obligate_activity1;
        public List<AdSource> obligate_activity2;
        public List<AdSource> obligate_activity3;
        public List<AdSource> obligate_activity4;
        public List<AdSource> obligate_magic_four;
        public List<AdSource> obligate_magic_nine;
        public List<AdSource> obligate_magic_eight;
        /**
         * Capitalised names in this block, such as Title_, Img_ and Product_, are separate fields
         * from any lower-case field with similar words; nothing links an Img_ list to its Product_
         * list.
         */
        public List<AdSource> Title_hot_recommend1_4;
        public List<AdSource> Img_charm_women1_4;
        public List<AdSource> Product_charm_women1_4;
        public List<AdSource> Img_fashion_men1_4;
        public List<AdSource> Product_fashion_men1_4;
        public List<AdSource> Img_beautiful_shoes1_4;
        public List<AdSource> Product_beautiful_shoes1_4;
        public List<AdSource> Img_leather_bags1_4;
        public List<AdSource> Product_leather_bags1_4;
        public List<AdSource> Img_baby_clothes1_4;
        public List<AdSource> Product_baby_clothes1_4;
        public List<AdSource> Img_underwear1_4;
        public List<AdSource> Product_underwear1_4;
        public List<AdSource> Img_bedding_article1_4;
        public List<AdSource> Product_bedding_article1_4;
        public List<AdSource> Img_ornaments1_4;
        public List<AdSource> Product_ornaments1_4;
        public List<AdSource> Img_outdoor_sport1_4;
        public List<AdSource> Product_outdoor_sport1_4;
        public List<AdSource> Img_global_purchase1_4;
        public List<AdSource> Product_global_purchase1_4;
        public List<AdSource> Img_daily_merchandise1_4;
        public List<AdSource> Product_daily_merchandise1_4;
        public List<AdSource> Img_beauty_skin1_4;
        public List<AdSource> Product_beauty_skin1_4;
        public List<AdSource> Img_food_wine1_4;
        public List<AdSource> Product_food_wine1_4;
        public List<AdSource> Title_brand_special1_4;
        /**
         * The brand_special series runs from brand_special11_4 to brand_special301_4: thirty
         * separate lists with no array form, so code that covers all of them must name each field.
         */
        public List<AdSource> brand_special11_4;
        public List<AdSource> brand_special21_4;
        public List<AdSource> brand_special31_4;
        public List<AdSource> brand_special41_4;
        public List<AdSource> brand_special51_4;
        public List<AdSource> brand_special61_4;
        public List<AdSource> brand_special71_4;
        public List<AdSource> brand_special81_4;
        public List<AdSource> brand_special91_4;
        public List<AdSource> brand_special101_4;
        public List<AdSource> brand_special111_4;
        public List<AdSource> brand_special121_4;
        public List<AdSource> brand_special131_4;
        public List<AdSource> brand_special141_4;
        public List<AdSource> brand_special151_4;
        public List<AdSource> brand_special161_4;
        public List<AdSource> brand_special171_4;
        public List<AdSource> brand_special181_4;
        public List<AdSource> brand_special191_4;
        public List<AdSource> brand_special201_4;
        public List<AdSource> brand_special211_4;
        public List<AdSource> brand_special221_4;
        public List<AdSource> brand_special231_4;
        public List<AdSource> brand_special241_4;
        public List<AdSource> brand_special251_4;
        public List<AdSource> brand_special261_4;
        public List<AdSource> brand_special271_4;
        public List<AdSource> brand_special281_4;
        public List<AdSource> brand_special291_4;
        public List<AdSource> brand_special301_4;
        public List<AdSource> ad_topnav;
        public List<AdSource> banner;
        public List<AdSource> service_guarantees;
        /**
         * spread_entry1 to spread_entry8 are eight distinct slots. spread_entry2_1 and
         * spread_entry2_2 further down are separate fields, not elements of spread_entry2.
         */
        public List<AdSource> spread_entry1;
        public List<AdSource> spread_entry2;
        public List<AdSource> spread_entry3;
        public List<AdSource> spread_entry4;
        public List<AdSource> spread_entry5;
        public List<AdSource> spread_entry6;
        public List<AdSource> spread_entry7;
        public List<AdSource> spread_entry8;
        public List<AdSource> seckill;
        public List<AdSource> activity1;
        public List<AdSource> activity2;
        public List<AdSource> four_blocks;
        public List<AdSource> nine_blocks;
        public List<AdSource> three_blocks;
        public List<AdSource> video;
        public List<AdSource> video_title;
        public List<AdSource> seven_blocks;
        public List<AdSource> spread_product;
        public List<AdSource> spread_product2;
        public List<AdSource> spread_product3;
        public List<AdSource> spread_product4;
        public List<AdSource> spread_product5;
        public List<AdSource> spread_product6;
        public List<AdSource> spread_brand1;
        public List<AdSource> recommend_title;
        public List<AdSource> recommend_products;
        public List<AdSource> recommend_product;
        public List<AdSource> spread_title2;
        public List<AdSource> spread_title3;
        public List<AdSource> spread_title4;
        public List<AdSource> spread_entry2_1;
        public List<AdSource> spread_entry2_2;
        public List<AdSource> horizontal_four_blocks;
        public List<AdSource> new_title;
        public List<AdSource> new_blocks;
        public List<AdSource> credit_rule;
        public List<AdSource> reg_protocol;
        public List<AdSource> refound;
        public List<AdSource> join_process;
        public List<AdSource> hotline;
        public List<AdSource> tan_ping;
        public List<AdSource> Income_settlement_rules;
        public List<AdSource> Withdrawal_fee;
        public List<AdSource> Incidental_income_tax;
        public List<AdSource> presentation;

        /**
         * One ad inside a slot. Unset fields keep Java defaults: Strings and refObject stay null,
         * endTime stays 0, and the client flags stay false. Display code checks each field before
         * use.
         */
        public static class AdSource {
            public String id;
            public String name;
            /** 顶部分类页签里是该页的 pageCode */
            public String title;
            public String imageUrl;
            public String linkUrl;
            public String assocId;
            public String label;
            /**
             * countdown is text while endTime is a number; nothing here converts one into the
             * other or checks that they agree.
             */
            public String countdown;
            /** 搜索框默认词等文字类广告的内容 */
            public String content;
            public long endTime;
            /**
             * When set, holds a product entry of the same type that LoveBean lists hold, so the ad
             * carries that product's name, prices and images directly.
             */
            public LoveBean.ProductBean refObject;
            /** 仅客户端使用：“全部分类”入口 */
            public boolean totalFlag;
            /** 仅客户端使用：选中状态 */
            public boolean choose;
        }
    }
}
