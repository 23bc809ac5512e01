/*
 * Shows a bottom sheet for sharing, whose grid lists image address strings and whose close
 * controls dismiss it. The constructor sets up the window, then `init()` finds the views and fills
 * `lists`, and then `bindEvent` hands that same list to a `ShareAdapter` in a three-column grid.
 * Clicks go through `onClick`, which either dismisses the sheet or swaps it for an address picker
 * anchored to the same content view.
 */
package com.garlavio.p2p.productdetail.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.productdetail.productdetail.adapter.ShareAdapter;
import com.garlavio.p2p.produtdetail.R;
import com.garlavio.p2p.views.selectaddress.RequestAddressBean;
import com.garlavio.p2p.views.selectaddress.SeclectAddressPopupWindow;
import com.garlavio.p2p.views.selectaddress.selectAddressListener;

import java.util.ArrayList;

//分享
@NBSInstrumented
public class ProductSlideToshare extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, ShareAdapter.SharCallBack {

    Activity context;

    private View popupView;


    RecyclerView share_gridview;


    ImageView img_close;

    /**
     * Created before the constructor body runs, so `init()` can append to it and `bindEvent` can
     * then pass the same instance to the adapter.
     */
    final ArrayList<String> lists = new ArrayList<>();
    TextView text_idiss;
    private ShareAdapter shareAdapter;

    public ProductSlideToshare(Activity activity) {
        super(activity);
        this.context = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                (activity.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.produtdetail_share_layout, null);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置SelectPicPopupWindow弹出窗体的背景
        setBackgroundDrawable(dw);
        // `init()` must run first, because `bindEvent` reads `share_gridview` and the entries that
        // `init()` adds to `lists`.
        init();
        bindEvent(lists);
    }


    private void init() {
        share_gridview = (RecyclerView) popupView.findViewById(R.id.share_gridview);

        img_close = (ImageView) popupView.findViewById(R.id.img_close);
        img_close.setOnClickListener(this);

        text_idiss = (TextView) popupView.findViewById(R.id.text_idiss);
        text_idiss.setOnClickListener(this);
        //模拟数据
        String[] strings = {"http://img10.360buyimg.com/n1/jfs/t910/142/160555319/141007/57405505/550651efN146a6b23.jpg",
                "http://pic30.nipic.com/20130626/8174275_085522448172_2.jpg",
                "http://img10.360buyimg.com/n1/jfs/t910/142/160555319/141007/57405505/550651efN146a6b23.jpg",
                "http://pic30.nipic.com/20130626/8174275_085522448172_2.jpg",
                "http://pic15.nipic.com/20110722/2912365_092519919000_2.jpg",
                "http://img10.360buyimg.com/n1/jfs/t910/142/160555319/141007/57405505/550651efN146a6b23.jpg"};

        // Appends all six strings in array order, repeats included, so the grid shows six cells.
        for (int i = 0; i < strings.length; i++) {
            lists.add(strings[i]);
        }

    }

    /**
     * Registers this window as the adapter's item callback before attaching the adapter. The
     * `popupView` check skips all binding when the content view is missing.
     */
    private void bindEvent(ArrayList<String> datas) {
        if (popupView != null) {
            shareAdapter = new ShareAdapter(context, datas);
            shareAdapter.setSharCallBack(this);
            share_gridview.setAdapter(shareAdapter);
            // Three columns, so the six entries fill two rows.
            share_gridview.setLayoutManager(new GridLayoutManager(context, 3));

            shareAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls bracket the whole branch so that the trace covers
        // whichever action runs.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.text_otheradress) {//点击其他地址
            choosecenter();
        } else if (v.getId() == R.id.img_close) {
            // The close icon and the `text_idiss` view both just dismiss the sheet.
            dismiss();

        } else if (v.getId() == R.id.text_idiss) {
            dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void choosecenter() {
        // Closes the share sheet first, so only the address picker stays on screen.
        ProductSlideToshare.this.dismiss();

        SeclectAddressPopupWindow seclectAddressPopupWindow = new SeclectAddressPopupWindow(context);
        // `popupView` serves only as the anchor whose window the picker attaches to. The picker
        // sits at the bottom and is centred horizontally, with no offset.
        seclectAddressPopupWindow.showAtLocation(popupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        seclectAddressPopupWindow.setSelectAddressListener(new selectAddressListener() {
            @Override
            public void getAddress(RequestAddressBean.Data data, RequestAddressBean.Data data1, RequestAddressBean.Data data2) {
            }
        });

    }


    @Override
    public void itmeonclik(int position) {

    }
}
