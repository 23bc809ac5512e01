/*
 * Lets the user pick a bank from a list and returns the choice to the activity that opened it.
 * initPresenter creates the presenter with this activity as its view, and initView wires the
 * RecyclerView to an adapter over mData. doBusiness asks the presenter for the banks, and the
 * presenter answers through showBankList, which refills mData and refreshes the list. Tapping a
 * row sends back that bank's id and name with RESULT_OK and closes the screen.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.BankListBean;
import com.garlavio.ds.des_app.myhomepager.adapter.BankListAdapter;
import com.garlavio.p2p.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Diction : 银行列表
 */
public class BankListActivity extends BaseActivity implements View.OnClickListener, BankListView, BankListAdapter.onBankListListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private LinearLayoutManager manager;
    private RecyclerView rv_bank;
    private BankListAdapter adapter;
    private List<BankListBean.BankList> mData;
    private BankListPresenter presenter;

    @Override
    public void initPresenter() {
        presenter = new BankListPresenterImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_bank_list;
    }

    @Override
    public void initView(View view) {
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_title = (TextView) view.findViewById(R.id.tv_name);
        tv_title.setText("选择银行");
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list is looked up on the activity itself, not on the passed view.
        rv_bank = (RecyclerView) findViewById(R.id.rv_bank_list);
        rv_bank.setLayoutManager(manager);
        // The adapter holds this same list object. Later updates must change its contents in
        // place; assigning a new list would leave the adapter showing stale data.
        mData = new ArrayList<>();
        adapter = new BankListAdapter(this, mData);
        rv_bank.setAdapter(adapter);
        adapter.setOnBankListListener(this);
        initEvent();
    }

    private void initEvent() {
        rl_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        showTop(rv_bank);
        presenter.getBankList();
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_big_back:
                finish();
                break;
        }
    }

    @Override
    public void showBankList(BankListBean response) {
        // A null response, missing data, or an empty or null bank list leaves the rows already
        // shown unchanged.
        if (response != null) {
            if (response.getData() != null) {
                if (response.getData().getBankList() != null && response.getData().getBankList().size() > 0) {
                    mData.clear();
                    mData.addAll(response.getData().getBankList());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent in = new Intent();
        // position indexes mData, the same list the adapter displays, so the extras match the
        // tapped row.
        in.putExtra("bankId", mData.get(position).getBankId());
        in.putExtra("bankName", mData.get(position).getBankName());
        // The caller reads the "bankId" and "bankName" extras from the result.
        setResult(RESULT_OK, in);
        finish();
    }
}
