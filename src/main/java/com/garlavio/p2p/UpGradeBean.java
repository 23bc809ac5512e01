/*
 * Reply to the version-upgrade check, holding the new version's numbers, text, size and download
 * URL. Every field is public, and every field except updateFlag also has a getter, so updateFlag
 * is read only through the field.
 */
package com.garlavio.p2p;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 版本升级检查的返回。
 */
public class UpGradeBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        /** 1 表示有新版本 */
        public int updateFlag;
        /** 0 不提示，其余为提示升级（2 为强制） */
        public int updateType;
        /**
         * The download location for the new version, passed on as text.
         */
        public String obtainUrl;
        public String appName;
        public String describe;
        public String versionName;
        public int versionCode;
        /**
         * Kept as the server's text rather than a number.
         */
        public String packageSize;

        public String getObtainUrl() {
            return obtainUrl;
        }

        public int getUpdateType() {
            return updateType;
        }

        public String getAppName() {
            return appName;
        }

        public String getDescribe() {
            return describe;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getPackageSize() {
            return packageSize;
        }
    }
}
