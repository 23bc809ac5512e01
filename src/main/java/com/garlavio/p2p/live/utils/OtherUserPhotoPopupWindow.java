/*
 * Shows another user's profile in a full-screen popup and lets the viewer follow that user or open
 * their profile page. The constructor finds the views, then sends four asynchronous requests
 * (basic info, fan and follow counts, release count, follow status). Their callbacks fill the
 * views in whatever order the responses arrive, and failed requests are ignored. The basic-info
 * response also sets the nickname and the isLoginUser flag, which the main-page and follow
 * handlers read later. An optional OtherUserBack, set through setBack, is notified after a
 * successful follow.
 */
package com.garlavio.p2p.live.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.audience.live.AddFollowBean;
import com.garlavio.p2p.live.audience.live.FansNumBean;
import com.garlavio.p2p.live.audience.live.GetFollowStatusBean;
import com.garlavio.p2p.live.audience.userPage.AudiencePageActivity;
import com.garlavio.p2p.live.audience.userPage.UserPageActivity;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 其他用户头像弹出框
 */
@NBSInstrumented
public class OtherUserPhotoPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Used to inflate the layout, load the avatar, read string resources and start the profile
     * activities.
     */
    private Context context;
    /**
     * Id of the user being shown; every request sends it, and the main-page handler passes it on
     * as an extra.
     */
    private String anchorUserId;
    private RelativeLayout rl_cha;
    private CircleImageView civ_photo;
    private TextView tv_name;
    private ImageView iv_sex;
    private TextView tv_follow_num, tv_fans_num, tv_release_num, tv_mainPage;
    private RelativeLayout rl_follow;
    private ImageView iv_follow_logo;
    private TextView tv_to_follow, tv_letter, tv_followed;
    /**
     * Stays null until setBack is called; addFollow checks for null before notifying it.
     */
    private OtherUserBack back;
    private RelativeLayout rl_jubao;
    private View v_divide_line, v_divide_line2, view_clear;
    String TAG;
    /**
     * TAG, mrl and vid are not used here except as extras forwarded to the profile activity.
     */
    String mrl, vid;
    /**
     * Filled only by the basic-info response, so it is still null if a follow succeeds before that
     * response arrives.
     */
    String mUserNickName;
    /**
     * Copied from data.isLoginUser; it keeps the int default 0 until the basic-info response
     * arrives, and 0 makes the main-page handler open UserPageActivity.
     */
    int islogoinuser;

    public OtherUserPhotoPopupWindow(final Context context, String AnchorUserID, String mrl, String vid, String TAG) {
        this.context = context;
        this.anchorUserId = AnchorUserID;
        this.TAG = TAG;
        this.mrl = mrl;
        this.vid = vid;

        View mainView = LayoutInflater.from(context).inflate(R.layout.live_view_popwindow_other_user_photo, null);
        rl_cha = (RelativeLayout) mainView.findViewById(R.id.rl_cha);
        civ_photo = (CircleImageView) mainView.findViewById(R.id.civ_photo);
        tv_name = (TextView) mainView.findViewById(R.id.tv_name);
        iv_sex = (ImageView) mainView.findViewById(R.id.iv_sex);
        tv_follow_num = (TextView) mainView.findViewById(R.id.tv_follow_num);
        tv_fans_num = (TextView) mainView.findViewById(R.id.tv_fans_num);
        tv_release_num = (TextView) mainView.findViewById(R.id.tv_release_num);
        tv_mainPage = (TextView) mainView.findViewById(R.id.tv_mainPage);
        rl_follow = (RelativeLayout) mainView.findViewById(R.id.rl_follow);
        iv_follow_logo = (ImageView) mainView.findViewById(R.id.iv_follow_logo);
        tv_to_follow = (TextView) mainView.findViewById(R.id.tv_to_follow);
        tv_followed = (TextView) mainView.findViewById(R.id.tv_followed);
        tv_letter = (TextView) mainView.findViewById(R.id.tv_letter);
        view_clear = mainView.findViewById(R.id.view_dismiss);
        //获取用户基本信息和主页照片
        getBasicInfo(AnchorUserID);
        //获取粉丝和关注数量
        getTwoNum(anchorUserId);
        //获取发布数量
        getReleaseVideoNum(anchorUserId);
        //获取关注状态
        getFollowStatus(anchorUserId);
        // The requests above are sent before the window is configured; their callbacks write into
        // the views already looked up, so those lookups must stay ahead of the calls.
        setContentView(mainView);



        // The popup covers the whole screen; the transparent drawable leaves the layout's own look
        // while giving PopupWindow the background it relies on for outside-touch dismissal on
        // older platform versions.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopWinAnim);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);

        // The close area, the letter button and the backdrop share this class's onClick; the
        // main-page link and the follow button get their own listener classes.
        rl_cha.setOnClickListener(this);
        tv_mainPage.setOnClickListener(new MainPageListener());
        rl_follow.setOnClickListener(new FollowListener());
        tv_letter.setOnClickListener(this);
        view_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, and each view matches at most one. The close area is
        // matched by id and the others by reference. The letter button only shows a "coming soon"
        // toast.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.rl_cha) {
            dismiss();
        }
        if (v.equals(tv_letter)) {
            ToastUtils.showShort("敬请期待!");
        }
        if (v.equals(view_clear)) {
            dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Gives the same visibility state as getFollowStatus's isFollow == 1 branch, but leaves
     * rl_follow enabled; addFollow removes its click listener instead.
     */
    public void changeFollowUI() {
        iv_follow_logo.setVisibility(View.GONE);
        tv_to_follow.setVisibility(View.GONE);
        tv_followed.setVisibility(View.VISIBLE);
    }

    //这是根据anchorUserId，在获取用户的基本个人信息和头像
    public void getBasicInfo(String AnchorUserID) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AnchorUserID);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.postAsyn(Constants.BASE_INFO, new OkHttpManager.ResultCallback<UserBasicInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(UserBasicInfoBean response) {
                if (response != null) {
                    if ("0".equals(response.code)) {
                        if (response.data != null) {
                            if (!StringUtils.isEmpty(response.data.headPicUrl)) {
                                GlideUtil.display(context, response.data.headPicUrl)
                                        .into(civ_photo);
                            }
                            mUserNickName = response.data.nickname;
                            tv_name.setText(response.data.nickname);
                            islogoinuser = response.data.isLoginUser;
                            // Sex "0" selects the male icon; any other value, including null or
                            // empty, selects the woman icon.
                            if (!TextUtils.isEmpty(response.data.sex) && response.data.sex.equals("0")) {
                                iv_sex.setImageResource(R.drawable.homepage_male);
                            } else {
                                iv_sex.setImageResource(R.drawable.homepage_woman);
                            }
                        }
                    }
                }
            }
        }, params);
    }


    /**
     * Fan and follow counts are turned into text by string concatenation, e.g. fanCount 12 becomes
     * "12". The response is ignored unless code is "0" and data is present.
     */
    public void getTwoNum(String anchorUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("anchorUserId", anchorUserId);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.postAsyn(Constants.FANS_ATTENTION_NUM, new OkHttpManager.ResultCallback<FansNumBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(FansNumBean response) {
                if (response != null && "0".equals(response.code) && response.data != null) {
                    tv_fans_num.setText("" + response.data.fanCount);
                    tv_follow_num.setText("" + response.data.followCount);
                }
            }

        }, params);
    }

    //需要anchorsUserd
    public void getReleaseVideoNum(String anchorUserId) {
        // Unlike the other requests this one is a GET, and the default passed for ut is null
        // rather than an empty string. The response code is not checked; only a non-null data
        // updates the count.
        Map<String, String> params = new HashMap<>();
        params.put("anchorUserId", anchorUserId);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.getAsyn(Constants.RELEASE_NUM, params, new OkHttpManager.ResultCallback<ReleaseNumBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ReleaseNumBean response) {
                if (response != null) {
                    if (response.data != null) {
                        tv_release_num.setText("" + response.data.total);
                    }
                }
            }
        });
    }

    /**
     * Chooses the target by islogoinuser: 0 opens UserPageActivity and any other value opens
     * AudiencePageActivity. Both receive the same four extras, and the popup is dismissed after
     * the activity starts.
     */
    @NBSInstrumented
    class MainPageListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (islogoinuser == 0) {
                Intent intent = new Intent(context, UserPageActivity.class);
                intent.putExtra("mrl", mrl);
                intent.putExtra("vid", vid);
                intent.putExtra("TAG", TAG);
                intent.putExtra("anchorUserId", anchorUserId);
                context.startActivity(intent);
                dismiss();
            } else {
                Intent intent = new Intent(context, AudiencePageActivity.class);
                intent.putExtra("mrl", mrl);
                intent.putExtra("vid", vid);
                intent.putExtra("TAG", TAG);
                intent.putExtra("anchorUserId", anchorUserId);
                context.startActivity(intent);
                dismiss();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Each click sends a follow request; a successful response clears this listener, so later
     * clicks send nothing.
     */
    @NBSInstrumented
    class FollowListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            addFollow(anchorUserId);
            NBSEventTraceEngine.onClickEventExit();
        }

    }


    /**
     * Success means the response code parses to 0. On success it shows a toast, switches to the
     * followed look, removes the follow click listener, then calls back.refesh followed by
     * back.followSuccess with the nickname. Any other code shows the server's message.
     */
    public void addFollow(String anchorUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("anchorUserId", anchorUserId);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.postAsyn(Constants.ADD_FOLLOW, new OkHttpManager.ResultCallback<AddFollowBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AddFollowBean response) {
                if (response != null && Integer.valueOf(response.code) == 0) {
                    ToastUtils.showShort(context.getResources().getString(R.string.succeed));
                    changeFollowUI();
                    rl_follow.setOnClickListener(null);
                    if (back != null) {
                        back.refesh();
                        back.followSuccess(mUserNickName);
                    }
                } else if (response != null) {
                    ToastUtils.showShort(response.message);
                }
            }
        }, params);
    }

    /**
     * Call this before the follow button is used, or a successful follow notifies no one.
     */
    public void setBack(OtherUserBack back) {
        this.back = back;
    }


    /**
     * Callbacks fired in this order after a successful follow: refesh first, then followSuccess
     * with the shown user's nickname.
     */
    public interface OtherUserBack {
        void refesh();

        void followSuccess(String nickName);
    }

    /**
     * isFollow 0 shows the follow button. isFollow 1 shows the followed label and disables
     * rl_follow. Other values change nothing, and the response code is not checked.
     */
    public void getFollowStatus(String anchorUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("anchorUserId", anchorUserId);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.postAsyn(Constants.GET_FOLLOW_STATUS, new OkHttpManager.ResultCallback<GetFollowStatusBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(GetFollowStatusBean response) {
                if (response != null && response.data != null) {
                    if (response.data.isFollow == 0) {
                        iv_follow_logo.setVisibility(View.VISIBLE);
                        tv_to_follow.setVisibility(View.VISIBLE);
                        tv_followed.setVisibility(View.GONE);
                    } else if (response.data.isFollow == 1) {
                        iv_follow_logo.setVisibility(View.GONE);
                        tv_to_follow.setVisibility(View.GONE);
                        tv_followed.setVisibility(View.VISIBLE);
                        rl_follow.setEnabled(false);
                    }
                }
            }
        }, params);
    }
}
