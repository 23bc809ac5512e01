/*
 * Shows a full-screen popup card for one user. The constructor inflates the layout, caches its
 * views and starts three asynchronous requests keyed by the user id. As each reply arrives, its
 * callback fills in the name, avatar and sex icon, the follow and fan counts, or the release
 * count. Tapping the close area or the clear backdrop dismisses the popup. Tapping the main-page
 * link notifies an optional callback, dismisses the popup and opens the audience page with the mrl
 * and vlid values passed in. The requests share nothing but the cached views, so replies may
 * arrive in any order, or not at all, leaving the layout defaults shown.
 */
package com.garlavio.p2p.live.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.audience.live.FansNumBean;
import com.garlavio.p2p.live.audience.userPage.AudiencePageActivity;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.views.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

@NBSInstrumented
public class UserPhotoPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private RelativeLayout rl_cha;
    private CircleImageView civ_photo;
    private TextView tv_name;
    private ImageView iv_sex;
    private TextView tv_follow_num;
    private TextView tv_fans_num;
    private TextView tv_release_num;
    private TextView tv_mainPage;
    private View view_clear;
    /**
     * mrl and vlid are only carried through to the page opened from the main-page link.
     */
    private String mrl;
    private String vlid;
    /**
     * Optional; while it is null, a main-page tap only dismisses and navigates.
     */
    public toUserPagerCallBack mCallBack;

    public UserPhotoPopupWindow(Context context, String userId,String mrl,String vlid) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.live_view_popwindow_user_photo, null);
        rl_cha = (RelativeLayout) view.findViewById(R.id.rl_cha);
        civ_photo = (CircleImageView) view.findViewById(R.id.civ_photo);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
        tv_follow_num = (TextView) view.findViewById(R.id.tv_follow_num);
        tv_fans_num = (TextView) view.findViewById(R.id.tv_fans_num);
        tv_release_num = (TextView) view.findViewById(R.id.tv_release_num);
        tv_mainPage = (TextView) view.findViewById(R.id.tv_mainPage);
        view_clear = view.findViewById(R.id.view_clear);
        this.mrl = mrl;
        this.vlid = vlid;

        // The requests start before the window is shown, but the views are already looked up, so
        // each callback can write into them whenever its reply arrives.
        getBasicInfo(userId);
        getTwoNum(userId);
        getReleaseVideoNum(userId);


        //设置弹出窗体的视图
        this.setContentView(view);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置动画
        this.setAnimationStyle(R.style.PopWinAnim);

        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // Alpha 0, so only the inflated layout is visible over the screen behind it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        //添加listener
        rl_cha.setOnClickListener(this);
        tv_mainPage.setOnClickListener(new MainPageListener());
        view_clear.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Enter and exit calls bracket the handler for the monitoring agent, and both dismiss
        // branches fall through to the exit call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.getId() == R.id.rl_cha) {
            dismiss();
        }
        if(view.equals(view_clear)){
            dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //请求基本信息
    public void getBasicInfo(String userId ){

        Map<String, String> params = new HashMap<String,String>();
        params.put("userId", userId);
        // The login token is read with a null default, so it is null when no token is stored.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,null));
        OkHttpManager.postAsyn(Constants.BASE_INFO, new OkHttpManager.ResultCallback<UserBasicInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(UserBasicInfoBean response) {
                if(response != null) {
                    // Only a code of "0" with a data block updates the views; any other reply is
                    // dropped.
                    if("0".equals(response.code) && response.data != null) {
                        // An empty picture URL leaves the current avatar in place instead of
                        // loading nothing.
                        if(!StringUtils.isEmpty(response.data.headPicUrl)) {
                            GlideUtil.display(context,response.data.headPicUrl)
                                    .into(civ_photo);
                        }
                        tv_name.setText(response.data.nickname);
                        // Sex "0" picks the male icon; any other value, and an empty or missing
                        // one, picks the woman icon.
                        if (!TextUtils.isEmpty(response.data.sex)) {
                            if(response.data.sex.equals("0")){
                                iv_sex.setImageResource(R.drawable.homepage_male);
                            }else{
                                iv_sex.setImageResource(R.drawable.homepage_woman);
                            }
                        }else {
                            iv_sex.setImageResource(R.drawable.homepage_woman);
                        }
                    }
                }
            }
        }, params);

    }
       //关注数 和 粉丝数
    public void getTwoNum( String anchorUserId){

        Map<String, String> params = new HashMap<String,String>();
        // The same user id is sent as anchorUserId to fetch the fan and follow counts.
        params.put("anchorUserId", anchorUserId);

        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));

        OkHttpManager.postAsyn(Constants.FANS_ATTENTION_NUM, new OkHttpManager.ResultCallback<FansNumBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(FansNumBean response) {
                if(response != null){
                    if("0".equals(response.code) && response.data != null){
                        // Appending "" turns the number into text, because an int passed to
                        // setText is read as a string resource id.
                        tv_fans_num.setText(response.data.fanCount + "");

                        tv_follow_num.setText(response.data.followCount + "");

                    }
                }
            }
        }, params);

    }
    //请求视频发布
    public void getReleaseVideoNum(String anchorUserId){
        Map<String,String> params = new HashMap<String,String>();
        params.put("anchorUserId", anchorUserId);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));

        // Sent as a GET with params before the callback, unlike the two POSTs above.
        OkHttpManager.getAsyn(Constants.RELEASE_NUM, params, new OkHttpManager.ResultCallback<ReleaseNumBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ReleaseNumBean response) {
                // Unlike the other two replies, no code is checked here: any non-null data block
                // sets the count.
                if(response != null && response.data != null) {
                    tv_release_num.setText(response.data.total + "");
                }
            }
        });
    }

    @NBSInstrumented
    class MainPageListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            Intent intent = new Intent(context, AudiencePageActivity.class);
            intent.putExtra("mrl",mrl);
            // The vlid value travels under the extra key "vid".
            intent.putExtra("vid",vlid);
                    if (mCallBack != null) {
                        // The callback runs before dismiss and before the new activity starts, so
                        // a listener sees the popup still showing.
                        mCallBack.toPager();
                    }
                    dismiss();
            context.startActivity(intent);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    /**
     * Lets the owner react when the user leaves for the main page.
     */
    public interface toUserPagerCallBack{
        void toPager();
    }
    public void setmCallBack(toUserPagerCallBack callBack) {
        this.mCallBack = callBack;
    }
}
