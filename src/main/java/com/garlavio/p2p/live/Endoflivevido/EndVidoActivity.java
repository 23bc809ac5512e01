/*
 * Shows the summary screen after a live video closes and lets the user share it to one of five
 * platforms. initPresenter builds an EndVidoImpl with this activity as its view, asks it to load
 * the closed video by the intent's "id" extra, and then wires the click listeners. The presenter
 * later calls back into videoClosedeatial, success or shareErrorBack. Each share button passes a
 * fixed target code from 1 to 5, and the same code comes back in the callbacks to pick which icon,
 * dialog or toast to show. The lifecycle overrides only report events to the NBS tracing agent
 * around the base calls.
 */
package com.garlavio.p2p.live.Endoflivevido;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.shareview.ShareDialog;
import com.garlavio.p2p.utils.DateTimeUtils;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.glide.GlideRoundTransform;

import java.util.HashMap;

@NBSInstrumented
public class EndVidoActivity extends BaseActivity implements View.OnClickListener,EndVidoView, TraceFieldInterface {
        /**
         * Share buttons, with the codes onClick sends for them: circle 1, wxFriend 2, qqFriend 3,
         * qzone 4, sina 5.
         */
        ImageView img_circle,img_wxFriend,img_qqFriend,img_qzone,img_sina;
        ImageView img_videoimg,img_mc;
        TextView txt_videotime,txt_videotitle,txt_back;
        private HashMap<String, Object> map_circle;
        private HashMap<String, Object> map_qqFriend;
        private HashMap<String, Object> map_qzone;
        private HashMap<String, Object> map_sina;
        private HashMap<String, Object> map_wxFriend;
        /**
         * Set in initPresenter just before the listeners are attached, so every click finds it
         * non-null.
         */
        EndVidoPresenter endvidop;
        View ll_view;

    @Override
    public int bindLayout() {
        // Layout that initView searches for the ids below.
        return R.layout.live_activity_end_vido;
    }

    @Override
    public void initView(View view) {
       // Only looks up views; click listeners are attached later in initoclik.
       img_circle=(ImageView)view.findViewById(R.id.img_circle);
       img_wxFriend=(ImageView)view.findViewById(R.id.img_wxFriend);
       img_qqFriend=(ImageView)view.findViewById(R.id.img_qqFriend);
       img_qzone=(ImageView)view.findViewById(R.id.img_qzone);
       img_sina=(ImageView)view.findViewById(R.id.img_sina);
        img_videoimg=(ImageView)view.findViewById(R.id.img_videoimg);
        img_mc=(ImageView)view.findViewById(R.id.img_mc);
        txt_videotime=(TextView)view.findViewById(R.id.txt_videotime);
        txt_videotitle=(TextView)view.findViewById(R.id.txt_videotitle);
        ll_view=(View)view.findViewById(R.id.ll_view);
        txt_back=(TextView)view.findViewById(R.id.txt_back);

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initPresenter() {
        // The presenter gets this activity as its view, so its network results come back through
        // videoClosedeatial, success and shareErrorBack. The close request goes out before any
        // listener exists, so a share tap can only follow setup.
        endvidop=new EndVidoImpl(this,getContext());
        endvidop.videoclose(getIntent().getStringExtra("id"));
        initoclik();
    }
     /**
      * Uses views assigned in initView; they must be bound before this runs, or setOnClickListener
      * is called on null.
      */
     private void initoclik() {
         img_circle.setOnClickListener(this);
         img_wxFriend.setOnClickListener(this);
         img_qqFriend.setOnClickListener(this);
         img_qzone.setOnClickListener(this);
         img_sina.setOnClickListener(this);
         txt_back.setOnClickListener(this);
     }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // The tracing agent's enter and exit calls bracket the whole handler, including the
        // finish() branch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId()==R.id.img_circle){
            // The intent's id is read again on every tap and sent with the code; EndVidoImpl maps
            // 1 to WeChat Moments, 2 to a WeChat friend, 3 to QQ, 4 to QZone and 5 to Sina Weibo.
            endvidop.share(getIntent().getStringExtra("id"),1);
        }else if (v.getId()==R.id.img_wxFriend){
            endvidop.share(getIntent().getStringExtra("id"),2);
        }else if (v.getId()==R.id.img_qqFriend){
            endvidop.share(getIntent().getStringExtra("id"),3);
        }else if (v.getId()==R.id.img_qzone){
            endvidop.share(getIntent().getStringExtra("id"),4);
        }else if (v.getId()==R.id.img_sina){
            endvidop.share(getIntent().getStringExtra("id"),5);
        }
        else if (v.getId()==R.id.txt_back){
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    /**
     * Formatted live duration from the last videoClosedeatial call; empty until data arrives.
     */
    String date="";
    @Override
    public void videoClosedeatial(VideoCloseBean videoCloseBean) {
        // Called only with a bean whose data is non-null. The cover is resized to 590 by 590 and
        // passed through GlideRoundTransform before display.
        GlideUtil.display(this,videoCloseBean.getData().getCoverUrl()).override(590, 590).transform(new GlideRoundTransform(this,3)).into(img_videoimg);
        // getLiveTime is formatted by DateTimeUtils.formatTime2 and kept in date, then shown after
        // the duration label.
        date= DateTimeUtils.formatTime2(videoCloseBean.getData().getLiveTime());
        txt_videotime.setText("时长: "+date);
        txt_videotitle.setText(videoCloseBean.getData().getTitle());
    }

    @Override
    public void success(int  shareTarget) {
        // The toast shows for any code, but only codes 1 to 5 also switch their button to its "_s"
        // icon, so an unknown code leaves every icon unchanged.
        ToastUtils.showShort(getString(R.string.share_succese));
        if (shareTarget==1){
            img_circle.setImageResource(R.drawable.ico_live_end_friends_s);
        }else if (shareTarget==2){
            img_wxFriend.setImageResource(R.drawable.ico_live_end_weixin_s);
        }else if(shareTarget==3){
            img_qqFriend.setImageResource(R.drawable.ico_live_end_qq_s);
        }
        else if(shareTarget==4){
            img_qzone.setImageResource(R.drawable.ico_live_end_qqzone_s);
        }
        else if(shareTarget==5){
            img_sina.setImageResource(R.drawable.ico_live_end_weibo_s);
        }
    }

    @Override
    public void shareErrorBack(String platfornName, int shareTarget) {
       // Codes 1 and 2 show the WeChat-missing dialog, 3 and 4 the QQ-missing dialog, and any
       // other code, such as 5 for Sina, a long toast. EndVidoImpl calls this both when a client
       // check fails and from its platform onError, each time with the stored target code.
       if (shareTarget==1||shareTarget==2){
          //判断是否是微信分享
           ShareDialog shareDialog=new ShareDialog(getContext(),""+getString(R.string.device_no_wx));
           shareDialog.show();
       }else if (shareTarget==3||shareTarget==4){
           //判断是否是qq分享
           ShareDialog shareDialog=new ShareDialog(getContext(),""+getString(R.string.device_no_qq));
           shareDialog.show();
       }
        //新浪微博不需要判断
        else {
           ToastUtils.showLongToast(getString(R.string.please_dowload_client));
       }
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts NBS tracing under the class name once the base onCreate has returned.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The post-create and post-resume events are recorded before their base calls.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();

    }

    @Override
    public void onStart() {
        // Start and stop are reported to the NBS state monitor before the base call.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }


    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }
}
