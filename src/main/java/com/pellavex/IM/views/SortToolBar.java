/*
 * Search bar for the search screen, built in code as a horizontal row of a back icon, a keyword
 * box with a suggestion dropdown, and a search text button. It must be hosted by ImSearchActivity:
 * the search key and the button pass the trimmed keyword to its refrushData, and saved history is
 * shown through its mHistoryList. A text watcher shows a clear icon while there is text, and the
 * touch listener empties the box when that icon is tapped. Search history is kept as a serialized
 * ArrayList of strings, read in showHistory and extended in writeToLocal.
 */
package com.pellavex.IM.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavex.IM.R;
import com.pellavex.IM.ui.ImHomeActivity;
import com.pellavex.IM.ui.ImSearchActivity;
import com.pellavex.IM.ui.callback.ISortCandidate;
import com.pellavex.IM.utils.MyLog;
import com.pellavex.IM.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 搜索页面顶部搜索栏
 */

public class SortToolBar extends LinearLayout {

    // 左边图片
    private ImageView mImgLeft;

    // 搜索按钮
    private TextView mBtnSort;

    // 搜索框 下拉提示框
    private AutoCompleteTextView mEditSort;
    /**
     * Created once in showHistory and backed by mHistory, so later refills of that list only need
     * notifyDataSetChanged.
     */
    private ArrayAdapter<String> mAdapter;
    private ISortCandidate mImlSortCandidate;

    /**
     * Set by a cast in init, so building this view under any other context throws
     * ClassCastException.
     */
    private ImSearchActivity mActivity;
    String arr[] = {"aa", "aab", "aac"};


    private TextWatcher mSortWatcher;

    // 模糊搜索标记
    private boolean mIsFuzzySort = false;

    public boolean sortChoose;
    /**
     * Cleared and refilled in place rather than replaced, because the adapter keeps a reference to
     * this same list object.
     */
    private ArrayList<String> mHistory = new ArrayList<String>();

    public SortToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SortToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortToolBar(Context context) {
        this(context, null);
    }

