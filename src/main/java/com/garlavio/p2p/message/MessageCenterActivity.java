package com.garlavio.p2p.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.message.sysmessagelist.SysMessageListActivity;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.List;

/**
 * 消息中心（路由 message）：按类列出消息和未读数，点一类进入该类消息列表
 */
public class MessageCenterActivity extends BaseActivity implements MessageCenterView {

    private RecyclerView recycler;
    private TextView tv_empty;
    private MessageTypeAdapter adapter;
    private MessageCenterPresenter mPresenter;

    @Override
    public void initPresenter() {
        mPresenter = new MessageCenterImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.home_activity_message_center;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.home_tv_title)).setText("消息中心");
        view.findViewById(R.id.home_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_empty = (TextView) view.findViewById(R.id.home_tv_empty);
        recycler = (RecyclerView) view.findViewById(R.id.home_recycler);
        recycler.setLayoutManager(RecycleUtils.getLayoutManager(this));
        adapter = new MessageTypeAdapter(this, null);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<MessageTypeBean.MessageType>() {
            @Override
            public void onItemClick(View view, int position, MessageTypeBean.MessageType model) {
                Bundle bundle = new Bundle();
                bundle.putString(SysMessageListActivity.EXTRA_TYPE, model.type);
                bundle.putString(SysMessageListActivity.EXTRA_TITLE, model.typeName);
                JumpUtils.ToActivity("sysmessagelist", bundle);
            }

            @Override
            public void onItemLongClick(View view, int position, MessageTypeBean.MessageType model) {
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        if (!OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
            JumpUtils.ToActivity("login");
            finish();
        }
    }

    /** 从某类消息列表返回时未读数已变，每次回到前台都重新取 */
    @Override
    public void resume() {
        if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
            mPresenter.getMessageTypes();
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void initMessageTypes(List<MessageTypeBean.MessageType> types) {
        adapter.setDatas(types);
        boolean empty = types == null || types.isEmpty();
        tv_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
        recycler.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }
}
