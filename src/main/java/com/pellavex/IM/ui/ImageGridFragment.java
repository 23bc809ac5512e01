/*
 * Keeps the thumbnail size and spacing for an image grid, plus a nested resizer whose single piece
 * of state is a pause flag set through setPauseWork.
 */
package com.pellavex.IM.ui;

import android.support.v4.app.Fragment;

/**
 * 图片网格：网格的布局监听（ImageGridLayoutListener）用缩略图的尺寸与间距，滚动监听
 * （ImageGridScrollListener）在快速滑动时暂停缩略图加载。
 */
public class ImageGridFragment extends Fragment {

    int mImageThumbSize;
    int mImageThumbSpacing;
    ImageResizer mImageResizer = new ImageResizer();

    /** 缩略图加载的暂停开关 */
    static class ImageResizer {
        boolean mPauseWork;

        public void setPauseWork(boolean pauseWork) {
            mPauseWork = pauseWork;
        }
    }
}
