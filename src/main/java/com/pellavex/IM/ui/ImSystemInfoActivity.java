/*
 * Lists system notices page by page. load starts the "listNoticeByPage" task with a page number,
 * onAsyncTaskInBackground fetches that page, and onAsyncTaskEnd clears the list for page 1 or
 * appends later pages to mNotices, which the inner NoticeAdapter reads directly. The scroll
 * listener asks for mPageNo + 1 when the last row is visible, guarded by mLoading and mNoMore.
 */
package com.pellavex.IM.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavex.IM.R;
import com.pellavex.IM.api.ApiMain;
import com.pellavex.IM.model.DataItem;
import com.pellavex.IM.model.DataItemArray;
import com.pellavex.IM.model.DataResult;

/**
 * 系统通知：新的在前，滑到底部时加载下一页。
 */
public class ImSystemInfoActivity extends BaseUI {

    /**
     * Backing data for NoticeAdapter; it is changed only in onAsyncTaskEnd.
     */
    private final DataResult mNotices = new DataResult();
    private NoticeAdapter mAdapter;
    /**
     * Last page that returned items; it is advanced only when a page is non-empty.
     */
    private int mPageNo = 1;
    /**
     * Set while a request is in flight, so scrolling does not request the same page twice.
     */
    private boolean mLoading;
    /**
     * Set once a page comes back empty, which stops further loads from scrolling.
     */
    private boolean mNoMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_system_info);
        findViewById(R.id.im_system_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.im_system_list);
        mAdapter = new NoticeAdapter();
        list.setAdapter(mAdapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The last row is visible when first + visible reaches total. With first 10,
                // visible 5 and total 15, the next page is requested; total > 0 skips the empty
                // list.
                if (total > 0 && first + visible >= total && !mLoading && !mNoMore) {
                    load(mPageNo + 1);
                }
            }
        });
        load(1);
    }

    private void load(int pageNo) {
        mLoading = true;
        // The page number is boxed as an Integer in params, which onAsyncTaskEnd casts back.
        executeAsyncTask("listNoticeByPage", new Object[]{pageNo});
    }

    @Override
    public Object onAsyncTaskInBackground(String tag, Object[] params) throws Exception {
        return ApiMain.listNoticeByPage(String.valueOf(params[0]));
    }

    @Override
    public void onAsyncTaskEnd(String taskId, String tag, Object[] params, Object result) {
        // Cleared first, even on error, so a later scroll can retry.
        mLoading = false;
        DataResult ret = (DataResult) result;
        if (ret.hasError) {
            Toast.makeText(this, "访问出错了", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!"0".equals(ret.code)) {
            Toast.makeText(this, ret.message, Toast.LENGTH_SHORT).show();
            return;
        }
        int pageNo = (Integer) params[0];
        DataItemArray items = ret.data.getDataItemArray("items");
        // Page 1 replaces the list, and later pages append to it.
        if (pageNo == 1) {
            mNotices.clear();
        }
        // An empty page sets mNoMore and keeps mPageNo, so the scroll listener stops asking for
        // more.
        if (items == null || items.size() == 0) {
            mNoMore = true;
        } else {
            mNotices.append(items);
            mPageNo = pageNo;
        }
        mAdapter.notifyDataSetChanged();
        findViewById(R.id.im_system_empty).setVisibility(mNotices.getItemsCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        getTaskManager().cancelAsyncTask();
        super.onDestroy();
    }

    private class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mNotices.getItemsCount();
        }

        @Override
        public Object getItem(int position) {
            return mNotices.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(ImSystemInfoActivity.this).inflate(R.layout.im_item_notice, parent, false);
            }
            DataItem item = mNotices.getItem(position);
            ((TextView) convertView.findViewById(R.id.im_notice_content)).setText(item.getString("content"));
            ((TextView) convertView.findViewById(R.id.im_notice_time)).setText(item.getString("createTimeStr"));
            return convertView;
        }
    }
}
