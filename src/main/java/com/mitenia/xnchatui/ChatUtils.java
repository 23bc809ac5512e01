/*
 * Wraps the Ntalker customer-chat SDK in static helpers. initSdk turns on SDK debug mode,
 * initializes the SDK with a site id and the sdkkey field, and sets the unread-message receive
 * time; login hands the user identity to XNSDKCore. The three startChat overloads each enable the
 * goods card, fill a ChatParamsBody in their own way, open the chat window for a settingId and log
 * the SDK's int result, where 0 means success and any other value is the error code. sdkkey is
 * read only inside initSdk, so it must hold the real key before that call.
 */
package com.mitenia.xnchatui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.xiaoneng.chatcore.XNSDKCore;
import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

public class ChatUtils {
    public static String sdkkey = "YOUR_SDK_KEY";



    /**
     * Three-argument form: no goods info is set, and only the user id travels, in erpParam.
     */
    public static void startChat(final Context context, final String settingId, final String uid){
        Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.xnsdkconfig);
        //发送商品卡片
        Ntalker.getInstance().setShowCard(true);
        ChatParamsBody chatparams = new ChatParamsBody();

        chatparams.erpParam = uid;
        //打开聊天窗口，在需要的地方调用即可
        int chat = Ntalker.getInstance().startChat(context.getApplicationContext(), settingId, "", null, null, chatparams);
        String erro = "";
        // The result is only logged, with both outcomes at error level under the tag startChat,
        // and the caller gets no return value to act on.
        if(chat==0){
            erro = "打开聊窗成功";
        }else{
            erro = "打开聊窗失败，错误码:"+chat;
        }
        Log.e("startChat",erro);
    }
    public static void startChat(final Context context, final String settingId, final String goods_name,final String goods_price, final String goods_image, final String goods_url){
        //发送商品卡片
        Ntalker.getInstance().setShowCard(true);
        ChatParamsBody chatparams = new ChatParamsBody();
        //2.对于SHOP商品类型
        chatparams.itemparams.appgoodsinfo_type = 3;
        chatparams.itemparams.goods_name = goods_name;
        chatparams.itemparams.goods_price = goods_price;
        chatparams.itemparams.goods_image = goods_image;
        chatparams.itemparams.goods_url = goods_url;

        //打开聊天窗口，在需要的地方调用即可
        int chat = Ntalker.getInstance().startChat(context.getApplicationContext(), settingId, "", null, null, chatparams);
        String erro = "";
        if(chat==0){
            erro = "打开聊窗成功";
        }else{
            erro = "打开聊窗失败，错误码:"+chat;
        }
        Log.e("startChat",erro);
    }
    /**
     * Four-argument form: identifies the goods by goods_id and also carries the user id. It is
     * told apart from the three-argument String form only by argument count.
     */
    public static void startChat(final Context context, final String settingId, final String goods_id, final String uid){
        //发送商品卡片
        Ntalker.getInstance().setShowCard(true);
        ChatParamsBody chatparams = new ChatParamsBody();
        //1.对于person,shop,origin tpye商品类型

        chatparams.itemparams.appgoodsinfo_type = 1;
        chatparams.itemparams.clientgoodsinfo_type = 1;
        chatparams.itemparams.goods_id = goods_id;
        /*传一个自定义参数例子*/
        chatparams.erpParam = uid;
        chatparams.itemparams.itemparam ="1";

        //打开聊天窗口，在需要的地方调用即可
        int chat = Ntalker.getInstance().startChat(context.getApplicationContext(), settingId, "", null, null, chatparams);
        String erro = "";
        if(chat==0){
            erro = "打开聊窗成功";
        }else{
            erro = "打开聊窗失败，错误码:"+chat;
        }
        Log.e("startChat",erro);
    }
    public static void initSdk(Context context,String siteid){
        // The debug result is logged but never stops initialization, and a is then reused for the
        // initSDK result.
        int a = Ntalker.getInstance().enableDebug(true);    //开启，关闭debug模式
        String b = "";
        if(a==0){
            b = "执行成功";
        }else{
            b = "执行失败，错误码:"+a;
        }
        Log.e("enableDebug",b);
        a = Ntalker.getInstance().initSDK(context.getApplicationContext(), siteid, sdkkey);
        if(a==0){
            b = "初始化SDK成功";
        }else{
            b = "初始化SDK失败，错误码:"+a;
        }
        Log.e("initSDK",b);
        // Applied after initSDK whether or not initialization returned 0.
        XNSDKCore.getInstance().setReceiveUnReadMsgTime(5);
    }
    public static void login(String uid,String userName,int level){
        XNSDKCore.getInstance().login(uid, userName, level);

    }
}
