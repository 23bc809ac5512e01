// Stand-in for the live streamer SDK's beauty filter (not served by any registry): keeps the
// skin-smoothing and whitening ratios (0..1); nothing is rendered.
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyProFilter extends ImgTexFilterBase {

    private float grindRatio;
    private float whitenRatio;

    public ImgBeautyProFilter(GLRender render, Context context) {
    }

    public boolean isGrindRatioSupported() {
        return true;
    }

    public void setGrindRatio(float ratio) {
        grindRatio = ratio;
    }

    public boolean isWhitenRatioSupported() {
        return true;
    }

    public void setWhitenRatio(float ratio) {
        whitenRatio = ratio;
    }
}
