// Stand-in for the live streamer SDK's camera streamer (not served by any registry): nothing is
// captured or sent. It reports its info codes to its OnInfoListener on the main thread:
// 1000 when the camera preview starts, 0 when streaming starts; startStream with no URL reports
// error -1010 (publish failed) to its OnErrorListener.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * The flags previewing, streaming and released gate startCameraPreview and startStream, so a
 * repeat call, or any call after release, posts nothing; switchCamera only sets the stored facing
 * to 1 when it is 0 and to 0 otherwise. The other setters ignore their arguments, whereas the SDK
 * applies them to capture and encoding. Codes are posted to the main looper and are dropped if
 * release has run by then.
 */
public class KSYStreamer {

    private static final int INFO_STREAM_STARTED = 0;
    private static final int INFO_CAMERA_INIT_DONE = 1000;
    private static final int ERROR_PUBLISH_FAILED = -1010;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt filterMgt = new ImgTexFilterMgt();
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private String url;
    private int cameraFacing;
    private boolean previewing;
    private boolean streaming;
    private boolean released;

    public KSYStreamer(Context context) {
    }

    public void setPreviewResolution(int resolution) {
    }

    public void setPreviewResolution(int width, int height) {
    }

    public void setTargetResolution(int resolution) {
    }

    public void setTargetResolution(int width, int height) {
    }

    public void setPreviewFps(float fps) {
    }

    public void setTargetFps(float fps) {
    }

    public void setVideoKBitrate(int initKbps, int maxKbps, int minKbps) {
    }

    public void setAudioSampleRate(int sampleRate) {
    }

    public void setAudioKBitrate(int kbps) {
    }

    public void setEncodeMethod(int method) {
    }

    public void setRotateDegrees(int degrees) {
    }

    public void setCameraFacing(int facing) {
        this.cameraFacing = facing;
    }

    public void switchCamera() {
        cameraFacing = cameraFacing == 0 ? 1 : 0;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDisplayPreview(GLSurfaceView view) {
    }

    public void setHeadsetPlugged(boolean plugged) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return filterMgt;
    }

    /** Audio-only preview is never started here. */
    public boolean isAudioPreviewing() {
        return false;
    }

    public void startCameraPreview() {
        if (released || previewing) {
            return;
        }
        previewing = true;
        postInfo(INFO_CAMERA_INIT_DONE);
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public void startStream() {
        if (released || streaming) {
            return;
        }
        if (url == null || url.isEmpty()) {
            postError(ERROR_PUBLISH_FAILED);
            return;
        }
        streaming = true;
        postInfo(INFO_STREAM_STARTED);
    }

    public void stopStream() {
        streaming = false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        released = true;
        previewing = false;
        streaming = false;
        onInfoListener = null;
        onErrorListener = null;
    }

    private void postInfo(final int what) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onInfoListener != null) {
                    onInfoListener.onInfo(what, 0, 0);
                }
            }
        });
    }

    private void postError(final int what) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onErrorListener != null) {
                    onErrorListener.onError(what, 0, 0);
                }
            }
        });
    }
}
