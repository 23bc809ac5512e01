/*
 * Shows a popup listing products in a RecyclerView fed by ProdutAdapter, with this popup
 * registered as the adapter's callback. The window spans the full width, wraps its content height
 * and takes focus. Tapping a product opens the product detail route. addShopCard adds one unit to
 * the cart and, on success, chains addGoods and then a toast.
 */
package com.garlavio.p2p.live.Endoflivevido;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 直播播放中的商品弹框
 */
@NBSInstrumented
public class VideoPlayeTosals extends PopupWindow implements View.OnClickListener, ProdutAdapter.PrdutAdapterBack {
    Activity context;
    private View popupView;
    ImageView img_close; // 关闭按钮
    RecyclerView produt_list;
    List<RecommdProdutBean.Data.ListObj> list;
    EndVidoPresenter endvidop;

    String id_2;

    /**
     * Order matters: init() must find the views before bindEvent uses produt_list, or it would
     * dereference a null RecyclerView.
     */
    public VideoPlayeTosals(Activity context, List<RecommdProdutBean.Data.ListObj> list ,String id) {
        super(context);
        this.context = context;
        this.list = list;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.live_window_videoplaye, null);
        setContentView(popupView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);// 设置动画
        id_2 = id;
        init();
        bindEvent(list);
    }
    private void init() {
        produt_list = (RecyclerView) popupView.findViewById(R.id.produt_list);

        img_close = (ImageView) popupView.findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
    }

    /**
     * Registers this popup as the adapter's callback, so item taps come back to oclikdeatile.
     */
    private void bindEvent(List<RecommdProdutBean.Data.ListObj> list ) {
        if (popupView!=null){
            produt_list.setLayoutManager(new LinearLayoutManager(context));
            ProdutAdapter produtadapter = new ProdutAdapter(context,list);
            produtadapter.setPrdutadapterback(this);
            produt_list.setLayoutManager(new LinearLayoutManager(context));
            produt_list.setAdapter(produtadapter);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The close button finishes the whole host Activity rather than only dismissing the popup.
        if (v.getId() == R.id.img_close) {
            context.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    @Override
    public void addcar(String id ,String url) {


    }

    /**
     * First step of a chain: posts quantity 1 with the login ut, which defaults to an empty
     * string. Only a response code of "0" continues to addGoods; other codes and errors stop with
     * no message.
     */
    public void addShopCard(String id , String contenstsesid , String vlId) {
        Map<String, String> params = new HashMap<>();
        params.put("mpId",id); //商品ID
        params.put("num","1"); // 数量
        params.put("ut",OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        OkHttpManager.postAsyn(Constants.ADD_SHOPPING, new OkHttpManager.ResultCallback<BaseRequestBean>(){
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(BaseRequestBean response) {
                if("0".equals(response.code)) {
                    addGoods(id ,contenstsesid ,vlId);
                }
            }
        },params);
    }
    /**
     * Second step: onResponse shows the toast without checking the response code, while errors
     * show nothing.
     */
    public void addGoods(String id , String contenstsesid , String vlId) {
        Map<String, String> params = new HashMap<>();
        params.put("mpId",id); //商品ID
        params.put("vlId",vlId);
        params.put("chatRoomId",contenstsesid); // 聊天室ID
        params.put("ut",OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        OkHttpManager.postAsyn(Constants.ADDGOODS, new OkHttpManager.ResultCallback<BaseRequestBean>(){
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(BaseRequestBean response) {
                addShopCarCode();
            }
        },params);
    }

    public void addShopCarCode(){

        ToastUtils.showShort("成功加入");
    }
    @Override
    public void oclikdeatile(String mpId) {
        // Passes mpId under Constants.SP_ID to the productdetail route.
        Bundle bd = new Bundle();
        bd.putString(Constants.SP_ID,mpId);
        JumpUtils.ToActivity("productdetail", bd);
    }
}
