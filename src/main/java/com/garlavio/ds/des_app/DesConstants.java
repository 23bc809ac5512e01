/*
 * Relative API paths, each starting with a slash and carrying no host, for account, withdrawal,
 * income, product, live-article, bank-card, fan, order and report features. Most sit under /api,
 * while the password, distributor-list and report-centre paths use other prefixes.
 * XIAONENG_MERCHANT_ID and DSPROFIT are plain values rather than paths. The suffixes vary, with
 * many paths ending in .do and some not, so each string must be used exactly as written; nothing
 * here adds or strips a suffix.
 */
package com.garlavio.ds.des_app;

public class DesConstants {


    public static final String BASEURL = "";

    public static final String XIAONENG_MERCHANT_ID="-99";//小能接口专用

    public static final String GET_USER_INFO = "/api/my/user/info";
    // 更新用户昵称
    public static final String UPDATE_USER_INFO =  "/api/my/user/updateInfo";
    public static final String UPLOAD_ONE_PHOTO= "/api/fileUpload/putObjectWithForm.do";
    /**
     * Both password paths sit under /ouser-web rather than /api.
     */
    public static final String CHECK_PSD_IS_EXIST =  "/ouser-web/unionLogin/checkPassword.do";
    public static final String PERSONAL_PSD_MODIFY = "/ouser-web/mobileRegister/modifyPasswordForm.do";
    //我的页面

    public static final String INCOMESUMMARY = "/api/seller/income/incomeSummary.do"; //可提现金额及昨日预计收益
//我要提现

    public static final String REGULATION = "/api/seller/withdraw/regulation"; //提现规则说明

    /**
     * All five withdrawal paths share /api/seller/withdraw; of these, only REGULATION above has no
     * .do suffix.
     */
    public static final String WITHDRAWFEE="/api/seller/withdraw/calcFee.do";//手续费计算

    public static final String USEABLEWITHDARWAMOUNT = "/api/seller/withdraw/usableAmount.do";//提现界面获取可提现的金额

    public static final String APPLY_WITHDRAW= "/api/seller/withdraw/apply.do";//申请提现

    public static final String WITHDRAWRECORDLIST = "/api/seller/withdraw/recordList.do";//提现明细列表

//收益明细页面

    public static final String INCOMEDETAILLIST = "/api/seller/income/incomeList.do";//收益明细列表

//收益详情界面

    public static final String SELFSALECOMMISSION="/api/seller/income/settledSelfCommissionSummary.do";
    /**
     * The income detail paths come in pairs, a settled and a predict variant of the same self or
     * sub commission query, all under /api/seller/income.
     */
    public static final String PREDICT_SELFSALECOMMISSION="/api/seller/income/predictSelfCommissionSummary.do";
    public static final String SUBSHOP_COMMISSION_LIST="/api/seller/income/settledSubCommissionList.do";
    public static final String SUBSHOP_COMMISSION_DETAIL="/api/seller/income/settledSubCommissionDetail.do";
    public static final String SELFCOMMISSION_ORDERLIST="/api/seller/income/settledSelfCommissionOrderList.do";//已结算自身佣金详情－订单列表
    public static final String PREDICT_SELFCOMMISSION_ORDERLIST="/api/seller/income/predictSelfCommissionOrderList.do";//预计收益自身佣金详情－订单列表
    public static final String SUBHOP_COMMISSION_ORDERLIST="/api/seller/income/settledSubCommissionOrderList.do";//已结算下级佣金详情－订单列表
    public static final String PREDICT_SUBSHOP_COMMISSION_LIST="/api/seller/income/predictSubCommissionList.do";
    /**
     * This identifier and the next one use a full-width low line after PREDICT, not an ASCII
     * underscore, so every reference must contain that exact character.
     */
    public static final String PREDICT＿SUBSHOP_COMMISSION_DETAIL="/api/seller/income/predictSubCommissionDetail.do";//我的店铺预计佣金下级佣金详情 增加下级佣金预计订单列表
    public static final String PREDICT＿SUBSHOP_COMMISSION_DETAIL_ORDERLIST="/api/seller/income/predictSubCommissionOrderList.do";//我的店铺预计佣金下级佣金详情 --订单列表（已付款）
    public static final String RECON_SELFCOMMISSION_ORDERLIST="/api/seller/income/reconSelfCommissionDetail.do";//已退款回溯扣款自身佣金详情－订单列表
    /**
     * Unlike the neighbouring recon paths, this one has no .do suffix.
     */
    public static final String RECON_COM_ORDERLIST="/api/seller/income/reconCommissionDetail";
    public static final String RECON_SUBSHOP_COMMISSION="/api/seller/income/reconSubCommissionDetail.do";//已退款回溯扣款下级佣金详情－订单列表

//分销商管理
    public static final String MANAGE_PRODULISTTINFO="/api/seller/product/list";//商品信息接口
    /**
     * The product paths under /api/seller/product and the live-article paths under
     * /api/social/live/article have no .do suffix.
     */
    public static final String MANAGE_PRODUCARECOMMEND="/api/seller/product/recommend";//商品推荐接口
    public static final String MANAGE_PRODULISTTINFOTORECO="/api/seller/product/recoList";//获取商品推荐状态信息列表接口
    public static final String MANAGE_PRODUCANCEL="/api/seller/product/cancel";//商品取消推荐接口
    public static final String ARTICLE_DETAIL="/api/social/live/article/detail";//获取直播详情
    public static final String ARTICLE_LIST="/api/social/live/article/list";//获取直播列表
    public static final String ARTICLE_CREATE="/api/social/live/article/create";//创建直播
    public static final String ARTICLE_UPDATE="/api/social/live/article/update";//编辑直播
    public static final String ARTICLE_CANCLE="/api/social/live/article/deletelist";//取消直播
    public static final String ARTICLE_SHARE="/api/social/live/article/share";//推荐直播信息
//分销商个人中心
    public static final String ARC_COLLECT="/api/my/favorite/add";//收藏文章
    public static final String SHOP_AFTERSALE_LIST="/api/seller/AfterSale/list";//售后服务订单列表接口
    public static final String DELETE_BANKCARDINFO="/api/my/bank/delete";//删除银行卡
    public static final String UPDATE_BANKCARDINFO="/api/my/bank/update";//修改银行卡
    public static final String ADD_BANKCARDINFO="/api/my/bank/add";//新增银行卡
    public static final String ACCOUNT_SCORE="/api/my/point/account";//获取可用积分总额
    public static final String MY_ACCOUNT_SUMMARY="/api/my/accountSummary";//获取我的账单汇总
    public static final String BANK_LIST="/api/my/bank/bankList.do";//获取银行列表
    public static final String BANKARCDLIST="/api/my/bank/list.do";//获取银行卡列表
    public static final String BANKCARDINFO="/api/my/bank/detail.do";
    public static final String DSMYHONMEPAGER_BILLLIST="/api/my/bill";
    public static final String SCORE_LIST="/api/my/point/list";
    public static final String DSMYHONMEPAGER_TOINCOMEBILLLIST="/api/seller/income/bill";//dsmyhomepager的头部页面，去收益中心的帐单列表

//我的团队 粉丝页面

