/*
 * Customizes the inherited classification screen: after the base doBusiness runs, it sets the
 * app's theme color, a default item image and the setHidTreeTheameToThree flag.
 */
package com.garlavio.ds.des_app.classify;

import android.content.Context;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.classesification.ClassificationFragment;

/**
 * 分类
 */
public class DsClassifyFragment extends ClassificationFragment {

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
        setThemeColor(R.color.theme_color);
        setThemeDefaultImage(R.drawable.item_default);
        setHidTreeTheameToThree(true);
    }
}
