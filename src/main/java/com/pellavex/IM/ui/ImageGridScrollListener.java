/*
 * Pauses the fragment's image resizer while the grid is flung and resumes it for any other scroll
 * state; onScroll does nothing.
 */
package com.pellavex.IM.ui;

import android.widget.AbsListView;

import com.pellavex.IM.utils.Utils;

class ImageGridScrollListener implements AbsListView.OnScrollListener {
    final ImageGridFragment fragment;

    ImageGridScrollListener(ImageGridFragment instance) {
        this.fragment = instance;
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Pause fetcher to ensure smoother scrolling when flinging
        if (scrollState == SCROLL_STATE_FLING) {
            // Pausing happens only when Utils.hasHoneycomb() returns false; otherwise a fling
            // leaves the work running.
            if (!Utils.hasHoneycomb()) {
                fragment.mImageResizer.setPauseWork(true);
            }
        } else {
            fragment.mImageResizer.setPauseWork(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
