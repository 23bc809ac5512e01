/*
 * Records app analytics events through a process-wide singleton. init stores the credentials,
 * registers for activity lifecycle callbacks and starts a background key check. Only when the
 * server confirms the key does it create the presenter, the SQLite store, the shake listener and
 * the screenshot broadcast receiver, and then send the app-open event. Each tracking method builds
 * a map of short keys with an "ev" code; sendRequest fills blank values with defaults and hands
 * the map and the database to the presenter, and upLoadingData later uploads stored records in
 * batches. Lifecycle callbacks track the current activity, detect background-to-foreground returns
 * and wrap each page's content in an ODYWindow.
 */
package com.calvatro.recordsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calvatro.recordsdk.screenShot.ScreenShotHelper;
import com.calvatro.recordsdk.utils.BasicInfoUtil;
import com.calvatro.recordsdk.utils.CollectionBean;
import com.calvatro.recordsdk.utils.NetworkRequestUtil;
import com.calvatro.recordsdk.utils.ShakeListener;
import com.calvatro.recordsdk.utils.SqlLiteDataBase;
import com.calvatro.recordsdk.utils.StringUtil;
import com.calvatro.recordsdk.utils.ThreadPoolManager;
import com.calvatro.recordsdk.utils.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * Receives the platform's activity lifecycle callbacks and the shake callback from ShakeListener;
 * all state lives on the single instance returned by getInstance.
 */
@NBSInstrumented
public class RecordHelper implements Application.ActivityLifecycleCallbacks, ShakeListener.OnShakeListener{
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static RecordHelper instance = null;
    public static boolean isTouch = false;
    public static boolean pageLoadFinish = false;
    Subscription sub;
    public Context mContext;
    public Activity mActivity;
    /**
     * Public list that findPagePoint copies into the result, ahead of the scanned views, when the
     * page name contains "MainActivity".
     */
    public List<CollectionBean.Collection> collections = new ArrayList<>();
    /**
     * Number of shakes counted in the current 3-second window of onShake; appOpen and a successful
     * gesture reset it to 0.
     */
    public int count = 0;
    long cuttrntTime = System.currentTimeMillis();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the singleton, so
     * work posted after key validation runs on that thread rather than on a pool worker.
     */
    private Handler handler = new Handler();
    /**
     * True for 3 seconds after a shake gesture fires, so further shakes in that span can't fire it
     * again.
     */
    private boolean isShaked = false;
    View viewFragment = null;
    /**
     * Set to false when a stopped activity leaves the app out of the foreground, and back to true
     * on the next resume, which then sends appResume. It starts as true, so the first launch sends
     * no resume event; appOpen covers the launch instead.
     */
    private boolean isActive = true;
    //主服务类
    private RecordSDKPresenterImpl recordSDKPresenter;
    //SQL_OPERATION_NUMBER 一次从数据库中取数据的条数
    public static int SQL_OPERATION_NUMBER = 10;
    //FAILE_TIME 超过上次发送异常操作时间的多久后再执行上传动作
    public static int FAILE_TIME = 24;
    //数据库
    private SqlLiteDataBase sqlLiteDataBase;

    //广播通信
    public static String RECORDHELPER_TAKESHOT = "recordhelper_takeshot";
    /**
     * Created and registered only after key validation succeeds; appClose unregisters it.
     */
    private BroadcastReceiver mReceiver;
    private ShakeListener shakeListener;
    //按钮检查 生命周期
    private ViewGroup mDecorView;
    /**
     * Last resumed top-level activity. MyRecordReceive pairs it with mDecorView to take a
     * screenshot on broadcast.
     */
    private Activity recordActivity;

    /**
     * Reads the product line, key, secret and channel from app configuration and stores them
     * through ToolUtil. Call this once with the Application before any tracking call; events sent
     * before the key check finishes are dropped, because the presenter and database don't exist
     * yet.
     */
    public void init(Application application) {
        mContext = application;
        // Lifecycle tracking and content wrapping start at once, before and regardless of the
        // outcome of the key check.
        application.registerActivityLifecycleCallbacks(this);
        // ToolUtil gets its context before the first putValueByKey below.
        ToolUtil.setContext(mContext);
        ToolUtil.putValueByKey("productLine", BasicInfoUtil.getConfiguration(application, "RECORDSDK_PRODUCT_LINE"));
        ToolUtil.putValueByKey("appKey", BasicInfoUtil.getConfiguration(application, "RECORDSDK_APP_KEY"));
        ToolUtil.putValueByKey("appScret", BasicInfoUtil.getConfiguration(application, "RECORDSDK_APP_SECRET"));
        ToolUtil.putValueByKey("appChannel", BasicInfoUtil.getConfiguration(application, "RECORDSDK_APP_CHANNEL"));
        initApiEnvironment();
    }

