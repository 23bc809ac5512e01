/*
 * Holds a parsed user info response: the inherited base request fields, plus a Data record with
 * profile, address, account binding and business license fields, and the direct referrer as a
 * nested DistributorVO. Several values come in pairs of a raw form and a display string, such as
 * companyType with companyTypeStr and businessStart with businessStartStr.
 */
package com.garlavio.ds.des_app.personalCenter.settings.personalinfo;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * @desc  用户信息实体
 */

public class UserInfoBean extends BaseRequestBean {

    public Data data;

    public static class Data{
        public String id;
        public String username;
        public String nickname;
        public String telephone;
        public String email;
        public String headPicUrl;
        public String identityCardName;
        public String createTime;
        /**
         * sex, birthday and createTime have readable forms in sexName, birthdayStr and
         * createTimeStr.
         */
        public int sex;
        public String birthday;
        public int type;
        public String distributorId;
        public String mobile;
        public String contactPerson;
        public String userProvince;
        public String userCity;
        public String userRegion;
        public String userAddress;
        public int bindWechatStatus;
        public int bindQQStatus;

        public int isCompany;//是否是企业用户，0.个人用户/1.企业用户
        public int companyId;//所属企业
        public int companyType;//商户类型0=独资经营/1=合伙经营/2=公司（有限责任）/3=公司（股份有限）/4=其他经营
        public String companyTypeStr;//商户类型汉字描述
        public String businessLicenseNumber;//营业执照注册号
        public String businessLicenseUrl;//营业执照图片地址
        /**
         * The start and end values are raw longs, and their readable text comes separately in
         * businessStartStr and businessEndStr.
         */
        public long businessStart;//营业执照起始时间
        public String businessStartStr;//营业执照起始时间汉字描述
        public long businessEnd;//营业执照结束时间
        public String businessEndStr;//营业执照结束时间汉字描述
        public String businessScope;//营业执照经营范围
        public String legalPersonName;//法人姓名
        public String legalPersonnoNumber;//法人身份证号
        public String companyName;//企业名称
        public String addressDetail;//联系地址
        public String organizationCode;//组织机构代码
        public String registeredCapital;//注册资本
        public String registeredAddress;//注册地址
        public String remarks;//备注
        public String sexName;//性别
        public String createTimeStr;//创建时间
        //人口信息---结婚--未婚
        public int population;
        public String populcationStr;//人口信息汉字描述
        public String birthdayStr;//生日汉字描述

        /**
         * This is a reference field, so it is null until the parser fills it; check it for null
         * before reading nickname or mobile.
         */
        public DistributorVO parentDistributor;//上级直属推荐人

    }

    public static class DistributorVO {
        public long id;//直属推荐人id
        public String nickname;//直属推荐人姓名
        public String mobile;//直属推荐人手机
    }
}
