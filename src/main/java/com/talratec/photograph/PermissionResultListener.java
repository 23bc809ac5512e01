/*
 * Handles the outcome of the permission request for the photo picker. If it is granted, the
 * activity's photo-loading task starts; otherwise a short message is shown and the activity
 * closes.
 */
package com.talratec.photograph;

import android.os.AsyncTask;

import com.lling.photopicker.R;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.utils.ToastUtils;

import rx.functions.Action1;

@NBSInstrumented
class PermissionResultListener implements Action1<Boolean> {
    private final PhotoPickerActivity activity;

    PermissionResultListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean granted) {
        //获取权限成功
        if (granted) {
            AsyncTask task = activity.getPhotosTask;
            Object[] params = new Object[0];
            if (!(task instanceof AsyncTask)) {
                task.execute(params);
            } else {
                // Starts the task through the tracing wrapper with an empty parameter array.
                NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
            }
        } else {
            ToastUtils.showShort(activity.getString(R.string.permissiontext));
            activity.finish();
        }
    }
}
