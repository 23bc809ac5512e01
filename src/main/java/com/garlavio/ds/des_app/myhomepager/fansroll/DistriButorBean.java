/*
 * Response type for a distributor request, built on the BaseRequestBean from the addressmanage
 * bean package. Its nested Data class carries one distributor's picture URL, nickname, level-up
 * text and date, and integer ids, each reached through a plain getter and setter. Data is a
 * non-static inner class, so building one needs an enclosing DistriButorBean instance. No field of
 * type Data is declared in the shown class.
 */
package com.garlavio.ds.des_app.myhomepager.fansroll;

import com.garlavio.p2p.addressmanage.bean.BaseRequestBean;

public class DistriButorBean extends BaseRequestBean {

    public class Data {
        private String headPicUrl;
        private String nickName;
        private String levelUpDesc;
        /**
         * Kept as a string; nothing here parses it into a date.
         */
        private String levelUpDate;
        /**
         * The int fields default to 0 when never set.
         */
        private int distributorId;
        private int userId;
        private int registrationType;

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setLevelUpDesc(String levelUpDesc) {
            this.levelUpDesc = levelUpDesc;
        }

        public String getLevelUpDesc() {
            return levelUpDesc;
        }

        public void setLevelUpDate(String levelUpDate) {
            this.levelUpDate = levelUpDate;
        }

        public String getLevelUpDate() {
            return levelUpDate;
        }

        public void setDistributorId(int distributorId) {
            this.distributorId = distributorId;
        }

        public int getDistributorId() {
            return distributorId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

        public void setRegistrationType(int registrationType) {
            this.registrationType = registrationType;
        }

        public int getRegistrationType() {
            return registrationType;
        }

    }
}
