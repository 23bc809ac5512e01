/*
 * Shows another user's profile page. It reads the profile owner's id from the launching intent and
 * asks UserPagePresenterImpl for the profile whenever resume() runs. It then fills the header,
 * counters, follow button and live-stream entry when the presenter calls back userInfo. Follow and
 * unfollow clicks go through the presenter, which reports success back through
 * followSomeone(String) so the button label and colour flip. When launched with a non-empty TAG
 * extra, it also starts PlayerService with the passed stream values and keeps them to hand on to
 * AudiencePageActivity.
 */
package com.garlavio.p2p.live.audience.userPage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.garlavio.p2p.live.audience.live.PlayerService;
import com.garlavio.p2p.live.audience.live.VideoPlayerActivity;
import com.garlavio.p2p.live.audience.userPage.fans.FansRankingActivity;
import com.garlavio.p2p.live.audience.userPage.taReleaseVideo.ReleaseVideoListActivity;
import com.garlavio.p2p.live.utils.CircleImageView;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.ToastUtils;

/**
 * (他的个人主页----观众用户)
 */
@NBSInstrumented
public class UserPageActivity extends BaseActivity implements UserPageView, View.OnClickListener,TraceFieldInterface {
    private LinearLayout ll_fans_follow;

    private RelativeLayout rl_fans_ranking;
    private RelativeLayout rl_ta_video;
    private UserPagePresenter userPagePresenter;
    private CircleImageView civ_photo;
    private TextView tv_anchor_name;
    private TextView tv_receive_money;
    private TextView tv_fans_num;
    private TextView tv_attention;
    private TextView tv_send_money;
    private TextView tv_like;
    private TextView tv_send_message;
    /**
     * Profile owner id from the anchorUserId extra. It is sent with every request and every screen
     * opened from here, and a null turns into the text "null" through string concatenation.
     */
    private String userId;
    private TextView tv_video_num;
    View rl_fansinfo;
    View rl_guanzhuinfo;
    /**
     * TAG, mrl and vid are set only in doBusiness from the launching intent. They stay null when
     * no TAG extra was given, and are passed on unchanged to AudiencePageActivity.
     */
    String TAG;
    String mrl;
    String vid;
    private RelativeLayout relatv_tomyhome;
    private TextView tv_tomyhomepager;
    private RelativeLayout rl_back;
    private LinearLayout ll_videolive_status;

