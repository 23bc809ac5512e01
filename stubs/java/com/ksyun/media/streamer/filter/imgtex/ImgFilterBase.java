// Stand-in for the live streamer SDK's image filter base (not served by any registry).
package com.ksyun.media.streamer.filter.imgtex;

public abstract class ImgFilterBase {

    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int errorCode);
    }
}
