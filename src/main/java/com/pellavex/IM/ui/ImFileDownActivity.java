/*
 * Shows one group file passed in the data extra, downloads it into the directory given by
 * PathUtil, and lists every plain file already in that directory, newest first. The action button
 * opens the local copy when mLocal exists and otherwise starts the "download" async task.
 * onAsyncTaskInBackground does the transfer, and onAsyncTaskEnd hides the progress bar and
 * refreshes both the button and the list. The edit toggle and the delete button share mEditing and
 * the isChoose flags in mLocalFiles, and showLocalFiles rebuilds that list from disk after each
 * change.
 */
package com.pellavex.IM.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavex.IM.R;
import com.pellavex.IM.adapter.FileLocalAdapter;
import com.pellavex.IM.api.ApiMain;
import com.pellavex.IM.api.UrlParams;
import com.pellavex.IM.http.HttpClient;
import com.pellavex.IM.model.DataItem;
import com.pellavex.IM.model.DataResult;
import com.pellavex.IM.utils.OpenFileUtils;
import com.pellavex.IM.utils.PathUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * 群文件下载：显示文件信息，“下载”后可“打开”；下面列出已下载的文件，“编辑”后可勾选删除。extra：data（群文件 DataItem）。
 */
public class ImFileDownActivity extends BaseUI {

