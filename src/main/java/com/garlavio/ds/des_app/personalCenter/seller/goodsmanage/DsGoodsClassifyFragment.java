/*
 * Sets up the shared classification fragment for the seller goods screen. After the base setup it
 * applies the theme colour and default image, hides the search bar, and passes a tapped
 * third-level class name and id to a classCallBack. The callback has to be set with
 * setClasscallback before any third-level tap, because thirdOnclick calls it without a null check.
 */
package com.garlavio.ds.des_app.personalCenter.seller.goodsmanage;

import android.content.Context;
import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.classesification.ClassificationFragment;

public class DsGoodsClassifyFragment extends ClassificationFragment {
    classCallBack classcallback;

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
        setThemeColor(R.color.theme_color);
        setThemeDefaultImage(R.drawable.item_default);
        //隐藏搜索
        fl_serch.setVisibility(View.GONE);
        setHidTreeTheameToThree(false);
    }

    @Override
    public void thirdOnclick(String className, String classId) {
        classcallback.classOnclick(className, classId);
    }

    public classCallBack getClasscallback() {
        return classcallback;
    }

    public void setClasscallback(classCallBack classcallback) {
        this.classcallback = classcallback;
    }

    public interface classCallBack{
        void classOnclick(String className, String classId);
    }
}
