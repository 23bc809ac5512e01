/*
 * Shows download progress for an update APK and installs it when the download finishes.
 * startDownload asks for storage permission, then does one of three things: enqueues the file with
 * the system DownloadManager, installs a copy already on disk, or reports that a download is
 * running in the background. A worker thread polls the download's row every 100 ms and posts its
 * status to mHandler, which updates the percentage and the bar; on success it waits 500 ms, then
 * dismisses, calls killAll and installs. The download id, the manager and the callback are shared
 * by the worker, the handler and the confirmation built by CancelUpLevel, which makes the back key
 * ask before the download is removed.
 */
package com.calvatro.downloadview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.calvatro.uplevel.R;
import com.garlavio.p2p.utils.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

public class LevelPlanDialog extends Dialog {

    TextView tv_wangsu;
    /**
     * Shows the percentage as text, such as "25%", next to pro_progress; the same number drives
     * both.
     */
    TextView tv_jindu;
    ProgressBar pro_progress;

    Context mContext;
    /**
     * Set in startDownload and again in initDownManager; the cancel confirmation removes downId
     * through it only when it is non-null.
     */
    DownloadManager manager;
    String downloadUrl;
    /**
     * Built in CancelUpLevel together with the back-key listener that shows it, so back asks for
     * confirmation only after startDownload's permission has been granted.
     */
    Dialog cancelDialog;

    private ProgressCallBack progressCallBack;

    /**
     * Private message code for the delayed install step; it has to differ from the DownloadManager
     * STATUS_ values handled in the same switch.
     */
    final int N_INSTALLAPK=0x55;

    /**
     * Id returned by enqueue; it keeps its default of 0 when an existing file is used instead of
     * enqueuing.
     */
    long downId;

    public LevelPlanDialog(Context context, String UrlPath) {
        // Uses the update_dialog style without a title and ignores touches outside the dialog.
        super(context, R.style.update_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        mContext=context;
        downloadUrl=UrlPath;
        View view = LayoutInflater.from(context).inflate(R.layout.plan_layout, null);
        setContentView(view);
        tv_wangsu=view.findViewById(R.id.tv_wangsu);
        tv_jindu=view.findViewById(R.id.tv_jindu);
        pro_progress=view.findViewById(R.id.pro_progress);
        // A max of 100 lets the handler pass the percent from arg1 straight to setProgress.
        pro_progress.setMax(100);

    }


    /**
     * {@link Handler}子线程中对UI进行操作
     */

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloadManager.STATUS_PENDING:
                    Log.d("DownloadManagerLog", "准备下载");
                    tv_jindu.setText("0%");
                    pro_progress.setProgress(0);
                    break;
                case DownloadManager.STATUS_RUNNING:
                    tv_jindu.setText(msg.arg1+"%");
                    pro_progress.setProgress(msg.arg1);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    tv_jindu.setText("100%");
                    pro_progress.setProgress(100);
                    // Install is deferred 500 ms through N_INSTALLAPK, which leaves the 100% state
                    // on screen for half a second before the dialog closes.
                    mHandler.sendEmptyMessageDelayed(N_INSTALLAPK, 500);
                    break;
                case N_INSTALLAPK:
                    // Dismisses and lets the owner tear down through killAll before launching the
                    // installer on FILEPATH plus the URL's file name, which has to be where
                    // initDownManager stored the download.
                    dismiss();
                    if (progressCallBack != null) {
                    progressCallBack.killAll();
                }
                    String url = DownloadUtils.FILEPATH + DownloadUtils
                            .getFileName(downloadUrl);
                    DownloadUtils.installAPK(mContext, new File(url));
                    break;
                case DownloadManager.STATUS_FAILED:
                    // Failure closes the dialog without calling killAll; the polling thread has
                    // already stopped on this status.
                    Toast.makeText(mContext,mContext.getString(R.string.up_fail),Toast.LENGTH_LONG).show();
                    dismiss();
                    break;
                // Paused keeps the dialog open; the worker sends this only once per paused
                // stretch, so the toast does not repeat every 100 ms.
                case DownloadManager.STATUS_PAUSED:
                    Log.d("DownloadManagerLog", "下载停止");
                    Toast.makeText(mContext,mContext.getString(R.string.up_fail),Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Enqueues the URL with the system download service and starts polling the returned id; the
     * file goes to DownloadUtils.DOWNLOAD_PATH in public external storage under the name derived
     * from the URL.
     */
    private void initDownManager(String url) {

        manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));

        // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        // 禁止发出通知，既后台下载，如果要使用这一句必须声明一个权限：android.permission.DOWNLOAD_WITHOUT_NOTIFICATION
        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

        // 在系统下载界面中显示
        down.setVisibleInDownloadsUi(true);

        // 设置下载后文件存放的位置
        down.setDestinationInExternalPublicDir(DownloadUtils.DOWNLOAD_PATH, DownloadUtils.getFileName(url));

        // The id is kept so the cancel confirmation can remove this download.
        downId = manager.enqueue(down);

        queryDownloadProgress(downId, manager);
    }

