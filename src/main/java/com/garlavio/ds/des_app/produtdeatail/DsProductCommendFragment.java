/*
 * Customizes the inherited product comment fragment with this app's background, empty-state image
 * and rating bar layout, all applied after super.initView has run.
 */
package com.garlavio.ds.des_app.produtdeatail;

import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.productdetail.productdetail.frangment.productappraise.ProductCommendFragment;

public class DsProductCommendFragment extends ProductCommendFragment{
    @Override
    public void initView(View view) {
        super.initView(view);
        setTheambg(R.drawable.appraise_bg);
        img_notdata.setImageDrawable(getResources().getDrawable(R.drawable.item_nocomment));
        setTheambg(R.drawable.appraise_bg);
        setCommendThemeResource(R.layout.layout_ratingbar);
    }
}
