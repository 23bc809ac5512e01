/*
 * A popup with two seek bars that set the whiten and grind ratios of a beauty filter on the
 * streamer passed in. Each progress change builds a fresh ImgBeautyProFilter from both bars and
 * installs it. Releasing a bar saves the values to OdyApplication preferences. When the saved flag
 * is set, the constructor restores the bars and reapplies the filter. A filter error falls back to
 * filter 0. LivePushPlayer reads the same preference keys to reapply the settings when a stream
 * starts.
 */
package com.garlavio.p2p.live.anchor.live;

import android.content.Context;
import android.util.Log;
import android.widget.SeekBar;

import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.views.basepopupwindow.BasePopupWindow;

public class BeautyPopWindow extends BasePopupWindow<KSYStreamer> implements SeekBar.OnSeekBarChangeListener {
    //美白 磨皮
    SeekBar beatuf_bar, buffing_bar;
    /**
     * Preference keys shared with LivePushPlayer. The flag is true only if at least one bar was
     * nonzero at the last touch release.
     */
    public static String MEIYAN_STATUS = "meiyan";
    public static String MEIYAN_WHITEN_STATUS = "whiten_status";
    public static String MEIYAN_GRINDS_STATUS = "grind_status";

    public BeautyPopWindow(Context mContext, KSYStreamer data) {
        super(mContext, data);
        init(mContext, R.layout.popwinodw_beauty);
        mMenuView.getBackground().setAlpha(200);
        beatuf_bar = (SeekBar) mMenuView.findViewById(R.id.beatuf_bar);
        buffing_bar = (SeekBar) mMenuView.findViewById(R.id.buffing_bar);
        beatuf_bar.setOnSeekBarChangeListener(this);
        buffing_bar.setOnSeekBarChangeListener(this);
        // If the device cannot run the filter, the manager is reset to filter 0 on the GL render,
        // so the stream goes on without beauty processing.
        mData.getImgTexFilterMgt().setOnErrorListener(new ImgFilterBase.OnErrorListener() {
            @Override
            public void onError(ImgTexFilterBase imgTexFilterBase, int errorCode) {
                Log.d("ImgTexFilterMgt", "当前机型不支持该滤镜 ");
                mData.getImgTexFilterMgt().setFilter(mData.getGLRender(), 0);
            }
        });

        // Restore only when the saved flag is true. The listeners are already attached, so a
        // setProgress that changes the value can apply the filter itself. The explicit beautyFil
        // call makes sure it is applied even when nothing changed.
        if (OdyApplication.getBoolean(MEIYAN_STATUS, false)) {
            buffing_bar.setProgress(OdyApplication.getInt(MEIYAN_GRINDS_STATUS, 0));
            beatuf_bar.setProgress(OdyApplication.getInt(MEIYAN_WHITEN_STATUS, 0));
            beautyFil();
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so restored values also rebuild the filter.
        beautyFil();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Values are saved only on release, so the steps in between during a drag never reach
        // preferences.
        isBeatuf();
    }

    /**
     * Each call creates a new filter and replaces the current one. Both ratios are 0.1 × progress,
     * so a progress of 5 gives 0.5. A feature the device lacks keeps the filter's own default.
     */
    public void beautyFil() {
        ImgBeautyProFilter beautyFilter = new ImgBeautyProFilter(mData.getGLRender(), mContext);
        if (beautyFilter.isGrindRatioSupported()) {
            beautyFilter.setGrindRatio(0.1f * buffing_bar.getProgress());
            Log.d("ImgTexFilterMgt", "设置磨皮级别beautyFil: " + 0.1f * buffing_bar.getProgress());
        } else {
            Log.d("ImgTexFilterMgt", "该设备不支持磨皮");
        }

        if (beautyFilter.isWhitenRatioSupported()) {
            beautyFilter.setWhitenRatio(0.1f * beatuf_bar.getProgress());
            Log.d("ImgTexFilterMgt", "设置美白级别beautyFil: " + 0.1f * beatuf_bar.getProgress());
        } else {
            Log.d("ImgTexFilterMgt", "该设备不支持美白");
        }

        mData.getImgTexFilterMgt().setFilter(beautyFilter);

    }

    private void isBeatuf() {
        // When both bars are 0, only the flag is cleared and the stored ints are left as they
        // were. The next restore is skipped because the flag is false.
        if (beatuf_bar.getProgress() == 0 && buffing_bar.getProgress() == 0) {
            OdyApplication.putBoolean(MEIYAN_STATUS, false);
        } else {
            OdyApplication.putBoolean(MEIYAN_STATUS, true);
            OdyApplication.putInt(MEIYAN_WHITEN_STATUS, beatuf_bar.getProgress());
            OdyApplication.putInt(MEIYAN_GRINDS_STATUS, buffing_bar.getProgress());
        }
    }
}
