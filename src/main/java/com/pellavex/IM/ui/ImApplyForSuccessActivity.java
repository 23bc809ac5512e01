/*
 * Shows the room id from the intent and a two-column grid of recommended rooms. onCreate parses
 * the id, binds the adapter to mRooms once, and starts the background request. When the request
 * ends, mRooms is refilled in place, the adapter redraws, and an empty-state view appears if
 * nothing came back.
 */
package com.pellavex.IM.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.pellavex.IM.R;
import com.pellavex.IM.adapter.RecyclerViewAdapterForChatRoom;
import com.pellavex.IM.api.ApiMain;
import com.pellavex.IM.constant.PubConst;
import com.pellavex.IM.model.DataResult;

/**
 * 入群申请已提交：提示等待审核，并推荐标签相近的聊天室（点一个进入它的详情）。extra：room_ID。
 */
public class ImApplyForSuccessActivity extends BaseUI {

    /**
     * Final and refilled with clear and append, so the object handed to the adapter stays the same
     * one.
     */
    private final DataResult mRooms = new DataResult();
    private RecyclerViewAdapterForChatRoom mAdapter;
    private int mRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_apply_success);
        try {
            // A missing or non-numeric id falls back to 0 instead of closing the screen, and 0 is
            // then sent to recommandLabel.
            mRoomId = Integer.parseInt(getIntent().getStringExtra(PubConst.Intent_Key.ROOM_ID));
        } catch (Exception e) {
            mRoomId = 0;
        }
        findViewById(R.id.im_apply_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.im_apply_recommend);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new RecyclerViewAdapterForChatRoom(this, mRooms);
        list.setAdapter(mAdapter);
        executeAsyncTask("recommandLabel");
    }

    @Override
    public Object onAsyncTaskInBackground(String tag, Object[] params) throws Exception {
        // Every tag runs the same request, since only recommandLabel is ever started here.
        return ApiMain.recommandLabel(mRoomId);
    }

    @Override
    public void onAsyncTaskEnd(String taskId, String tag, Object[] params, Object result) {
        DataResult ret = (DataResult) result;
        // An error or a non-zero code keeps the previous list and only shows a toast.
        if (ret.hasError) {
            Toast.makeText(this, "访问出错了", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!"0".equals(ret.code)) {
            Toast.makeText(this, ret.message, Toast.LENGTH_SHORT).show();
            return;
        }
        mRooms.clear();
        mRooms.append(ret.data.getDataItemArray("items"));
        mAdapter.notifyDataSetChanged();
        // The empty-state view follows the count after each successful load.
        findViewById(R.id.im_apply_no_recommend).setVisibility(mRooms.getItemsCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        getTaskManager().cancelAsyncTask();
        super.onDestroy();
    }
}
