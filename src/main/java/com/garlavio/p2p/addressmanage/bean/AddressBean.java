/*
 * Reply listing the user's saved addresses. Data is Serializable so that one address can travel as
 * the "address" extra that EditAddressActivity reads. Names and the default flag have getters,
 * while the codes are read as public fields.
 */
package com.garlavio.p2p.addressmanage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressBean extends BaseRequestBean {

    public List<Data> data;

    /**
     * Returns the field as parsed, so it can be null.
     */
    public List<Data> getData() {
        return data;
    }

    /**
     * Any field added here must also be serializable, or passing an address through an Intent
     * extra fails.
     */
    public static class Data implements Serializable {
        public String id;
        public String userName;
        public String mobile;
        public String provinceCode;
        public String provinceName;
        public String cityCode;
        public String cityName;
        public String regionCode;
        public String regionName;
        public String detailAddress;
        /** 1 为默认地址 */
        public int defaultIs;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public int getDefaultIs() {
            return defaultIs;
        }
    }
}
