/*
 * Hosts two GiftCardFragment pages in a ViewPager with a matching pair of tab labels and
 * underlines. Tab clicks move the pager, and the pager's page-change listener restyles the tabs,
 * so swipes and clicks both end in showTab. initView styles tab 0 once because no page change
 * fires for the first page. Header buttons close the screen or open the bind and usage-explanation
 * screens by route name.
 */
package com.garlavio.p2p.check.giftcard;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.utils.JumpUtils;

/**
 * 我的礼品卡：“我的卡”和“已转赠”两个页签；右上角绑定新卡，底部查看使用说明。
 */
public class GiftCardActivity extends BaseActivity implements View.OnClickListener {

    protected TextView tv_mine, tv_given;
    protected View line_mine, line_given;
    protected ViewPager viewPager;
    /**
     * Both fragments are built once with the activity and handed out by getItem by index; the
     * first gets 0 and the second 1 from setIsTurnover, matching the "mine" then "given" tab
     * order.
     */
    private final Fragment[] fragments = {new GiftCardFragment().setIsTurnover(0), new GiftCardFragment().setIsTurnover(1)};

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_giftcard;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("礼品卡");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.orders_tv_bind).setOnClickListener(this);
        findViewById(R.id.orders_tv_explain).setOnClickListener(this);
        tv_mine = (TextView) findViewById(R.id.orders_tv_mine);
        tv_given = (TextView) findViewById(R.id.orders_tv_given);
        line_mine = findViewById(R.id.orders_line_mine);
        line_given = findViewById(R.id.orders_line_given);
        tv_mine.setOnClickListener(this);
        tv_given.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.orders_vp_giftcard);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                // Two, from the array, so 0 and 1 are the only positions showTab receives from the
                // pager.
                return fragments.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        showTab(0);
    }

    private void showTab(int position) {
        tv_mine.setTextColor(position == 0 ? 0xFFE93B3D : 0xFF666666);
        tv_given.setTextColor(position == 1 ? 0xFFE93B3D : 0xFF666666);
        // INVISIBLE rather than GONE keeps the hidden underline's space, so the tab row does not
        // shift when switching.
        line_mine.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        line_given.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.orders_tv_bind) {
            JumpUtils.ToActivity("bindgiftcard");
        } else if (v.getId() == R.id.orders_tv_explain) {
            JumpUtils.ToActivity("giftcard_use_explain");
        } else if (v.getId() == R.id.orders_tv_mine) {
            // Does not call showTab itself; setCurrentItem triggers onPageSelected when the page
            // actually changes.
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.orders_tv_given) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
