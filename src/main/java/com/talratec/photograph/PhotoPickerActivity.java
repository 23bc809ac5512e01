/*
 * Grid picker over the device's images. initView reads the mode, camera and limit extras and
 * builds a three-column grid; doBusiness asks for storage read permission, after which
 * getPhotosTask loads image paths newest first and showPhotos fills the adapter, with a camera
 * cell in front when requested. Taps go to openCamera for that cell or to pick for a photo: single
 * mode returns at once, while multi mode toggles entries in selected up to maxNum and waits for
 * the commit button. A camera shot is returned together with the current selection, and every exit
 * that carries photos goes through returnResult.
 */
package com.talratec.photograph;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.ToastUtils;
import com.lling.photopicker.R;
import com.talratec.photograph.utils.OtherUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图。参数：is_show_camera（第一格是拍照）、select_mode（0 单选，1 多选）、max_num（多选上限，默认 9）。
 * 选好后返回 RESULT_OK，图片路径在 "picker_result"（ArrayList&lt;String&gt;）。
 */
public class PhotoPickerActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_MAX_MUN = "max_num";
    public static final String KEY_RESULT = "picker_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    /**
     * The only request this activity starts for a result; onActivityResult ignores any other code.
     */
    private static final int REQUEST_CAMERA = 1;

    /** 读相册里的图片（最新的在前）；取得读取权限后由 PermissionResultListener 执行 */
    public AsyncTask getPhotosTask = new AsyncTask<Object, Void, List<String>>() {
        // Runs off the main thread; an AsyncTask instance can execute only once, so this field
        // loads photos a single time per activity.
        @Override
        protected List<String> doInBackground(Object... params) {
            List<String> paths = new ArrayList<>();
            // Only the DATA column, the file path, is read, sorted by modification date with the
            // newest first.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // query may return null, which leaves an empty grid.
            if (cursor == null) {
                return paths;
            }
            try {
                while (cursor.moveToNext()) {
                    // Index 0 is the single projected column.
                    String path = cursor.getString(0);
                    // Rows whose path is null or whose file is missing or not a regular file are
                    // skipped, so the grid shows only readable files.
                    if (path != null && new File(path).isFile()) {
                        paths.add(path);
                    }
                }
            } finally {
                // finally closes the cursor even if reading throws.
                cursor.close();
            }
            return paths;
        }

        @Override
        protected void onPostExecute(List<String> paths) {
            // onPostExecute runs on the main thread, so the adapter can be updated here; a task
            // cancelled in destroy never reaches it.
            showPhotos(paths);
        }
    };

    private boolean showCamera;
    private int selectMode;
    private int maxNum;
    /**
     * Paths in the order they were tapped; the adapter reads it for check marks and a camera
     * result copies it.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private TextView tv_commit;
    private TextView tv_empty;
    private PhotoAdapter adapter;
    /**
     * Target of the latest capture, kept until onActivityResult reads it back.
     */
    private File cameraFile;

    @Override
    public void initPresenter() {
    }

    @Override
    public int bindLayout() {
        return R.layout.home_activity_photo_picker;
    }

    @Override
    public void initView(View view) {
        // Defaults: no camera cell, single mode, a limit of 9.
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);
        maxNum = getIntent().getIntExtra(EXTRA_MAX_MUN, 9);
        ((TextView) view.findViewById(R.id.home_tv_title)).setText("选择图片");
        view.findViewById(R.id.home_tv_back).setOnClickListener(this);
        tv_commit = (TextView) view.findViewById(R.id.home_tv_right);
        tv_commit.setOnClickListener(this);
        // The commit button exists only in multi mode, because single mode finishes on the first
        // tap.
        tv_commit.setVisibility(selectMode == MODE_MULTI ? View.VISIBLE : View.GONE);
        tv_empty = (TextView) view.findViewById(R.id.home_tv_empty);
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.home_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter starts without data; showPhotos supplies the items once loaded.
        adapter = new PhotoAdapter(this);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, int position, String path) {
                // The camera cell is the null item put in front by showPhotos.
                if (path == null) {
                    openCamera();
                } else {
                    pick(path);
                }
            }

            @Override
            public void onItemLongClick(View view, int position, String path) {
            }
        });
        recycler.setAdapter(adapter);
        // Sets the initial label, e.g. "完成(0/9)".
        refreshCommit();
    }

    @Override
    public void doBusiness(Context mContext) {
        // PermissionResultListener receives this activity and acts on the permission result.
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new PermissionResultListener(this));
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // cancel(true) may interrupt the running query, and a cancelled task skips onPostExecute,
        // so showPhotos is not called after teardown.
        getPhotosTask.cancel(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_tv_back) {
            finish();
        } else if (v.getId() == R.id.home_tv_right) {
            // Committing with nothing selected only shows a toast.
            if (selected.isEmpty()) {
                ToastUtils.showShort("请选择图片");
            } else {
                returnResult(selected);
            }
        }
    }

    private void showPhotos(List<String> paths) {
        List<String> items = new ArrayList<>();
        // A null at index 0 makes the first cell the camera; photos follow in load order.
        if (showCamera) {
            items.add(null);
        }
        items.addAll(paths);
        adapter.setDatas(items);
        // The empty text depends on the photos, not the items, so with no images it shows even
        // when the camera cell is present.
        tv_empty.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void pick(String path) {
        // Single mode returns a one-element list right away and never touches selected.
        if (selectMode == MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            returnResult(result);
            return;
        }
        // Tapping a selected path always removes it, even at the limit; only additions check
        // maxNum, so with maxNum 9 a tenth tap shows the toast and changes nothing.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxNum) {
            ToastUtils.showShort("最多只能选择" + maxNum + "张图片");
            return;
        } else {
            selected.add(path);
        }
        // Every cell is rebound so the check marks match selected.
        adapter.notifyDataSetChanged();
        refreshCommit();
    }

    private void refreshCommit() {
        // Two of nine reads "完成(2/9)"; the label is updated in single mode too, though hidden
        // there.
        tv_commit.setText("完成(" + selected.size() + "/" + maxNum + ")");
    }

    private void openCamera() {
        // In multi mode a full selection blocks the camera, since the new photo would be one more
        // item.
        if (selectMode == MODE_MULTI && selected.size() >= maxNum) {
            ToastUtils.showShort("最多只能选择" + maxNum + "张图片");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that can take pictures startActivityForResult would throw
        // ActivityNotFoundException, so this is checked first.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showShort("没有可用的相机");
            return;
        }
        cameraFile = OtherUtils.createFile(getApplicationContext());
        // EXTRA_OUTPUT tells the camera app to write the full image to this file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null cameraFile means no capture was started from this instance.
        if (requestCode != REQUEST_CAMERA || cameraFile == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && cameraFile.isFile()) {
            // The scan broadcast makes the new photo known to the media store.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
            // A new list, so selected is left as it is; in single mode selected is empty and only
            // the photo is returned.
            ArrayList<String> result = new ArrayList<>(selected);
            result.add(cameraFile.getAbsolutePath());
            returnResult(result);
        } else if (cameraFile.exists()) {
            // A cancelled or failed capture leaves an unused file behind, which is deleted here.
            cameraFile.delete();
        }
    }

    private void returnResult(ArrayList<String> paths) {
        // The caller reads the paths under KEY_RESULT with RESULT_OK, and the picker then closes.
        Intent data = new Intent();
        data.putStringArrayListExtra(KEY_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    /** 一格一张图；null 为拍照格。多选时已选的打勾 */
    private class PhotoAdapter extends BaseRecyclerViewAdapter<String> {

        PhotoAdapter(Context context) {
            // Data stays null until showPhotos calls setDatas.
            super(context, null);
        }

        @Override
        protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
            // Inflated against the parent but not attached; RecyclerView attaches the view itself.
            return new PhotoHolder(mInflater.inflate(R.layout.home_item_photo_picker, parent, false));
        }

        @Override
        protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
            PhotoHolder h = (PhotoHolder) holder;
            String path = mDatas.get(position);
            if (path == null) {
                // Holders are reused, so the camera cell clears any photo a previous binding left
                // and hides its check mark.
                h.photo.setImageDrawable(null);
                h.camera.setVisibility(View.VISIBLE);
                h.check.setVisibility(View.GONE);
                return;
            }
            // A holder that last showed the camera cell must hide its label before showing a
            // photo.
            h.camera.setVisibility(View.GONE);
            // Glide loads the file URI, center-cropped to fill the cell.
            GlideUtil.display(mContext, Uri.fromFile(new File(path)).toString()).centerCrop().into(h.photo);
            if (selectMode == MODE_MULTI) {
                h.check.setVisibility(View.VISIBLE);
                // The mark shows whether this path is in selected, which pick keeps current by
                // rebinding all cells.
                h.check.setImageResource(selected.contains(path) ? R.drawable.ic_choose : R.drawable.ic_unchoose);
            } else {
                h.check.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the photo, check mark and camera label views of one cell so binding skips
     * findViewById.
     */
    private static class PhotoHolder extends BaseRecyclerViewHolder {
        ImageView photo;
        ImageView check;
        TextView camera;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.home_iv_photo);
            check = (ImageView) itemView.findViewById(R.id.home_iv_photo_check);
            camera = (TextView) itemView.findViewById(R.id.home_tv_photo_camera);
        }
    }
}
