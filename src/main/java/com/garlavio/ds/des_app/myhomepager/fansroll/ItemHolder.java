/*
 * Plain holder for the name text view of one fansroll row.
 */
package com.garlavio.ds.des_app.myhomepager.fansroll;

import android.widget.TextView;

class ItemHolder {
    public TextView tv_fansroll_name;
}
