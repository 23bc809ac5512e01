/*
 * Starts another activity by class from the activity given at construction, using an explicit
 * Intent with no extras.
 */
package com.garlavio.p2p.base;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面跳转的公共操作。
 */
public class BaseOperation {

    private final Activity activity;

    public BaseOperation(Activity activity) {
        this.activity = activity;
    }

    public void forward(Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }
}
