/*
 * Shipping-address management screen driven by BaseActivity's lifecycle hooks. initView builds the
 * adapter with this activity as its row listener before initPresenter creates the list presenter.
 * Every onResume asks the presenter for the list, so the first load and each return from the
 * editor both refresh it. The presenter answers through refreshAddresList, which switches between
 * the empty placeholder and the list, while row actions go to the presenter by id or open the
 * editor.
 */
package com.garlavio.p2p.addressmanage.receiver;

import android.content.Context;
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
 * 收货地址管理（key addressManager）：列表、设为默认、编辑、删除、新增（key editaddress）；回到本页时重新加载
 */
public class ReceiveAddressActivity extends BaseActivity implements AddressListView, ReceiveAddressAdapter.OnAddressClick {

    protected AddressListPresenter mPresenter;
    protected ReceiveAddressAdapter adapter;
    protected RecyclerView rv_address;
    protected View ll_no_address;
    protected ImageView iv_no_address;
    protected TextView btn_add_address;
    protected ImageView iv_back;

    @Override
    public int bindLayout() {
        return R.layout.shopping_activity_receive_address;
    }

    @Override
    public void initPresenter() {
        mPresenter = new AddressListPresenterImpl(this);
    }

    @Override
    public void initView(View view) {
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        rv_address = (RecyclerView) view.findViewById(R.id.shopping_rv_address);
        ll_no_address = view.findViewById(R.id.shopping_ll_no_address);
        iv_no_address = (ImageView) view.findViewById(R.id.shopping_iv_no_address);
        btn_add_address = (TextView) view.findViewById(R.id.shopping_btn_add_address);
        adapter = new ReceiveAddressAdapter(this, this);
        rv_address.setLayoutManager(new LinearLayoutManager(this));
        rv_address.setAdapter(adapter);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.ToActivity("editaddress");
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * Runs on each onResume, including the first one right after onCreate.
     */
    @Override
    public void resume() {
        mPresenter.getAddressList();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void refreshAddresList(AddressBean list) {
        // A null bean, null data or an empty list all count as empty; for example, a response
        // whose data is [] shows the placeholder.
        boolean empty = list == null || list.getData() == null || list.getData().isEmpty();
        ll_no_address.setVisibility(empty ? View.VISIBLE : View.GONE);
        rv_address.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Passing null makes the adapter swap in a new empty list, so old rows are not left
        // behind.
        adapter.setData(empty ? null : list.getData());
    }

    @Override
    public void setDefault(AddressBean.Data address) {
        // Only the id is sent; nothing on screen is updated here.
        mPresenter.setDefault(address.id);
    }

    @Override
    public void edit(AddressBean.Data address) {
        // The editor gets the whole row under "address", while the add button opens the same key
        // with no bundle.
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address);
        JumpUtils.ToActivity("editaddress", bundle);
    }

    @Override
    public void delete(AddressBean.Data address) {
        mPresenter.deleteAddress(address.id);
    }
}
