/*
 * Configures the application process at startup and turns analytics messages posted on the
 * EventBus into tracking calls. attachBaseContext installs MultiDex first. onCreate then sets the
 * inherited static endpoint and scheme fields, runs the base startup, initialises push, builds the
 * "ds" route table that maps router keys to activity classes, and registers this object with the
 * default EventBus and the IM helper. From then on each RecorderEventMessage posted to the default
 * bus reaches onEventMainThread. That handler blanks the page fields in the message's extra map,
 * reads the stored distributor id, and dispatches on the action string to RecordHelper,
 * TKUtil.upload or both.
 */
package com.garlavio.ds.des_app;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.campusapp.router.Router;
import cn.campusapp.router.router.IActivityRouteTableInitializer;
import cn.jpush.android.api.JPushInterface;

import com.ksyun.media.streamer.util.device.DeviceInfoTools;
import com.calvatro.UpLevelActivity;
import com.calvatro.recordsdk.RecordHelper;
import com.garlavio.ds.des_app.addressmanage.DesEditAddressActivity;
import com.garlavio.ds.des_app.addressmanage.DesReceiveAddressActivity;
import com.garlavio.ds.des_app.addressmanage.DesSelectAddressActivity;
import com.garlavio.ds.des_app.aftersale.AfterSaleListActivity;
import com.garlavio.ds.des_app.aftersale.ApplyAfterSaleActivity;
import com.garlavio.ds.des_app.aftersale.DSAfterSaleDetailActivity;
import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.ds.des_app.dslogin.UserProtocolActivity;
import com.garlavio.ds.des_app.dslogin.dsforgetpsd.DSForgetPsdFirstActivity;
import com.garlavio.ds.des_app.dslogin.dsforgetpsd2.DSForgetPsdSecondActivity;
import com.garlavio.ds.des_app.dslogin.dsregister.DSRegisterFirstActivity;
import com.garlavio.ds.des_app.dslogin.dsregister2.DSRegisterSecondActivity;
import com.garlavio.ds.des_app.dslogin.unionbindphone.UnionBindPhoneActivity;
import com.garlavio.ds.des_app.env.DsChangeEnvActivity;
import com.garlavio.ds.des_app.myhomepager.bankcard.BankCardActivity;
import com.garlavio.ds.des_app.myhomepager.bankcard.EditBankCardActivity;
import com.garlavio.ds.des_app.myhomepager.bill.BillesActivity;
import com.garlavio.ds.des_app.myhomepager.bill.BillesSearch.BillesToSearchActivity;
import com.garlavio.ds.des_app.myhomepager.cardcoupon.CardCouponActivity;
import com.garlavio.ds.des_app.myhomepager.collect.DsCollectionActivity;
import com.garlavio.ds.des_app.myhomepager.fansroll.FansRollActivity;
import com.garlavio.ds.des_app.myhomepager.feedback.FeedBackActivity;
import com.garlavio.ds.des_app.myhomepager.feedback.FeedBackDetailActivity;
import com.garlavio.ds.des_app.myhomepager.feedback.FeedBackListActivity;
import com.garlavio.ds.des_app.myhomepager.helpcenter.HelpCenterActivity;
import com.garlavio.ds.des_app.myhomepager.marketing.MarketingActivity;
import com.garlavio.ds.des_app.myhomepager.marketing.articleinfo.ArticleInfoActivity;
import com.garlavio.ds.des_app.myhomepager.partner.PartnerActivity;
import com.garlavio.ds.des_app.myhomepager.profit.AnimationActivity;
import com.garlavio.ds.des_app.myhomepager.profit.BankListActivity;
import com.garlavio.ds.des_app.myhomepager.profit.CashActivity;
import com.garlavio.ds.des_app.myhomepager.profit.CashRecordActivity;
import com.garlavio.ds.des_app.myhomepager.profit.FirstCommissionDetailActivity;
import com.garlavio.ds.des_app.myhomepager.profit.MyProfitActivity;
import com.garlavio.ds.des_app.myhomepager.profit.PrizeActivity;
import com.garlavio.ds.des_app.myhomepager.profit.ProfitDetailActivity;
import com.garlavio.ds.des_app.myhomepager.profit.SelfSaleCommissionActivity;
import com.garlavio.ds.des_app.myhomepager.profit.SubShopCommissionActivity;
import com.garlavio.ds.des_app.myhomepager.profit.SubShopCommissionDetailActivity;
import com.garlavio.ds.des_app.myhomepager.report_forms.ReportFormsActivity;
import com.garlavio.ds.des_app.order.DSAddCouponActivity;
import com.garlavio.ds.des_app.order.DSConfirmOrderActivity;
import com.garlavio.ds.des_app.order.DSCouponActivity;
import com.garlavio.ds.des_app.order.DSOrderDetailActivity;
import com.garlavio.ds.des_app.order.DSOrderListActivity;
import com.garlavio.ds.des_app.order.DSShopOrderDetailActivity;
import com.garlavio.ds.des_app.order.DSUseCouponActivity;
import com.garlavio.ds.des_app.order.DesShopOrderActivity;
import com.garlavio.ds.des_app.order.orderinfo.DSLogisticActivity;
import com.garlavio.ds.des_app.order.ordersearch.DSOrderSearchActivity;
import com.garlavio.ds.des_app.pay.DSPayFailActivity;
import com.garlavio.ds.des_app.pay.DSPaySucessActivity;
import com.garlavio.ds.des_app.personalCenter.myscore.DSMyScoreActivity;
import com.garlavio.ds.des_app.personalCenter.myscore.rechargescore.DSRechargeScoreActivity;
import com.garlavio.ds.des_app.personalCenter.seller.goodsmanage.DSGoodsManageActivity;
import com.garlavio.ds.des_app.personalCenter.settings.DSSettingsActivity;
import com.garlavio.ds.des_app.personalCenter.settings.addPsd.DSAddPsdActivity;
import com.garlavio.ds.des_app.personalCenter.settings.changephonebinding.DSChangePhoneActivity;
import com.garlavio.ds.des_app.personalCenter.settings.changephonebinding2.DSChangePhoneSecActivity;
import com.garlavio.ds.des_app.personalCenter.settings.modifypsd.DSModifyPsdActivity;
import com.garlavio.ds.des_app.personalCenter.settings.personalinfo.DSPersonalInfoActivity;
import com.garlavio.ds.des_app.personalCenter.settings.personalinfo.DsUpPersonalActivity;
import com.garlavio.ds.des_app.produtdeatail.DsProductDetailActivity;
import com.garlavio.ds.des_app.school.SchoolActivity;
import com.garlavio.ds.des_app.search.DSSearchActivity;
import com.garlavio.ds.des_app.search.DesSearchResultActivity;
import com.garlavio.ds.des_app.serviceonline.ServiceOnlineActivity;
import com.garlavio.ds.des_app.shopcart.DsShopCartActivity;
import com.garlavio.ds.des_app.shoporder.DesShopEvaluateActivity;
import com.garlavio.ds.home.func.FuncActivity;
import com.garlavio.ds.home.qrcode.QrActivity;
import com.garlavio.ds.home.qrcode.SweepActivity;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.RefoundInfo.LogisticsCompanyActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.check.giftcard.BindGiftCardActivity;
import com.garlavio.p2p.check.giftcard.GiftCardActivity;
import com.garlavio.p2p.check.giftcard.GiftCardConsumerActivity;
import com.garlavio.p2p.check.giftcard.UsegiftcardActivity;
import com.garlavio.p2p.check.giftcard.givegiftcard.GiveGiftCardActivity;
import com.garlavio.p2p.check.giftcard.useexplain.UseExplain;
import com.garlavio.p2p.eventbus.RecorderEventMessage;
import com.garlavio.p2p.im.IMHelper;
import com.garlavio.p2p.live.LiveListActivity;
import com.garlavio.p2p.live.audience.userPage.AudiencePageActivity;
import com.garlavio.p2p.login.forgetPsd1.ForgetPsdActivity;
import com.garlavio.p2p.login.register1.RegisterFirstActivity;
import com.garlavio.p2p.login.smsLogin1.SmsLoginActivity;
import com.garlavio.p2p.message.MessageCenterActivity;
import com.garlavio.p2p.message.sysmessagelist.SysMessageListActivity;
import com.garlavio.p2p.pay.payMode.payOnline.PayOnlineActivity;
import com.garlavio.p2p.scanhistory.ScanHistoryActivity;
import com.garlavio.p2p.settings.aboutme.AboutMeActivity;
import com.garlavio.p2p.utils.TKUtil;

