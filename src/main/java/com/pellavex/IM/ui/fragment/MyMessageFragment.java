package com.pellavex.IM.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pellavex.IM.R;
import com.pellavex.IM.api.ApiMain;
import com.pellavex.IM.core.ChatService;
import com.pellavex.IM.model.DataItem;
import com.pellavex.IM.model.DataItemArray;
import com.pellavex.IM.model.DataResult;
import com.pellavex.IM.model.EMsg;
import com.pellavex.IM.ui.BaseFragment;
import com.pellavex.IM.ui.ChatActivity;
import com.pellavex.IM.ui.ImSystemInfoActivity;
import com.pellavex.IM.ui.MyApplication;
import com.pellavex.IM.ui.UtiMessage;
import com.pellavex.IM.utils.CircleTransform;
import com.pellavex.IM.utils.Utils;
import com.squareup.picasso.Picasso;

public class MyMessageFragment extends BaseFragment {

    private TextView mMyTvContent;
    private TextView mMyTvTime;
    private RecyclerView mMyRecycler;
    private LinearLayout mMyNomessage;
    private TextView mNoMessageContent;
    private DataResult mDatas = new DataResult();
    private MyRecycleAdapter mAdapter;
    private LinearLayout mMyLlSysytem;
    public String sortName;
    //状态切换
    private MESSAGETAG mMessagetag = MESSAGETAG.HOMEPAGE;
    @SuppressLint("HandlerLeak")
    private Handler demoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 110) {
                    String updateId = (String) msg.obj;
                    Log.d("updateMessage", "房间\"" + updateId + "\"有新的消息");
                    // Each attached child is matched with the item at its adapter position. Any
                    // exception, such as a row without the notify image, is swallowed and the badge
                    // is left unchanged.
                    for (int i = 0; i < mMyRecycler.getChildCount(); i++) {
                        String chatroomId = mDatas.getItem(mMyRecycler.getChildAdapterPosition(mMyRecycler.getChildAt(i))).getString("id");
                        if (updateId.equals(chatroomId)) {
                            ViewGroup v = (ViewGroup) mMyRecycler.getChildAt(i);
                            ImageView view = (ImageView) v.findViewById(R.id.message_img_notify);
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (msg.what == 112) {
                    Log.d("updateMessage", "房间\"" + mBeCancelId + "\"的消息被清空");
                    for (int i = 0; i < mMyRecycler.getChildCount(); i++) {
                        String chatroomId = mDatas.getItem(mMyRecycler.getChildAdapterPosition(mMyRecycler.getChildAt(i))).getString("id");
                        if (mBeCancelId.equals(chatroomId)) {
                            // The room leaves the new-message map only when its row is found among
                            // the attached children.
                            MyApplication.haveNewMessageRoom.remove(mBeCancelId);
                            ViewGroup v = (ViewGroup) mMyRecycler.getChildAt(i);
                            ImageView view = (ImageView) v.findViewById(R.id.message_img_notify);
                            view.setVisibility(View.GONE);//消息被置空
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    };
    /**
     * "-10000" is the "no room" value that onResume restores.
     */
    private String mBeUpdateId="-10000";
    private String mBeCancelId="-10000";

    @Override
    public int onCreateView() {
        return R.layout.fragment_mymessage;
    }

    @Override
    protected void initView(View rootView) {
        assignViews();
        initEvent();
        initMessage();
    }

    private void initMessage() {
        mMyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MyRecycleAdapter();
        mMyRecycler.setAdapter(mAdapter);
        ChatService.setMessageHandler(new ChatService.EventHandler() {
            @Override
            public void onReceive(EMsg m) {
                //聊天室收到新消息
                if (m.getMsgType().equals("9")) {
                    //说明是直播间消息
                    String targetUserId = m.paramData.get("targetUserId");
                    // Broadcast messages without a target user fall back to the receiver id. This
                    // way the equals() checks below always have a non-null left side when the
                    // receiver id is set.
                    if(TextUtils.isEmpty(targetUserId)){
                        //没有目标用户时使用接收者id
                        targetUserId = m.getToId();
                    }
                    try {
                        // matches() must cover the whole command, and "[1|2]" is a one-character
                        // class. "1" and "2" match, "12" does not, and neither does a literal "|".
                        if (m.getCmd().matches("[1|2]")) {
                            executeAsyncTask("listMyChatroom", new String[]{sortName});
                            mMyTvContent.setText(m.getText());
                            // A missing or non-numeric sendTime ends in NumberFormatException,
                            // since Long.parseLong(null) also throws it. In that case the list
                            // refresh is already queued and the content text is already set, but
                            // the time text is left unchanged.
                            mMyTvTime.setText(Utils.getformatFriendly(Long.parseLong(m.paramData.get("sendTime"))));
                        }
                    } catch (NumberFormatException e) {
                    }
                    // Blacklist or admin changes reload the room list only when they target the
                    // signed-in user.
                    if (m.getCmd().matches("[3|8]")) {
                        //黑名单或者设置用户管理员
                        if(targetUserId.equals(MyApplication.getInstance().getUser().getUserId())) {
                            executeAsyncTask("listMyChatroom", new String[]{sortName});
                        }
                    }
                    // The class covers only the single characters 3 to 8, so the two-character
                    // command "30" needs its own equals() check.
                    if (m.getCmd().matches("[3|4|5|6|7|8]") || m.getCmd().equals("30")) {
                        boolean exitMsgText = UtiMessage.isExitMsgText(m);
                        if(!exitMsgText) {
                            if (MyApplication.getInstance().getUser().getUserId().equals(targetUserId)) {
                                //字段没有    判断用户id 是否是用户的id 对用户进行操作
                                mMyTvContent.setText(m.getText());
                                mMyTvTime.setText(Utils.getformatFriendly(m.getSendTime()));
                            }
                        }
                    }
                } else {
                    //对特定房间的操作
                    mBeUpdateId = m.getToId();
                    //首先将请空消息的操作阻止
                    if (!MyApplication.haveNewMessageRoom.containsKey(mBeUpdateId)
                            && (!mBeUpdateId.equals(mBeCancelId))
                            && !(mBeUpdateId.equals(MyApplication.getInstance().getRoomId()))) {
                        // The map is used as a set, with each key mapped to itself. It is filled
                        // before message 110 is sent, so later row binds also show the badge.
                        MyApplication.haveNewMessageRoom.put(mBeUpdateId, mBeUpdateId);
                        // Row badge changes go through demoHandler, so they run on the thread that
                        // created the fragment.
                        demoHandler.sendMessage(demoHandler.obtainMessage(110, mBeUpdateId));
                    }
                }
            }

            @Override
            public void onSend(EMsg m) {

            }

            @Override
            public String onError() {
                return null;
            }

            @Override
            public void onNotify(String title, String content) {
            }
        });
    }

    private void assignViews() {
        mMyLlSysytem = (LinearLayout) findViewById(R.id.my_ll_sysytem);
        // mMessagetag is read only here, so setMessagetag must be called before the view is
        // created to hide the system-notice entry.
        if (mMessagetag == MESSAGETAG.SEARCHPAGE) {
            mMyLlSysytem.setVisibility(View.GONE);
        } else {
            mMyLlSysytem.setVisibility(View.VISIBLE);
        }
        mMyTvContent = (TextView) findViewById(R.id.my_tv_content);
        mMyTvTime = (TextView) findViewById(R.id.my_tv_time);
        mMyRecycler = (RecyclerView) findViewById(R.id.my_recycler);
        mMyNomessage = (LinearLayout) findViewById(R.id.mymessage_ll_nomessage);
        mNoMessageContent = (TextView) findViewById(R.id.mymessage_tv_content);

    }

    private void initEvent() {
        mMyLlSysytem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                startActivity(new Intent(getActivity(), ImSystemInfoActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void initData() {

    }

    public void refrushData() {
        executeAsyncTask("listMyChatroom", new String[]{sortName});
        executeAsyncTask("listNoticeByPage", new String[]{"1"});
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume", "onResume");
        // Clearing the last opened room and the current room lets new messages for that room mark
        // it again after returning here.
        mBeCancelId = "-10000";
        MyApplication.getInstance().setRoomId("-10000");
        refrushData();
    }

    @Override
    public Object onAsyncTaskInBackground(String taskName, Object[] params) throws Exception {
        // Both tasks take a single String parameter: the room list takes sortName and the notice
        // list takes the page number.
        if (taskName.equals("listNoticeByPage")) {
            DataResult dataResult = ApiMain.listNoticeByPage((String) params[0]);
            return dataResult;
        } else if (taskName.equals("listMyChatroom")) {
            DataResult dataResult = ApiMain.listMyChatroom((String) params[0]);
            return dataResult;
        }
        return null;
    }

    @Override
    public void onAsyncTaskEnd(String taskId, String taskName, Object[] params, Object result) {
        // A null result comes from an unknown task name. Only code "0" counts as success; other
        // codes show the server message or a generic network error.
        DataResult ret = (DataResult) result;
        if (ret != null) {
            if (!ret.hasError) {
                if (ret.code.equals("0")) {
                    if (taskName.equals("listMyChatroom")) {
                        if (ret.code.equals("0")) {
                            addDatas(ret, false);
                        } else {
                            Toast.makeText(getActivity(), "获取数据异常，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (taskName.equals("listNoticeByPage")) {
                        DataResult dataResult = new DataResult();
                        dataResult.append(ret.data.getDataItemArray("items"));
                        // An empty notice list leaves the header content and time as they were.
                        if (dataResult.items.getItem(0) != null) {
                            DataItem dataItem = dataResult.items.getItem(0);
                            mMyTvContent.setText(dataItem.getString("content"));
                            mMyTvTime.setText(dataItem.getString("createTimeStr"));
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(ret.message)) {
                        Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), ret.message, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                try {
                    Toast.makeText(getActivity(), "访问出错了", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }
        } else {
            Toast.makeText(getActivity(), "获取数据异常，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAsyncTaskStart(String taskName, Object[] params) {

    }


    /**
     * With isRepeat false the list is replaced, and with true the items are appended. An empty
     * page clears the list and shows the empty view only when replacing. If "items" is absent, the
     * list is cleared and the adapter is notified.
     */
    public void addDatas(DataResult datas, boolean isRepeat) {
        if (!isRepeat) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        DataItemArray items = datas.data.getDataItemArray("items");
        if (items != null && items.size() > 0) {
            hasMessage(true);
            mDatas.append(items);
            mAdapter.notifyDataSetChanged();
        } else if (items != null && items.size() <= 0) {
            if (isRepeat == false) {
                hasMessage(false);
                return;
            }
        }
    }


    public void hasMessage(boolean bo) {
        mMyNomessage.setVisibility(bo ? View.GONE : View.VISIBLE);
        mMyRecycler.setVisibility(bo ? View.VISIBLE : View.GONE);
        // A non-empty sortName means a search, so the empty view shows the search-specific text
        // instead.
        if(!TextUtils.isEmpty(sortName)){
            mNoMessageContent.setText("没有找到相关聊天室");
        }
    }

    //定义我的消息状态切换的标签
    public enum MESSAGETAG {
        //首页，二级页面
        HOMEPAGE(0), SEARCHPAGE(1);
        private int nMode;
        private int tag;

        MESSAGETAG(int tag) {
            this.tag = tag;
        }
    }


    public void setMessagetag(MESSAGETAG messagetag) {
        mMessagetag = messagetag;
    }

    private class MyRecycleAdapter extends RecyclerView.Adapter<MyRecycleAdapter.MyMessageViewHolder> {
        @Override
        public MyRecycleAdapter.MyMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyMessageViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mymessage, parent, false));
        }

        @Override
        public void onBindViewHolder(MyRecycleAdapter.MyMessageViewHolder holder, int position) {
            DataItem item = mDatas.getItem(position);
            String chatroomId = item.getString("id");
            // The badge is set from the shared map on every bind, because recycled rows would
            // otherwise keep a previous room's badge.
            if (MyApplication.haveNewMessageRoom.containsKey(chatroomId)) {
                holder.messageImgNotify.setVisibility(View.VISIBLE);
            } else {
                holder.messageImgNotify.setVisibility(View.GONE);
            }
            // Empty fields are skipped, so a recycled row keeps the earlier text or image for that
            // field.
            if (!TextUtils.isEmpty(item.getString("coverUrl"))) {
                Picasso.with(getContext())
                        .load(item.getString("coverUrl"))
                        .transform(new CircleTransform())
                        .error(R.drawable.msg_system)
                        .into(holder.messageImgHead);
            }
            if (!TextUtils.isEmpty(item.getString("name"))) {
                holder.myTvName.setText(item.getString("name"));
            }
            if (!TextUtils.isEmpty(item.getString("notice"))) {
                holder.myTvContent.setText(item.getString("notice"));
            }
            if (!TextUtils.isEmpty(item.getString("currentUsers"))) {
                holder.myTvNumber.setText(item.getString("currentUsers") + "人");
            }
            if (!TextUtils.isEmpty(item.getString("createTime"))) {
                holder.myTvTime.setText(item.getString("createTime"));
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.getItemsCount();
        }


        public class MyMessageViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout myLlSysytem;
            public ImageView messageImgHead;
            public ImageView messageImgNotify;
            public TextView myTvNumber;
            public TextView myTvContent;
            public TextView myTvTime;
            public TextView myTvName;

            public MyMessageViewHolder(View itemView) {
                super(itemView);
                myLlSysytem = (LinearLayout) itemView.findViewById(R.id.my_ll_sysytem);
                messageImgHead = (ImageView) itemView.findViewById(R.id.message_img_head);
                messageImgNotify = (ImageView) itemView.findViewById(R.id.message_img_notify);
                myTvNumber = (TextView) itemView.findViewById(R.id.my_tv_number);
                myTvContent = (TextView) itemView.findViewById(R.id.my_tv_content);
                myTvTime = (TextView) itemView.findViewById(R.id.my_tv_time);
                myTvName = (TextView) itemView.findViewById(R.id.my_tv_name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // While the empty-list view is shown, clicks are ignored. The Exit call
                        // comes before the early return so every Enter is matched.
                        if (mMyNomessage.getVisibility() == View.VISIBLE) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        // Record the clicked room first. Handler message 112 reads mBeCancelId to
                        // clear that row's badge, and onReceive reads it to avoid re-marking the
                        // room.
                        mBeCancelId = mDatas.getItem(getPosition()).getString("id");
                        if (MyApplication.haveNewMessageRoom.containsKey(mBeCancelId)) {
                            demoHandler.sendEmptyMessage(112);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("room_ID", mBeCancelId);
                        bundle.putString("room_Name", mDatas.getItem(getPosition()).getString("name"));
                        bundle.putString("room_status", mDatas.getItem(getPosition()).getString("status"));
                        Redirect(ChatActivity.class, bundle);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }

    }
}
