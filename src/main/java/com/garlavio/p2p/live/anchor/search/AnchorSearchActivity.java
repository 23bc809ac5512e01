/*
 * Search entry screen for products to recommend. A keyword comes from the search button, the Enter
 * key, or a tapped history row, and search opens LiveSearchResultActivity with keyWord and the
 * vlId this screen received. The history list is read from SharedPreferences when the view is
 * built and again on each resume. This activity is registered as the history adapter's listener,
 * so clearing and re-searching come back through clear and search.
 */
package com.garlavio.p2p.live.anchor.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索要推荐的商品：输入关键词或点搜索历史，打开搜索结果页（带上直播 id vlId）。
 * 搜索历史由结果页存在 "search_history" 的 "history" 里，每条为“关键词#结果数”，以 "::" 分隔。
 */
public class AnchorSearchActivity extends BaseActivity implements View.OnClickListener, setHistoryListener {

    private View iv_back;
    private EditText et_input;
    private TextView tv_search;
    private ListView lv_history;
    private SearchHistoryAdapter mHistoryAdapter;
    private String vlId;

    @Override
    public int bindLayout() {
        return R.layout.live_activity_anchor_search;
    }

    @Override
    public void initView(View view) {
        iv_back = view.findViewById(R.id.iv_back);
        et_input = (EditText) view.findViewById(R.id.live_et_search_input);
        tv_search = (TextView) view.findViewById(R.id.live_tv_search);
        lv_history = (ListView) view.findViewById(R.id.live_lv_search_history);
        // getStringExtra gives null when the extra is absent. The value is passed on to the result
        // page unchanged.
        vlId = getIntent().getStringExtra("vlId");
        mHistoryAdapter = new SearchHistoryAdapter(this, readHistory());
        mHistoryAdapter.setSearchHistoryListener(this);
        lv_history.setAdapter(mHistoryAdapter);
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        et_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event is handled, so one Enter press starts one search rather
                // than two. Returning true consumes the key so the EditText does not also act on
                // it.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search(et_input.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {
        // 结果页搜过之后历史会变
        mHistoryAdapter.setData(readHistory());
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == tv_search) {
            search(et_input.getText().toString());
        }
    }

    private List<String> readHistory() {
        SharedPreferences sp = getSharedPreferences("search_history", MODE_PRIVATE);
        // The stored string is split on the separator. For example, "shoes#12::bag#3" becomes
        // ["shoes#12", "bag#3"]. Copying into an ArrayList gives the adapter a list that can be
        // changed, which the fixed-size Arrays.asList result is not.
        return new ArrayList<>(Arrays.asList(sp.getString("history", "").split("::")));
    }

    @Override
    public void clear() {
        // commit() writes synchronously and returns its result. The reread on the next line then
        // finds the key removed.
        getSharedPreferences("search_history", MODE_PRIVATE).edit().remove("history").commit();
        mHistoryAdapter.setData(readHistory());
    }

    /**
     * history 可以是输入的关键词，也可以是一条“关键词#结果数”的历史。
     */
    @Override
    public void search(String history) {
        // Cuts at the first '#'. A stored "shoes#12" gives "shoes", and a typed "a#b" also becomes
        // "a".
        String keyWord = history.contains("#") ? history.substring(0, history.indexOf("#")) : history;
        keyWord = keyWord.trim();
        // A keyword that is blank after trimming, for example "  #5", shows the hint and opens
        // nothing.
        if (StringUtils.isEmpty(keyWord)) {
            ToastUtils.showShort(getString(R.string.live_search_hint));
            return;
        }
        // The soft keyboard is hidden before the result page is started.
        StringUtils.hideSoftInput(et_input);
        Intent intent = new Intent(this, LiveSearchResultActivity.class);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("vlId", vlId);
        startActivity(intent);
    }
}
