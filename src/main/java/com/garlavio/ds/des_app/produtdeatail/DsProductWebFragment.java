/*
 * Applies this app's theme color to the inherited product web fragment and relabels text_shfw1 as
 * the brand story, both after super.initView has run.
 */
package com.garlavio.ds.des_app.produtdeatail;

import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.productdetail.productdetail.frangment.ProductDetailWebFragment;

public class DsProductWebFragment extends ProductDetailWebFragment {
    @Override
    public void initView(View view) {
        super.initView(view);
        setThemeColor(R.color.theme_color);
        text_shfw1.setText(R.string.brand_story);
    }

}