    /**
     * Anchoring the dropdown to this bar's id makes the suggestion list hang under the whole row
     * rather than only under the edit box.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mEditSort.setDropDownAnchor(getId());
        mEditSort.setDropDownWidth(widthMeasureSpec);
    }

    /**
     * Children are added in order back icon, edit box, search button, and that order is their
     * left-to-right position in the row.
     */
    private void init(Context context) {

        mActivity = (ImSearchActivity) getContext();
        mImgLeft = new ImageView(context);
        mImgLeft.setImageResource(R.drawable.im_icon_back);
        // Fixed width of distance_30; the full height lets the icon center vertically.
        LinearLayout.LayoutParams params = new LayoutParams((int)getResources().getDimension(R.dimen.distance_30), LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(mImgLeft, params);

        mEditSort = new AutoCompleteTextView(context);

        mEditSort.setTextColor(getResources().getColor(R.color.room_main_title_color));
        mEditSort.setHintTextColor(getResources().getColor(R.color.room_gray_Cococo));
        mEditSort.setPadding(Utils.px2dip(15), 0, 0, 0);
        // Bounds must be set by hand because setCompoundDrawables draws with the drawable's own
        // bounds, unlike the WithIntrinsicBounds variant.
        final Drawable drawable1 = getResources().getDrawable(
                R.drawable.search);
        drawable1
                .setBounds(
                        0,
                        0,
                        (int) getResources().getDimension(
                                R.dimen.distance_20),
                        (int) getResources().getDimension(
                                R.dimen.distance_20));
        final Drawable clearImg = getResources().getDrawable(
                R.drawable.bt_cancel);
        clearImg
                .setBounds(
                        0,
                        0,
                        (int) getResources().getDimension(
                                R.dimen.distance_18),
                        (int) getResources().getDimension(
                                R.dimen.distance_18));
        mEditSort.setCompoundDrawables(drawable1, null, null, null);
        mEditSort.setCompoundDrawablePadding(Utils.dip2px(7));
        // This call replaces the padding set a few lines above, so only these values take effect.
        mEditSort.setPadding(Utils.dip2px(15), 0, Utils.dip2px(10), 0);
        Intent intent=new Intent(getContext(), ImHomeActivity.class);

        mEditSort.setSingleLine(true);
        mEditSort.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Suggestions open after a single typed character.
        mEditSort.setThreshold(1);
        // The search key on the soft keyboard hides the keyboard and searches. Unlike the search
        // button, this path does not call writeToLocal, so the keyword is not added to history.
        // Returning true consumes the action; any other action returns false and gets default
        // handling.
        mEditSort.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // 软键盘上的搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getEditSort() != null
                            && !getEditText().isEmpty()) {
                        InputMethodManager imm = (InputMethodManager) mEditSort
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                ((Activity) getContext())
                                        .getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        showResult(true);
                        mActivity.refrushData(getEditText());
                    } else {
                        Toast.makeText(getContext(), "您还没有输入", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
        // The clear icon is a compound drawable, not a view, so taps on it are found by comparing
        // touch coordinates.
        mEditSort.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right-hand drawable, which the text watcher sets only while the
                // box holds text.
                final Drawable drawable = mEditSort
                        .getCompoundDrawables()[2];
                int[] position = {0, 0};
                mEditSort.getLocationOnScreen(position);
                MyLog.v("getLocationOnScreen:" + position[0] + "," + position[1]);
                if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
                    // Hit test in screen coordinates: with the box at x=100, width 600, an icon 36
                    // wide and right padding 30, a release between 634 and 700 clears the text.
                    if (event.getRawX() > (position[0]
                            + mEditSort.getWidth()
                            - drawable.getIntrinsicWidth() - mEditSort
                            .getPaddingRight())
                            && event.getRawX() < (position[0] + mEditSort
                            .getWidth())) {//判断是否点击了叉叉
                        mEditSort.setText("");
                        return true;
                    } else {
                        isSearchSuggest(true);
                    }
                }
                // Returning false lets the edit box still handle the touch normally, such as focus
                // and cursor placement.
                return false;
            }
        });
        // Width 0 with weight 1 makes the edit box take all the space left between the icon and
        // the button.
        LayoutParams layoutParams = new LayoutParams(
                0, (int)getResources().getDimension(R.dimen.distance_40),
                1.0f);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(Utils.px2dip(18), 0, Utils.px2dip(8), 0);
        mEditSort.setBackgroundResource(R.drawable.shape_fragment_category_style_deepgrey);
        // The hint gets an AbsoluteSizeSpan so it is drawn at font_18 whatever the box's own text
        // size is.
        String str = "房间名称关键字";
        SpannableString msp = new SpannableString(str);
        msp.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(
                        R.dimen.font_18)), 0,
                str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditSort.setHint(msp);
        // Toggles the right-hand clear icon: emptying the box leaves only the search icon, and any
        // text adds clearImg.
        mSortWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {
                if (s.toString().isEmpty()) {
                    mEditSort.setCompoundDrawables(
                            drawable1, null,
                            null, null);
                    showResult(true);
                } else {
                    mEditSort.setCompoundDrawables(
                            drawable1, null,
                            clearImg, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // Kept in a field so onDetachedFromWindow can remove this same watcher.
        mEditSort.addTextChangedListener(mSortWatcher);
        addView(mEditSort, layoutParams);

        mBtnSort = new TextView(context);
        mBtnSort.setGravity(Gravity.CENTER);
        mBtnSort.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutParams layoutParamsBtn = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParamsBtn.setMargins(Utils.px2dip(40), 0, Utils.px2dip(40), 0);
        String strBtn = "搜索";
        SpannableString mspBtn = new SpannableString(strBtn);
        mspBtn.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(
                        R.dimen.font_18)), 0,
                strBtn.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBtnSort.setText(mspBtn);
        mBtnSort.setTextColor(getResources().getColor(R.color.room_home_tag_buttom));
        addView(mBtnSort, layoutParamsBtn);

        // Hides the keyboard before finishing, so it does not stay open over the screen that the
        // activity returns to.
        mImgLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mEditSort
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        ((Activity) getContext())
                                .getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                finish();

            }
        });
        // Searches only when the trimmed text is non-empty: it saves the keyword to history first,
        // then asks the activity to refresh; blank or whitespace-only input shows a toast.
        mBtnSort.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mEditSort
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        ((Activity) getContext())
                                .getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                if (getEditSort() != null
                        && !getEditText().isEmpty()) {
                    writeToLocal();
                    showResult(true);
                    mActivity.refrushData(getEditText());
                }else {
                    Toast.makeText(getContext(), "您还没有输入", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 展示历史记录
     */
    private void showHistory() {
        ObjectInputStream input = null;
        try {
            File file = new File("");
            if (!file.exists()) {
                return;
            }
            input = new ObjectInputStream(new FileInputStream(file));
            // Unchecked cast, so the stored object must be an ArrayList of strings or a
            // ClassCastException lands in the catch.
            ArrayList<String> arrs = (ArrayList<String>) input.readObject();
            mHistory.clear();
            mHistory.addAll(arrs);
            if (mHistory.size() <= 0) {
                return;
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
        // Sits after the try, so the stream is closed after a normal read and after a caught
        // exception alike.
        Utils.close(input);

        showResult(false);

        // The adapter and click handler are set up only on the first successful call; a tapped
        // history item is sent to refrushData as the new search.
        if(mAdapter == null) {
            mAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,mHistory);
            mActivity.mHistoryList.setAdapter(mAdapter);
            mActivity.mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mActivity.refrushData(mHistory.get(position));
                }
            });
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showResult(boolean status) {
    }

    /**
     * 将搜索的内容保存到缓存中
     */
    private void writeToLocal() {
        if (getEditText() == null || getEditText().isEmpty())
            return;
        ObjectOutputStream opt = null;
        ObjectInputStream input = null;
        ArrayList<String> datas = null;
        try {
            input = new ObjectInputStream(new FileInputStream(getContext().getCacheDir() + "searchFile"));
            datas = (ArrayList<String>) input.readObject();
            Utils.writeToLocal(datas, getEditText(), getContext().getCacheDir() + "searchFile");
        } catch (Exception e) {
            MyLog.e(e);
            Utils.writeToLocal(datas, getEditText(), getContext().getCacheDir() + "searchFile");
        }
        // Closes the input stream opened above.
        Utils.close(input, opt);

    }

    /**
     * 关闭当前页面
     */
    private void finish() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.finish();
            activity.overridePendingTransition(R.anim.anim_activity_left_in,
                    R.anim.anim_activity_right_exit);
        }
    }

    /**
     * 修改左边图片资源
     */
    public void setImgLeft(int resId) {
        mImgLeft.setImageResource(resId);
    }

    /**
     * 设置左边图片的点击事件
     */
    public void setImgLeftOnClickListener(OnClickListener onClickListener) {
        mImgLeft.setOnClickListener(onClickListener);
    }

    /**
     * 得到Search按钮对象
     */
    public TextView getBtnSort() {
        return mBtnSort;
    }

    /**
     * 得到AutoCompleteTextView对象
     */
    public AutoCompleteTextView getEditSort() {
        return mEditSort;
    }

    /**
     * 得到搜索内容
     */
    public String getEditText() {
        return (mEditSort.getText().toString()).trim();
    }

    /**
     * 设置搜索内容
     */
    public void setEditText(String sort) {
        mEditSort.setText(sort);
    }

    /**
     * 设置Search按钮的事件监听
     */
    public void setBtnClickListener(OnClickListener onClickListener) {
        mBtnSort.setOnClickListener(onClickListener);
    }

    /**
     * The touch listener passes true here whenever a release misses the clear icon.
     */
    public void isSearchSuggest(boolean searchSuggest) {
        mIsFuzzySort = searchSuggest;
    }

    /**
     * Removes the watcher on detach, so the edit box no longer calls back into this view's
     * drawables and showResult.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mEditSort != null && mSortWatcher != null) {
            mEditSort.removeTextChangedListener(mSortWatcher);
        }
        super.onDetachedFromWindow();
    }
}
