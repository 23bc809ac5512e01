/*
 * Shows recommended products in a full-width popup that lists them with ProdutToanchorAdapter. The
 * constructor inflates the layout, sets the size, the animation and focus, and adds a touch
 * handler that closes the popup when a tap lands above the list. init then looks up the list and
 * the close button, and bindEvent attaches a linear layout manager and a new adapter over the
 * given list. init must run before bindEvent because bindEvent uses the list view that init looks
 * up.
 */
package com.garlavio.p2p.live.Endoflivevido;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.live.R;

import java.util.List;

@NBSInstrumented
public class ProdutToanchorToosals extends PopupWindow implements View.OnClickListener {

    /**
     * Holds the root view inflated in the constructor; the touch handler and all view lookups go
     * through it.
     */
    private View popupView;
    Activity context;
    List<RecommdProdutBean.Data.ListObj> list;
    RecyclerView produt_list;
    ImageView img_close;

    public ProdutToanchorToosals(final Activity context, List<RecommdProdutBean.Data.ListObj> list) {

        super(context);
        this.context = context;
        this.list = list;

        //绑定布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.live_window_toanchorvideoplaye, null);


        this.setContentView(popupView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置动画
        this.setAnimationStyle(R.style.AnimBottom);
        //设置可获得焦点
        this.setFocusable(true);

        // 点击列表上方区域时关闭弹窗
        popupView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // The list's top and the event's y are both measured relative to popupView. For
                // example, with the list top at 200, a release at y 150 dismisses the popup and a
                // release at y 300 does not.
                int height = popupView.findViewById(R.id.produt_list).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes the down event too, which is needed for the later
                // ACTION_UP to reach this listener.
                return true;
            }
        });

        // init has to come before bindEvent, which uses produt_list.
        init();

        bindEvent(list);

    }

    private void init() {
        produt_list = (RecyclerView) popupView.findViewById(R.id.produt_list);
        img_close = (ImageView) popupView.findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
    }

    private void bindEvent(List<RecommdProdutBean.Data.ListObj> lists) {

        if (popupView != null) {
            produt_list.setLayoutManager(new LinearLayoutManager(context));
            ProdutToanchorAdapter produtadapter = new ProdutToanchorAdapter(context, lists);
            produt_list.setLayoutManager(new LinearLayoutManager(context));
            produt_list.setAdapter(produtadapter);
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The close button finishes the hosting activity instead of only dismissing the popup.
        if (v.getId() == R.id.img_close) {
            context.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
