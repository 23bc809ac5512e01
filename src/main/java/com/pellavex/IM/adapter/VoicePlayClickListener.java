/*
 * Plays a chat voice message when its bubble is tapped, and keeps a single playback across all
 * bubbles through the static isPlaying flag and currentPlayListener. onClick stops whatever is
 * playing, or only stops it if the same message is tapped again. It then picks the local file for
 * a sent message, or the remote URL or local file for a received one, and calls playVoice.
 * playVoice records the message uuid in ChatActivity.playMsgId, prepares a MediaPlayer
 * asynchronously and swaps the bubble icon once playback starts. stopPlayVoice restores the icon,
 * releases the player, clears the shared state and refreshes the adapter. The Activity passed in
 * must be a ChatActivity.
 */
package com.pellavex.IM.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pellavex.IM.R;
import com.pellavex.IM.model.EMsg;
import com.pellavex.IM.model.VoiceMessageBody;
import com.pellavex.IM.ui.ChatActivity;

import java.io.File;

@NBSInstrumented
public class VoicePlayClickListener implements View.OnClickListener {

    /**
     * Shared by every listener so that only one voice plays at a time. It is set to true once a
     * data source is accepted and set back to false in stopPlayVoice.
     */
    public static boolean isPlaying = false;
    /**
     * The listener whose playback is active; onClick uses it to stop a voice started from a
     * different bubble.
     */
    public static VoicePlayClickListener currentPlayListener = null;


    private AnimationDrawable voiceAnimation = null;
    MediaPlayer mediaPlayer = null;
    ImageView iv_read_status;
    ImageView voiceIconView;

    EMsg message;
    VoiceMessageBody voiceBody;
    BaseAdapter adapter;
    Activity activity;
    private EMsg.ChatType chatType;

    /**
     * The message body is cast to VoiceMessageBody, so only voice messages can be passed here.
     */
    public VoicePlayClickListener(EMsg msg, ImageView v, ImageView iv_read_status, BaseAdapter adapter, Activity activity, String username) {
        this.message = msg;
        voiceBody = (VoiceMessageBody) message.getBody();
        this.iv_read_status = iv_read_status;
        this.adapter = adapter;
        this.voiceIconView = v;

        this.activity = activity;
        this.chatType=msg.getChatType();
    }

    public void stopPlayVoice() {

        // Resets the icon to the base drawable for the message's direction, replacing the frame
        // that showAnimation set.
        if (message.direct == EMsg.Direct.RECEIVE) {
            voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);

        } else {
            voiceIconView.setImageResource(R.drawable.chatto_voice_playing);

        }
        // The player can be null here after completion, because the completion listener clears it
        // before calling this method.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();

        }

        isPlaying = false;
        ((ChatActivity) activity).playMsgId = null;
        // Refreshing the adapter lets rows redraw now that playMsgId is cleared.
        adapter.notifyDataSetChanged();
    }

    public void playVoice(String filePath) {
        playVoice(filePath, "");
    }

    public void playVoice(String filePath, String s) {
        // An empty s means filePath is a local path that must exist. Any other s, such as
        // "remote", skips the check so that a URL can be passed.
        if (!(new File(filePath).exists()) && s.equals(""))  {
            return;
        }
        ((ChatActivity) activity).playMsgId = message.getUuid();
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // Routes playback to the speaker on the ring stream.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);

        try {
            // A bad path or URL throws here, which jumps to the catch below to stop playback and
            // show a toast.
            mediaPlayer.setDataSource(filePath);
            // prepareAsync() returns at once. Playback starts in the prepared listener, so a
            // remote URL does not block the caller.
            mediaPlayer.setOnPreparedListener((mp) -> {
                mp.start();
                //显示动画
                showAnimation();
            });
            // The player is released and nulled first, so stopPlayVoice finds nothing to stop or
            // release a second time.
            mediaPlayer.setOnCompletionListener((mp) -> {
                mediaPlayer.release();
                mediaPlayer = null;
                stopPlayVoice(); // stop animation

            });
            // These are reached only after setDataSource succeeded. A failure above leaves
            // isPlaying false.
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.prepareAsync();

            // 如果是接收的消息
            if (message.direct == EMsg.Direct.RECEIVE) {
                // A received message is marked acked the first time it plays, and an exception
                // inside this block resets the flag to false.
                try {
                    if (!message.isAcked) {
                        message.isAcked = true;

                        if (chatType != EMsg.ChatType.GroupChat) {
                        }
                    }
                } catch (Exception e) {
                    message.isAcked = false;
                }
                // The unplayed marker is hidden only when it is currently visible and the message
                // has not yet been listened to.
                if (!message.isListened() && iv_read_status != null && iv_read_status.getVisibility() == View.VISIBLE) {
                    // 隐藏自己未播放这条语音消息的标志
                    iv_read_status.setVisibility(View.INVISIBLE);

                }
            }
        } catch (Exception e) {
            Log.e("opt", "play voice failed", e);
            stopPlayVoice();
            mediaPlayer = null;
            Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Swaps in the first playing frame for the message's direction once the prepared player
     * starts.
     */
    private void showAnimation() {
        if (message.direct == EMsg.Direct.RECEIVE) {
            voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing_f1);
        } else {
            voiceIconView.setImageResource(R.drawable.chatto_voice_playing_f1);

        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Tapping the bubble that is already playing only stops it. Tapping a different bubble
        // stops the current voice and then goes on to play this one.
        if (isPlaying) {
            if (((ChatActivity) activity).playMsgId != null
                    && ((ChatActivity) activity).playMsgId.equals(message.getUuid())) {
                currentPlayListener.stopPlayVoice();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            currentPlayListener.stopPlayVoice();
        }

        if (message.direct == EMsg.Direct.SEND) {
            // for sent msg, we will try to play the voice file directly
            playVoice(voiceBody.getLocalUrl());
        } else {
            // For a received message that arrived, a non-empty remote URL takes priority and is
            // streamed. Otherwise the local file is played, but only if it is a regular file.
            if (message.status == EMsg.Status.SUCCESS) {
                if (!voiceBody.getRemoteUrl().equals("")) {
                    playVoice(voiceBody.getRemoteUrl(), "remote");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                File file = new File(voiceBody.getLocalUrl());
                if (file.exists() && file.isFile()) {
                    playVoice(voiceBody.getLocalUrl());
                } else {
                    System.err.println("file not exist");
                }

            } else if (message.status == EMsg.Status.INPROGRESS) {
                Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
            } else if (message.status == EMsg.Status.FAIL) {
                Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();

            } else if (message.status == EMsg.Status.CREATE) {
                Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();

                // After the toast, a message still in CREATE state is set to FAIL on a background
                // thread.
                NBSAsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // 标记消息为失败状态
                        message.status = EMsg.Status.FAIL;
                        return null;
                    }

                }, new Void[0]);
            }

        }
        NBSEventTraceEngine.onClickEventExit();

    }
}
