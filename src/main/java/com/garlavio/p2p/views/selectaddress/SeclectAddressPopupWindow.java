package com.garlavio.p2p.views.selectaddress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Region picker shown from the bottom: province, then city, then area, each level fetched from
 * the region list (Constants.AREA_LIST, parentCode = code of the region chosen above, "" for the
 * provinces). Choosing an area closes it and hands the three choices to selectAddressListener.
 * The tabs above the list show the choices so far; tapping one goes back to that level.
 */
public class SeclectAddressPopupWindow extends PopupWindow {

    private static final int LEVELS = 3;

    private final Context mContext;
    private final View iv_location;
    private final TextView[] tabs = new TextView[LEVELS];
    private final LocationAdapter adapter;
    /**
     * The rows and the choice of each level; null where not loaded or not chosen.
     */
    @SuppressWarnings("unchecked")
    private final List<RequestAddressBean.Data>[] levelLists = new List[LEVELS];
    private final RequestAddressBean.Data[] chosen = new RequestAddressBean.Data[LEVELS];
    private int level = 0;
    /**
     * Increased by each request; a response for an older one is ignored.
     */
    private int requestSeq = 0;
    private int normalColor = R.color.views_text_main;
    private int selectedColor = R.color.views_accent;
    private selectAddressListener listener;

    public SeclectAddressPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        View content = LayoutInflater.from(context).inflate(R.layout.views_select_address, null);
        iv_location = content.findViewById(R.id.sa_iv_location);
        tabs[0] = (TextView) content.findViewById(R.id.sa_tv_province);
        tabs[1] = (TextView) content.findViewById(R.id.sa_tv_city);
        tabs[2] = (TextView) content.findViewById(R.id.sa_tv_area);
        for (int i = 0; i < LEVELS; i++) {
            final int tabLevel = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabLevel < level && levelLists[tabLevel] != null) {
                        // A request still under way for the level left is dropped.
                        requestSeq++;
                        showLevel(tabLevel);
                    }
                }
            });
        }
        content.findViewById(R.id.sa_tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView listView = (ListView) content.findViewById(R.id.sa_lv_list);
        adapter = new LocationAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        updateTabs();
        load(0, "");
    }

    public void setSelectAddressListener(selectAddressListener listener) {
        this.listener = listener;
    }

    /**
     * true hides the location mark before the title.
     */
    public void hideImg(boolean hide) {
        iv_location.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Color resource ids of the level tabs: chosen levels, and the level being chosen.
     */
    public void setTextColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        updateTabs();
    }

    private void choose(int position) {
        List<RequestAddressBean.Data> rows = levelLists[level];
        if (rows == null || position < 0 || position >= rows.size()) return;
        RequestAddressBean.Data item = rows.get(position);
        chosen[level] = item;
        for (int i = level + 1; i < LEVELS; i++) {
            chosen[i] = null;
            levelLists[i] = null;
        }
        if (level == LEVELS - 1) {
            finish();
        } else {
            adapter.setData(rows, position);
            updateTabs();
            load(level + 1, item.code);
        }
    }

    /**
     * Reports the choices and closes. A level that had no regions below the one above reports an
     * empty name and code.
     */
    private void finish() {
        RequestAddressBean.Data[] result = new RequestAddressBean.Data[LEVELS];
        for (int i = 0; i < LEVELS; i++) {
            if (chosen[i] != null) {
                result[i] = chosen[i];
            } else {
                result[i] = new RequestAddressBean.Data();
                result[i].name = "";
                result[i].code = "";
            }
        }
        dismiss();
        if (listener != null) {
            listener.getAddress(result[0], result[1], result[2]);
        }
    }

    private void showLevel(int newLevel) {
        level = newLevel;
        List<RequestAddressBean.Data> rows = levelLists[newLevel];
        adapter.setData(rows, rows == null ? -1 : rows.indexOf(chosen[newLevel]));
        updateTabs();
    }

    private void load(final int targetLevel, String parentCode) {
        final int seq = ++requestSeq;
        Map<String, String> params = new HashMap<>();
        params.put("parentCode", parentCode == null ? "" : parentCode);
        OkHttpManager.getAsyn(Constants.AREA_LIST, params, new OkHttpManager.ResultCallback<RequestAddressBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (seq == requestSeq) failed();
            }

            @Override
            public void onFailed(String code, String msg) {
                if (seq == requestSeq) failed();
            }

            @Override
            public void onResponse(RequestAddressBean response) {
                // A refused request was already reported through onFailed.
                if (seq != requestSeq || response == null || !"0".equals(response.code)) return;
                List<RequestAddressBean.Data> rows = response.data;
                if (rows == null || rows.isEmpty()) {
                    if (targetLevel > 0) {
                        // Nothing below the region just chosen: it is the last level.
                        finish();
                    }
                    return;
                }
                levelLists[targetLevel] = rows;
                showLevel(targetLevel);
            }
        });
    }

    private void failed() {
        Toast.makeText(mContext, R.string.views_load_failed, Toast.LENGTH_SHORT).show();
    }

    private void updateTabs() {
        for (int i = 0; i < LEVELS; i++) {
            TextView tab = tabs[i];
            if (i < level) {
                tab.setVisibility(View.VISIBLE);
                tab.setText(chosen[i] != null ? chosen[i].name : "");
                tab.setTextColor(mContext.getResources().getColor(normalColor));
            } else if (i == level) {
                tab.setVisibility(View.VISIBLE);
                tab.setText(chosen[i] != null ? chosen[i].name : mContext.getString(R.string.views_please_select));
                tab.setTextColor(mContext.getResources().getColor(selectedColor));
            } else {
                tab.setVisibility(View.GONE);
            }
        }
    }
}
