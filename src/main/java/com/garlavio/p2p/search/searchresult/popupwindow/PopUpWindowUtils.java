/*
 * Shows a full-screen filter popup below an anchor view, with one tag group per product attribute
 * and low and high price fields. Tapping a tag flips isChecked directly on the AttributeValue
 * objects in the caller's list, keeping a leading "all" value exclusive with the rest, so the
 * caller reads the choices back from that same list. Reset restores that default state and clears
 * both prices. Confirm checks the two prices and hands a "low-high" string to FilterSureListener.
 * Every dismissal, whether from the outside area, a touch outside the window or dismissPop,
 * reaches FilterDismissListener when one is set.
 */
package com.garlavio.p2p.search.searchresult.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.flowTagLayout.FlowTagLayout;
import com.garlavio.p2p.views.flowTagLayout.OnTagClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选弹窗：每个属性一组可多选的值（第一项“全部”与其他值互斥），加价格区间。
 * 选中状态直接写回传入列表的 isChecked；确定时把价格区间（"低-高"，未填为空串）交给 FilterSureListener。
 */
public class PopUpWindowUtils {

    private Context mContext;
    /**
     * Replaced by a new window on each showFilterPop call; dismissPop acts on the latest one.
     */
    private PopupWindow filterPop;
    private FilterDismissListener dismissListener;
    private FilterSureListener sureListener;

    public PopUpWindowUtils(Context context) {
        this.mContext = context;
    }

