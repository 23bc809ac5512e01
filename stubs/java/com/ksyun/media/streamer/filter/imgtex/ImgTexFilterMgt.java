// Stand-in for the live streamer SDK's filter manager (not served by any registry): holds the
// filter in use; nothing is rendered, so no filter error is ever reported.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexFilterMgt {

    private ImgFilterBase filter;
    private ImgFilterBase.OnErrorListener onErrorListener;

    public void setFilter(ImgFilterBase filter) {
        this.filter = filter;
    }

    /** Picks a built-in filter by type; this stand-in has none, so any type (0 = none) leaves no filter. */
    public void setFilter(GLRender render, int type) {
        this.filter = null;
    }

    public void setOnErrorListener(ImgFilterBase.OnErrorListener listener) {
        this.onErrorListener = listener;
    }
}
