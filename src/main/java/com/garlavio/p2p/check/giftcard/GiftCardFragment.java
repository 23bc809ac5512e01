/*
 * Shows the signed-in user's gift cards in a RecyclerView, reloading them every time the fragment
 * resumes. getGiftCardList posts the stored login token and the isTurnover flag, then joins the
 * response's four sublists in a fixed order: giftCardList, usedList, expiredList,
 * inactiveGiftCardList. setIsTurnover has to be called before the fragment resumes, because both
 * the request and the click handler read the flag.
 */
package com.garlavio.p2p.check.giftcard;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.JumpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GiftCardFragment extends BaseFragment {

    RecyclerView recycler_list;
    RelativeLayout rl_no_content;
    GiftCardAdapter adapter;

    /**
     * Sent to the server as a string ("0" or "1" style). Only 0 lets a card click open the detail
     * screen.
     */
    public int isTurnover = 0;

    /**
     * Returns this so it can be chained right after construction.
     */
    public GiftCardFragment setIsTurnover(int isTurnover) {
        this.isTurnover = isTurnover;
        return this;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_giftcard;
    }

    @Override
    public void initView(View view) {
        recycler_list = (RecyclerView) view.findViewById(R.id.recycler_list);
        rl_no_content = (RelativeLayout) view.findViewById(R.id.rl_no_content);
    }

    @Override
    public void doBusiness(Context mContext) {
        recycler_list.setLayoutManager(RecycleUtils.getLayoutManager(getContext()));
        // The adapter starts with no data; rows appear only once setDatas runs in onResponse.
        adapter = new GiftCardAdapter(getContext(), null);
        recycler_list.setAdapter(adapter);
        adapter.setListener(new GiftCardAdapter.ItemClick() {
            @Override
            public void onItemClickListener(String giftCardId) {
                // With any value other than 0, a click does nothing.
                if(isTurnover==0){
                    Bundle bundle = new Bundle();
                    bundle.putString("giftCardId", giftCardId);
                    JumpUtils.ToActivity("giftcardconsumer", bundle);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the detail screen refreshes the list.
        getGiftCardList();
    }

    public void getGiftCardList() {
        Map<String, String> params = new HashMap<String, String>();
        // If no token is stored, null is passed as the default and put into the params.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        params.put("isTurnover", "" + isTurnover);

        OkHttpManager.postAsyn(Constants.GIFT_CARD_LIST,
                new OkHttpManager.ResultCallback<GiftCardBean>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(GiftCardBean response) {
                        // A null body or null data returns early without touching visibility, so
                        // whatever the screen showed before stays.
                        if (response == null || response.data == null) {
                            return;
                        }

                        List<GiftCardBean.DataBean.GiftCardListBean> list = new ArrayList<>();
                        // Null or empty sublists are skipped. The rest are appended in this order,
                        // so for example 2 active, 1 used and 0 expired cards give rows 0-1 active
                        // and row 2 used.
                        if(response.data.giftCardList != null && response.data.giftCardList.size() > 0){
                            list.addAll(response.data.giftCardList);
                        }
                        if(response.data.usedList != null && response.data.usedList.size() > 0){
                            list.addAll(response.data.usedList);
                        }
                        if(response.data.expiredList != null && response.data.expiredList.size() > 0){
                            list.addAll(response.data.expiredList);
                        }
                        if(response.data.inactiveGiftCardList != null && response.data.inactiveGiftCardList.size() > 0){
                            list.addAll(response.data.inactiveGiftCardList);
                        }

                        if(list.size() > 0){
                            recycler_list.setVisibility(View.VISIBLE);
                            rl_no_content.setVisibility(View.GONE);
                            // Clears isOpen on every item so each row starts collapsed after each
                            // reload.
                            for(int i=0; i<list.size(); i++){
                                list.get(i).isOpen = 0;
                            }
                            adapter.setDatas(list);
                        } else {
                            // When all four sublists are empty, the placeholder replaces the list.
                            rl_no_content.setVisibility(View.VISIBLE);
                            recycler_list.setVisibility(View.GONE);
                        }
                    }
                }, params);
    }
}
