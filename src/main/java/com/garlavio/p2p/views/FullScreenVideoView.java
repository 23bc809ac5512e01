/*
 * Wraps VideoView so that one PlayPauseListener hears of play, pause, completion, buffering and
 * new videos. The constructor installs its own prepared and completion listeners on the
 * superclass. The overridden setters only store the caller's listeners, which are called after
 * this class's own handling. The prepared flag, cleared by setVideoPath and set on prepare, lets
 * start report buffering until the video is ready. onMeasure takes whatever size the parent
 * allows.
 */
package com.garlavio.p2p.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that fills all the space it is given (the picture is stretched rather than
 * letter-boxed) and reports play, pause, completion and buffering to a PlayPauseListener.
 */
public class FullScreenVideoView extends VideoView {

    private PlayPauseListener playPauseListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private boolean prepared;

    public FullScreenVideoView(Context context) {
        this(context, null);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the video is prepared, an info listener on the player reports buffering
                // start as true, and buffering end or the first rendered frame as false.
                prepared = true;
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            buffering(true);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                                || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            buffering(false);
                        }
                        return false;
                    }
                });
                // Ends the buffering state that start reported while the video was not yet
                // prepared.
                buffering(false);
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playPauseListener != null) {
                    // The play-pause listener hears of the end before the caller's own completion
                    // listener does.
                    playPauseListener.onComplet();
                }
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
    }

    public interface PlayPauseListener {
        void onPlay();

        void onPause();

        void onComplet();

        /**
         * true while the video waits for data, false once it plays on.
         */
        void isBuffering(boolean flage);

        /**
         * A new video was set: back to the not-yet-played look.
         */
        void onRefesh();
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        this.playPauseListener = listener;
    }

    private void buffering(boolean flag) {
        if (playPauseListener != null) {
            playPauseListener.isBuffering(flag);
        }
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        // Kept for the internal prepared listener to call; the superclass listener set in the
        // constructor is not replaced.
        this.preparedListener = l;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.completionListener = l;
    }

    @Override
    public void setVideoPath(String path) {
        // A new path stays unprepared until onPrepared runs again; onRefesh lets the listener show
        // the not-yet-played look.
        prepared = false;
        super.setVideoPath(path);
        if (playPauseListener != null) {
            playPauseListener.onRefesh();
        }
    }

    @Override
    public void start() {
        super.start();
        if (playPauseListener != null) {
            // onPlay is reported at once, even when playback only begins after preparing.
            playPauseListener.onPlay();
            if (!prepared) {
                // Playback begins once the video is prepared.
                playPauseListener.isBuffering(true);
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.onPause();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec's size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
        // the video's own size and aspect are never used.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
