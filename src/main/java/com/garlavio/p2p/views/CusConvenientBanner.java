package com.garlavio.p2p.views;

import android.content.Context;
import android.util.AttributeSet;

import com.garlavio.p2p.views.slidepager.BannerPager;

/**
 * Carousel used in layouts under this name; it is a BannerPager.
 */
public class CusConvenientBanner extends BannerPager {

    public CusConvenientBanner(Context context) {
        super(context);
    }

    public CusConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
