/*
 * Forwards clicks on an image view to a BigImgClickListener by installing an ordinary click
 * listener; the attacher object keeps no state after construction.
 */
package com.pellavex.IM.weight;

import android.view.View;
import android.widget.ImageView;

/**
 * 挂在大图 ImageView 上：点一下图片时通知 BigImgClickListener。
 */
public class PhotoViewAttacher {

    public interface BigImgClickListener {
        void click();
    }

    public PhotoViewAttacher(ImageView imageView, final BigImgClickListener listener) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click();
            }
        });
    }
}
