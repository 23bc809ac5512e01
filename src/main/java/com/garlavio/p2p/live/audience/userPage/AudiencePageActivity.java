/*
 * Shows a user's profile page and opens related lists when tapped. Each resume() asks
 * AudiencePagePresenterImpl for the profile. Its callback fills the avatar, sex icon, name and
 * counts through userInfo, or sends the user to login through toLogin. The userId taken from that
 * reply is the shared state every navigation click puts into its Intent, so taps made before the
 * first reply carry no real id. Lifecycle and click callbacks also report to the imported tracing
 * agent.
 */
package com.garlavio.p2p.live.audience.userPage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.live.Concernedpeople.AnchorAttentionActivity;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.anchorPager.videoSetting.VideoSettingActivity;
import com.garlavio.p2p.live.audience.userPage.fans.FansRankingActivity;
import com.garlavio.p2p.live.audience.userPage.taReleaseVideo.ReleaseVideoListActivity;
import com.garlavio.p2p.live.utils.CircleImageView;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;

@NBSInstrumented
public class AudiencePageActivity extends BaseActivity implements AudiencePageView, View.OnClickListener, TraceFieldInterface {

    private RelativeLayout rl_fans_ranking;
    private RelativeLayout rl_ta_video;
    protected ImageView user_sex;
    private LinearLayout ll_fans_follow;
    private LinearLayout ll_videolive_status;
    private TextView tv_fans_num, tv_attention, tv_send_money, tv_anchor_name, tv_video_num, tv_receive_money;
    private TextView tv_release_directseeding;
    private LinearLayout ll_bottom;
    /**
     * Created in initPresenter with this activity as its view, so every server result comes back
     * through userInfo or toLogin.
     */
    private AudiencePagePresenter userPagePresenter;
    private RelativeLayout relatv_tomyhome;
    private RelativeLayout rl_fansinfo, rl_guanzhuinfo;
    private CircleImageView civ_photo;

    private RelativeLayout rl_back;
    /**
     * Set only in userInfo. Until the first reply it is null, and the "" + userId extras below
     * become the four-character text "null".
     */
    private String userId;

    @Override
    public void initPresenter() {
        userPagePresenter = new AudiencePagePresenterImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.live_activity_user_page;
    }