    public void setFilterDismissListener(FilterDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setFilterSureListener(FilterSureListener listener) {
        this.sureListener = listener;
    }

    public void dismissPop() {
        if (filterPop != null && filterPop.isShowing()) {
            filterPop.dismiss();
        }
    }

    /**
     * price is the range confirmed earlier: "10-50" fills in 10 and 50, "-50" leaves the low field
     * empty, and a string without a dash leaves both fields empty.
     */
    public void showFilterPop(View anchor, final List<ResultBean.AttributeResult> attributes, String price) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View content = inflater.inflate(R.layout.shopping_pop_filter, null);
        LinearLayout ll_attrs = (LinearLayout) content.findViewById(R.id.shopping_ll_attrs);
        final EditText et_low = (EditText) content.findViewById(R.id.shopping_et_low_price);
        final EditText et_high = (EditText) content.findViewById(R.id.shopping_et_high_price);
        if (!StringUtils.isEmpty(price) && price.contains("-")) {
            et_low.setText(price.substring(0, price.indexOf('-')));
            et_high.setText(price.substring(price.indexOf('-') + 1));
        }
        // Kept so that reset can refresh every group after it changes the shared lists.
        final List<ValueAdapter> adapters = new ArrayList<>();
        if (attributes != null) {
            for (final ResultBean.AttributeResult attr : attributes) {
                // An attribute with a null value list gets no group in the popup.
                if (attr.attributeValues == null) {
                    continue;
                }
                View group = inflater.inflate(R.layout.shopping_item_filter_group, ll_attrs, false);
                ((TextView) group.findViewById(R.id.shopping_tv_attr_name)).setText(attr.name);
                final FlowTagLayout flow = (FlowTagLayout) group.findViewById(R.id.shopping_flow_attr_values);
                final ValueAdapter adapter = new ValueAdapter(attr.attributeValues);
                adapters.add(adapter);
                flow.setAdapter(adapter);
                flow.setOnTagClickListener(new OnTagClickListener() {
                    @Override
                    public void onItemClick(FlowTagLayout parent, View view, int position) {
                        // The tap changes the model first, and notifyDataSetChanged then redraws
                        // every tag from its isChecked.
                        toggle(attr.attributeValues, position);
                        adapter.notifyDataSetChanged();
                    }
                });
                ll_attrs.addView(group);
            }
        }
        content.findViewById(R.id.shopping_tv_filter_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_low.setText("");
                et_high.setText("");
                if (attributes != null) {
                    for (ResultBean.AttributeResult attr : attributes) {
                        if (attr.attributeValues == null) {
                            continue;
                        }
                        for (int i = 0; i < attr.attributeValues.size(); i++) {
                            // Only a leading "all" value stays checked; a group without one ends
                            // with nothing checked.
                            attr.attributeValues.get(i).isChecked = isAll(attr.attributeValues.get(i), i);
                        }
                    }
                }
                for (ValueAdapter adapter : adapters) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        content.findViewById(R.id.shopping_tv_filter_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String low = et_low.getText().toString().trim();
                String high = et_high.getText().toString().trim();
                // The two prices are compared only when both fields are filled; text that does not
                // parse counts as 0, so "abc" against "20" passes the check.
                if (!StringUtils.isEmpty(low) && !StringUtils.isEmpty(high) && toPrice(low) > toPrice(high)) {
                    ToastUtils.showShort("最低价不能高于最高价");
                    return;
                }
                // Examples: "10" and "50" give "10-50", "10" alone gives "10-", "50" alone gives
                // "-50", and two empty fields give "".
                String range = StringUtils.isEmpty(low) && StringUtils.isEmpty(high) ? "" : low + "-" + high;
                // When a listener is set, this handler does not close the popup; it dismisses it
                // only when no listener is set.
                if (sureListener != null) {
                    sureListener.setFilter(range);
                } else {
                    dismissPop();
                }
            }
        });
        content.findViewById(R.id.shopping_v_filter_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
        filterPop = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus is needed for the EditText price fields to take keyboard input inside the popup.
        filterPop.setFocusable(true);
        filterPop.setOutsideTouchable(true);
        // On older platform versions a PopupWindow only honours outside touches when it has a
        // background drawable; a transparent one keeps the layout's own look.
        filterPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filterPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
            }
        });
        filterPop.showAsDropDown(anchor);
    }

    /**
     * 第一项为“全部”（没有 id 的值）
     */
    private static boolean isAll(ResultBean.AttributeValue value, int position) {
        // Example: a first value whose id is null or "0" is the "all" option; a value like that at
        // any later position is not.
        return position == 0 && (value.id == null || "0".equals(value.id));
    }

    /**
     * Empty or non-numeric text returns 0 instead of throwing.
     */
    private static double toPrice(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Example with [all, red, blue] and "all" checked: tapping red checks red and clears "all".
     * Tapping red again clears it and, with nothing else checked, checks "all" again. Tapping
     * "all" leaves it checked on its own. When the first value is not an "all" option, a tap only
     * flips the tapped value.
     */
    private static void toggle(List<ResultBean.AttributeValue> values, int position) {
        ResultBean.AttributeValue clicked = values.get(position);
        if (isAll(clicked, position)) {
            for (int i = 0; i < values.size(); i++) {
                values.get(i).isChecked = i == 0;
            }
            return;
        }
        clicked.isChecked = !clicked.isChecked;
        boolean any = false;
        for (int i = 0; i < values.size(); i++) {
            if (!isAll(values.get(i), i) && values.get(i).isChecked) {
                any = true;
            }
        }
        if (values.size() > 0 && isAll(values.get(0), 0)) {
            values.get(0).isChecked = !any;
        }
    }

    private static class ValueAdapter extends BaseAdapter {
        /**
         * This is the attribute's own list, not a copy, so toggles made to the model show up after
         * notifyDataSetChanged.
         */
        private final List<ResultBean.AttributeValue> values;

        ValueAdapter(List<ResultBean.AttributeValue> values) {
            this.values = values;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Object getItem(int position) {
            return values.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tag = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_item_filter_value, parent, false);
            tag.setText(values.get(position).value);
            // setSelected carries isChecked into the tag view's selected state.
            tag.setSelected(values.get(position).isChecked);
            return tag;
        }
    }

    public interface FilterDismissListener {
        void dismiss();
    }

    public interface FilterSureListener {
        void setFilter(String price);
    }
}
