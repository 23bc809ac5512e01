/*
 * Displays a chat file message and fetches its file into the local file directory so it can be
 * opened. onCreate checks the msgbody extra, fills in the name and size, and fixes the local
 * target as the file directory plus a sanitized name. It then marks the file as done if it already
 * exists, reports a missing remote URL, or starts the "download" task. The background step writes
 * the file to that target while posting progress to the bar, and onAsyncTaskEnd records the
 * returned path on the body and reveals the open button, or shows a failure text. The open button
 * opens the local file in every case, and OpenFileUtils answers with a toast while that file does
 * not exist yet.
 */
package com.pellavex.IM.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavex.IM.R;
import com.pellavex.IM.api.UrlParams;
import com.pellavex.IM.http.HttpClient;
import com.pellavex.IM.model.NormalFileMessageBody;
import com.pellavex.IM.utils.OpenFileUtils;
import com.pellavex.IM.utils.PathUtil;

import java.io.File;

/**
 * 聊天里的文件消息：下载到本地后打开。extra：msgbody（NormalFileMessageBody）。
 */
public class ShowNormalFileActivity extends BaseUI {

    private NormalFileMessageBody mBody;
    private File mLocal;
    private ProgressBar mProgress;
    private TextView mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_show_normal_file);
        mBody = getIntent().getParcelableExtra("msgbody");
        findViewById(R.id.im_normal_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mProgress = (ProgressBar) findViewById(R.id.im_normal_progress);
        mState = (TextView) findViewById(R.id.im_normal_state);
        // Without a body or a file name there is nothing to name the local file after, so the
        // screen closes before any other view is touched.
        if (mBody == null || TextUtils.isEmpty(mBody.getFileName())) {
            Toast.makeText(this, R.string.im_file_no_url, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((TextView) findViewById(R.id.im_normal_name)).setText(mBody.getFileName());
        ((TextView) findViewById(R.id.im_normal_size)).setText(ImFileDownActivity.formatSize(mBody.getFileSize()));
        // The target depends only on the file name, so two messages sharing a name map to the same
        // local file.
        mLocal = new File(PathUtil.getInstance().getFilePath(), safeName(mBody.getFileName()));
        findViewById(R.id.im_normal_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenFileUtils.openFile(ShowNormalFileActivity.this, mLocal);
            }
        });
        // An existing local file is shown as complete without contacting the server.
        if (mLocal.exists()) {
            showDone();
        } else if (TextUtils.isEmpty(mBody.getRemoteUrl())) {
            mState.setText(R.string.im_file_no_url);
        } else {
            mState.setText(R.string.im_file_downloading);
            executeAsyncTask("download");
        }
    }

    private static String safeName(String name) {
        // getName drops any directory part, so "../docs/a.pdf" becomes "a.pdf"; the empty string
        // and the names "." and ".." gain a leading underscore ("_", "_.", "_..") so the result
        // names an entry inside the file directory rather than the directory itself or its parent.
        String base = new File(name).getName();
        return base.isEmpty() || ".".equals(base) || "..".equals(base) ? "_" + base : base;
    }

    private void showDone() {
        // Called both for a file found at startup and after a finished download; it fills the bar
        // and makes the open button visible.
        mProgress.setProgress(100);
        mState.setText(R.string.im_file_downloaded);
        findViewById(R.id.im_normal_open).setVisibility(View.VISIBLE);
    }

    @Override
    public Object onAsyncTaskInBackground(String tag, Object[] params) throws Exception {
        String remote = mBody.getRemoteUrl();
        // Same URL rule as for images: relative remote paths get UrlParams.URL in front, and
        // values starting with "http" pass as they are.
        String url = remote.startsWith("http") ? remote : UrlParams.URL + remote;
        // The returned value becomes the task result: the saved path on success, which
        // onAsyncTaskEnd casts to String, or null on failure.
        return HttpClient.downloadCallBack(url, mLocal.getParentFile(), mLocal.getName(), new HttpClient.CallBack() {
            @Override
            public void onProgress(final int progress) {
                // Views must be changed on the UI thread while this callback is driven by the
                // download inside the background task, so each update is posted to the bar.
                mProgress.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.setProgress(progress);
                    }
                });
            }

            @Override
            public void onSuccess(String path) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    @Override
    public void onAsyncTaskEnd(String taskId, String tag, Object[] params, Object result) {
        if (result == null) {
            mState.setText(R.string.im_file_download_failed);
        } else {
            // The saved path is recorded on the message body held by this screen before the open
            // button is shown.
            mBody.setLocalUrl((String) result);
            showDone();
        }
    }

    @Override
    protected void onDestroy() {
        getTaskManager().cancelAsyncTask();
        super.onDestroy();
    }
}
