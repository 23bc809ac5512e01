/*
 * Fetches the live-video list for a FragmentView. getReMen sends an asynchronous GET with a fixed
 * company id and the stored login ut. When the response holds a non-empty list, it hands that list
 * to the view given at construction. Errors and empty results are dropped, so the view keeps
 * whatever it showed before.
 */
package com.garlavio.p2p.live;

import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.reMen.NewReMenBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class FragmentPresenterImpl implements FragmentPresenter {
    private FragmentView  fragmentView;
    public FragmentPresenterImpl(FragmentView fragmentView){
        this.fragmentView=fragmentView;
    }
    @Override
    public void getReMen() {
        Map<String, String> map = new HashMap<>();
        map.put("companyId", "1");
        // Null is the fallback passed when no ut value is stored under the key.
        map.put("ut", OdyApplication.getValueByKey(com.garlavio.p2p.Constants.USER_LOGIN_UT, null));
        OkHttpManager.getAsyn("http://p2ptest.shopvendor.example/social/vl/videolive/listdetail", map, new OkHttpManager.ResultCallback<NewReMenBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(NewReMenBean response) {
                // The view is called only for a non-empty list, so an empty reply never clears
                // what it shows.
                if (response!=null&&response.data!=null&&response.data.size()>0){
                    fragmentView.setReMenData(response.data);
                }
            }
        });
    }
}
