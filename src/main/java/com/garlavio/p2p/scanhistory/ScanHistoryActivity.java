/*
 * Shows the logged-in user's scan records in a vertical list, opens a record when tapped and
 * clears all records after confirmation. The activity is the view half of a presenter pair:
 * doBusiness asks ScanHistoryImpl for the list, and the presenter calls back initHistory or
 * cleared, which replace the adapter data and toggle between the list and the empty text. A user
 * who is not logged in is sent to the login route and the screen closes.
 */
package com.garlavio.p2p.scanhistory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.ProgressDialog.CustomDialog;

/**
 * 扫描记录（路由 scanhistory）：当前用户扫过的码，点一条再次打开，可清空
 */
public class ScanHistoryActivity extends BaseActivity implements ScanHistoryView, View.OnClickListener {

    private RecyclerView recycler;
    private TextView tv_empty;
    private TextView tv_clear;
    private ScanHistoryAdapter adapter;
    private ScanHistoryPresenter mPresenter;

    @Override
    public void initPresenter() {
        // The presenter gets this activity as its view and calls back into it from the request
        // callbacks.
        mPresenter = new ScanHistoryImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.home_activity_scan_history;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.home_tv_title)).setText("扫描记录");
        view.findViewById(R.id.home_tv_back).setOnClickListener(this);
        tv_clear = (TextView) view.findViewById(R.id.home_tv_right);
        tv_clear.setText("清空");
        tv_clear.setVisibility(View.VISIBLE);
        tv_clear.setOnClickListener(this);
        tv_empty = (TextView) view.findViewById(R.id.home_tv_empty);
        recycler = (RecyclerView) view.findViewById(R.id.home_recycler);
        recycler.setLayoutManager(RecycleUtils.getLayoutManager(this));
        // Starts with no data; rows arrive through initHistory.
        adapter = new ScanHistoryAdapter(this, null);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<ScanHistoryBean.ScanRecord>() {
            @Override
            public void onItemClick(View view, int position, ScanHistoryBean.ScanRecord model) {
                // Only the record's content decides where a tap leads; the position is not used.
                open(model.content);
            }

            @Override
            public void onItemLongClick(View view, int position, ScanHistoryBean.ScanRecord model) {
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Reads the stored login flag, treating an unset flag as logged out; returning after
        // finish keeps the list request from being sent.
        if (!OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
            JumpUtils.ToActivity("login");
            finish();
            return;
        }
        mPresenter.getHistory();
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_tv_back) {
            finish();
        } else if (v.getId() == R.id.home_tv_right) {
            // The adapter's count decides this, so an empty list gives a toast and no dialog or
            // server call.
            if (adapter.getItemCount() == 0) {
                ToastUtils.showShort("暂无扫描记录");
                return;
            }
            CustomDialog dialog = new CustomDialog(this, "确定清空扫描记录？");
            dialog.SetCustomDialogCallBack(new CustomDialog.CustomDialogCallBack() {
                @Override
                public void Confirm() {
                    // Only confirmation sends the clear request; the list is emptied later, in
                    // cleared, once the server accepts it.
                    mPresenter.clear();
                }
            });
            dialog.show();
        }
    }

    /** 应用内链接走路由，网页链接用网页打开，其他内容直接提示 */
    private void open(String content) {
        if (content == null) {
            return;
        }
        // The app scheme is checked first, so its links go to the router; the prefix tests are
        // case-sensitive, so text starting with upper-case HTTP falls through to the toast.
        if (content.startsWith(OdyApplication.SCHEME + "://")) {
            JumpUtils.ToActivity(content);
        } else if (content.startsWith("http://") || content.startsWith("https://")) {
            JumpUtils.ToWebActivity("h5", content, 2, -1, "扫描结果");
        } else {
            ToastUtils.showShort("扫描结果：" + content);
        }
    }

    @Override
    public void initHistory(ScanHistoryBean bean) {
        // A missing data block, a missing list or an empty list all count as empty; in that case
        // null goes to the adapter and the empty text is shown instead of the list.
        boolean empty = bean.data == null || bean.data.listObj == null || bean.data.listObj.isEmpty();
        adapter.setDatas(empty ? null : bean.data.listObj);
        tv_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
        recycler.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void cleared() {
        // Reached only after the server reports success, so the local list is emptied without
        // reloading it.
        ToastUtils.showShort("已清空扫描记录");
        adapter.setDatas(null);
        tv_empty.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }
}
