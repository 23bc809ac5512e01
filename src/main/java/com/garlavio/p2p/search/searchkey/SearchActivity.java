/*
 * Search entry screen. The user types a word or taps a hot, history or suggested word, and each of
 * these routes ends in search, which hands the word to the presenter's brand check. The presenter
 * answers through the SearchView callbacks. At start, showDefaultWord, showHotWord and showHistory
 * fill the word panel. While text is typed, showSuggest swaps that panel for a suggestion list,
 * and toResult opens the next screen. Tag and list taps index into the activity's own copies of
 * the word lists, which the show methods fill together with the adapters.
 */
package com.garlavio.p2p.search.searchkey;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.search.searchresult.FlowAdapter;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.basepopupwindow.MenuPopBean;
import com.garlavio.p2p.views.basepopupwindow.SelectMenu;
import com.garlavio.p2p.views.flowTagLayout.FlowTagLayout;
import com.garlavio.p2p.views.flowTagLayout.OnTagClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页：输入关键词（或点热词、历史、联想词）搜索；品牌词进品牌页，其余进搜索结果（key searchresult）
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchView {

    protected ImageView iv_left_icon;
    protected TextView closebutton;
    protected TextView tv_search;
    protected ImageView iv_more;
    protected ImageView iv_cha;
    protected View search_keywords_bg;
    protected EditText et_search;
    protected ListView lv_suggest;
    /**
     * Word panel shown in place of lv_suggest whenever the suggestion list is empty.
     */
    protected View sv_words;
    protected FlowTagLayout flow_hot;
    protected FlowTagLayout flow_history;
    protected View ll_hot;
    protected View ll_history;
    protected TextView tv_clear_history;

    protected SearchPresenter mPresenter;
    private FlowAdapter hotAdapter;
    private FlowAdapter historyAdapter;
    /**
     * Copies of the words shown by hotAdapter and historyAdapter. Tag clicks read these by
     * position, so each is replaced together with its adapter's contents.
     */
    private List<String> hotWords = new ArrayList<>();
    private List<String> historyWords = new ArrayList<>();
    /**
     * Backing list of suggestAdapter itself. It is only cleared and refilled in place, because the
     * ArrayAdapter holds this reference.
     */
    private List<String> suggestWords = new ArrayList<>();
    private ArrayAdapter<String> suggestAdapter;
    /** 输入框为空时搜索的默认词（显示为提示） */
    private String defaultWord;

    @Override
    public int bindLayout() {
        return R.layout.shopping_activity_search;
    }

    @Override
    public void initView(View view) {
        iv_left_icon = (ImageView) view.findViewById(R.id.shopping_iv_left_icon);
        closebutton = (TextView) view.findViewById(R.id.shopping_closebutton);
        tv_search = (TextView) view.findViewById(R.id.shopping_tv_search);
        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        iv_cha = (ImageView) view.findViewById(R.id.iv_cha);
        search_keywords_bg = view.findViewById(R.id.shopping_search_keywords_bg);
        et_search = (EditText) view.findViewById(R.id.et_search);
        lv_suggest = (ListView) view.findViewById(R.id.shopping_lv_suggest);
        sv_words = view.findViewById(R.id.shopping_sv_words);
        flow_hot = (FlowTagLayout) view.findViewById(R.id.shopping_flow_hot);
        flow_history = (FlowTagLayout) view.findViewById(R.id.shopping_flow_history);
        ll_hot = view.findViewById(R.id.shopping_ll_hot);
        ll_history = view.findViewById(R.id.shopping_ll_history);
        tv_clear_history = (TextView) view.findViewById(R.id.shopping_tv_clear_history);

        hotAdapter = new FlowAdapter();
        flow_hot.setAdapter(hotAdapter);
        historyAdapter = new FlowAdapter();
        flow_history.setAdapter(historyAdapter);
        suggestAdapter = new ArrayAdapter<>(this, R.layout.shopping_item_suggest, suggestWords);
        lv_suggest.setAdapter(suggestAdapter);
        // The clear button starts hidden; afterTextChanged shows it once the box has text.
        iv_cha.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        closebutton.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_cha.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_left_icon.setOnClickListener(this);
        tv_clear_history.setOnClickListener(this);
        // Positions from tag clicks index the word lists held here, which match the adapters
        // because showHotWord and showHistory fill both from the same copy.
        flow_hot.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                search(hotWords.get(position));
            }
        });
        flow_history.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                search(historyWords.get(position));
            }
        });
        lv_suggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search(suggestWords.get(position));
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including setText("") from the clear button, toggles the clear icon
                // and asks for suggestions. An empty or blank string makes the presenter clear
                // them without a request. The null check skips edits that come before
                // initPresenter has set mPresenter.
                iv_cha.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (mPresenter != null) {
                    mPresenter.getSearchList(s.toString());
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false so
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchInput();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initPresenter() {
        mPresenter = new SearchPresenterImpl(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Default word, hot words and history load once at start. The two server calls answer
        // later through showDefaultWord and showHotWord, while history comes back at once from
        // local storage.
        mPresenter.getDefaultWord();
        mPresenter.getHotWord();
        // The argument is ignored by SearchPresenterImpl, which reads history locally whatever the
        // value.
        mPresenter.getSearchHistory(0);
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        if (v == iv_left_icon || v == closebutton) {
            finish();
        } else if (v == tv_search) {
            searchInput();
        } else if (v == iv_cha) {
            // Clearing the text fires afterTextChanged, which hides this button and empties the
            // suggestions.
            et_search.setText("");
        } else if (v == tv_clear_history) {
            // The presenter ignores the argument, wipes stored history and calls showHistory with
            // an empty list, which hides ll_history.
            mPresenter.cleanSearchHistory(null);
        } else if (v == iv_more) {
            // A fresh two-entry menu is built on each tap. Position 0 opens "main" with GO_MAIN
            // set to 0; any other position opens "message".
            List<MenuPopBean> list = new ArrayList<>();
            MenuPopBean home = new MenuPopBean();
            home.content = "首页";
            home.picRes = R.drawable.icon_home;
            list.add(home);
            MenuPopBean message = new MenuPopBean();
            message.content = "消息";
            message.picRes = R.drawable.ic_message;
            list.add(message);
            SelectMenu menu = new SelectMenu(this, list);
            menu.setClickSelectListener(new SelectMenu.clickSelectMenuListener() {
                @Override
                public void click(int position) {
                    if (position == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(Constants.GO_MAIN, 0);
                        JumpUtils.ToActivity("main", bundle);
                    } else {
                        JumpUtils.ToActivity("message");
                    }
                }
            });
            menu.showAsDropDown(iv_more);
        }
    }

    /**
     * 搜输入框的词；为空时搜默认词，没有默认词则提示
     */
    private void searchInput() {
        // Example: the box holds spaces and defaultWord is "tea". The word trims to "", falls back
        // to "tea", and "tea" is searched. If no default word has arrived yet, the toast shows and
        // nothing is searched.
        String word = et_search.getText().toString().trim();
        if (StringUtils.isEmpty(word)) {
            word = defaultWord;
        }
        if (StringUtils.isEmpty(word)) {
            ToastUtils.showShort("请输入搜索内容");
            return;
        }
        search(word);
    }

    protected void search(String word) {
        // Every search path ends here. The presenter saves the word to history first and then
        // calls toResult.
        mPresenter.isBrandSearch(word);
    }

    @Override
    public void showHotWord(List<String> words) {
        // A copy is kept so the positions used by tag clicks match the adapter. The section is
        // hidden when there are no words.
        hotWords = new ArrayList<>(words);
        hotAdapter.clearAndAddAll(hotWords);
        ll_hot.setVisibility(hotWords.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showDefaultWord(String word) {
        // Kept for searchInput's empty-box fallback and shown as the hint.
        defaultWord = word;
        et_search.setHint(word);
    }

    @Override
    public void showHistory(List<String> words) {
        historyWords = new ArrayList<>(words);
        historyAdapter.clearAndAddAll(historyWords);
        ll_history.setVisibility(historyWords.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showSuggest(List<String> words) {
        suggestWords.clear();
        // Suggestions are dropped if the box is now blank. This way a reply to an earlier request
        // that arrives after the text was cleared does not bring the list back.
        if (et_search.getText().toString().trim().length() > 0) {
            suggestWords.addAll(words);
        }
        suggestAdapter.notifyDataSetChanged();
        // The suggestion list and the word panel are mutually exclusive: one is visible exactly
        // when the other is gone.
        lv_suggest.setVisibility(suggestWords.isEmpty() ? View.GONE : View.VISIBLE);
        sv_words.setVisibility(suggestWords.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toResult(String word, IsBrandBean bean) {
        // The brand case needs a non-null bean and data with isBrand equal to 1. With a
        // brandPageUrl containing "http", it opens that page in the web activity with the word.
        // Without one, it passes brandIds and brandName, which are the extras SearchResultActivity
        // reads.
        if (bean != null && bean.data != null && bean.data.isBrand == 1) {
            if (!StringUtils.isEmpty(bean.data.brandPageUrl) && bean.data.brandPageUrl.contains("http")) {
                JumpUtils.ToWebActivity(bean.data.brandPageUrl, 2, -1, word);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("brandIds", String.valueOf(bean.data.brandId));
                bundle.putString("brandName", word);
                JumpUtils.ToActivity("searchresult", bundle);
            }
        } else {
            // Non-brand words, any isBrand other than 1, and a null bean (sent by the presenter
            // when the request fails) all go to a plain keyword search.
            Bundle bundle = new Bundle();
            bundle.putString("keyword", word);
            JumpUtils.ToActivity("searchresult", bundle);
        }
    }
}
