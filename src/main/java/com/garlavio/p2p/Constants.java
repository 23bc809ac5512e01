/*
 * Holds shared strings: endpoint paths, local storage keys and keys for passing values between
 * pages. Every field is public static and not final, so any of them, BASEURL included, can be
 * reassigned at runtime, and every later read sees the new value. Storage keys are read through
 * OdyApplication.getValueByKey with a default: QrImpl reads the login token with an empty-string
 * default, and HomePageFragment reads the login state with false. FuncImpl sends a GET to
 * AD_LIST_NEW with adCode, pageCode and platform parameters.
 */
package com.garlavio.p2p;

/**
 * 接口地址（相对 BASEURL 的路径）、本地存储的键和页面间传参的键。
 */
public class Constants {

    /** 接口根地址，不带结尾的 “/”；可在运行时切换环境 */
    public static String BASEURL = "https://api.shop.example";

    // ---------- 本地存储（OdyApplication）的键 ----------
    /** 登录后服务端给的用户令牌 */
    public static String USER_LOGIN_UT = "token";
    /**
     * Read as a boolean with false as the default, so a missing entry counts as logged out.
     */
    public static String LOGIN_STATE = "login_state";
    public static String MSG_COUNT = "msg_count";
    public static String LOGIN_MOBILE_PHONE = "login_mobile_phone";
    public static String NICK_NAME = "nick_name";
    public static String HEAD_PIC_URL = "head_pic_url";
    public static String DISTRIBUTOR_ID = "distributor_id";
    public static String SHARE_CODE = "share_code";
    public static String FORGET_MOBILE_PHONE = "forget_mobile_phone";
    public static String SMS_REGISTER_MOBILE_PHONE = "sms_register_mobile_phone";
    public static String USER_IMAGE = "user_image";
    public static String USER_IMAGEURL = "user_imageurl";
    /** "1" 表示需要实名认证 */
    public static String REAL_NAME_CONFIG = "real_name_config";
    public static String REAL_NAME_CONFIG_URL = "real_name_config_url";
    public static String IS_SHOW_ARTICLE_AD = "is_show_article_ad";

    // ---------- 页面间传参的键 ----------
    public static String SP_ID = "sp_id";
    /**
     * Every value in this group is distinct, so entries put into the same bundle under these keys
     * do not overwrite each other.
     */
    public static String GO_MAIN = "go_main";
    public static String LOSINGTAP = "losingtap";
    public static String ORDER_ID = "order_id";
    public static String ORDER_MONEY = "order_money";
    public static String USER_ID = "user_id";
    public static String BUSSNIESS_TYPE = "bussniess_type";
    public static String UNION_UT = "union_ut";

    /** 保存图片的目录 */
    public static String IMAGEPATH = "/sdcard/ds/images/";

    // ---------- 通用 ----------
    public static String AD_LIST_NEW = "/api/dolphin/list";
    public static String AD_LIST_CHANGE = "/api/dolphin/changeList";
    public static String INIT_CONFIG = "/api/config/init";
    public static String GET_SYSTEM_TIME = "/api/realTime/getSystemTime";
    public static String BUNDLE_ALIAS = "/api/push/bindAlias";
    public static String UNBUNDLE_ALIAS = "/api/push/unbindAlias";
    public static String PUT_OBJECT_WITH_FORM = "/api/fileUpload/putObjectWithForm.do";
    /** 行政区划：parentCode 下的一级（空为省） */
    public static String AREA_LIST = "/api/location/areaList";

    // ---------- 登录注册 ----------
    public static String LOGIN = "/ouser-web/mobileLogin/login.do";
    /** 第三方登录：platform、openId、nickname */
    public static String UNION_LOGIN = "/ouser-web/unionLogin/login.do";
    public static String EXIT_ACCOUNT = "/ouser-web/mobileLogin/exit.do";
    public static String IS_REPEAT_PHONE = "/ouser-web/mobileRegister/isRepeatPhone.do";
    public static String GET_CAPTCHA = "/ouser-web/mobileRegister/sendCaptchasCodeForm.do";
    public static String SEND_SMS_CAPTCHA_TO_BINDED_MOBILE = "/ouser-web/mobileRegister/sendCaptchaToBindedMobile.do";
    public static String CHECK_CAPTCHA = "/ouser-web/mobileRegister/checkCaptchasForm.do";
    public static String USER_INFO = "/ouser-web/mobileLogin/userInfo.do";
    /**
     * The login and registration paths above sit under /ouser-web and end in .do, but these two
     * user endpoints are under /api.
     */
    public static String BASE_INFO = "/api/my/user/baseInfo";
    public static String USER_SUMPOINT = "/api/my/point/sum";

