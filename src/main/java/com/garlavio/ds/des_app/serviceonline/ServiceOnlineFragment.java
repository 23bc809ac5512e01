/*
 * Fills the first content area with a vertical RecyclerView backed by ServiceAdapter. The fragment
 * has no presenter and no business logic, so its rows are all those of the adapter.
 */
package com.garlavio.ds.des_app.serviceonline;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseFragment;

import java.util.ArrayList;

public class ServiceOnlineFragment extends BaseFragment {
    private RecyclerView rv;
    private LinearLayoutManager manager;
    private ServiceAdapter adapter;

    @Override
    public void initPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_service_online;
    }

    @Override
    public void initView(View view) {
        // The layout manager is vertical, so rows stack top to bottom.
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv = (RecyclerView) view.findViewById(R.id.rv_service_frag);
        rv.setLayoutManager(manager);
        // An empty list is passed, but the adapter's count is fixed, so the view still builds 100
        // rows.
        adapter = new ServiceAdapter(getActivity(), new ArrayList<>());
        rv.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
