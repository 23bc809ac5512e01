/*
 * Builds a full-screen, transparent popup of anchor-side tools: a beauty entry that hands control
 * to a caller callback, an effects entry that only shows a toast, and a camera switch that drives
 * the shared KSYStreamer. Every entry dismisses the popup after acting, and a touch lifted above
 * the popup_anima view or a tap on lay_meiyan_all also closes it. The beauty icon and label are
 * recoloured from a persisted flag when the popup is built and again each time it is shown, so
 * their look follows the stored state.
 */
package com.garlavio.p2p.live.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.media.streamer.kit.KSYStreamer;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.live.BeautyPopWindow;
import com.garlavio.p2p.utils.ToastUtils;

public class AnchorSpecificPopupWindow extends PopupWindow {
    private Context context;
    /**
     * Optional and null until setBeautyCallBack is called; while null, a beauty tap just closes
     * the popup.
     */
    BeautyCallBack beautyCallBack;
    private RelativeLayout lay_all;
    private ImageView iv_meiyan ;
    private ImageView iv_dongxiao ;
    private TextView tv_meiyan ;
    private TextView tv_dongxiao ;
    private LinearLayout ll_fanzhuan;
    /**
     * Supplied by the caller and used only for switching cameras, so it must be non-null before
     * the flip entry is tapped.
     */
    private KSYStreamer mStreamer;

    private LinearLayout ll_dongxiao;

    private  LinearLayout ll_meiyan;
    public AnchorSpecificPopupWindow(Context context,KSYStreamer mStreamer) {
        this.context = context;
        this.mStreamer = mStreamer;
        View mainView = LayoutInflater.from(context).inflate(R.layout.live_view_popwindow_anchor_specific, null);
        ll_meiyan =(LinearLayout)mainView.findViewById(R.id.ll_meiyan);
        ll_dongxiao = (LinearLayout)mainView.findViewById(R.id.ll_dongxiao) ;
        ll_fanzhuan = (LinearLayout)mainView.findViewById(R.id.ll_fanzhuan) ;
        iv_meiyan = (ImageView)mainView.findViewById(R.id.iv_meiyan) ;
        iv_dongxiao = (ImageView)mainView.findViewById(R.id.iv_dongxiao) ;
        tv_meiyan = (TextView)mainView.findViewById(R.id.tv_meiyan) ;
        tv_dongxiao = (TextView)mainView.findViewById(R.id.tv_dongxiao) ;
        lay_all = (RelativeLayout)mainView.findViewById(R.id.lay_meiyan_all);

        setContentView(mainView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // Fully transparent background, so only the inflated layout is visible over the screen.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        ll_meiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (beautyCallBack != null) {
                    beautyCallBack.beautyFilterGo();
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ll_dongxiao.setOnClickListener(new DongxiaoListener());
        ll_fanzhuan.setOnClickListener(new  FanzhuanListener());

        mainView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // popup_anima's top, taken relative to its parent, marks the edge of the visible
                // panel: with top 800, a finger lifted at y=300 closes the popup, while one lifted
                // at y=900 leaves it open.
                int height = mainView.findViewById(R.id.popup_anima).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root view, including
                // presses and moves that do not dismiss.
                return true;
            }
        });


        lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Syncs the beauty icon once at construction; showAtLocation repeats this, so a flag
        // changed while the popup was hidden is picked up.
        beatuf();
    }

    public void beatuf(){
        //判断美颜状态
        boolean meiyanStatus = OdyApplication.getValueByKey(BeautyPopWindow.MEIYAN_STATUS, false);

        if (meiyanStatus) {
            tv_meiyan.setTextColor(context.getResources().getColor(R.color.text_bg3));
            iv_meiyan.setImageResource(R.drawable.h5_meiyan_s);
        } else {
            tv_meiyan.setTextColor(context.getResources().getColor(R.color.white));
            iv_meiyan.setImageResource(R.drawable.h5_meiyan_n);
        }
    }
    public void setBeautyCallBack(BeautyCallBack beautyCallBack) {
        this.beautyCallBack = beautyCallBack;
    }

    /**
     * 切换摄像头监听
     */
    @NBSInstrumented
    class  FanzhuanListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            //切换摄像头
            mStreamer.switchCamera();
            dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * 动效按钮监听，仅弹出提示
     */
    @NBSInstrumented
    class  DongxiaoListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // The effects entry does not touch the streamer; the tap only shows the text26 string
            // and closes the popup.
            ToastUtils.showShort		(context.getResources().getString(R.string.text26));
            dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    }



    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        beatuf();
    }

    /**
     * Implemented by the host to open its beauty filter; it is invoked before the popup dismisses.
     */
    public interface BeautyCallBack {
        void beautyFilterGo();
    }
}