    // ---------- 首页、搜索、商品 ----------
    public static String HOT_LIST = "/api/search/hotList";
    public static String HEAD_LIST = "/api/cms/headLines";
    public static String GET_SEARCH_LIST = "/api/search/searchList";
    public static String SEARCH_LIST = "/api/search/list";
    public static String SECONDKILL_LIST = "/api/promotion/secondkill/list.do";
    public static String PRODUCT_CURRENT_PRICE = "/api/realTime/getPriceStockList";
    public static String PRODUCT_RECOMMMEND = "/api/product/recommend";
    public static String RECOMMED_PRODUT = "/api/product/recommendList";
    public static String ADD_SHOPPING = "/api/cart/addItem";
    public static String FAVORITE_SHOP = "/api/my/favorite/shop";

    // ---------- 分享 ----------
    public static String SHARE = "/api/share/share";
    /**
     * QrImpl.getShare posts ut, type and paramId here to get the shop's share information.
     */
    public static String SHARE_INFO = "/api/share/shareInfo";
    public static String SHARE_ARTICLE = "/api/share/shareArticle";
    public static String SHARE_IMG = "/api/share/shareImg";
    public static String PATCH_GROUPON_INFO = "/api/patchGroupon/info";
    public static String GET_VIRTUAL_INSTANCE_ID = "/api/patchGroupon/virtualInstanceId";

    // ---------- 订单、售后、礼品卡 ----------
    public static String OEDER_LIST = "/api/my/order/list";
    public static String SEARCH_ORDER_LIST = "/api/my/order/search";
    public static String AFTERSALELIST = "/api/my/afterSale/list";
    public static String GIFT_CARD_LIST = "/api/giftCard/list";

    // ---------- 店铺 ----------
    public static String UPDATE_SHOP = "/api/seller/shop/update";
    /**
     * Shop endpoints share the /api/seller prefix, the same prefix as the shop info path that
     * QrImpl defines itself as SHOP_INFO.
     */
    public static String ADDGOODS = "/api/seller/product/add";

    // ---------- 直播 ----------
    public static String CHECK_USER_LIVE_LUTH = "/api/social/live/checkAuth";
    /**
     * The live-stream, user homepage, follow and fan endpoints in this group all share the
     * /api/social prefix.
     */
    public static String CREATE_LIVE = "/api/social/live/create";
    public static String LAST_VIDEOLIVE = "/api/social/live/last";
    public static String LIVE_BROADCAST_DETAIL = "/api/social/live/detail";
    public static String LIVE_REFRESH = "/api/social/live/refresh";
    public static String ENTER_VIDEOLIVE = "/api/social/live/enter";
    public static String QUIT_VIDEOLIVE = "/api/social/live/quit";
    public static String VIDEO_CLOSE = "/api/social/live/close";
    public static String ENTER_CHATROOM = "/api/social/live/enterChatroom";
    public static String VEDIO_HISTORY = "/api/social/live/history";
    public static String VIDEO_SHOP_CART = "/api/social/live/cartCount";
    public static String RE_MEN = "/api/social/live/hotList";
    public static String RELEASE_NUM = "/api/social/live/releaseNum";
    public static String PEOPLE_LIST = "/api/social/live/peopleList";
    public static String USER_HOMEPAGE = "/api/social/user/homepage";
    public static String ADD_FOLLOW = "/api/social/follow/add";
    public static String GET_FOLLOW_STATUS = "/api/social/follow/status";
    public static String FANS_FOLLOW = "/api/social/fans/follow";
    public static String FANS_INFO = "/api/social/fans/info";
    public static String FANS_ISNOTFOLLOW = "/api/social/fans/isNotFollow";
    public static String FANS_ATTENTION_NUM = "/api/social/fans/attentionNum";
    public static String FANS_RANKING_VIDEO = "/api/social/fans/rankingVideo";
}