    /**
     * Group file record from the intent; it is replaced with an empty DataItem when the extra is
     * missing, so the later getString and getLong calls have an object to read.
     */
    private DataItem mFile;
    /**
     * Expected local copy: the download directory plus the record's fileName. Whether it exists
     * decides between open and download.
     */
    private File mLocal;
    private ProgressBar mProgress;
    private TextView mAction;
    private TextView mEdit;
    /**
     * Rows of the downloaded-file list, shared with FileLocalAdapter. Each row holds time, name,
     * size, the File under "file", and the isEdit and isChoose flags.
     */
    private final DataResult mLocalFiles = new DataResult();
    private FileLocalAdapter mLocalAdapter;
    /**
     * True while the list is in delete mode; the edit button flips it and a successful delete
     * resets it.
     */
    private boolean mEditing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_file_down);
        mFile = getIntent().getParcelableExtra("data");
        if (mFile == null) {
            mFile = new DataItem();
        }
        mLocal = new File(PathUtil.getInstance().getFilePath(), mFile.getString("fileName"));
        ((TextView) findViewById(R.id.im_file_name)).setText(mFile.getString("fileName"));
        ((TextView) findViewById(R.id.im_file_size)).setText(formatSize(mFile.getLong("fileSize")));
        ((TextView) findViewById(R.id.im_file_from)).setText(mFile.getString("userName") + "  " + mFile.getString("createTimeStr"));
        mProgress = (ProgressBar) findViewById(R.id.im_file_progress);
        mAction = (TextView) findViewById(R.id.im_file_action);
        mEdit = (TextView) findViewById(R.id.im_file_edit);
        findViewById(R.id.im_file_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing local file wins over downloading again, so a tap after a finished
                // download opens the file.
                if (mLocal.exists()) {
                    OpenFileUtils.openFile(ImFileDownActivity.this, mLocal);
                } else if (mFile.getString("url").isEmpty()) {
                    Toast.makeText(ImFileDownActivity.this, R.string.im_file_no_url, Toast.LENGTH_SHORT).show();
                } else {
                    // The button stays disabled until onAsyncTaskEnd calls showState, so repeated
                    // taps do not start a second download.
                    mAction.setEnabled(false);
                    mProgress.setProgress(0);
                    mProgress.setVisibility(View.VISIBLE);
                    executeAsyncTask("download");
                }
            }
        });
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditing = !mEditing;
                showLocalFiles();
            }
        });
        findViewById(R.id.im_file_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int deleted = 0;
                // Only rows marked isChoose are deleted. deleted counts files whose delete call
                // returned true, so choosing nothing or failing every delete shows the
                // choose-first toast and leaves edit mode on.
                for (int i = 0; i < mLocalFiles.getItemsCount(); i++) {
                    DataItem item = mLocalFiles.getItem(i);
                    if (item.getBool("isChoose") && ((File) item.getObject("file")).delete()) {
                        deleted++;
                    }
                }
                if (deleted == 0) {
                    Toast.makeText(ImFileDownActivity.this, R.string.im_file_choose_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                // After at least one deletion, leave edit mode, reload the list from disk and
                // recheck mLocal in case the current file was among those removed.
                mEditing = false;
                showLocalFiles();
                showState();
            }
        });
        mLocalAdapter = new FileLocalAdapter(this, mLocalFiles);
        ((ListView) findViewById(R.id.im_file_local)).setAdapter(mLocalAdapter);
        showState();
        showLocalFiles();
    }

    private void showState() {
        mAction.setEnabled(true);
        mAction.setText(mLocal.exists() ? R.string.im_file_open : R.string.im_file_download);
    }

    private void showLocalFiles() {
        // The edit label and the delete button follow mEditing. The rows are rebuilt from scratch,
        // so every isChoose starts false.
        mEdit.setText(mEditing ? R.string.im_file_done : R.string.im_file_edit);
        findViewById(R.id.im_file_delete).setVisibility(mEditing ? View.VISIBLE : View.GONE);
        mLocalFiles.clear();
        // listFiles returns null when the directory cannot be listed; then the list stays empty
        // and the empty view is shown.
        File[] files = PathUtil.getInstance().getFilePath().listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // The arguments are swapped so the most recently modified file sorts first.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            for (File file : files) {
                // Subdirectories are skipped, so only plain files get rows.
                if (!file.isFile()) {
                    continue;
                }
                DataItem item = new DataItem();
                item.setString("time", format.format(new Date(file.lastModified())));
                item.setString("name", file.getName());
                item.setString("size", formatSize(file.length()));
                item.setObject("file", file);
                // The current edit mode is copied into each row for FileLocalAdapter.
                item.setBool("isEdit", mEditing);
                item.setBool("isChoose", false);
                mLocalFiles.items.add(item);
            }
        }
        mLocalAdapter.notifyDataSetChanged();
        findViewById(R.id.im_file_local_empty).setVisibility(mLocalFiles.getItemsCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Below 1024 the raw byte count is shown, below 1048576 one decimal in KB, otherwise two
     * decimals in MB: 500 gives "500B", 1536 gives "1.5KB", 3145728 gives "3.00MB".
     */
    static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fKB", bytes / 1024.0);
        }
        return String.format(Locale.CHINA, "%.2fMB", bytes / 1048576.0);
    }

    @Override
    public Object onAsyncTaskInBackground(String tag, Object[] params) throws Exception {
        String url = mFile.getString("url");
        // A relative url is prefixed with UrlParams.URL. A value already starting with "http",
        // which also covers "https", is used as is.
        if (!url.startsWith("http")) {
            url = UrlParams.URL + url;
        }
        // One-slot array so the anonymous callback can store the error message for the return
        // statement below.
        final String[] error = new String[1];
        String path = ApiMain.downloadCallBack(url, PathUtil.getInstance().getFilePath(), mFile.getString("fileName"),
                new HttpClient.CallBack() {
                    @Override
                    public void onProgress(final int progress) {
                        // Posted through the view so that setProgress runs on the UI thread,
                        // whichever thread reports the progress.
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
                        error[0] = message;
                    }
                });
        // A failure is returned, not thrown, as an Exception carrying the callback's message;
        // onAsyncTaskEnd tells the two cases apart with instanceof.
        return path != null ? path : new Exception(error[0]);
    }

    @Override
    public void onAsyncTaskEnd(String taskId, String tag, Object[] params, Object result) {
        mProgress.setVisibility(View.GONE);
        if (result instanceof Exception) {
            Toast.makeText(this, getString(R.string.im_file_download_failed) + ((Exception) result).getMessage(),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.im_file_downloaded, Toast.LENGTH_SHORT).show();
        }
        // The button and the list are refreshed in both outcomes; showState also re-enables the
        // button that was disabled when the download started.
        showState();
        showLocalFiles();
    }

    @Override
    protected void onDestroy() {
        // Pending async work is cancelled through the task manager before the activity goes away.
        getTaskManager().cancelAsyncTask();
        super.onDestroy();
    }
}
