/*
 * Address picker built on the same list presenter as the management screen. initView reads jumpTag
 * and seeds the adapter with the incoming addressId, each onResume reloads the list, and
 * refreshAddresList toggles the empty placeholder. The adapter calls onSelect when a row is
 * tapped, and onSelect either opens the reward page or returns the choice to the caller, then
 * finishes in both cases. The bottom button opens the management screen, and the list reloads on
 * return.
 */
package com.garlavio.p2p.addressmanage.selectaddressactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.addressmanage.AddressListPresenter;
import com.garlavio.p2p.addressmanage.AddressListPresenterImpl;
import com.garlavio.p2p.addressmanage.AddressListView;
import com.garlavio.p2p.addressmanage.bean.AddressBean;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.JumpUtils;

/**
 * 选择收货地址（key selectAddress）。extras：addressId（当前所选），jumpTag。
 * 选中后：jumpTag 为 "selectGift" 时带 addressId 回到领奖页（key getRewarded），
 * 否则以 RESULT_OK 返回，结果里有 addressId 与整条地址 "address"。
 */
public class SelectAddressAct extends BaseActivity implements AddressListView, SelectAddressAdapter.OnSelectListener {

    protected AddressListPresenter mPresenter;
    protected SelectAddressAdapter adapter;
    protected RecyclerView rv_address;
    protected View ll_no_address;
    protected TextView btn_select_address;
    protected ImageView iv_back;
    protected String jumpTag;

    @Override
    public int bindLayout() {
        return R.layout.shopping_activity_select_address;
    }

    @Override
    public void initPresenter() {
        mPresenter = new AddressListPresenterImpl(this);
    }

    @Override
    public void initView(View view) {
        // Read once in initView; any value other than "selectGift", including none, means the
        // choice is returned as a result.
        jumpTag = getIntent().getStringExtra("jumpTag");
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        rv_address = (RecyclerView) view.findViewById(R.id.shopping_rv_address);
        ll_no_address = view.findViewById(R.id.shopping_ll_no_address);
        btn_select_address = (TextView) view.findViewById(R.id.shopping_btn_select_address);
        // A missing addressId gives null, so no row starts ticked.
        adapter = new SelectAddressAdapter(this, getIntent().getStringExtra("addressId"), this);
        rv_address.setLayoutManager(new LinearLayoutManager(this));
        rv_address.setAdapter(adapter);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_select_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user add or edit addresses; resume reloads the list on return.
                JumpUtils.ToActivity("addressManager");
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {
        mPresenter.getAddressList();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void refreshAddresList(AddressBean list) {
        boolean empty = list == null || list.getData() == null || list.getData().isEmpty();
        ll_no_address.setVisibility(empty ? View.VISIBLE : View.GONE);
        rv_address.setVisibility(empty ? View.GONE : View.VISIBLE);
        adapter.setData(empty ? null : list.getData());
    }

    @Override
    public void onSelect(AddressBean.Data address) {
        if ("selectGift".equals(jumpTag)) {
            Bundle bundle = new Bundle();
            bundle.putString("addressId", address.id);
            // setResult is not called in this branch, so a caller waiting for a result gets the
            // default canceled result.
            JumpUtils.ToActivity("getRewarded", bundle);
        } else {
            Intent data = new Intent();
            data.putExtra("addressId", address.id);
            // The whole row is put as a Serializable extra next to its id.
            data.putExtra("address", address);
            setResult(Activity.RESULT_OK, data);
        }
        // Runs on both branches; leaving with the back icon instead finishes without setting a
        // result.
        finish();
    }
}
