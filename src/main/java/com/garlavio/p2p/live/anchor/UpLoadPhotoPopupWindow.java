/*
 * Full-screen popup with a bottom animation that offers camera, album and cancel. The camera and
 * album rows call the registered uploadPhotoListener and leave the popup open. Cancel and the
 * backdrop view dismiss it. One onClick serves all four views by comparing view references.
 */
package com.garlavio.p2p.live.anchor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garlavio.p2p.live.R;

/**
 * 选封面的底部弹窗：拍照、从相册选择、取消。
 */
public class UpLoadPhotoPopupWindow extends PopupWindow implements View.OnClickListener {

    private uploadPhotoListener mListener;
    private View tv_camera, tv_album, tv_cancel, view_dismiss;

    public UpLoadPhotoPopupWindow(Activity context) {
        super(context);
        // Inflated with a null parent, so the root view's layout params are ignored; the size
        // comes from the setWidth and setHeight calls below.
        View mainView = LayoutInflater.from(context).inflate(R.layout.live_popwindow_upload_photo, null);
        tv_camera = mainView.findViewById(R.id.live_tv_upload_camera);
        tv_album = mainView.findViewById(R.id.live_tv_upload_album);
        tv_cancel = mainView.findViewById(R.id.live_tv_upload_cancel);
        view_dismiss = mainView.findViewById(R.id.live_view_upload_dismiss);
        setContentView(mainView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Match-parent in both directions makes the popup cover the whole window, so taps that
        // miss the option rows can land on view_dismiss.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.AnimBottom);
        // Focus lets the back key dismiss the popup. Pairing outside-touch with a non-null
        // background drawable is what makes outside taps work on older platform versions. The
        // transparent drawable adds no visible frame.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_camera.setOnClickListener(this);
        tv_album.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        view_dismiss.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, camera and album clicks do nothing and the popup stays open.
        if (v == tv_camera) {
            if (mListener != null) {
                mListener.clickCamera();
            }
        } else if (v == tv_album) {
            if (mListener != null) {
                mListener.clickPhotoSelect();
            }
        } else {
            dismiss();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off both actions.
     */
    public void setUpLoadPhotoListener(uploadPhotoListener listener) {
        mListener = listener;
    }

    /**
     * 点了“拍照”或“从相册选择”；弹窗由调用方关闭。
     */
    public interface uploadPhotoListener {
        void clickCamera();

        void clickPhotoSelect();
    }
}
