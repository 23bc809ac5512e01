package com.pellavex.IM.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavex.IM.R;
import com.pellavex.IM.model.VideoEntity;
import com.pellavex.IM.utils.ImgCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选择本机视频的网格：缩略图在后台生成（快速滑动时暂停），点一个视频把它的路径与时长交回宿主页面
 * （RESULT_OK，extras path、dur）。
 */
public class ImageGridFragment extends Fragment {

    int mImageThumbSize;
    int mImageThumbSpacing;
    ImageResizer mImageResizer;
    private final List<VideoEntity> mVideos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.im_image_thumb_size);
        mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.im_image_thumb_spacing);
        mImageResizer = new ImageResizer(mImageThumbSize);
        loadVideos();
    }

    private void loadVideos() {
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE},
                    null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
            while (cursor != null && cursor.moveToNext()) {
                VideoEntity video = new VideoEntity();
                video.ID = cursor.getInt(0);
                video.title = cursor.getString(1);
                video.filePath = cursor.getString(2);
                video.duration = cursor.getInt(3);
                video.size = (int) cursor.getLong(4);
                mVideos.add(video);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.im_fragment_image_grid, container, false);
        final GridView grid = (GridView) root.findViewById(R.id.im_grid);
        grid.setAdapter(new VideoAdapter());
        grid.setOnScrollListener(new ImageGridScrollListener(this));
        grid.getViewTreeObserver().addOnGlobalLayoutListener(new ImageGridLayoutListener(this, grid));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoEntity video = mVideos.get(position);
                Activity activity = getActivity();
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", video.filePath)
                        .putExtra("dur", video.duration));
                activity.finish();
            }
        });
        root.findViewById(R.id.im_grid_empty).setVisibility(mVideos.isEmpty() ? View.VISIBLE : View.GONE);
        return root;
    }

    @Override
    public void onDestroy() {
        mImageResizer.shutdown();
        super.onDestroy();
    }

    private class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mVideos.size();
        }

        @Override
        public Object getItem(int position) {
            return mVideos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mVideos.get(position).ID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.im_item_video, parent, false);
            }
            VideoEntity video = mVideos.get(position);
            int seconds = video.duration / 1000;
            ((TextView) convertView.findViewById(R.id.im_video_duration))
                    .setText(String.format(Locale.CHINA, "%d:%02d", seconds / 60, seconds % 60));
            mImageResizer.loadImage(video.filePath, (ImageView) convertView.findViewById(R.id.im_video_thumb));
            return convertView;
        }
    }

    /**
     * 后台生成视频缩略图并缓存；setPauseWork(true) 时新的生成先等着。
     */
    static class ImageResizer {
        private final int size;
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Object pauseLock = new Object();
        private boolean paused;

        ImageResizer(int size) {
            this.size = size;
        }

        public void setPauseWork(boolean pause) {
            synchronized (pauseLock) {
                paused = pause;
                if (!pause) {
                    pauseLock.notifyAll();
                }
            }
        }

        void loadImage(final String path, final ImageView view) {
            view.setTag(path);
            Bitmap cached = ImgCache.getInstance().get(path);
            if (cached != null) {
                view.setImageBitmap(cached);
                return;
            }
            view.setImageResource(R.drawable.default_image);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (pauseLock) {
                        while (paused) {
                            try {
                                pauseLock.wait();
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                    Bitmap video = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                    final Bitmap thumb = video == null ? null : ThumbnailUtils.extractThumbnail(video, size, size);
                    ImgCache.getInstance().put(path, thumb);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (thumb != null && path.equals(view.getTag())) {
                                view.setImageBitmap(thumb);
                            }
                        }
                    });
                }
            });
        }

        void shutdown() {
            executor.shutdownNow();
        }
    }
}
