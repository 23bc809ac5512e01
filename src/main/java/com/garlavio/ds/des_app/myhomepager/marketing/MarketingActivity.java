/*
 * Hosts three MarketingFragment tabs in a NoScrollViewPager with an underline strip, plus one
 * search box shared by all of them. BaseActivity calls bindLayout, initView, initListener and
 * doBusiness; doBusiness fills mListFragment, which the listener callbacks later read. Pressing
 * the keyboard search key or the cancel button resets every fragment's pageNo to 1 and calls
 * toSearch, so all three tabs reload, not only the visible one. Focus and text listeners switch
 * between an idle look (hint shown, no icon) and an editing look (cancel button, search icon,
 * clear icon when text exists). The lifecycle overrides report events to the NBS tracing agent.
 */
package com.garlavio.ds.des_app.myhomepager.marketing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.views.UnderlineView.RollUnderlineViewPager;
import com.garlavio.p2p.views.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

//个人中心营销活动
@NBSInstrumented
public class MarketingActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {

    /**
     * Tab labels, added to vList in the same order as the fragments, so label i belongs to article
     * type i.
     */
    TextView tv_marketing_pager0;
    TextView tv_marketing_pager1;
    TextView tv_marketing_pager2;
    TextView tv_marketing_cancle;
    /**
     * Passed to RollUnderlineViewPager with the tab labels as the underline image.
     */
    ImageView img_scoll;
    NoScrollViewPager veiewpager_report_forms;
    EditText edit_markrting;
    /**
     * Clears the search text; visible only while the field has text.
     */
    ImageView img_markrting_cha;
    //关闭这个页面
    ImageView img_finish_icon;
    /**
     * Holds only MarketingFragment instances, since both search paths cast every element to that
     * type.
     */
    List<Fragment> mListFragment;
    /**
     * Hint view shown while the field is idle; moveSearchImage animates it.
     */
    TextView texttest;

    @Override
    public int bindLayout() {
        return R.layout.activity_marketing;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(View view) {
        // The layout's pager must be a NoScrollViewPager for this cast to work.
        veiewpager_report_forms = (NoScrollViewPager) view.findViewById(R.id.veiewpager_report_forms_pager);
        tv_marketing_pager0 = (TextView) view.findViewById(R.id.tv_marketing_pager0);
        tv_marketing_pager1 = (TextView) view.findViewById(R.id.tv_marketing_pager1);
        tv_marketing_pager2 = (TextView) view.findViewById(R.id.tv_marketing_pager2);
        tv_marketing_cancle = (TextView) view.findViewById(R.id.tv_marketing_cancle);
        img_scoll = (ImageView) view.findViewById(R.id.img_scoll);
        edit_markrting = (EditText) view.findViewById(R.id.edit_markrting);
        img_markrting_cha = (ImageView) view.findViewById(R.id.img_markrting_cha);
        img_finish_icon = (ImageView) view.findViewById(R.id.img_finish_icon);
        texttest = (TextView) view.findViewById(R.id.texttest);
        veiewpager_report_forms.setNoScroll(true);

    }

    @Override
    public void initListener() {
        super.initListener();
        img_markrting_cha.setOnClickListener(this);
        img_finish_icon.setOnClickListener(this);
        tv_marketing_cancle.setOnClickListener(this);


        // Gaining focus always switches to the editing look; losing focus restores the idle look
        // only when the field is empty, so a typed query keeps the cancel button.
        edit_markrting.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_marketing_cancle.setVisibility(View.VISIBLE);
                    texttest.setVisibility(View.GONE);
                    edit_markrting.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_search), null, null, null);
                } else {
                    // Checks the field's text length, so "" counts as empty and a single space
                    // does not.
                    if (edit_markrting.length() <= 0) {
                        tv_marketing_cancle.setVisibility(View.GONE);
                        texttest.setVisibility(View.VISIBLE);
                        // Passing nulls removes every compound drawable, including the search icon
                        // set on focus.
                        edit_markrting.setCompoundDrawables(null, null, null, null);
                    }
                }
            }
        });

        edit_markrting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the clear icon's space in the layout when there
                // is no text.
                if (edit_markrting.getText().length() > 0) {
                    img_markrting_cha.setVisibility(View.VISIBLE);
                } else {
                    img_markrting_cha.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        edit_markrting.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false lets the editor continue its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘 然后搜索
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_markrting.getWindowToken(), 0);
                    // pageNo is reset before toSearch so each tab starts again from its first page
                    // instead of adding to the old results.
                    for (Fragment list : mListFragment) {
                        MarketingFragment fragment = (MarketingFragment) list;
                        fragment.pageNo = 1;
                        fragment.toSearch();
                    }
                }

                return false;
            }
        });


    }


    @Override
    public void doBusiness(Context mContext) {
        // Label order must match the fragment order built below.
        List<TextView> vList = new ArrayList<>();
        vList.add(tv_marketing_pager0);
        vList.add(tv_marketing_pager1);
        vList.add(tv_marketing_pager2);
        mListFragment = new ArrayList<>();
        // Fragment i gets article type i, giving types 0, 1 and 2 for the three tabs.
        for (int i = 0; i < 3; i++) {
            MarketingFragment fragment = new MarketingFragment();
            fragment.setArticleType(i);
            mListFragment.add(fragment);
        }
        // Connects the fragments, the pager, the underline image and the labels in one adapter.
        RollUnderlineViewPager underlineViewPager = new RollUnderlineViewPager(getSupportFragmentManager(), getContext(), veiewpager_report_forms, mListFragment, img_scoll, vList);

        //切换后的颜色 切换前的颜色  id
        underlineViewPager.setColor(R.color.border_golden, R.color.textColor3);
        veiewpager_report_forms.setAdapter(underlineViewPager);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        // Enter and exit wrap the whole handler; each branch falls through to the exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.img_markrting_cha) {
            // Clearing the text fires onTextChanged, which hides the clear icon; unlike cancel,
            // this does not reload the tabs.
            edit_markrting.setText("");
        } else if (v.getId() == R.id.img_finish_icon) {
            finish();
        } else if (v.getId() == R.id.tv_marketing_cancle) {
            // Cancel clears the query, drops focus, restores the idle look and keyboard state,
            // then reloads every tab from page 1.
            edit_markrting.setText("");
            edit_markrting.clearFocus();
            tv_marketing_cancle.setVisibility(View.GONE);
            texttest.setVisibility(View.VISIBLE);
            edit_markrting.setCompoundDrawables(null, null, null, null);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_markrting.getWindowToken(), 0);
            for (Fragment list : mListFragment) {
                MarketingFragment fragment = (MarketingFragment) list;
                fragment.pageNo = 1;
                fragment.toSearch();
            }

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Slides the hint horizontally between two pixel offsets over 500 ms; fill-after keeps it at
     * the end offset.
     */
    private void moveSearchImage(int from, int to) {
        TranslateAnimation animation = new TranslateAnimation(from, to, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(500);
        texttest.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tracing starts after the base activity has been created.
        NBSTraceEngine.startTracing(getClass().getName());

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        // The post-create event is reported before the base method runs.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());

        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {

        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());

        super.onPostResume();
    }

    @Override
    public void onStart() {

        // Start and stop are reported to the state monitor before the base methods run.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());

        super.onStart();
    }


    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
