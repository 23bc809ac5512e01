/*
 * A plain mutable holder for the poster content that BitmapUtil.drawNewBitmap reads. Any field may
 * stay null: the poster then leaves out the avatar or the QR image, or uses an empty name in the
 * title.
 */
package com.garlavio.ds.home.qrcode;

import android.graphics.Bitmap;

/**
 * 分享码海报的内容：店铺名、二维码和头像
 */
public class DrawBean {

    private String name;
    private Bitmap qrImage;
    private Bitmap headIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getQrImage() {
        return qrImage;
    }

    public void setQrImage(Bitmap qrImage) {
        this.qrImage = qrImage;
    }

    public Bitmap getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(Bitmap headIcon) {
        this.headIcon = headIcon;
    }
}