    /**
     * Same setup as the configuration-based init, but the credentials come from the caller instead
     * of app configuration.
     */
    public void init(Application application, String productLine, String appKey, String appScret, String appChannel) {
        mContext = application;
        application.registerActivityLifecycleCallbacks(this);
        ToolUtil.setContext(mContext);
        ToolUtil.putValueByKey("productLine", productLine);
        ToolUtil.putValueByKey("appKey", appKey);
        ToolUtil.putValueByKey("appScret", appScret);
        ToolUtil.putValueByKey("appChannel", appChannel);
        initApiEnvironment();

    }

    public interface CheckSdkListener {
        void onResult(int result);
    }

    /**
     * Queues two network calls on the thread pool: the key check and a client IP lookup. It then
     * fetches the page-point catalog on the calling thread, so the catalog request does not wait
     * for, or depend on, the key check.
     */
    private void initApiEnvironment() {
        ThreadPoolManager.getInstance().proxy.excute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("productLine", ToolUtil.getValueByKey("productLine", ""));
                param.put("appKey", ToolUtil.getValueByKey("appKey", ""));
                // The secret is stored under the key "appScret" but is sent to the server as
                // "appSecret".
                param.put("appSecret", ToolUtil.getValueByKey("appScret", ""));

                NetworkRequestUtil.sendPOSTRequest("https://record.example/heimdall-daq/server/sdkcheck.do", param, new NetworkRequestUtil.RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        //校验成功
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final JSONObject temp = jsonObject.optJSONObject("data");
                            // Only a "data" object whose is_validate equals 1 enables the SDK. A
                            // missing object or any other value leaves recordSDKPresenter and
                            // sqlLiteDataBase null, so every tracking, upload and shake path
                            // returns without doing anything.
                            if (temp != null && temp.optInt("is_validate") == 1) {
                                // Setup is posted to the handler so the listeners, database and
                                // receiver are created on the handler's thread, not on the pool
                                // worker running this callback.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //注册截屏事件
                                        ScreenShotHelper.getInstance().init(mContext);
                                        //注册摇一摇事件
                                        shakeListener = new ShakeListener(mContext);
                                        shakeListener.setOnShakeListener(RecordHelper.this);
                                        //主服务类初始化
                                        recordSDKPresenter = new RecordSDKPresenterImpl();
                                        //初始化数据库
                                        sqlLiteDataBase = new SqlLiteDataBase(mContext);
                                        //广播接收器
                                        mReceiver = new MyRecordReceive();
                                        // The receiver listens only for RECORDHELPER_TAKESHOT; on
                                        // each broadcast it screenshots the last resumed page.
                                        IntentFilter filter = new IntentFilter();
                                        filter.addAction(RECORDHELPER_TAKESHOT);
                                        mContext.registerReceiver(mReceiver, filter);
                                        //发起 app启动 请求
                                        appOpen("", "", "", "");
                                    }
                                });
                            }

                        } catch (StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String error) {
                        //校验失败
                    }
                });
                // Public IP lookup whose result is stored as "cip" in ToolUtil. It runs whatever
                // the key check returns.
                NetworkRequestUtil.getRequest("http://pv.sohu.com/cityjson?app=utf-8", null, new NetworkRequestUtil.RequestCallback() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            // The reply wraps a JSON object in script text. This keeps the text
                            // from the first "{" up to, but not including, the last ";". For a
                            // reply shaped like "x = {...};" that gives "{...}". If either
                            // character is missing, indexOf returns -1, substring throws
                            // StringIndexOutOfBoundsException, the catch below handles it, and the
                            // stored "cip" stays unchanged.
                            String JSONStr = json.substring(json.indexOf("{"), json.lastIndexOf(";"));
                            JSONObject j = new JSONObject(JSONStr);
                            String cip = j.optString("cip");
                            ToolUtil.putValueByKey("cip", cip);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            }
        });
        //请求埋点信息
        getAppPagePointAll();
    }

    /**
     * 请求埋点列表
     */
    private void getAppPagePointAll() {
        // Asks the server for the page-point catalog newer than the stored version. It stores the
        // new version, and the raw response as "pagePointInfo", only when the server answers with
        // code "0".
        Log.d("getPagePointAll", "getPagePointAll 一次");
        Map<String, String> params = new HashMap<>();
        params.put("appKey", ToolUtil.getValueByKey("appKey", ""));
        // With no stored version, "-1" is sent. appOpen also resets the stored version to "-1", so
        // the first fetch after validation sends "-1" as well.
        if (StringUtil.isEmpty(ToolUtil.getValueByKey("version", ""))) {
            params.put("version", "-1");
        } else {
            params.put("version", ToolUtil.getValueByKey("version", ""));
        }
        String url = "https://record.example/heimdall-visual/appService/getPagePointAll.do";
        NetworkRequestUtil.sendPOSTRequestConnect(url, params, new NetworkRequestUtil.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (result == null) {
                    Log.e("test", "getPagePointAll接口请求到的response为null");
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        // Code "0" carries a new catalog. The version is stored first, and the
                        // whole response text is kept only if the data array is non-empty, so an
                        // empty array moves the version forward but leaves the previous
                        // pagePointInfo in place.
                        if ("0".equals(code)) {
                            String version = json.getString("version");
                            Log.e("test", "埋点version====" + version);
                            ToolUtil.putValueByKey("version", version);
                            Log.e("test", "getPagePointAll++++onSuccess response =====" + result);
                            JSONArray data = json.getJSONArray("data");
                            if (data != null && data.length() > 0) {
                                ToolUtil.putValueByKey("pagePointInfo", result);
                            }
                        } else if ("1".equals(code)) {
                            //当前版本号已是最新不需要更新
                            String message = json.getString("message");
                            Log.e("test", "getPagePointAll+++code为1+++" + message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {
                Log.e("test", "getPagePointAll++++onError=====" + error);
            }
        });
    }
    /**
     * Serializes any string-keyed map with a fresh Gson instance.
     */
    public static <T> String mapToJson(Map<String, T> map){
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static RecordHelper getInstance() {
        if (instance == null) {
            instance = new RecordHelper();
        }
        return instance;
    }

    private RecordHelper() {
    }

    /**
     * Drops the event silently until key validation has created both the presenter and the
     * database. Otherwise it normalizes blank values and passes the map with the database to the
     * presenter.
     */
    private void sendRequest(Map<String, String> map) {
        if (recordSDKPresenter != null && sqlLiteDataBase != null) {
            initParams(map);
            recordSDKPresenter.sendRequest(map, sqlLiteDataBase);
        }
    }

    /**
     * Replaces blank values with a fixed default per key. For example, an empty "pri" or "bni"
     * becomes "-1", an empty "prp" or "pc" becomes "0", and an empty "kw" or "bn" becomes "". A
     * null or empty map is left as is.
     */
    private void initParams(Map<String, String> param) {
        if (param == null || param.size() == 0) {
            return;
        }
        Set<String> set = param.keySet();
        // Each put replaces the value of a key that already exists, so the HashMap is not
        // structurally changed and the keySet iteration does not throw
        // ConcurrentModificationException.
        for (String key : set) {
            String value = param.get(key);
            if (StringUtil.isEmpty(value)) {
                String result = "";
                // Id-like keys (event, order, product, brand, type, variant) default to "-1".
                if (key.equals("ev") || key.equals("oid") || key.equals("pri") || key.equals("bni") || key.equals("pti") || key.equals("pvi")) {
                    result = "-1";
                } else if (key.equals("prp") || key.equals("prm") || key.equals("otp") || key.equals("sp") || key.equals("pc")) {
                    result = "0";
                }
                param.put(key, result);
            }
        }
    }

    /******************************** 数据上传接口 ************************************/

    /**
     * 数据上传数据库函数
     */
    public void upLoadingData() {
        // Reads up to SQL_OPERATION_NUMBER stored records, with FAILE_TIME passed to the query, as
        // one request string. An empty string means nothing to upload, and no request is made.
        if (recordSDKPresenter == null || sqlLiteDataBase == null) {
            return;
        }
        //获取一定数量的操作记录，准备上传到服务器
        String requestString = sqlLiteDataBase.select(SQL_OPERATION_NUMBER, FAILE_TIME);
        if (requestString.length() > 0) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("ak", ToolUtil.getValueByKey("appKey", ""));
            param.put("data", requestString);
            recordSDKPresenter.sendUpLoad(param, sqlLiteDataBase, SQL_OPERATION_NUMBER);
        }
    }

    /******************** 公用接口 *************************/

    /**
     * 进入首页
     *
     * @param longitude
     * @param latitude
     * @param cp
     * @param tp
     * @param pn
     */
    public void viewHomePage(String longitude, String latitude, String pp, String cp, String tp, String pn) {
        // Stores longitude and latitude in ToolUtil rather than in the event map, then sends event
        // "0".
        ToolUtil.putValueByKey("longitude", longitude);
        ToolUtil.putValueByKey("latitude", latitude);
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "0");
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /**
     * 搜索商品
     *
     * @param keyWord
     * @param cp
     * @param tp
     * @param pn
     */
    public void searchProduct(String keyWord, String pp, String cp, String tp, String pn) {
        // Sends event "1". "kw" has no default in initParams, so an empty keyword is sent as "".
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "1");
        map.put("kw", keyWord);
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /**
     * 查看商品详情页
     *
     * @param productName
     * @param productType
     * @param brandId
     * @param brandName
     * @param productPrice
     * @param productId
     * @param cp
     * @param tp
     * @param pn
     */
    public void viewDetailPage(String productName, String productType, String brandId, String brandName,
                               String productPrice, String productId,
                               String pp, String cp, String tp, String pn) {
        // Sends event "2". Empty brand or product ids become "-1", and an empty price becomes "0",
        // through initParams.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "2");
        map.put("prn", productName);
        map.put("pt", productType);
        map.put("bni", brandId);
        map.put("bn", brandName);
        map.put("prp", productPrice);
        map.put("pri", productId);
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /**
     * 商品收藏
     *
     * @param productName
     * @param productType
     * @param productTypeId
     * @param brandId
     * @param brandName
     * @param productPrice
     * @param productId
     * @param cp
     * @param tp
     * @param pn
     */
    public void favorite(String productName, String productType, String productTypeId, String brandId,
                         String brandName, String productPrice, String productId,
                         String pp, String cp, String tp, String pn) {
        // Sends event "3" with the same product fields as the detail view, plus the product type
        // id "pti".
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "3");
        map.put("prn", productName);
        map.put("pt", productType);
        map.put("pti", productTypeId);
        map.put("bni", brandId);
        map.put("bn", brandName);
        map.put("prp", productPrice);
        map.put("pri", productId);
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /**
     * 取消商品收藏
     *
     * @param productId
     * @param cp
     * @param tp
     * @param pn
     */
    public void undoFavorite(String productId, String pp, String cp, String tp, String pn) {
        // Sends event "11" with only the product id and page fields.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "11");
        map.put("pri", productId);
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /**
     * 商品加入购物车
     *
     * @param productName
     * @param productType
     * @param productTypeId
     * @param productNum
     * @param brandId
     * @param brandName
     * @param productPrice
     * @param productId
     * @param cp
     * @param tp
     * @param pn
     */
    public void addCart(String productName, String productType, String productTypeId, String productNum,
                        String brandId, String brandName, String productPrice, String productId,
                        String pp, String cp, String tp, String pn, String productVId) {
        // Sends event "4". productVId is the last parameter here but fills "pvi"; buyNow takes the
        // same value earlier in its parameter list, so check argument order when moving calls
        // between the two.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "4");
        map.put("prn", productName);
        map.put("pvi", productVId);
        map.put("pti", productTypeId);
        map.put("pt", productType);
        map.put("prm", productNum);
        map.put("bni", brandId);
        map.put("bn", brandName);
        map.put("prp", productPrice);
        map.put("pri", productId);
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /**
     * 批量加入购物车
     *
     * @param products
     * @param cp
     * @param tp
     * @param pn
     */
    public void addCartBatch(String products, String pp, String cp, String tp, String pn) {
        // Sends event "16" with the caller's product list string passed through unchanged as
        // "prs".
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "16");
        map.put("prs", products);
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /**
     * 商品加购
     *
     * @param productId
     * @param cp
     * @param tp
     * @param pn
     */
    public void plusCart(String productId, String pp, String cp, String tp, String pn) {
        // Sends event "14" for one product id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "14");
        map.put("pri", productId);
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /**
     * 商品减购
     *
     * @param productId
     * @param cp
     * @param tp
     * @param pn
     */
    public void minusCart(String productId, String pp, String cp, String tp, String pn) {
        // Sends event "12" for one product id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "12");
        map.put("pri", productId);
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /**
     * 注册登录注册页面
     *
     * @param cp
     * @param tp
     * @param pn
     */
    public void signUp(String pp, String cp, String tp, String pn) {
        // Sends event "5" with only the page fields.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "5");
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /**
     * 立即购买
     *
     * @param productName
     * @param productType
     * @param productTypeId
     * @param productNum
     * @param brandId
     * @param brandName
     * @param productPrice
     * @param productId
     * @param cp
     * @param tp
     * @param pn
     */
    public void buyNow(String productName, String productType, String productTypeId, String productNum,
                       String brandId, String brandName, String productPrice, String productId,String productVId,
                       String pp, String cp, String tp, String pn) {
        // Sends event "15". The fields match addCart, but productVId comes right after productId
        // here.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "15");
        map.put("prn", productName);
        map.put("pvi", productVId);
        map.put("pti", productTypeId);
        map.put("pt", productType);
        map.put("prm", productNum);
        map.put("bni", brandId);
        map.put("bn", brandName);
        map.put("prp", productPrice);
        map.put("pri", productId);
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /**
     * 提交订单
     *
     * @param orderID
     * @param orderTotalPrice
     * @param shipPrice
     * @param products
     * @param productCount
     * @param cp
     * @param tp
     * @param pn
     * @param sourceType
     */
    public void submitOrder(String orderID, String orderTotalPrice, String shipPrice, String products,
                            String productCount, String pp, String cp, String tp, String pn, String sourceType) {
        // Sends event "6". "" + orderID turns a null id into the text "null", which is not blank,
        // so initParams does not replace it with "-1".
        Map<String, String> map = new HashMap<String, String>();

        map.put("ev", "6");
        map.put("oid", "" + orderID);
        map.put("otp", orderTotalPrice);
        map.put("sp", shipPrice);
        map.put("prs", products);
        map.put("pc", "" + productCount);
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        // A null or empty sourceType is sent as "8".
        map.put("st", TextUtils.isEmpty(sourceType) ? "8" : sourceType);
        sendRequest(map);
    }

    /**
     * 支付订单
     *
     * @param orderID
     * @param orderTotalPrice
     * @param shipPrice
     * @param paymentMethod
     * @param products
     * @param productCount
     * @param cp
     * @param tp
     * @param pn
     */
    public void payOrder(String orderID, String orderTotalPrice, String shipPrice, String paymentMethod,
                         String products, String productCount, String pp, String cp, String tp, String pn) {
        // Sends event "7"; unlike submitOrder, productCount goes in as passed, without string
        // concatenation.
        Map<String, String> map = new HashMap<String, String>();

        map.put("ev", "7");
        map.put("oid", "" + orderID);
        map.put("otp", orderTotalPrice);
        map.put("sp", shipPrice);
        map.put("pm", paymentMethod);
        map.put("prs", products);
        map.put("pc", productCount);
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /**
     * 取消订单
     *
     * @param orderID
     * @param orderTotalPrice
     * @param shipPrice
     * @param cp
     * @param tp
     * @param pn
     */
    public void cancelOrder(String orderID, String orderTotalPrice, String shipPrice, String pp, String cp, String tp, String pn) {
        // Sends event "8" with the order id, total and shipping price.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "8");
        map.put("oid", "" + orderID);
        map.put("otp", orderTotalPrice);
        map.put("sp", shipPrice);
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /**
     * 申请退换货
     *
     * @param orderID
     * @param cp
     * @param tp
     * @param pn
     */
    public void refund(String orderID, String pp, String cp, String tp, String pn, String productId, String ProductNum, String ProductName) {
        // Sends event "9" with the order id and one product's id, quantity and name.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "9");
        map.put("oid", "" + orderID);
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        map.put("pri", productId);
        map.put("prm", ProductNum);
        map.put("prn", ProductName);
        sendRequest(map);
    }


    /**
     * 活动页
     *
     * @param cp
     * @param tp
     * @param pn
     */
    public void viewActivePage(String pp, String cp, String tp, String pn) {
        // Sends event "10" with only the page fields.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "10");
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        sendRequest(map);
    }


    /**********页面加载时性能************/

    /**
     * @param cp
     * @param tp
     * @param pn
     */
    public void pageLoad(String pp, String cp, String tp, String pn) {
        // Sends event "13" with only the page fields.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "13");
        map.put("pp", pp);
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pn", pn);
        sendRequest(map);
    }


    /**
     * 按页配置,展现点发送
     *
     * @param cp
     * @param tp
     */
    public void tracePage(String cp, String tp, String pp, String pn) {
        // Sends event "941". The parameter order is cp, tp, pp, pn, unlike most methods here,
        // which take pp first.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "941");
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pp", pp);
        map.put("pn", pn);
        sendRequest(map);
    }


    /******************** APP埋点*********************/

    /**
     * app初始化时发送的埋点
     *
     * @param cp
     * @param tp
     */
    public void appInitial(String pp, String cp, String tp, String pn) {
        // Sends event "931" with the four page fields.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "931");
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pp", pp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /**
     * app开启到前台时发送的埋点
     *
     * @param cp
     * @param tp
     */
    private void appOpen(String pp, String cp, String tp, String pn) {
        // Runs once key validation has succeeded. It clears the third-party-open flag and the
        // shake counter, and resets the catalog version to "-1".
        ToolUtil.putValueByKey("openByThird", false);
        count = 0;
        //初始化的时候，将数据库版本号改为"-1"
        ToolUtil.putValueByKey("version", "-1");
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "911");
        // Only non-empty page fields are added, so the open event sent from validation, with four
        // empty strings, carries just "ev".
        if (!StringUtil.isEmpty(cp)) {
            map.put("cp", cp);
        }
        if (!StringUtil.isEmpty(tp)) {
            map.put("tp", tp);
        }
        if (!StringUtil.isEmpty(pp)) {
            map.put("pp", pp);
        }
        if (!StringUtil.isEmpty(pn)) {
            map.put("pn", pn);
        }
        // A missing userType reads as the default 1, so this stores 1 when no value exists and
        // rewrites 1 when 1 is stored.
        if (1 == ToolUtil.getValueByKey("userType", 1)) {
            ToolUtil.putValueByKey("userType", 1);
        }
        sendRequest(map);
    }

    /**
     * app 到后台时发送的埋点
     *
     * @param cp
     * @param tp
     */
    public void appSleep(String pp, String cp, String tp, String pn) {
        // Sends event "921" with the four page fields.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "921");
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pp", pp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /**
     * app 到前台时发送的埋点
     *
     * @param cp
     * @param tp
     */
    public void appResume(String pp, String cp, String tp, String pn) {
        // Sends event "912" first. Unless the app was opened by another app, it then refetches the
        // page-point catalog, and in every case it finishes by uploading one batch of stored
        // records.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "912");
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pp", pp);
        map.put("pn", pn);
        sendRequest(map);
        if (!ToolUtil.getValueByKey("openByThird", false)) {
            //app切入前台后，检查版本更新
            Log.d("AppInfo", "app isOnForeground");
            getAppPagePointAll();
        }

        upLoadingData();
    }

    /**
     * app关闭时发送的埋点
     *
     * @param cp
     * @param tp
     */
    public void appClose(String pp, String cp, String tp, String pn) {
        // Sends event "922" before teardown, so that event still goes through the presenter. It
        // then stops the shake listener and unregisters the receiver.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "922");
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pp", pp);
        map.put("pn", pn);
        sendRequest(map); //解注册广播
        if (shakeListener != null) {
            shakeListener.stop();
            shakeListener = null;
        }
        if (mContext != null && mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
                ((Application) mContext).unregisterActivityLifecycleCallbacks(this);
            } catch (Exception e) {
                Log.e("test", "广播已被解绑");
            }
        }
    }

    /**
     * app卸载时发送的埋点
     *
     * @param cp
     * @param tp
     */
    public void appUninstall(String pp, String cp, String tp, String pn) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", "932");
        map.put("cp", cp);
        map.put("tp", tp);
        map.put("pp", pp);
        map.put("pn", pn);
        sendRequest(map);
    }

    /** 点击事件记录 **/
    public void onEvent(String ev, String cp, String par) {
        // Records a click event: the caller supplies the event code, "et" is fixed to "C", and
        // "par" is passed through unchanged.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ev", ev);
        map.put("et", "C");
        map.put("cp", cp);
        map.put("par", par);
        sendRequest(map);
    }


    //全埋点信息接口
    /**
     * @param view 传根view
     * @param pn
     * @param imageUrl 截图
     */
    public String findPagePoint(View view, String pn, String imageUrl) {
        // Flattens the visible view tree under the given root into a CollectionBean and returns it
        // as JSON. Each view gets a type, an id and a dp frame measured below the status bar, and
        // only views whose frame lies on screen are kept.
        List<View> viewEarse = getAllChildViews(view);
        CollectionBean b = new CollectionBean();//标准的数据格式
        // Pages whose name contains "MainActivity" start with every entry of collections; other
        // pages start with an empty list.
        if (pn.contains("MainActivity")) {
            if (collections != null && collections.size() > 0) {
                for (int k = 0; k < collections.size(); k++) {
                    b.classEvent.add(collections.get(k));
                }
            }
        }
        b.className = pn;
        b.classUrl = imageUrl;
        b.currentDeviceSize = new CollectionBean.DeviceInfo();
        b.currentDeviceSize.screenheight = BasicInfoUtil.px2dip(mContext, BasicInfoUtil.getScreenHeight()) + "";
        b.currentDeviceSize.screenWidth = BasicInfoUtil.px2dip(mContext, BasicInfoUtil.getScreenWidth()) + "";

        for (int i = 0; i < viewEarse.size(); ++i) {
            int height = viewEarse.get(i).getHeight();
            int width = viewEarse.get(i).getWidth();

            int[] location = new int[2];
            viewEarse.get(i).getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            CollectionBean.Collection collection = new CollectionBean.Collection();
            if (viewEarse.get(i) instanceof TextView) {
                collection.type = "TextView";
            } else if (viewEarse.get(i) instanceof ImageView) {
                collection.type = "ImageView";
            } else {
                collection.type = viewEarse.get(i).getClass().getName();
            }
            // View.NO_ID is -1, so a view without an id at traversal index 3 gets "-1_3". The
            // index suffix keeps ids distinct within one scan.
            collection.id = viewEarse.get(i).getId() + "_" + i;

            CollectionBean.Frame frame = new CollectionBean.Frame();
            frame.heigh = BasicInfoUtil.px2dip(mContext, height);
            frame.width = BasicInfoUtil.px2dip(mContext, width);
            frame.x = BasicInfoUtil.px2dip(mContext, x);
            // The y position is shifted up by the stored status bar height (0 if none is stored),
            // so y = 0 is the top of the content area.
            frame.y = BasicInfoUtil.px2dip(mContext, y - (int) ToolUtil.getValueByKey("statusBarHeight", 0));
            collection.frame = frame;

            int screenDeleteStatusbarHeight = BasicInfoUtil.px2dip(mContext, (BasicInfoUtil.getScreenHeight() - (int) ToolUtil.getValueByKey("statusBarHeight", 0)));
            int srceenWidth = BasicInfoUtil.px2dip(mContext, BasicInfoUtil.getScreenWidth());

            // Keeps views whose top is at or below 0 and whose bottom is no more than 10 dp past
            // the usable screen height, with x inside the screen width. For example, with 640 dp
            // usable, a view at y 600 dp with height 48 ends at 648 and is kept, while height 56
            // ends at 656, past 650, and is dropped.
            if (frame.y >= 0 && (frame.y + frame.heigh) <= (screenDeleteStatusbarHeight + 10) && frame.x <= srceenWidth && frame.x >= 0) {
                b.classEvent.add(collection);
            }
        }
        Gson gson = new Gson();
        String result = gson.toJson(b);
        Log.e("test", "屏幕分辨率===" + BasicInfoUtil.getScreenResolution());
        Log.e("test", "size===" + b.classEvent.size() + "json===" + result);
        Log.e("test", "caoss:find:" + viewEarse.size());
        return result;
    }

    /***
     *递归遍历所有的VIEW
     * @param view
     * @return
     */
    private List<View> getAllChildViews(View view) {
        // Depth-first, pre-order list of the descendants of view, without view itself. A child
        // that is INVISIBLE or GONE is skipped together with its whole subtree; a non-ViewGroup
        // returns an empty list.
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                final View viewchild = vp.getChildAt(i);
                if (viewchild.getVisibility() == View.VISIBLE) {
                    allchildren.add(viewchild);
                } else if (viewchild.getVisibility() != View.VISIBLE) {
                    continue;
                }
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    //分享的app是否是其他app打开的标志
    public void openAppByThird(Activity activity) {
        // Sets the openByThird flag only when the launching intent's "flag" extra equals "start";
        // any other value or a missing extra clears it. The flag later decides whether screenshots
        // are taken and whether appResume refetches the catalog.
        String flag = activity.getIntent().getStringExtra("flag");
        if ("start".equals(flag)) {
            ToolUtil.putValueByKey("openByThird", true);
            Log.e("test", "app是否是通过第三方应用打开的???" + ToolUtil.getValueByKey("openByThird", false));
        } else {
            ToolUtil.putValueByKey("openByThird", false);
            Log.e("test", "app是否是通过第三方应用打开的???" + ToolUtil.getValueByKey("openByThird", false));
        }
    }


    public void getPagePointAll() {
        if (recordSDKPresenter == null) {
            return;
        }
    }

    public void buildConnection(Activity activity) {
    }

    /**
     * 上传页面埋点信息
     *
     * @param pagePointInfo app页面的信息
     */
    public void uploadPagePointInfo(String pagePointInfo) {
        // Sends the page description with the app key and stored token only when the presenter
        // exists and a non-empty token is stored; otherwise the call is dropped.
        Map<String, String> map = new HashMap<String, String>();
        map.put("appKey", ToolUtil.getValueByKey("appKey", ""));
        map.put("token", ToolUtil.getValueByKey("token", ""));
        map.put("pagePointInfo", pagePointInfo);
        if (recordSDKPresenter != null && !ToolUtil.getValueByKey("token", "").equals("")) {
            recordSDKPresenter.uploadPageInfo(map);
        }
    }

    /**
     * A nested activity is replaced by its parent, so mActivity always holds a top-level activity.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity.getParent() == null) {
            mActivity = activity;
        } else {
            mActivity = activity.getParent();
        }
    }

    /**
     * Sets mActivity only if none is held yet, using the same parent rule as onActivityCreated.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (mActivity == null) {
            if (activity.getParent() == null) {
                mActivity = activity;
            } else {
                mActivity = activity.getParent();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        //保存当前页面的名称
        ToolUtil.putValueByKey("activityName", activity.getClass().getName());
        Activity parent = activity.getParent();
        if (parent == null) {
            initActivityResume(activity);
        } else {
            initActivityResume(parent);
        }
    }

    /**
     * Called on each resume with the top-level activity. It sends appResume after a background
     * period, remembers the activity and its decor view for the screenshot receiver, and makes
     * sure the page content sits inside an ODYWindow.
     */
    private void initActivityResume(Activity activity) {
        if (mActivity == null) {
            mActivity = activity;
        }
        //开启Activity时触发 此处发射了后台切前台的回调
        if (!isActive) {
            isActive = true;
            appResume("", "", "", "");
        }
        Log.e("test", "OPEN_BY_THIRD 值为====" + ToolUtil.getValueByKey("openByThird", false));
        try {
            recordActivity = activity;
            mDecorView = (ViewGroup) activity.getWindow().getDecorView();
            // A wrapper at index 0 or 1 means this page was already wrapped on an earlier resume.
            // Only then does it take a screenshot, and only if the app was opened by another app.
            if (mDecorView.getChildAt(0) instanceof ODYWindow) {
                if (ToolUtil.getValueByKey("openByThird", false)) {
                    Map<String, String> map = new HashMap<>();
                    ScreenShotHelper.getInstance().takeShot(activity, mDecorView, map);
                }
                getPagePointAll();
            } else if (mDecorView.getChildAt(1) instanceof ODYWindow) {
                if (ToolUtil.getValueByKey("openByThird", false)) {
                    Map<String, String> map = new HashMap<>();
                    ScreenShotHelper.getInstance().takeShot(activity, mDecorView, map);
                }
                getPagePointAll();
            } else {
                // First resume of a page: the decor's first child is moved into a new ODYWindow,
                // and that wrapper is appended to the decor. If another child remains, the wrapper
                // ends up at index 1, which is why index 1 is checked too.
                View childAt = mDecorView.getChildAt(0);
                mDecorView.removeView(childAt);
                ODYWindow contentView = new ODYWindow(activity);
                contentView.addView(childAt);
                //判断是否拦截了触摸监听，没有拦截，此时让其拦截
                mDecorView.addView(contentView);
            }
        } catch (Exception e) {
            Log.e("test:error", e.getMessage());
        }
    }

    //对当前可见的页面截图
    private void record(Activity activity, View mDecorView) {
        // Screenshots the current page when the app was opened by another app. For a
        // FragmentActivity it uses the first shown fragment view; otherwise it uses the whole
        // activity. A FragmentActivity with an empty fragment list takes no screenshot.
        Log.e("test", "RxView.draws");
        Log.e("test", activity.getClass().getName());
        List<Fragment> fragments = null;
        if (activity instanceof FragmentActivity) {
            fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        }
        if (fragments != null) {
            //判断是否可见 （状态）
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                // Fragments whose class name contains "RequestManagerFragment" are skipped, as are
                // hidden ones, so only content fragments are considered.
                if (fragment != null && !fragment.isHidden() && !fragment.getClass().getName().contains("SupportRequestManagerFragment") && !fragment.getClass().getName().contains("RequestManagerFragment")) {
                    viewFragment = fragment.getView();
                    if (viewFragment != null && viewFragment.isShown() && ToolUtil.getValueByKey("openByThird", false)) {
                        HashMap<String, String> map = new HashMap<>();
                        Log.e("test", "开始上传" + fragment.getClass().getName());
                        ScreenShotHelper.getInstance().takeShot(fragment.getActivity(), mDecorView, map, fragment.getClass().getName());
                        Log.e("test", "上传截图页面是：" + fragment.getClass().getName());
                        getPagePointAll();
                        // At most one fragment is captured per broadcast.
                        break;
                    }
                }
            }
        } else {
            if (activity != null && ToolUtil.getValueByKey("openByThird", false)) {
                Map<String, String> map = new HashMap<>();
                ScreenShotHelper.getInstance().takeShot(activity, mDecorView, map);
                getPagePointAll();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Releases any subscription held in sub when a page pauses, and clears the field.
        if (sub != null) {
            sub.unsubscribe();
            sub = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Asks the system for the app's process importance on every stop. Only a move out of the
        // foreground flips isActive, and no background event is sent from here.
        if (!isAppOnForeground(activity)) {
            //触发app从前台到后台的回调
            if (isActive) {
                Log.d("AppInfo", "app isBackageGround");
                isActive = false;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


    /**
     * Counts shakes and calls appVisualConn when five come within 3 seconds. For example, shakes
     * at 0, 400, 900, 1500 and 2100 ms bring count to 5 with endTime - startTime = 2100, so it
     * fires. If a later shake comes more than 3000 ms after startTime, the window restarts at that
     * shake with count 1.
     */
    @Override
    public void onShake() {
        if (recordSDKPresenter == null) {
            return;
        }
        try {
            if (count == 0) {
                startTime = System.currentTimeMillis();// 记录第一次摇动时的时间
            }
            countTime = System.currentTimeMillis();
            if (countTime - startTime > 3000) {// 摇动时间差超过3秒
                startTime = countTime;// 从新记录第一次摇动的时间
                count = 0;// 恢复统计值
            }
            count++;
            if (count == 5){
                endTime = System.currentTimeMillis();
            }
            if (!isShaked && Math.abs(endTime-startTime)<3000 && count == 5) {
                isShaked = true;
                // This Timer clears isShaked after 3 seconds and then cancels itself, which ends
                // its background thread.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isShaked = false;
                        timer.purge();
                        timer.cancel();
                    }
                }, 3000);
                Log.d("shake", "摇一摇成功了！");


                // Runs only after key validation, because the method returns early while
                // recordSDKPresenter is null.
                recordSDKPresenter.appVisualConn(mContext);
                // 清空计算数据
                startTime = 0;
                endTime = 0;
                count = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Timestamps in milliseconds used by onShake; they are set back to 0 after each successful
     * gesture.
     */
    long startTime = 0;
    long endTime = 0;
    long countTime = 0;

    /**
     * Handles RECORDHELPER_TAKESHOT broadcasts by screenshotting the last page seen by
     * initActivityResume. It does nothing until a page has resumed.
     */
    private class MyRecordReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (recordActivity != null && mDecorView != null) {
                record(recordActivity, mDecorView);
            }
        }
    }

    //判断app是否在前台
    public boolean isAppOnForeground(Activity activity) {
        // Returns true when a running process named after the app's package has
        // IMPORTANCE_FOREGROUND. It returns false when the system returns no process list or no
        // process matches.
        boolean b = false;
        ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getApplicationContext().getPackageName();
        // Returns a list of application processes that are running on the device
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                b = true;
                break;
            }
        }
        return b;
    }
}
