package com.garlavio.ds.des_app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.garlavio.ds.desproject";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "online";
    public static final int VERSION_CODE = 152;
    public static final String VERSION_NAME = "1.5.2";
    public static final String BASEURL = "https://api.shop.example";
    public static final String H5URL = "https://m.shop.example";
    public static final String SCHEME = "ds";
    public static final String SHAREURL = "https://share.shop.example";
    public static final String COMPANYID = "10";
    public static final String APP_CONDITION = "release";
    public static final boolean IS_OPEN_PUSH = true;
}
