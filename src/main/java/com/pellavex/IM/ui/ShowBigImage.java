/*
 * Shows one image full screen, decoding a local file when the uri extra names an existing file and
 * otherwise downloading the remotepath extra in a background task. onCreate picks the source and,
 * in the remote case, shows the loading view and starts the "download" task.
 * onAsyncTaskInBackground resolves the URL, reuses an earlier download of the same image when one
 * exists, and decodes it. onAsyncTaskEnd hides the loading view and shows either the bitmap or a
 * default image with a toast, and onDestroy cancels pending tasks before teardown.
 */
package com.pellavex.IM.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pellavex.IM.R;
import com.pellavex.IM.api.UrlParams;
import com.pellavex.IM.http.HttpClient;
import com.pellavex.IM.utils.ImageUtils;
import com.pellavex.IM.weight.PhotoViewAttacher;

import java.io.File;

/**
 * 看大图：extra uri（本地文件），或 remotepath（服务器地址，先下载再显示）。点一下图片关闭。
 */
public class ShowBigImage extends BaseUI {

    private ImageView mImage;
    private View mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_show_big_image);
        mImage = (ImageView) findViewById(R.id.im_big_image);
        mLoading = findViewById(R.id.im_big_loading);
        // The attacher installs a click listener on the image view, so the view keeps it alive and
        // the returned object needs no field.
        new PhotoViewAttacher(mImage, new ShowBigImageClickListener(this));

        Uri uri = getIntent().getParcelableExtra("uri");
        String remote = getIntent().getStringExtra("remotepath");
        // A uri whose file has been removed falls through to the remote branch instead of decoding
        // a missing path.
        if (uri != null && uri.getPath() != null && new File(uri.getPath()).exists()) {
            mImage.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        } else if (!TextUtils.isEmpty(remote)) {
            // The loading view stays visible until onAsyncTaskEnd hides it, on success and failure
            // alike.
            mLoading.setVisibility(View.VISIBLE);
            executeAsyncTask("download", new Object[]{remote});
        } else {
            mImage.setImageResource(R.drawable.default_image);
        }
    }

    @Override
    public Object onAsyncTaskInBackground(String tag, Object[] params) throws Exception {
        String remote = (String) params[0];
        // Server-relative paths get the base URL prefixed; anything starting with "http",
        // including https addresses, is used unchanged.
        String url = remote.startsWith("http") ? remote : UrlParams.URL + remote;
        // The local name comes from the last path segment with its query removed, so opening the
        // same remote image again finds this file and skips the download.
        File local = new File(ImageUtils.getImagePath(remote));
        String path = local.exists() ? local.getAbsolutePath()
                : HttpClient.downloadCallBack(url, local.getParentFile(), local.getName(), null);
        // A null path from the download and a file that BitmapFactory cannot decode both yield
        // null, which onAsyncTaskEnd reports as a load failure.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    @Override
    public void onAsyncTaskEnd(String taskId, String tag, Object[] params, Object result) {
        mLoading.setVisibility(View.GONE);
        if (result == null) {
            mImage.setImageResource(R.drawable.default_image);
            Toast.makeText(this, R.string.im_image_load_failed, Toast.LENGTH_SHORT).show();
        } else {
            mImage.setImageBitmap((Bitmap) result);
        }
    }

    @Override
    protected void onDestroy() {
        getTaskManager().cancelAsyncTask();
        super.onDestroy();
    }
}
