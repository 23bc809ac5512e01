/*
 * Variant of the inherited classification screen that sets the theme color and the setHidenthree
 * flag in initView, just after the base view setup. Its doBusiness only defers to the base class.
 */
package com.garlavio.ds.des_app.classify;

import android.content.Context;
import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.classesification.ClassificationFragment;

/**
 * 分类
 */
public class SlideFragment extends ClassificationFragment {

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setThemeColor(R.color.theme_color);
        setHidenthree(true);
    }
}