    /**
     * Builds the confirm-cancel dialog and sets this dialog's key handling so that a back press
     * shows the confirmation instead of closing the progress dialog.
     */
    private void CancelUpLevel() {
        cancelDialog = new Dialog(mContext,
                R.style.update_dialog);
        cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.network_layout, null);
        cancelDialog.setContentView(view);
        cancelDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 拦截返回键
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        TextView tv_uotitle = view.findViewById(R.id.tv_uotitle);
        tv_uotitle.setText(mContext.getString(R.string.confirm_cancel_up));
        TextView tv_dialog_confirm = view.findViewById(R.id.tv_dialog_confirm);
        TextView tv_dialog_cancle = view.findViewById(R.id.tv_dialog_cancle);
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Removing the download deletes its row, so the polling thread's next query finds
                // nothing and the loop ends.
                if (manager != null) {
                    manager.remove(downId);
                }
                cancelDialog.dismiss();
                dismiss();
                if (progressCallBack != null) {
                    progressCallBack.killAll();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                cancelDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A repeat count of 0 reacts only to the first key-down of a press, not to
                // auto-repeats while the key is held.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    cancelDialog.show();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 查询系统下载进度(要开线程查询)
     *
     * @param id              系统下载地址的唯一标记
     * @param downloadManager 系统下载管理器
     */
    public void queryDownloadProgress(final long id, final DownloadManager downloadManager) {

        // 下载状态的查询条件
        final DownloadManager.Query query = new DownloadManager.Query();

        // 按下载id查询
        query.setFilterById(id);
        // Each call starts one worker; every pass reads the download's row, reports its status,
        // sleeps 100 ms and closes the cursor.
        try {
            // 开线程不断查询
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop stops on success, on failure, or when the query returns no row.
                    boolean isGoging = true;
                    // Limits paused reports to one per pause; a running row clears it so a later
                    // pause reports again.
                    boolean pausedShown = false;
                    while (isGoging) {
                        // 查询下载状态
                        Cursor cursor = downloadManager.query(query);
                        if (cursor != null && cursor.moveToFirst()) {
                            switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                                case DownloadManager.STATUS_PENDING:
                                    Log.d("DownloadManagerLog", "准备下载");
                                    break;
                                case DownloadManager.STATUS_RUNNING:
                                    pausedShown = false;
                                    // 当前文件总大小
                                    int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                    // 但前下载的大小位置
                                    int currentSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                    // 当前进度
                                    int progress = totalSize > 0 ? (int) (((float) currentSize / (float) totalSize) * 100) : 0;

                                    // The progress above is a whole percent rounded down:
                                    // 2,500,000 of 10,000,000 bytes gives 25, and an unknown or
                                    // zero total gives 0 instead of dividing by zero.
                                    Message message = Message.obtain();
                                    message.what = DownloadManager.STATUS_RUNNING;
                                    message.arg1 = progress;
                                    mHandler.sendMessage(message);
                                    Log.d("DownloadManagerLog", "下载中 totalSize=.." + totalSize + "...currentSize=.." + currentSize + "..progress=.." + progress);
                                    break;
                                case DownloadManager.STATUS_SUCCESSFUL:
                                    isGoging = false;
                                    Log.d("DownloadManagerLog", "下载成功");
                                    // 下载完成安装APK
                                    Message message1 = Message.obtain();
                                    message1.what = DownloadManager.STATUS_SUCCESSFUL;
                                    mHandler.sendMessage(message1);

                                    break;
                                case DownloadManager.STATUS_FAILED:
                                    isGoging = false;
                                    Log.d("DownloadManagerLog", "下载失败");
                                    Message message2 = Message.obtain();
                                    message2.what = DownloadManager.STATUS_FAILED;
                                    mHandler.sendMessage(message2);

                                    break;
                                case DownloadManager.STATUS_PAUSED:
                                    if (pausedShown) break;
                                    pausedShown = true;
                                    Log.d("DownloadManagerLog", "下载停止");
                                    mHandler.obtainMessage(DownloadManager.STATUS_PAUSED);
                                    Message message3 = Message.obtain();
                                    message3.what = DownloadManager.STATUS_PAUSED;
                                    mHandler.sendMessage(message3);
                                    break;
                            }
                        } else {
                            // A null or empty cursor means the id has no row, for example after
                            // the cancel confirmation removed it, so polling stops.
                            isGoging = false;
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Closed after the sleep on every pass, including the last one.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始下载
     */
    public void startDownload() {
         // Casts mContext to Activity, so the dialog must be created with an Activity context.
         RxPermissions rxPermissions = new RxPermissions((Activity)mContext);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // On grant, the target path is checked first, so an APK already at
                        // FILEPATH plus the URL's file name is not downloaded again.
                        if (aBoolean) {
                            String path = DownloadUtils.FILEPATH + DownloadUtils
                                    .getFileName(downloadUrl);
                            manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                            if (!DownloadUtils.apkIsExists(path)) {
                                initDownManager(downloadUrl);
                            } else {
                                // If isDownLoadPaused reports true for an existing file, it is
                                // left alone with a toast; otherwise the file is treated as
                                // complete and installed directly.
                                if (DownloadUtils.isDownLoadPaused(manager, downloadUrl)) {

                                    ToastUtils.showShort("后台正在下载...");
                                } else {
                                    try { dismiss();
                                        if (progressCallBack != null) {
                                            progressCallBack.killAll();
                                        }
                                        DownloadUtils.installAPK(mContext, new File(path));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Runs on every granted path, including right after the installer has
                            // been started.
                            CancelUpLevel();

                        } else {
                            // On denial no download starts, but killAll is still called.
                            ToastUtils.showShort(mContext.getString(R.string.permissiontext));
                            if (progressCallBack != null) {
                                progressCallBack.killAll();
                            }
                        }

                    }
                });
    }

    /**
     * The callback is read on each path that ends the update; with none set, those steps are
     * skipped.
     */
    public void setCallback(ProgressCallBack progressCallBack) {
        this.progressCallBack = progressCallBack;
    }

    /**
     * Called on the install, cancel-confirm and permission-denied paths, but not when the download
     * fails.
     */
    public interface ProgressCallBack {
        void killAll();
    }

}
