/*
 * Wraps RxPermissions so callers get an Observable telling whether every requested permission was
 * granted.
 */
package com.garlavio.p2p.utils;

import android.app.Activity;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observable;

/**
 * 运行时权限
 */
public class PermissionUtils {

    /**
     * 检查并申请权限，全部授予时发出 true
     */
    public static Observable<Boolean> checkPermission(Activity activity, String... permissions) {
        return new RxPermissions(activity).request(permissions);
    }
}
