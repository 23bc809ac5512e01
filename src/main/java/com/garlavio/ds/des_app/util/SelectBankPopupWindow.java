/*
 * Shows a bottom pop-up with two loop views: a bank list filled later by setBankData, and a fixed
 * two-entry card-category list. Scrolling either view updates the current selection fields through
 * LoopScrollListener. The confirm button passes the current bank name and id to the registered
 * listener, then dismisses. The bank view stays invisible until setBankData receives a non-empty
 * list.
 */
package com.garlavio.ds.des_app.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.BankListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:弹出银行列表二级选择器，选择银行地方
 */

@NBSInstrumented
public class SelectBankPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View mContentView;
    private LoopView lp_bank;
    private LoopView lp_category;

    private List<String> mBankData;
    private List<String> mCategory;
    /**
     * Index into both mBankData and bankLists. It survives later setBankData calls and is reused
     * to pick the initial bank from a new list.
     */
    private int selectedPosition = 0;
    private selectBankListener mListener;
    private String bank;
    private String cateroy;

    private List<BankListBean.BankList> bankLists;//银行列表
    private String bankId;//银行的Id

    public interface selectBankListener {
        public void selectBank(String bankName, String bankId);
    }

    public SelectBankPopupWindow(Context context) {
        this.mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.select_bank_loopview, null);
        this.setContentView(mContentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x20000000));// 背景必须有值，设置成#20000000
        // 点击外边，popwindow消失
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setAnimationStyle(R.style.popwindow_anim_style);//设置进入和退出的动画
        initLoopView();
    }

    private void initLoopView() {
        lp_bank = (LoopView) mContentView.findViewById(R.id.lp_first);
        lp_category = (LoopView) mContentView.findViewById(R.id.lp_second);
        tv_sure = (TextView) mContentView.findViewById(R.id.tv_confirm);
        view_dismiss = mContentView.findViewById(R.id.view_dismiss);
        mBankData = new ArrayList<>();
        mCategory = new ArrayList<>();

        String category = "储蓄卡";
        mCategory.add(category);
        category = "信用卡";
        mCategory.add(category);
        lp_category.setDataList(mCategory);
        lp_category.setInitPosition(0);
        cateroy = mCategory.get(0);
        // The name and the id are read at the same index, which matches because setBankData fills
        // mBankData from bankLists in the same order.
        lp_bank.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                selectedPosition = item;
                bank = mBankData.get(item);
                bankId = bankLists.get(item).getBankId();
            }
        });
        // Hidden until setBankData supplies data, so the bank view can't be scrolled before
        // bankLists is set.
        lp_bank.setVisibility(View.INVISIBLE);

        lp_category.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                cateroy = mCategory.get(item);
            }
        });
        tv_sure.setOnClickListener(this);
        view_dismiss.setOnClickListener(this);
    }


    private TextView tv_sure;
    View view_dismiss;

    public void setSelectBankListener(selectBankListener mListener) {
        this.mListener = mListener;
    }

    public void setBankData(List<BankListBean.BankList> mData) {
        // Null or empty input returns early, keeping the previous list, names and selection.
        if (mData == null || mData.size() <= 0) return;
        bankLists = mData;

        mBankData.clear();
        for (int i = 0; i < mData.size(); i++) {
            mBankData.add(mData.get(i).getBankName());
        }
        // Preselects the entry at selectedPosition, which is 0 by default. For example, after
        // index 3 was chosen in an earlier list, a new list needs at least four entries or get
        // throws IndexOutOfBoundsException.
        bank = mBankData.get(selectedPosition);
        bankId = bankLists.get(selectedPosition).getBankId();
        lp_bank.setDataList(mBankData);
        lp_bank.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_confirm:
                // bank and bankId are still null if confirm is pressed before any successful
                // setBankData. The window dismisses whether or not a listener is registered.
                if (mListener != null) {
                    mListener.selectBank(bank, bankId);
                }
                dismiss();
                break;
            case R.id.view_dismiss:
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
