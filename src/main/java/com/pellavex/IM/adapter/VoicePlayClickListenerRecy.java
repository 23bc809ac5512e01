/*
 * Plays a voice chat message when its bubble in a RecyclerView list is tapped, and tracks one clip
 * at a time as playing across all listeners. onClick picks an action from the playback state and
 * from the message's local path, remote URL and status, then calls playVoice. playVoice builds a
 * MediaPlayer, starts it and records the message id in ChatActivity.playMsgId. The static
 * isPlaying flag and currentPlayListener let a tap on any row stop a clip that another row's
 * listener started. The activity passed in must be a ChatActivity, because it is cast to one.
 */
package com.pellavex.IM.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pellavex.IM.model.EMsg;
import com.pellavex.IM.model.VoiceMessageBody;
import com.pellavex.IM.ui.ChatActivity;
import com.pellavex.IM.utils.MyLog;

import java.io.File;

/**
 * 语音消息播放事件类
 * 
 */
@NBSInstrumented
public class VoicePlayClickListenerRecy implements View.OnClickListener {
	EMsg message;
	VoiceMessageBody voiceBody;
	ImageView iv_read_status;
	// 显示语音图标
	ImageView voiceIconView;

	private MessageRecyAdapter adapter;
	Activity activity;
	private int position;
	private EMsg.ChatType chatType;
	// 下载进度条
	ProgressBar pgbar;
	public VoicePlayClickListenerRecy(int position, EMsg msg, ImageView v, ProgressBar pgbar,ImageView iv_read_status,
			MessageRecyAdapter adapter, Activity activity,String username) {
		this.position = position;
		this.message= msg;
		// The body is cast to VoiceMessageBody here, so the message must carry a voice body.
		this.voiceBody=(VoiceMessageBody)msg.getBody();
		this.iv_read_status = iv_read_status;
		this.adapter = adapter;
		this.voiceIconView = v;
		this.pgbar = pgbar;
		this.activity = activity;
		this.chatType = msg.getChatType();
	}

	/**
	 * These are shared by every instance, so a tap on any row can find and stop the clip another
	 * row started before it starts its own.
	 */
	public static boolean isPlaying = false;
	public static VoicePlayClickListenerRecy currentPlayListener = null;
	MediaPlayer mediaPlayer = null;

	/**
	 * Stops and releases the player only while it is still playing, then redraws the row; unlike
	 * stopPlayVoice it leaves playMsgId set, and an IllegalStateException is swallowed.
	 */
	public void finishVoice(){
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			adapter.notifyItemChanged(position);
			isPlaying = false;
		}catch (IllegalStateException e){
		}

	}
	/**
	 * This runs when a clip completes and when another tap interrupts it; clearing playMsgId makes
	 * the next onClick treat this message as not playing.
	 */
	public void stopPlayVoice() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		((ChatActivity)activity).playMsgId=null;
		adapter.notifyItemChanged(position);

	}

	/**
	 * Marks the message as playing and redraws its row first; the empty type then makes the
	 * overload require the local file to exist.
	 */
	public void playVoice(String localPath) {
		try {
			message.playing = true;
			adapter.notifyItemChanged(position);
		}catch (Exception e){

		}

		playVoice(localPath,"");
	}

	public void playVoice(String localPath,String type) {
		// A non-empty type, used for a remote URL, skips the file existence check; a missing local
		// file does nothing at all.
		if (!type.equals("") || new File(localPath).exists()) {
			((ChatActivity) activity).playMsgId=message.getUuid();
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = new MediaPlayer();
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			try {
				mediaPlayer.setDataSource(localPath);
				mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The player is released and nulled first, so stopPlayVoice finds it null and
					// does not stop or release it a second time.
					mediaPlayer.release();
					mediaPlayer = null;
					stopPlayVoice();
				}

			});
			// The state is set before start() so that a tap arriving during playback sees this
			// listener as the current one.
			isPlaying = true;
			currentPlayListener = this;
			mediaPlayer.start();
			// 如果是接收的消息
			if (message.direct == EMsg.Direct.RECEIVE) {
				try {
					// 判断是否是ack msg，ack msg不需要发已读回执
					if (!message.isAcked) {
						message.isAcked = true;
						if (chatType != EMsg.ChatType.GroupChat){
						}
							
					}
				} catch (Exception e) {
					message.isAcked = false;
				}
				// The unread marker is hidden only if the message is not yet listened and the
				// marker is showing.
				if (!message.isListened() && iv_read_status != null && iv_read_status.getVisibility() == View.VISIBLE) {
					// 隐藏自己未播放这条语音消息的标志
					iv_read_status.setVisibility(View.INVISIBLE);
				}

			}
			} catch (Exception e) {
				// Any failure in setup or start frees the player and clears the playing state, so
				// the next tap starts afresh.
				MyLog.e(MyLog.getFullMsg(e.getMessage()));
				mediaPlayer.release();
				mediaPlayer = null;
				isPlaying = false;
				((ChatActivity) activity).playMsgId = null;
			}
		} 
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Tapping the message that is playing stops it; tapping another message stops the current
		// clip and then plays this one.
		if (isPlaying) {
			if (((ChatActivity)activity).playMsgId!=null&&((ChatActivity)activity).playMsgId.equals(message.getUuid())) {
				currentPlayListener.stopPlayVoice();
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			currentPlayListener.stopPlayVoice();
		}
		// The local file is tried first, then the remote URL for a SUCCESS message; INPROGRESS and
		// FAIL only show a toast.
		if (voiceBody.getLocalUrl() != null) {
			playVoice(voiceBody.getLocalUrl());
		} else if (message.status == EMsg.Status.SUCCESS) {
			if(!voiceBody.getRemoteUrl().equals("")){
				playVoice(voiceBody.getRemoteUrl(), "remote");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			File file = voiceBody.getLocalUrl() != null ? new File(voiceBody.getLocalUrl()) : null;
			if (file != null && file.exists() && file.isFile()){
				playVoice(voiceBody.getLocalUrl());
				
			}else{
				System.err.println("file not exist");
		}

		} else if (message.status == EMsg.Status.INPROGRESS) {
			Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
		} else if (message.status == EMsg.Status.FAIL) {
			Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
		} else if (message.status == EMsg.Status.CREATE) {
			pgbar.setVisibility(View.VISIBLE);
			new AsyncTask<Void, Void, Boolean>(){

				@Override
				protected Boolean doInBackground(Void... params) {
					return true;
				}

				@Override
				protected void onPostExecute(Boolean aBoolean) {

				}
			}.execute();

		}
		// Each return path ends the click trace that was opened on entry.
		NBSEventTraceEngine.onClickEventExit();
	}
}