    @Override
    public void initPresenter() {
        userPagePresenter = new UserPagePresenterImpl(this);
        // Nothing else assigns userId, so resume() and onClick depend on this read.
        userId=getIntent().getStringExtra("anchorUserId");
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
        civ_photo = (CircleImageView) findViewById(R.id.civ_photo);
        tv_anchor_name = (TextView) findViewById(R.id.tv_anchor_name);
        tv_receive_money = (TextView) findViewById(R.id.tv_receive_money);
        tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        tv_send_money = (TextView) findViewById(R.id.tv_send_money);
        tv_like = (TextView) findViewById(R.id.tv_like);
        tv_tomyhomepager = (TextView) findViewById(R.id.tv_tomyhomepager);
        relatv_tomyhome = (RelativeLayout) findViewById(R.id.relatv_tomyhome);
        tv_video_num= (TextView) view.findViewById(R.id.tv_video_num);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_videolive_status = (LinearLayout) view.findViewById(R.id.ll_videolive_status);
        tv_tomyhomepager.setText(R.string.livemyhome);
        // getBackground() returns null when the layout gives no background, so the catch keeps
        // that case from stopping initView. Alpha 20 out of 255 leaves the background mostly
        // transparent.
        try {
            ll_fans_follow.getBackground().setAlpha(20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rl_fans_ranking.setOnClickListener(this);
        rl_ta_video.setOnClickListener(this);

        rl_fansinfo = view.findViewById(R.id.rl_fansinfo);
        rl_guanzhuinfo = view.findViewById(R.id.rl_guanzhuinfo);
        tv_send_message = (TextView) view.findViewById(R.id.tv_send_message);
        tv_send_message.setOnClickListener(this);
        rl_fansinfo.setOnClickListener(this);
        rl_guanzhuinfo.setOnClickListener(this);
        relatv_tomyhome.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        // The live entry stays hidden and inert until userInfo finds a video with status 0.
        // tv_like gets its click listener only in userInfo, so follow clicks do nothing before the
        // first profile arrives.
        ll_videolive_status.setClickable(false);
        ll_videolive_status.setVisibility(View.GONE);
    }

    @Override
    public void doBusiness(Context mContext) {
        TAG = getIntent().getStringExtra("TAG");
        // Only a non-empty TAG starts the service. mrl and vid are read here and kept in fields
        // for the relatv_tomyhome click.
        if (TAG != null && !"".equals(TAG)) {
            TAG = getIntent().getStringExtra("TAG");
            mrl = getIntent().getStringExtra("mrl");
            vid = getIntent().getStringExtra("vid");
            Intent intent=new Intent(this, PlayerService.class);
            // PlayerService receives action small, with the stream url under pullUrl and the video
            // id under id.
            intent.setAction("small");
            intent.putExtra("pullUrl",mrl);
            intent.putExtra("id",vid);
            startService(intent);
        }
    }

    @Override
    public void resume() {
       // Re-requests the profile each time resume() runs, so counters and follow state reflect the
       // server after returning from the screens opened below.
       userPagePresenter.getUserInfo(userId);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        // The enter and exit tracing calls bracket the whole dispatch; no branch returns early, so
        // every click reaches the exit call.
        NBSEventTraceEngine.onClickEventEnter(v,this);
        if (v.equals(rl_fans_ranking)) {
            Intent intent = new Intent(this, FansRankingActivity.class);
            intent.putExtra("anchorUserId", ""+userId);
            startActivity(intent);
        }
        // This is a separate if from the ranking check. A ranking click also reaches this chain
        // but matches none of its ids, so only one screen opens.
        if(v.equals(rl_ta_video))
        {
            Intent video_list=new Intent(this, ReleaseVideoListActivity.class);
            video_list.putExtra("anchorUserId", ""+userId);
            video_list.putExtra("from",0);
            startActivity(video_list);
        }
        else if(v.getId()==R.id.rl_fansinfo)
        {
                Intent intent = new Intent(getContext(), AnchorAttentionActivity.class);
                // Both list rows open the same screen. They tell fans (FANSE) from followed users
                // (GUANZHU) by the type extra and pass the user id as id.
                intent.putExtra("type", AnchorAttentionActivity.FANSE);
                intent.putExtra("id", "" + userId);
                startActivity(intent);
        }else if(v.getId()==R.id.rl_guanzhuinfo)
        {
                Intent intent = new Intent(getContext(), AnchorAttentionActivity.class);
                intent.putExtra("type", AnchorAttentionActivity.GUANZHU);
                intent.putExtra("id", "" + userId);
                startActivity(intent);
        }
        else if(v.getId()==R.id.tv_like)
        {
            // The current label picks the request: the cancel text means the user is already
            // followed, so unfollow; otherwise follow. The label itself changes only later, in
            // followSomeone(String), once the server answers with success.
            if (getResources().getString(R.string.cancelattention).equals(tv_like.getText())) {
                userPagePresenter.isnofollowSomeone(userId);

            } else {
                userPagePresenter.followSomeone(userId);
                // This toast appears as soon as the request is sent, before any server answer.
                ToastUtils.showShort("关注成功");
            }
        }else if(v.getId()==R.id.relatv_tomyhome)
        {
            // Forwards the stream values read in doBusiness; they are null when the page was
            // opened without TAG.
            Intent intent = new Intent(this, AudiencePageActivity.class);
            intent.putExtra("mrl",mrl);
            intent.putExtra("vid",vid);
            intent.putExtra("TAG",TAG);
            startActivity(intent);
        }else if(v.getId()==R.id.rl_back)
        {
            finish();
        }else if(v.getId()==R.id.tv_send_message)
        {
            ToastUtils.showShort("敬请期待");
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void setAnchorTag() {

    }

    @Override
    public void userInfo(final UserPageBean userPageBean) {
        if (userPageBean != null) {
            if (!TextUtils.isEmpty(userPageBean.getData().getHeadPicUrl())) {
                GlideUtil.display(this, userPageBean.getData().getHeadPicUrl()).into(civ_photo);
            }
            tv_anchor_name.setText(userPageBean.getData().getNickname());
                // Counts are ints, so they are turned into text by concatenation; setText(int)
                // would treat the number as a string resource id.
                tv_attention.setText(""+userPageBean.getData().getFollowCount());
                tv_fans_num.setText("" + userPageBean.getData().getFanCount());
                // Received and sent amounts are always shown as 0, not read from the bean.
                tv_receive_money.setText("0");
                tv_send_money.setText("0");
                tv_video_num.setText(userPageBean.getData().getVideoLiveCount());
            // isFollow 0 shows the follow label in red2. Any other value shows the cancel label,
            // which is the text onClick compares against to choose unfollow.
            if (userPageBean.getData().getIsFollow() == 0) {
                tv_like.setOnClickListener(this);
                tv_like.setText(R.string.attentioning);
                tv_like.setTextColor(getResources().getColor(R.color.red2));
            } else {
                tv_like.setOnClickListener(this);
                tv_like.setText(getResources().getString(R.string.cancelattention));
                tv_like.setTextColor(getResources().getColor(R.color.search_board));
            }
            // The entry appears only when a video object exists and its status is 0. Otherwise it
            // is hidden and made unclickable again, so a refresh removes an entry left from an
            // earlier profile.
            if (userPageBean.getData().getVideoLiveVO()!=null&&userPageBean.getData().getVideoLiveVO().getStatus()==0)
            {
                ll_videolive_status.setVisibility(View.VISIBLE);
                ll_videolive_status.setClickable(true);
                ll_videolive_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v,this);
                        // Reads the video from the bean captured when this listener was set. A
                        // later userInfo call replaces the listener with one holding the newer
                        // bean.
                        UserPageBean.DataBean.VideoLiveVO bean=userPageBean.getData().getVideoLiveVO();
                        Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                        // Ids become strings by concatenation, so a null id reaches
                        // VideoPlayerActivity as "null".
                        intent.putExtra("id", ""+bean.getId());
                        intent.putExtra("anchorUserId",""+bean.getAnchorUserId());
                        intent.putExtra("chatroomId", ""+bean.getChatroomId());
                        intent.putExtra("pushUr l",bean.getPushUrl());
                        intent.putExtra("pullUrl",bean.getPullUrl());
                        startActivity(intent);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            else
            {
                ll_videolive_status.setVisibility(View.GONE);
                ll_videolive_status.setClickable(false);
            }
        }
    }

    @Override
    public void followSomeone(String status) {
        // Status "1" comes from a successful follow and sets the cancel label with a success
        // toast. Any other value, such as "0" after a successful unfollow, restores the follow
        // label in red2 without a toast.
        if ("1".equals(status)) {
            //关注成功
            tv_like.setText(getResources().getString(R.string.cancelattention));
            tv_like.setTextColor(getResources().getColor(R.color.search_board));
            ToastUtils.showShort(getResources().getString(R.string.succeed));
        } else {
            //取消关注
            tv_like.setText(R.string.attentioning);
            tv_like.setTextColor(getResources().getColor(R.color.red2));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the tracing engine's trace for this class once the base creation has run.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void toLogin() {

    }
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }


    @Override
    public void onStart() {
        // These lifecycle overrides report start, stop, post-create and post-resume events to the
        // NetworkBench agent before calling the base method.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());

        super.onStart();
    }


    @Override
    public void onStop() {


        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