import welsalor.PhotosShareActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends OdyApplication and fills its static configuration before the base startup runs. The same
 * instance is the EventBus subscriber for analytics messages, and no unregister call is made here,
 * so it keeps receiving them for the life of the process.
 */
public class App extends OdyApplication {

    /**
     * MultiDex.install runs before super.attachBaseContext so that the secondary dex files are on
     * the class path before the base class or any later code loads classes stored in them. On
     * platforms with native multidex support the call does nothing.
     */
    @Override
    protected void attachBaseContext(Context base) {
        //解决64K方法数限制问题
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    /**
     * The order matters: the configuration fields are written first, then super.onCreate(), then
     * push, routing, event bus and IM setup, so each later step runs after the base application
     * has finished its own startup.
     */
    @Override
    public void onCreate() {
        // BASE_URL, COMPANYID and H5URL are static members inherited from OdyApplication. They are
        // assigned before super.onCreate() so the base initialisation already sees these values.
        BASE_URL = "https://api.shop.example";
        COMPANYID = "10";
        H5URL = "https://m.shop.example";

        // SCHEME holds the same string that is passed as the scheme to Router.initActivityRouter
        // below.
        SCHEME = "ds";
        VERSION_NAME = "1.5.2";
        H5URL = "https://m.shop.example";
        SHAREURL = "https://share.shop.example";
        // Everything after this call relies on the base application having completed its onCreate,
        // including the inherited helpers such as getRouterUrl and getValueByKey used later in
        // this class.
        super.onCreate();

        // Debug mode is switched on before init so that the push SDK's initialisation output is
        // logged as well.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // Inherited field holding a drawable resource id. It is assigned only after
        // super.onCreate() has returned.
        resPlaceHolder = R.drawable.item_default;

        // Registers activities under the "ds" scheme. The initializer's initRouterTable receives
        // the router's map and fills it with keys built by getRouterUrl(name), each key pointing
        // to the activity that opens for that route. A Map keeps one class per key, so reusing a
        // name in a later put silently replaces the earlier entry. Several keys may share one
        // class.
        Router.initActivityRouter(getApplicationContext(), "ds", new IActivityRouteTableInitializer() {
            @Override
            public void initRouterTable(Map<String, Class<? extends Activity>> map) {
                map.put(getRouterUrl("CHANGEENV"), DsChangeEnvActivity.class);
                map.put(getRouterUrl("selectAddress"), DesSelectAddressActivity.class);
                map.put(getRouterUrl("addressManager"), DesReceiveAddressActivity.class);
                map.put(getRouterUrl("editaddress"), DesEditAddressActivity.class);
                map.put(getRouterUrl("search"), DSSearchActivity.class);
                map.put(getRouterUrl("searchresult"), DesSearchResultActivity.class);
                map.put(getRouterUrl("myprofit"), MyProfitActivity.class);
                map.put(getRouterUrl("shopevaluate"), DesShopEvaluateActivity.class);
                map.put(getRouterUrl("profitdetail"), ProfitDetailActivity.class);
                map.put(getRouterUrl("subshopcommission"), SubShopCommissionActivity.class);
                map.put(getRouterUrl("subshopcommissiondetail"), SubShopCommissionDetailActivity.class);
                map.put(getRouterUrl("cashactivity"), CashActivity.class);
                map.put(getRouterUrl("cashrecord"), CashRecordActivity.class);
                map.put(getRouterUrl("firstcommission"), FirstCommissionDetailActivity.class);
                // "mylike" and "descollect" are two route names for the same DsCollectionActivity,
                // so either link opens the collection screen.
                map.put(getRouterUrl("mylike"), DsCollectionActivity.class);
                map.put(getRouterUrl("descollect"), DsCollectionActivity.class);
                map.put(getRouterUrl("setting"), DSSettingsActivity.class);
                // MainActivity sits in this package, which is why it needs no import.
                map.put(getRouterUrl("main"), MainActivity.class);
                map.put(getRouterUrl("login"), DSLoginActivity.class);
                // These three routes open the shared login-module activities. "login" itself opens
                // DSLoginActivity, and the separate "dsregisterfirst" and "dsforgetpsdfirst" keys
                // further down open the DS-specific register and password screens, so two sets of
                // keys lead to different activities.
                map.put(getRouterUrl("registerFirst"), RegisterFirstActivity.class);
                map.put(getRouterUrl("forgetPsd"), ForgetPsdActivity.class);
                map.put(getRouterUrl("smsLogin"), SmsLoginActivity.class);
                map.put(getRouterUrl("productdetail"), DsProductDetailActivity.class);
                map.put(getRouterUrl("orderConfirm"), DSConfirmOrderActivity.class);
                map.put(getRouterUrl("aboutus"), AboutMeActivity.class);
                map.put(getRouterUrl("pay"), PayOnlineActivity.class);
                map.put(getRouterUrl("orderlist"), DSOrderListActivity.class);
                map.put(getRouterUrl("orderdetail"), DSOrderDetailActivity.class);
                map.put(getRouterUrl("aftersaleInfo"), DSAfterSaleDetailActivity.class);
                map.put(getRouterUrl("scanhistory"), ScanHistoryActivity.class);
                map.put(getRouterUrl("aftersale"), ApplyAfterSaleActivity.class);
                map.put(getRouterUrl("logistics"), DSLogisticActivity.class);
                map.put(getRouterUrl("payFail"), DSPayFailActivity.class);
                map.put(getRouterUrl("paySuccess"), DSPaySucessActivity.class);
                map.put(getRouterUrl("coupon"), DSCouponActivity.class);
                map.put(getRouterUrl("message"), MessageCenterActivity.class);
                map.put(getRouterUrl("sysmessagelist"), SysMessageListActivity.class);
                map.put(getRouterUrl("feedback"), FeedBackActivity.class);
                map.put(getRouterUrl("feedbacklist"), FeedBackListActivity.class);
                map.put(getRouterUrl("feedbackdetail"), FeedBackDetailActivity.class);
                map.put(getRouterUrl("helpcenter"), HelpCenterActivity.class);
                map.put(getRouterUrl("fansrolle"), FansRollActivity.class);
                map.put(getRouterUrl("reportforms"), ReportFormsActivity.class);
                map.put(getRouterUrl("marketing"), MarketingActivity.class);
                map.put(getRouterUrl("usecoupon"), DSUseCouponActivity.class);
                map.put(getRouterUrl("addCoupon"), DSAddCouponActivity.class);
                map.put(getRouterUrl("articleinfo"), ArticleInfoActivity.class);
                map.put(getRouterUrl("rechargescore"), DSRechargeScoreActivity.class);
                map.put(getRouterUrl("dspersonalinfo"), DSPersonalInfoActivity.class);
                map.put(getRouterUrl("dsmodifypsd"), DSModifyPsdActivity.class);
                map.put(getRouterUrl("dschangephone"), DSChangePhoneActivity.class);
                map.put(getRouterUrl("dschangephonesec"), DSChangePhoneSecActivity.class);
                map.put(getRouterUrl("editbankcard"), EditBankCardActivity.class);
                map.put(getRouterUrl("dsregisterfirst"), DSRegisterFirstActivity.class);
                map.put(getRouterUrl("dsregistersecond"), DSRegisterSecondActivity.class);
                map.put(getRouterUrl("dsforgetpsdfirst"), DSForgetPsdFirstActivity.class);
                map.put(getRouterUrl("dsforgetpsdsecond"), DSForgetPsdSecondActivity.class);
                map.put(getRouterUrl("dsaddpsd"), DSAddPsdActivity.class);
                map.put(getRouterUrl("banklist"), BankListActivity.class);
                map.put(getRouterUrl("bankcardlist"), BankCardActivity.class);
                map.put(getRouterUrl("selfsalescommission"), SelfSaleCommissionActivity.class);
                map.put(getRouterUrl("partner"), PartnerActivity.class);
                map.put(getRouterUrl("goodsmanage"), DSGoodsManageActivity.class);
                // The route named "h5" opens SchoolActivity.
                map.put(getRouterUrl("h5"), SchoolActivity.class);
                map.put(getRouterUrl("unionbindphone"), UnionBindPhoneActivity.class);
                map.put(getRouterUrl("userprotocol"), UserProtocolActivity.class);
                map.put(getRouterUrl("dsmyscore"), DSMyScoreActivity.class);
                map.put(getRouterUrl("sweep"), SweepActivity.class);
                map.put(getRouterUrl("qr"), QrActivity.class);
                map.put(getRouterUrl("shoporder"), DesShopOrderActivity.class);
                map.put(getRouterUrl("shoporderdetail"), DSShopOrderDetailActivity.class);
                map.put(getRouterUrl("onlineservice"), ServiceOnlineActivity.class);
                map.put(getRouterUrl("func"), FuncActivity.class);
                map.put(getRouterUrl("shoppingCart"), DsShopCartActivity.class);
                // Keys are used exactly as written, mixed case and underscores included, so
                // "ds_Billes" and "ds_BillesToserch" must be requested with this spelling.
                map.put(getRouterUrl("ds_Billes"), BillesActivity.class);
                map.put(getRouterUrl("ds_BillesToserch"), BillesToSearchActivity.class);
                map.put(getRouterUrl("refoundlist"), AfterSaleListActivity.class);
                map.put(getRouterUrl("ordersearch"), DSOrderSearchActivity.class);
                map.put(getRouterUrl("chooselogistics"), LogisticsCompanyActivity.class);

                // Gift card routes all open activities from the shared check.giftcard module.
                map.put(getRouterUrl("giftcard"), GiftCardActivity.class);
                map.put(getRouterUrl("bindgiftcard"), BindGiftCardActivity.class);
                map.put(getRouterUrl("giftcard_use_explain"), UseExplain.class);
                map.put(getRouterUrl("givegiftcard"), GiveGiftCardActivity.class);
                map.put(getRouterUrl("usegiftcard"), UsegiftcardActivity.class);
                map.put(getRouterUrl("giftcardconsumer"), GiftCardConsumerActivity.class);
                map.put(getRouterUrl("getRewarded"), PrizeActivity.class);
                map.put(getRouterUrl("animation"), AnimationActivity.class);
                map.put(getRouterUrl("uppersonal"), DsUpPersonalActivity.class);
                map.put(getRouterUrl("uplevel"), UpLevelActivity.class);
                map.put(getRouterUrl("live"), LiveListActivity.class);
                map.put(getRouterUrl("live_home_pager"), AudiencePageActivity.class);
                // The key "photosShshare" is matched as written; a caller using any other spelling
                // gets no entry from this table.
                map.put(getRouterUrl("photosShshare"), PhotosShareActivity.class);
                // 卡券列表
                map.put(getRouterUrl("cardCoupon"), CardCouponActivity.class);
            }
        });
        // Browser routing is registered with the application context, as the activity router was,
        // so neither router holds on to an Activity. The EventBus registration that follows must
        // happen before any RecorderEventMessage is posted, because this subscriber is not sticky
        // and earlier posts never reach it.
        Router.initBrowserRouter(getApplicationContext());

        //注册eventbus
        EventBus.getDefault().register(this);

        //初始化IM SDK
        IMHelper.getInstance().init(getApplicationContext());

        DeviceInfoTools.getInstance().init(this);

        DeviceInfoTools.getInstance().init(this);

    }

    /**
     * 上报埋点事件
     *
     * @param recorderEventMessage
     */
    @Subscribe
    public void onEventMainThread(RecorderEventMessage recorderEventMessage) {
        // Assigned only in the branch where extra is non-null, which is also the only branch that
        // reads it.
        String distributorId;
        // extra stays null exactly when the message itself is null, and that null is what selects
        // the logging branch below.
        Map<String, String> extra = null;
        if (recorderEventMessage != null) {
            extra = recorderEventMessage.getExtra();
            // A message without extras gets a fresh map, so every extra.get below works. Any key
            // the poster did not supply then comes back as null and is passed on as null.
            if (extra == null) {
                extra = new HashMap<String, String>();
            }
            // The four page fields are always overwritten with empty strings, so every
            // RecordHelper call below receives "" for prePage, curPage, targetPage and pageName
            // whatever the poster supplied. The puts go into the map that getExtra returned, so
            // the poster's own map changes too.
            extra.put("prePage", "");
            extra.put("curPage", "");
            extra.put("targetPage", "");
            extra.put("pageName", "");
        }
        // Reached only for a null message; nothing is recorded or uploaded in that case.
        if (extra == null) {
            Log.d("samuel", "RecorderEventMessage is null!");
        } else {
            // Read again for every event, with "" given as the default. The id goes to each
            // TKUtil.upload call below.
            distributorId = OdyApplication.getValueByKey(Constants.DISTRIBUTOR_ID, "");
            // A fresh map for each event. Cases that send key data fill it before TKUtil.upload;
            // other cases pass null instead and leave it unused.
            Map<String, Object> map = new HashMap<>();
            // String switch with exact, case-sensitive matching. getAction must not return null,
            // because switching on a null String throws NullPointerException. An action that
            // matches no case records nothing, and only the log after the switch runs.
            switch (recorderEventMessage.getAction()) {
                case "addCart":
                    // productVId is the last argument here, whereas buyNow takes it before the
                    // page fields. Keep the two signatures apart when editing either call.
                    RecordHelper.getInstance().addCart(
                            extra.get("productName"),
                            extra.get("productType"),
                            extra.get("productTypeId"),
                            extra.get("productNum"),
                            extra.get("brandId"),
                            extra.get("brandName"),
                            extra.get("productPrice"),
                            extra.get("productId"),
                            extra.get("prePage"),
                            extra.get("curPage"),
                            extra.get("targetPage"),
                            extra.get("pageName"),
                            extra.get("productVId")
                    );
                    // 上报加购事件
                    map.put("mpId", extra.get("productId"));
                    // Values are copied as the strings found in extra. For example, extra
                    // {productId:"88", productPrice:"19.90", productNum:"2"} uploads {mpId:"88",
                    // price:"19.90", quantity:"2"} under "click_add_cart".
                    map.put("price", extra.get("productPrice"));
                    map.put("quantity", extra.get("productNum"));
                    TKUtil.upload(gainContext(), "click_add_cart", distributorId, "", "", 2, map);
                    break;
                case "cancelOrder":
                    // shipPrice goes only to RecordHelper. The upload below carries just
                    // orderTotalPrice, under the key "amount".
                    RecordHelper.getInstance().cancelOrder(
                            extra.get("orderID"),
                            extra.get("orderTotalPrice"),
                            extra.get("shipPrice"),
                            extra.get("prePage"),
                            extra.get("curPage"),
                            extra.get("targetPage"),
                            extra.get("pageName")
                    );
                    // 上报取消订单事件
                    map.put("amount", extra.get("orderTotalPrice"));
                    TKUtil.upload(gainContext(), "click_cancel_order", distributorId, "", "", 2, map);
                    break;
                case "favorite":
                    // Favourite events go to RecordHelper only, with no TKUtil upload. The same
                    // holds for refund, searchProduct, signUp, undoFavorite, appSleep, appClose
                    // and buyNow.
                    RecordHelper.getInstance().favorite(extra.get("productName"),
                            extra.get("productType"),
                            extra.get("productTypeId"),
                            extra.get("brandId"),
                            extra.get("brandName"),
                            extra.get("productPrice"),
                            extra.get("productId"),
                            extra.get("prePage"),
                            extra.get("curPage"),
                            extra.get("targetPage"),
                            extra.get("pageName")
                    );
                    break;
                case "payOrder":
                    // products and productCount are passed on as the strings stored in extra;
                    // nothing here parses or checks them.
                    RecordHelper.getInstance().payOrder(extra.get("orderID"),
                            extra.get("orderTotalPrice"),
                            extra.get("shipPrice"),
                            extra.get("paymentMethod"),
                            extra.get("products"),
                            extra.get("productCount"),
                            extra.get("prePage"),
                            extra.get("curPage"),
                            extra.get("targetPage"),
                            extra.get("pageName")
                    );
                    // 上报支付订单事件
                    map.put("amount", extra.get("orderTotalPrice"));
                    TKUtil.upload(gainContext(), "click_pay_order", distributorId, "", "", 2, map);
                    break;
                case "refund":
                    // The final argument is always the literal empty string; nothing from extra
                    // fills it.
                    RecordHelper.getInstance().refund(extra.get("orderID"),
                            extra.get("prePage"),
                            extra.get("curPage"),
                            extra.get("targetPage"),
                            extra.get("pageName"),
                            extra.get("productId"),
                            extra.get("productNum"),
                            ""
                    );
                    break;
                case "searchProduct":
                    // The key is "keyWord" with a capital W; a poster using "keyword" would send a
                    // null search term.
                    RecordHelper.getInstance().searchProduct(extra.get("keyWord"),
                            extra.get("prePage"),
                            extra.get("curPage"),
                            extra.get("targetPage"),
                            extra.get("pageName")
                    );
                    break;
                case "signUp":
                    // Every argument here is one of the four page fields, which were all set to
                    // "", so this call carries no data from the poster.
                    RecordHelper.getInstance().signUp(extra.get("prePage"),
                            extra.get("curPage"),
                            extra.get("targetPage"),
                            extra.get("pageName")
                    );
                    break;
                case "undoFavorite":
                    RecordHelper.getInstance().undoFavorite(
                            extra.get("productId"),
                            extra.get("prePage"),
                            extra.get("curPage"),
                            extra.get("targetPage"),
                            extra.get("pageName")
                    );
                    break;
                case "viewDetailPage":
                    // Unlike addCart and favorite, no productTypeId is passed. The upload below is
                    // the only one that puts a value, productId, in its fourth argument, and it
                    // sends a null map.
                    RecordHelper.getInstance().viewDetailPage(extra.get("productName"),
                            extra.get("productType"),
                            extra.get("brandId"),
                            extra.get("brandName"),
                            extra.get("productPrice"),
                            extra.get("productId"),
                            extra.get("prePage"),
                            extra.get("curPage"),
                            extra.get("targetPage"),
                            extra.get("pageName")
                    );
                    // 上报查看详情事件
                    TKUtil.upload(gainContext(), "detail", distributorId, extra.get("productId"), "", 2, null);
                    break;
                case "bannerClick":
                    // org.json drops a key whose value is null, so a missing "position" gives
                    // "{}", while position "3" gives {"position":"3"}. The string is sent under
                    // the fixed id and event name below.
                    JSONObject personObject = new JSONObject();
                    try {
                        // The catch is needed because put declares JSONException. If put fails,
                        // the object stays empty and the event is still sent.
                        personObject.put("position", extra.get("position"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RecordHelper.getInstance().onEvent("1278", "bannerClick", personObject.toString());
                    break;
                case "menuClick":
                    // Same shape as bannerClick, with its own JSONObject; only the id string and
                    // the event name differ.
                    JSONObject personObject2 = new JSONObject();
                    try {
                        personObject2.put("position", extra.get("position"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RecordHelper.getInstance().onEvent("1279", "menuClick", personObject2.toString());
                    break;
                case "viewHomePage":
                    // Longitude and latitude are read as strings from extra. The upload below uses
                    // the same "index" event and the same 1 as click_home, so either action
                    // records an index view.
                    RecordHelper.getInstance().viewHomePage(
                            extra.get("longitude")
                            , extra.get("latitude")
                            , extra.get("prePage")
                            , extra.get("curPage")
                            , extra.get("targetPage")
                            , extra.get("pageName"));
                    // 上报主页事件
                    TKUtil.upload(gainContext(), "index", distributorId, "", "", 1, null);
                    break;
                case "appSleep":
                    RecordHelper.getInstance().appSleep(extra.get("prePage")
                            , extra.get("curPage")
                            , extra.get("targetPage")
                            , extra.get("pageName")
                    );
                    break;
                case "appClose":
                    RecordHelper.getInstance().appClose(extra.get("prePage")
                            , extra.get("curPage")
                            , extra.get("targetPage")
                            , extra.get("pageName")
                    );
                    break;
                case "submitOrder":
                    // sourceType is the last argument. The log line that follows is written
                    // whenever submitOrder returns without throwing; it does not look at any
                    // result.
                    RecordHelper.getInstance().submitOrder(
                            extra.get("orderID"),
                            extra.get("orderTotalPrice"),
                            extra.get("shipPrice"),
                            extra.get("products"),
                            extra.get("productCount"),
                            extra.get("prePage"),
                            extra.get("curPage"),
                            extra.get("targetPage"),
                            extra.get("pageName"),
                            extra.get("sourceType")
                    );
                    Log.d("shouldOverrideUrl", "上传订单成功！");
                    // 上报创建订单事件
                    map.put("amount", extra.get("orderTotalPrice"));
                    TKUtil.upload(gainContext(), "click_create_order", distributorId, "", "", 2, map);
                    break;
                case "buyNow":
                    // Argument order is name, type, type id, count, brand id, brand name, price,
                    // product id, productVId, then the page fields.
                    RecordHelper.getInstance().buyNow(extra.get("productName"),
                            extra.get("productType"),
                            extra.get("productTypeId"),
                            extra.get("productNum"),
                            extra.get("brandId"),
                            extra.get("brandName"),
                            extra.get("productPrice"),
                            extra.get("productId"),
                            extra.get("productVId"),
                            extra.get("prePage"),
                            extra.get("curPage"),
                            extra.get("targetPage"),
                            extra.get("pageName")
                    );
                    break;
                case "upload":
                    break;
                case "click_default_share":
                    // Share actions only upload to TKUtil, with the action string reused as the
                    // event name and a null map.
                    TKUtil.upload(gainContext(), "click_default_share", distributorId, "", "", 2, null);
                    break;
                case "click_brand_share":
                    TKUtil.upload(gainContext(), "click_brand_share", distributorId, "", "", 2, null);
                    break;
                case "click_product_share":
                    TKUtil.upload(gainContext(), "click_product_share", distributorId, "", "", 2, null);
                    break;
                case "click_info_share":
                    TKUtil.upload(gainContext(), "click_info_share", distributorId, "", "", 2, null);
                    break;
                case "click_prom":
                    // Here the action and event names differ: "click_prom" uploads as "prom" and
                    // passes 1, as the home and category cases do.
                    TKUtil.upload(gainContext(), "prom", distributorId, "", "", 1, null);
                    break;
                case "click_home":
                    // Sends the same "index" event as the viewHomePage case, but without any
                    // RecordHelper call.
                    TKUtil.upload(gainContext(), "index", distributorId, "", "", 1, null);
                    break;
                case "click_category":
                    TKUtil.upload(gainContext(), "category", distributorId, "", "", 1, null);
                    break;
                case "click_pay_failed":
                    // Both payment outcomes share the event "click_order_status". They differ only
                    // in "status", stored as an Integer (0 here, 1 for success) rather than a
                    // String like the other map values.
                    map.put("status", 0);
                    TKUtil.upload(gainContext(), "click_order_status", distributorId, "", "", 2, map);
                    break;
                case "click_pay_success":
                    map.put("status", 1);
                    TKUtil.upload(gainContext(), "click_order_status", distributorId, "", "", 2, map);
                    break;
            }
            // Runs for every non-null message, including actions that matched no case.
            Log.d("samuel", recorderEventMessage.getAction());
        }
    }
}
