/*
 * Scans QR codes from the camera preview or from a picked image and routes the first decoded text.
 * The camera delivers one frame per one-shot preview callback. Each frame is decoded on a single
 * background thread, and the result is posted back to the main thread, which either handles it or
 * asks for another frame after a short delay. startCamera opens the camera only once permission is
 * granted and the surface exists, so the permission result, surfaceCreated and resume all call it.
 * The handled flag lets handleResult run once, after which the camera stays closed and the
 * activity finishes.
 */
package com.garlavio.ds.home.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.ds.home.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.scanhistory.ScanHistoryImpl;
import com.garlavio.p2p.utils.BitmapUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talratec.photograph.PhotoPickerActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.functions.Action1;

/**
 * 扫一扫（路由 sweep）：相机取景识别二维码，也可从相册选一张二维码图片。
 * 识别出的内容记入扫描记录；应用内链接走路由，网页链接在扫描结果页打开，其他内容直接提示。
 */
public class SweepActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

    /**
     * onActivityResult matches this request code to recognise the photo picker's reply.
     */
    private static final int PICK_PHOTO = 101;
    /** 一帧没识别出来时，隔多久再取下一帧 */
    private static final long NEXT_FRAME_DELAY_MS = 300;

    private SurfaceView sv_preview;
    private TextView tv_hint;
    private Camera camera;
    private boolean surfaceReady;
    private boolean cameraGranted;
    /**
     * Set by the first result. After that, further results are ignored and the camera is not
     * restarted.
     */
    private boolean handled;
    /**
     * A single worker thread, so camera frames are decoded one after another.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used for both camera frames and picked images; decode resets it after every attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    public void initPresenter() {
    }

    @Override
    public int bindLayout() {
        return R.layout.home_activity_sweep;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.home_tv_title)).setText("扫一扫");
        TextView tv_history = (TextView) view.findViewById(R.id.home_tv_right);
        tv_history.setText("扫描记录");
        tv_history.setVisibility(View.VISIBLE);
        tv_history.setOnClickListener(this);
        view.findViewById(R.id.home_tv_back).setOnClickListener(this);
        view.findViewById(R.id.home_tv_album).setOnClickListener(this);
        tv_hint = (TextView) view.findViewById(R.id.home_tv_sweep_hint);
        sv_preview = (SurfaceView) view.findViewById(R.id.home_sv_preview);
        sv_preview.getHolder().addCallback(this);
        // Limiting the formats to QR_CODE narrows what is tried on each frame, and the text is
        // read as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);
    }

    @Override
    public void doBusiness(Context mContext) {
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                // Stored because the surface may not exist yet when permission arrives;
                // startCamera checks the flag later.
                cameraGranted = granted;
                if (granted) {
                    startCamera();
                } else {
                    tv_hint.setText("未获得相机权限，可从相册选取二维码图片");
                }
            }
        });
    }

    @Override
    public void resume() {
        startCamera();
    }

    @Override
    protected void onPause() {
        // Frees the camera while the activity is in the background; resume opens it again through
        // startCamera.
        stopCamera();
        super.onPause();
    }

    @Override
    public void destroy() {
        stopCamera();
        // Drops any frames still queued for decoding.
        decoder.shutdownNow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home_tv_back) {
            finish();
        } else if (id == R.id.home_tv_right) {
            JumpUtils.ToActivity("scanhistory");
        } else if (id == R.id.home_tv_album) {
            Intent intent = new Intent(this, PhotoPickerActivity.class);
            intent.putExtra("is_show_camera", false);
            intent.putExtra("select_mode", PhotoPickerActivity.MODE_SINGLE);
            intent.putExtra("max_num", 1);
            startActivityForResult(intent, PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and replies without data.
        if (requestCode != PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> picked = data.getStringArrayListExtra("picker_result");
        if (picked == null || picked.isEmpty()) {
            return;
        }
        // Only the first path is used, which matches the single-selection mode asked for in
        // onClick.
        String text = decodeFile(picked.get(0));
        if (text == null) {
            ToastUtils.showShort("未识别到二维码");
        } else {
            handleResult(text);
        }
    }

    /** 图片文件里的二维码内容，识别不出时为 null */
    public String decodeFile(String path) {
        Bitmap bitmap = BitmapUtil.getSmallBitmap(path, 800, 800);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // RGBLuminanceSource reads packed colour ints, so the whole bitmap is copied into a w*h
        // array; an 800x600 image needs 480000 ints.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return decode(new RGBLuminanceSource(w, h, pixels));
    }

    private String decode(LuminanceSource source) {
        try {
            // decodeWithState reuses the hints set in initView instead of passing them on every
            // call.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // reset runs whether or not a code was found, so the next frame or image starts with
            // fresh reader state.
            reader.reset();
        }
    }

    /**
     * 记入扫描记录后按内容去向：应用内链接、网页或文字
     */
    public void handleResult(String text) {
        // Guards against a second result arriving after the first, for example a camera frame that
        // finishes decoding just after a picked image was handled.
        if (handled) {
            return;
        }
        handled = true;
        // The camera is stopped before routing, so no more frames arrive.
        stopCamera();
        new ScanHistoryImpl(null).addRecord(text);
        // For example, an https link opens SweepResultActivity with the text under the url extra.
        // Each branch ends in finish below.
        if (text.startsWith(OdyApplication.SCHEME + "://")) {
            JumpUtils.ToActivity(text);
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent intent = new Intent(this, SweepResultActivity.class);
            intent.putExtra("url", text);
            startActivity(intent);
        } else {
            ToastUtils.showShort("扫描结果：" + text);
        }
        finish();
    }

    private void startCamera() {
        // All four conditions must clear before the camera opens: none open yet, permission
        // granted, surface ready, no result handled.
        if (camera != null || !cameraGranted || !surfaceReady || handled) {
            return;
        }
        try {
            // Camera.open with no argument opens the first back-facing camera and returns null
            // when the device has none.
            camera = Camera.open();
            if (camera == null) {
                tv_hint.setText("无法打开相机，可从相册选取二维码图片");
                return;
            }
            // Rotates only the on-screen preview for portrait display; the frame bytes passed to
            // onPreviewFrame are not rotated.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(sv_preview.getHolder());
            camera.startPreview();
            // Only the next frame is delivered. onPreviewFrame asks for another one after a decode
            // that finds nothing.
            camera.setOneShotPreviewCallback(this);
            tv_hint.setText("将二维码放入框内，即可自动扫描");
        } catch (Exception e) {
            // Releases a camera that opened but failed to start, so a later startCamera call can
            // try again.
            stopCamera();
            tv_hint.setText("无法打开相机，可从相册选取二维码图片");
        }
    }

    private void stopCamera() {
        if (camera != null) {
            try {
                // Clearing the callback before stopPreview stops a pending frame from being
                // delivered. A RuntimeException here is ignored so that release still runs.
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // camera is null once stopCamera has run, so a late frame is dropped.
        if (data == null || cam == null || camera == null) {
            return;
        }
        final Camera.Size size;
        try {
            // The preview size is read before the handoff, so the worker needs only the frame
            // bytes and the dimensions. A RuntimeException from a camera that is no longer usable
            // drops the frame.
            size = cam.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                // The whole frame is the scan area, and the luminance source reads the Y plane at
                // the start of the preview bytes.
                final String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false));
                // The result goes back to the main thread, which is where handled and camera are
                // read and written.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            handleResult(text);
                        } else if (camera != null) {
                            // After a miss, the next frame is requested NEXT_FRAME_DELAY_MS later.
                            // camera is checked again at that point because it may have been
                            // stopped during the wait.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (camera != null) {
                                        camera.setOneShotPreviewCallback(SweepActivity.this);
                                    }
                                }
                            }, NEXT_FRAME_DELAY_MS);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Together with cameraGranted, this lets whichever of the surface or the permission
        // arrives last start the preview.
        surfaceReady = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview cannot outlive its surface, so the camera is released here and reopened when
        // the surface is created again.
        surfaceReady = false;
        stopCamera();
    }
}
