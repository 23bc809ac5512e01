/*
 * Maps one page of people linked to the seller, reached through data.data. Each row gives the
 * nickname, whether the person is a fan or a customer as text, the registration date as text, an
 * optional member label and an avatar address.
 */
package com.garlavio.ds.des_app.myhomepager.fansroll;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 粉丝或顾客列表（一页）。
 */
public class FansListBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<Datas> data;

        public List<Datas> getData() {
            return data;
        }
    }

    public static class Datas {
        public String nickName;
        /** 粉丝 / 顾客 */
        public String typeName;
        /**
         * registerDateStr arrives already formatted and needs no date parsing before it is shown.
         */
        public String registerDateStr;
        /** 会员标签，可能为空 */
        public String remarks;
        public String imgUrl;

        public String getNickName() {
            return nickName;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getRegisterDateStr() {
            return registerDateStr;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
