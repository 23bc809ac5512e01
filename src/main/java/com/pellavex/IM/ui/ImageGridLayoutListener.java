/*
 * Fits an image grid to its width: on a layout pass it works out how many thumbnail columns fit,
 * sets the column count and width on the GridView, then unregisters itself.
 */
package com.pellavex.IM.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.pellavex.IM.utils.Utils;

class ImageGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final ImageGridFragment fragment;
    final GridView gridView ;

    ImageGridLayoutListener(ImageGridFragment instance,GridView gridView){
        this.fragment = instance;
        this.gridView = gridView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        // With a width of 1080, thumb size 200 and spacing 10, this gives 1080/210 = 5 columns,
        // each 1080/5 − 10 = 206 wide.
        final int numColumns = (int) Math.floor(gridView.getWidth() / (fragment.mImageThumbSize + fragment.mImageThumbSpacing));
        // A zero width gives no columns, so the listener stays registered and tries again on the
        // next layout.
        if (numColumns > 0) {
            final int columnWidth = (gridView.getWidth() / numColumns) - fragment.mImageThumbSpacing;
            gridView.setNumColumns(numColumns);
            gridView.setColumnWidth(columnWidth);
            if (Utils.hasJellyBean()) {
                gridView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            } else {
                gridView.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
            }
        }
    }
}