    public static final String FANS_SUMMARY="/api/seller/fans/summary";
    public static final String FANS_List="/api/seller/fans/list";
    /**
     * This one is under /agent-fx-web instead of /api.
     */
    public static final String FANS_DISTRIBUTOR="/agent-fx-web/api/distributor/list.do";

//产品 文章 分销商产品管理，文章管理
    public static final String DISTRIBUTOR_LIST="/api/seller/distributor/list";

//进货单上面的秒杀
    public static  final String SECONDKILL_LIST="/api/promotion/secondkill/list.do";

//我的店铺，订单情况
    public static final String SHOP_ORDER_INFO="/api/seller/order/detail";//获取订单情况
    /**
     * The seller order paths under /api/seller/order have no .do suffix, unlike SECONDKILL_LIST
     * above.
     */
    public static final String SHOP_ORDER_LIST="/api/seller/order/list"; //订单列表
    public static final String SHOP_ORDER_LOGISTICS="/api/seller/order/logistics";//订单物流信息
    public static final String SEARCH_ORDER_SEARCH="/api/seller/order/search";

//我的店铺
    public static final String SUB_STATISTIC="/api/seller/distributor/subStatistics";//直接下线（下属分销商）数量
    public static final String QUERY_SUB_LIST="/api/seller/distributor/querySubList";//查询直接下线分销商

    public static final String GET_SHARE_PIC="/api/share/sharePromoteImg";//获取分享二维码
//报表中心
    public static final String SALE_INFO="/obi-web/api/reportCenter/saleAmountInfo.do";//销售信息 柱状图
    /**
     * The report-centre paths, including TOP_SHOP and QUERY_SUBSHOP_STATISTICS, all sit under
     * /obi-web/api/reportCenter and end in .do.
     */
    public static final String REPORTFORM_FLOW="/obi-web/api/reportCenter/trafficInfo.do";//流量信息 线形图
    public static final String SUBSHOP_STATISTICS="/obi-web/api/reportCenter/subDistributorInfo.do";//直接下属分销商统计信息 饼状图

    //商品销售排行
    public static final String TOP_SHOP="/obi-web/api/reportCenter/topProduct.do";

    public  static  final String QUERY_SUBSHOP_STATISTICS   ="/obi-web/api/reportCenter/pageSubDistributor.do";//分销商信息--报表中心


    //首页
    public  static  final String DSPROFIT="Profit";//判断是否点击赚收益
}
