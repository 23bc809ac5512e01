/*
 * Shows the help center's frequently asked questions. doBusiness fetches the list, keeps the full
 * Question objects in questions, and gives the adapter only their titles. A tapped row's position
 * looks up the matching Question, whose title and answer appear in a dialog. The feedback entry
 * opens the feedback list when LOGIN_STATE is true and the login screen otherwise. The back row
 * finishes the activity. The two lists stay index-aligned because the titles are rebuilt from
 * questions, in the same order, on every response.
 */
package com.garlavio.ds.des_app.myhomepager.helpcenter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.myhomepager.feedback.HelpCenterItemAdapter;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 帮助中心：常见问题列表（点一条看解答），底部进入意见反馈（未登录先登录）。
 */
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rv_help;
    private HelpCenterItemAdapter adapter;
    private final List<HelpCenterBean.Question> questions = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.my_activity_help_center;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(R.string.my_help_center);
        view.findViewById(R.id.rl_big_back).setOnClickListener(this);
        view.findViewById(R.id.my_help_feedback).setOnClickListener(this);
        rv_help = (RecyclerView) view.findViewById(R.id.my_help_list);
        rv_help.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty, and rows appear once the response's titles are passed to
        // setDatas.
        adapter = new HelpCenterItemAdapter(this, new ArrayList<String>());
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, int position, String model) {
                // position indexes questions directly. This holds because the titles were built
                // from questions in the same order; for example, the third row opens
                // questions.get(2).
                HelpCenterBean.Question question = questions.get(position);
                new AlertDialog.Builder(HelpCenterActivity.this)
                        .setTitle(question.title)
                        .setMessage(question.answer)
                        .setPositiveButton(R.string.my_i_know, null)
                        .show();
            }

            @Override
            public void onItemLongClick(View view, int position, String model) {
            }
        });
        rv_help.setAdapter(adapter);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
        // The indicator opened here is hidden only in onFinish.
        showLoading();
        OkHttpManager.getAsyn("/api/my/help/list", new OkHttpManager.ResultCallback<HelpCenterBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onResponse(HelpCenterBean response) {
                // A null data list keeps whatever questions and titles were already shown. A
                // non-null empty list clears them.
                if (response.data == null) {
                    return;
                }
                questions.clear();
                questions.addAll(response.data);
                List<String> titles = new ArrayList<>();
                for (HelpCenterBean.Question question : questions) {
                    titles.add(question.title);
                }
                adapter.setDatas(titles);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_big_back) {
            finish();
        } else if (v.getId() == R.id.my_help_feedback) {
            // LOGIN_STATE is read with false as its default, so an absent value sends the user to
            // the login screen.
            if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                JumpUtils.ToActivity("feedbacklist");
            } else {
                JumpUtils.ToActivity("login");
            }
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