    @Override
    public void initView(View view) {
        ll_fans_follow = (LinearLayout) view.findViewById(R.id.ll_fans_follow);
        rl_fans_ranking = (RelativeLayout) view.findViewById(R.id.rl_fans_ranking);
        rl_ta_video = (RelativeLayout) view.findViewById(R.id.rl_ta_video);
        relatv_tomyhome = (RelativeLayout) view.findViewById(R.id.relatv_tomyhome);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        tv_receive_money = (TextView) view.findViewById(R.id.tv_receive_money);
        tv_fans_num = (TextView) view.findViewById(R.id.tv_fans_num);
        tv_attention = (TextView) view.findViewById(R.id.tv_attention);
        user_sex = (ImageView) view.findViewById(R.id.user_sex);
        tv_send_money = (TextView) view.findViewById(R.id.tv_send_money);
        civ_photo = (CircleImageView) view.findViewById(R.id.civ_photo);
        tv_anchor_name = (TextView) view.findViewById(R.id.tv_anchor_name);
        tv_release_directseeding = (TextView) view.findViewById(R.id.tv_release_directseeding);
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        // The bottom bar and the go-home row are hidden. The live-status row starts hidden and
        // becomes visible only when userInfo finds a live with status 0.
        tv_release_directseeding.setText("我发布的直播");
        ll_bottom.setVisibility(View.GONE);
        try {
            // Alpha 20 out of 255 leaves the background about 8% opaque. getBackground() returns
            // null when the view has no background, and the exception that follows is caught and
            // printed, so the rest of the setup still runs.
            ll_fans_follow.getBackground().setAlpha(20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_video_num = (TextView) view.findViewById(R.id.tv_video_num);
        ll_videolive_status = (LinearLayout) view.findViewById(R.id.ll_videolive_status);
        rl_fans_ranking.setOnClickListener(this);
        rl_ta_video.setOnClickListener(this);
        relatv_tomyhome.setVisibility(View.GONE);
        // These two are found through the activity's own findViewById, not the passed view. They
        // resolve only if the layout is already set as the activity's content.
        rl_fansinfo = (RelativeLayout) findViewById(R.id.rl_fansinfo);
        rl_guanzhuinfo = (RelativeLayout) findViewById(R.id.rl_guanzhuinfo);
        rl_fansinfo.setOnClickListener(this);
        rl_guanzhuinfo.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        ll_videolive_status.setClickable(false);
        ll_videolive_status.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void resume() {
        // The profile is fetched again on every resume, so counts changed on other screens show up
        // when the user returns.
        userPagePresenter.getUserInfo();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The first two checks are separate ifs, while the checks from relatv_tomyhome onward form
        // one else-if chain. Each view matches at most one branch, because the branches compare
        // different views or ids.
        if (v.equals(rl_fans_ranking)) {
            //粉丝排行
            Intent intent = new Intent(this, FansRankingActivity.class);
            // String concatenation turns the id into text. A null id gives "null", not an empty
            // extra.
            intent.putExtra("anchorUserId", "" + userId);
            startActivity(intent);

        }
        if (v.equals(rl_ta_video)) {
            //TA的视频
            Intent video_list = new Intent(this, ReleaseVideoListActivity.class);
            //默认观众页进。
            video_list.putExtra("anchorUserId", "" + userId);
            // A from value of 1 marks that the list was opened from this audience page.
            video_list.putExtra("from", 1);
            startActivity(video_list);
        }
        if (v.equals(relatv_tomyhome)) {
            //进入gototohome
            Intent intent = new Intent(this, VideoSettingActivity.class);
            // Here userId is passed without concatenation, so the extra is null until a reply has
            // set it.
            intent.putExtra("anchorUserId", userId);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_fansinfo) {
            //粉丝列表
            //观众页进入。
            Intent intent = new Intent(getContext(), AnchorAttentionActivity.class);
            // Both list screens are the same AnchorAttentionActivity; the type constant picks the
            // fans list here and the followed list in the next branch.
            intent.putExtra("type", AnchorAttentionActivity.FANSE_USER);
            intent.putExtra("id", "" + userId);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_guanzhuinfo) {
            //关注列表
            //观众页进入。
            Intent intent = new Intent(getContext(), AnchorAttentionActivity.class);
            intent.putExtra("type", AnchorAttentionActivity.GUANZHU_USER);
            intent.putExtra("id", "" + userId);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_back) {
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void setAnchorTag() {

    }

    @Override
    public void userInfo(UserPageBean userPageBean) {
        if (userPageBean != null) {
            // userId is stored before any view is updated, so navigation clicks use the newest id.
            // getData() is used without a null check, so a non-null bean is expected to carry
            // data.
            userId = userPageBean.getData().userId;
            if (!TextUtils.isEmpty(userPageBean.getData().getHeadPicUrl())) {
                GlideUtil.display(this, userPageBean.getData().getHeadPicUrl()).into(civ_photo);
            }
            // Only the exact text "0" picks the male icon. An empty, null or any other value falls
            // through to the woman icon; for example "1" gives homepage_woman.
            if (!TextUtils.isEmpty(userPageBean.getData().getSex()) && userPageBean.getData().getSex().equals("0")) {
                user_sex.setImageResource(R.drawable.homepage_male);
            } else {
                user_sex.setImageResource(R.drawable.homepage_woman);
            }
            tv_anchor_name.setText(userPageBean.getData().getNickname());
            tv_attention.setText("" + userPageBean.getData().getFollowCount());
            tv_fans_num.setText("" + userPageBean.getData().getFanCount());
            // The received and sent money figures are always shown as "0", whatever the reply
            // contains.
            tv_receive_money.setText("0");
            tv_send_money.setText("0");
            tv_video_num.setText(userPageBean.getData().getVideoLiveCount());
            // A live object with status 0 shows the live-status row. A missing object, or any
            // other status, hides it and keeps it non-clickable.
            if (userPageBean.getData().getVideoLiveVO() != null && userPageBean.getData().getVideoLiveVO().getStatus() == 0) {
                ll_videolive_status.setVisibility(View.VISIBLE);
            } else {
                ll_videolive_status.setClickable(false);
                ll_videolive_status.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void toLogin() {
        // Called by the presenter when the server answers with code "99".
        JumpUtils.ToActivity("login");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after the superclass creation, labelled with this activity's class name.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
