/*
 * Plain holder for a fansroll group row's title text and icon views.
 */
package com.garlavio.ds.des_app.myhomepager.fansroll;

import android.widget.ImageView;
import android.widget.TextView;

class GroupHolder {
    public TextView tv_fansroll_itme_title;
    public ImageView img_fansroll_item;
}
