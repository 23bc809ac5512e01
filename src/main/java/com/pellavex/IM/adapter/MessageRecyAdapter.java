/*
 * Binds the messages of one EConversation to RecyclerView rows in a chat screen, choosing a row
 * layout from each message's type code and direction. getItemViewType maps the code ("1" image,
 * "2" voice, "6" file, "9" system, anything else text) to a view type. onCreateViewHolder inflates
 * the matching layout, and MessageHolder looks up that layout's views. onBindViewHolder fills in
 * the avatar, name, ack state and timestamp, then hands the body to the matching handle*Message
 * method, while per-message timers poll upload progress for sent images and files. Tapping an
 * avatar can open one shared popup whose mute and remove actions run through an AsyncTaskManager
 * and finish in onAsyncTaskEnd.
 */
package com.pellavex.IM.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.utils.ToastUtils;
import com.pellavex.IM.R;
import com.pellavex.IM.api.ApiMain;
import com.pellavex.IM.core.AsyncTaskManager;
import com.pellavex.IM.core.ChatManager;
import com.pellavex.IM.core.ISupportAsyncTask;
import com.pellavex.IM.model.DataResult;
import com.pellavex.IM.model.ECallBack;
import com.pellavex.IM.model.EConversation;
import com.pellavex.IM.model.EMsg;
import com.pellavex.IM.model.FileMessageBody;
import com.pellavex.IM.model.ImageMessageBody;
import com.pellavex.IM.model.NormalFileMessageBody;
import com.pellavex.IM.model.Users;
import com.pellavex.IM.model.VoiceMessageBody;
import com.pellavex.IM.task.LoadImageTask;
import com.pellavex.IM.ui.ChatActivity;
import com.pellavex.IM.ui.MyApplication;
import com.pellavex.IM.ui.ShowBigImage;
import com.pellavex.IM.ui.ShowNormalFileActivity;
import com.pellavex.IM.utils.DateUtils;
import com.pellavex.IM.utils.ImageUtils;
import com.pellavex.IM.utils.ImgCache;
import com.pellavex.IM.utils.LocalUserInfo;
import com.pellavex.IM.utils.MyLog;
import com.pellavex.IM.utils.OpenFileUtils;
import com.pellavex.IM.utils.SmileUtils;
import com.pellavex.IM.weight.FXAlertDialog;

import java.io.File;
import java.net.SocketException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class MessageRecyAdapter extends RecyclerView.Adapter<MessageRecyAdapter.MessageHolder>  implements ISupportAsyncTask {



    private static final String TAG = "msg";

    /** 文本消息 **/
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_TXT = 1;

    /** 图片消息 **/
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    /**
     * View type numbers need only be distinct, not contiguous; MESSAGE_TYPE_SYS (9), declared at
     * the end of the class, must not equal any of them.
     */
    private static final int MESSAGE_TYPE_RECV_IMAGE = 5;

    /** 语音消息 **/
    private static final int MESSAGE_TYPE_SENT_VOICE = 6;
    private static final int MESSAGE_TYPE_RECV_VOICE = 7;


    /** 文件消息 **/
    private static final int MESSAGE_TYPE_SENT_FILE = 10;
    private static final int MESSAGE_TYPE_RECV_FILE = 11;

    public static final String IMAGE_DIR = "chat/image/";
    public static final String VOICE_DIR = "chat/audio/";
    public static final String VIDEO_DIR = "chat/video";

    private LayoutInflater inflater;
    private Context context;
    /**
     * Sole source for the item count, for messages by position and for sender lookups, so every
     * adapter position indexes into it; its contents must change before refresh or
     * notifyDataSetChanged is called.
     */
    public EConversation conversation;
    private Users mCurrentUsers;

    /**
     * The constructor casts the context to this type; roomId, listView, runOnUiThread and the
     * activities started for a result are all reached through it.
     */
    private ChatActivity activity;

    /**
     * Holds the voice animation most recently started by handleVoiceMessage; the field is public.
     */
    public AnimationDrawable voiceAnimation;
    private String username;
    /**
     * Maps a message UUID to its progress-poll Timer, so each sending image or file gets at most
     * one poller. Timer threads remove entries while binding on the UI thread adds them, and
     * Hashtable's synchronized methods cover both.
     */
    private Map<String, Timer> timers = new Hashtable<String, Timer>();
    /**
     * The context passed in must be a ChatActivity, or the cast below throws ClassCastException.
     */
    public MessageRecyAdapter(Context context, String username, EConversation conver) {
        this.username = username;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.activity = (ChatActivity) context;
        this.conversation = conver;
    }


    /**
     * Inflates the row layout for a view type from getItemViewType, passing the parent only for
     * layout params (attach is false). getItemViewType returns only the nine types handled here,
     * so the trailing null is reached only for some other value.
     */
    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType==MESSAGE_TYPE_SYS){
            View view = LayoutInflater.from(context).inflate(R.layout.social_chat_admin_item,parent,false);
            MessageHolder holder = new MessageHolder(view,viewType);
            return holder;

        }else if (viewType==MESSAGE_TYPE_RECV_IMAGE){
            View view = LayoutInflater.from(context).inflate(R.layout.row_received_picture,parent,false);
            MessageHolder holder = new MessageHolder(view,viewType);
            return holder;


        }else if (viewType==MESSAGE_TYPE_SENT_IMAGE){
            View view = LayoutInflater.from(context).inflate(R.layout.row_sent_picture,parent,false);
            MessageHolder holder = new MessageHolder(view,viewType);
            return holder;

        }else if (viewType==MESSAGE_TYPE_RECV_VOICE){
            View view = LayoutInflater.from(context).inflate(R.layout.row_received_voice,parent,false);
            MessageHolder holder = new MessageHolder(view,viewType);
            return holder;

        }else if (viewType==MESSAGE_TYPE_SENT_VOICE){
            View view = LayoutInflater.from(context).inflate(R.layout.row_sent_voice,parent,false);
            MessageHolder holder = new MessageHolder(view,viewType);
            return holder;

        }else if (viewType==MESSAGE_TYPE_RECV_FILE){
            View view = LayoutInflater.from(context).inflate(R.layout.row_received_file,parent,false);
            MessageHolder holder = new MessageHolder(view,viewType);
            return holder;

        }else if (viewType==MESSAGE_TYPE_SENT_FILE){
            View view = LayoutInflater.from(context).inflate(R.layout.row_sent_file,parent,false);
            MessageHolder holder = new MessageHolder(view,viewType);
            return holder;

        }else if (viewType==MESSAGE_TYPE_RECV_TXT){
            View view = LayoutInflater.from(context).inflate(R.layout.row_received_message,parent,false);
            MessageHolder holder = new MessageHolder(view,viewType);
            return holder;

        }else if (viewType==MESSAGE_TYPE_SENT_TXT){
            View view = LayoutInflater.from(context).inflate(R.layout.row_sent_message,parent,false);
            MessageHolder holder = new MessageHolder(view,viewType);
            return holder;
        }


        return null;
    }

    /**
     * Fills one row from the message at the same position in the conversation, first with shared
     * parts and then with the type-specific body.
     */
    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {

        try {
            EMsg message = this.conversation.getMessage(position);
            EMsg.ChatType chatType = message.getChatType();
            EMsg.Direct msg_dirct = message.direct;
            // System messages (code "9") use only the two sysInfo views and skip avatar, ack and
            // resend handling.
            if (message.getMsgType().equals(
                    "9")) {
                holder.sysInfo_timestamp.setText(DateUtils.getTimestampString(new Date(message
                        .getSendTime())));
                // Null text is replaced with "" so SmileUtils always gets a string; if it still
                // returns no span, the content view is hidden.
                if (message.getText() == null) {
                    message.setText("");
                }
                final Spannable span = SmileUtils.getSmiledText(context, message.getText());
                if (span != null) {
                    holder.sysInfo_tv_content.setText(span,
                            TextView.BufferType.SPANNABLE);
                } else {
                    holder.sysInfo_tv_content.setVisibility(View.GONE);
                }
            } else {
                // Sender details come from the conversation by fromId; when no Users entry exists,
                // the avatar and name are left unchanged.
                String fromId = message.getFromId();
                Users users = this.conversation.getUsers(fromId);
                if (users != null) {
                    String userPhoto_url = users.getUserPhoto_url();
                    Log.d("photo_url", "userPhoto_url" + userPhoto_url);

                    String userLocal_url = users.getUserLocal_url();
                    Log.d("photo_url", "userLocal_url" + userLocal_url);
                    // The default avatar is set first, so a recycled row never keeps the previous
                    // sender's picture while showHeadImageView loads. Load failures are only
                    // logged.
                    holder.head_iv.setImageResource(R.drawable.default_useravatar);
                    try {
                        ChatManager.showHeadImageView(holder.head_iv, userLocal_url, null, userPhoto_url, activity);
                    } catch (Exception e) {
                        MyLog.e(MyLog.getFullMsg(e));
                    }

                    // The sender name is shown only on received rows, and only if the layout has a
                    // tv_userid view.
                    if (message.direct == EMsg.Direct.RECEIVE) {
                        if (holder.tv_userId != null && !TextUtils.isEmpty(users.getUserName())) {
                            holder.tv_userId.setText(users.getUserName());
                        }
                    }
                }

                // Ack labels apply only to sent messages outside group chats. Once acked, the
                // delivered label is hidden and the ack label shown; otherwise only the ack label
                // is hidden.
                if (message.direct == EMsg.Direct.SEND && chatType != EMsg.ChatType.GroupChat) {
                    if (holder.tv_ack != null) {
                        if (message.isAcked) {
                            if (holder.tv_delivered != null) {
                                holder.tv_delivered.setVisibility(View.INVISIBLE);
                            }
                            holder.tv_ack.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_ack.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Codes other than "0", "1", "2" and "6" reach this point with the text layout but
                // get no body content bound.
                switch (message.getMsgType()) {
                    case "1":
                        handleImageMessage(message, holder, position, null);
                        break;
                    case "0":
                        handleTextMessage(message, holder, position);
                        break;
                    case "2":
                        handleVoiceMessage(message, holder, position, null);
                        break;
                    case "6":
                        handleFileMessage(message, holder, position, null);
                        break;
                }
                // On sent rows, tapping the status icon opens FXAlertDialog for a result. The
                // request code encodes the type (5 text, 6 voice, 7 image, 10 file), and the
                // position extra tells the activity which message to resend.
                if (message.direct == EMsg.Direct.SEND) {
                    holder.statusView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, FXAlertDialog.class);
                            intent.putExtra("msg", activity.getString(R.string.confirm_resend));
                            intent.putExtra("title", activity.getString(R.string.resend));
                            intent.putExtra("cancel", true);
                            intent.putExtra("position", position);
                            if (message.getMsgType().equals("0")) {// 重发消息
                                activity.startActivityForResult(intent, 5);
                            } else if (message.getMsgType().equals("2")) {
                                activity.startActivityForResult(intent, 6);
                            } else if (message.getMsgType().equals("1")) {
                                activity.startActivityForResult(intent, 7);
                            } else if (message.getMsgType().equals("6")) {
                                activity.startActivityForResult(intent, 10);
                            }
                        }
                    });
                }

                TextView timestamp = holder.timestamp;
                // The first row always shows its time. A later row shows its time only when
                // DateUtils.isCloseEnough reports that it and the previous message are not close;
                // for example, row 3 is compared with row 2.
                if (position == 0) {
                    timestamp.setText(DateUtils.getTimestampString(new Date(message.getSendTime())));
                    timestamp.setVisibility(View.VISIBLE);
                } else {
                    // 两条消息时间离得如果稍长，显示时间
                    if (DateUtils.isCloseEnough(message.getSendTime(), this.conversation.getMessage(
                            position - 1).getSendTime())) {
                        timestamp.setVisibility(View.GONE);
                    } else {
                        timestamp.setText(DateUtils.getTimestampString(new Date(message
                                .getSendTime())));
                        timestamp.setVisibility(View.VISIBLE);
                    }
                }
                // Sent rows tag the avatar view with a URL built from the local user's stored
                // "avatar" value.
                if (msg_dirct != EMsg.Direct.RECEIVE) {
                    String avater = "http://203.0.113.10/fanxin3/upload/" + LocalUserInfo.getInstance(context).getUserInfo("avatar");
                    holder.head_iv.setTag(avater);
                }
            }
        } catch (Exception e) {
            // Any exception during binding is logged and swallowed, so a malformed message leaves
            // only its own row partly filled.
            MyLog.e(MyLog.getFullMsg(e));
        }

    }

    /**
     * Holds view references for every row kind. Fields whose ids are missing from a layout stay
     * null, which is why tv_ack, tv_delivered and tv_userId are null-checked before use.
     */
    public class MessageHolder extends RecyclerView.ViewHolder {

        public ImageView iv;

        public ImageView head_iv;

        public TextView tv;

        public ProgressBar pb;

        public ImageView staus_iv;

        public TextView tv_userId;

        public TextView tv_file_name;

        public TextView tv_file_size;

        public TextView tv_file_download_state;

        public ImageView iv_read_status;
        public LinearLayout ll_container;

        TextView timestamp;
        TextView tv_ack;
        TextView tv_delivered;
        View statusView;
        public TextView sysInfo_timestamp;
        public TextView sysInfo_tv_content;

        public MessageHolder(View convertView, int itemViewType) {
            super(convertView);
            getPosition();
            // These four lookups run for every layout; findViewById returns null when a layout
            // lacks the id.
            timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            tv_ack = (TextView) convertView.findViewById(R.id.tv_ack);
            tv_delivered = (TextView) convertView.findViewById(R.id.tv_delivered);
            statusView = convertView.findViewById(R.id.msg_status);

            // System rows look up only their time and content views.
            if (itemViewType == MESSAGE_TYPE_SYS) {
                sysInfo_timestamp = (TextView) convertView.findViewById(R.id.tv_time);
                sysInfo_tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            } else if (itemViewType == MESSAGE_TYPE_RECV_IMAGE || itemViewType == MESSAGE_TYPE_SENT_IMAGE) {
                try {
                    iv = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
                    head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    tv = (TextView) convertView.findViewById(R.id.percentage);
                    pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    // staus_iv and statusView both resolve R.id.msg_status, so the resend listener
                    // and the status visibility changes act on the same view.
                    staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }
            } else if (itemViewType == MESSAGE_TYPE_RECV_VOICE || itemViewType == MESSAGE_TYPE_SENT_VOICE) {
                try {
                    // Voice rows reuse iv for the play icon and tv for the length label; only
                    // these rows set iv_read_status.
                    iv = (ImageView) convertView.findViewById(R.id.iv_voice);
                    head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    tv = (TextView) convertView.findViewById(R.id.tv_length);
                    pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                    iv_read_status = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
                } catch (Exception e) {
                }
            } else if (itemViewType == MESSAGE_TYPE_RECV_FILE || itemViewType == MESSAGE_TYPE_SENT_FILE) {
                try {
                    // File rows also use tv as a percentage label, shown while an upload is in
                    // progress.
                    head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
                    tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
                    pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    tv_file_download_state = (TextView) convertView.findViewById(R.id.tv_file_state);
                    ll_container = (LinearLayout) convertView.findViewById(R.id.ll_file_container);
                    tv = (TextView) convertView.findViewById(R.id.percentage);
                    tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }
            } else {
                try {
                    // On text rows, tv is the message body view.
                    pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    // 这里是文字内容
                    tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                    Log.e("Des_Chat", e.getMessage());
                }
            }
            // System rows have no avatar, so only the other row kinds get the avatar click
            // handler.
            if (itemViewType != MESSAGE_TYPE_SYS) {
                head_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getPosition is read at click time, so the message is whatever the row
                        // shows now, not what it showed when the holder was created.
                        EMsg message = conversation.getMessage(getPosition());
                        String fromId = message.getFromId();
                        // Stored in the adapter-wide field that showPopupWindow reads next.
                        mCurrentUsers = conversation.getUsers(fromId);
                        if (mCurrentUsers != null) {
                            String userPhoto_url = mCurrentUsers.getUserPhoto_url();
                            String userLocal_url = mCurrentUsers.getUserLocal_url();
                            ChatManager.showImageView(head_iv, userLocal_url, null, userPhoto_url, message, activity);
                            if (message.direct == EMsg.Direct.RECEIVE) {
                                if (tv_userId != null && !TextUtils.isEmpty(mCurrentUsers.getUserName())) {
                                    tv_userId.setText(mCurrentUsers.getUserName());
                                }
                            }
                        }
                        // The popup opens only for received messages, either when the viewer's
                        // role is "0" and the sender's role is 1, 2 or 3, or when the viewer's
                        // role is "1" and the sender's is "3". matches() needs the whole string to
                        // fit, so a role of "10" matches none of these.
                        String userRole = MyApplication.getInstance().getUser().getUserRole();
                        // When the sender is unknown, currentRole stays "0", which matches neither
                        // sender pattern, so no popup appears.
                        String currentRole = "0";
                        if (mCurrentUsers != null) {
                            currentRole = mCurrentUsers.getUserRole();
                            mCurrentUsers.getUserStates();
                        }
                        // 仅在角色组合允许时弹出禁言/移出菜单
                        if (message.direct == EMsg.Direct.RECEIVE &&
                                ((userRole.matches("0") && currentRole.matches("[1|2|3]"))
                                        || (userRole.matches("1") && currentRole.matches("3")))) {
                            MyLog.d("position2=" + getPosition());
                            showPopupWindow(head_iv, getPosition(), fromId, mCurrentUsers);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the mute/remove menu under or above the tapped avatar. The window and its listeners
     * are built on first use and reused for later taps.
     */
    private void showPopupWindow(View view, int position, String fromId, Users currentUsers) {
        // 一个自定义的布局，作为显示的内容
        String userStatus = "";
        // The check reads the field set by the avatar click. When it is null, userStatus stays
        // empty and the silent item gets the plain mute label.
        if (mCurrentUsers == null) {
            Toast.makeText(activity, "获取本地用户信息失败", Toast.LENGTH_SHORT).show();
        } else {
            userStatus = currentUsers.getUserStates();
        }
        // Refreshed on every show, because the listeners are created only once and read the target
        // user from this field when clicked.
        mPopupUserId = fromId;
        if (mPopupWindow == null) {
            mPopupView = View.inflate(activity, R.layout.popup_message, null);
            mSilentView = (TextView) mPopupView.findViewById(R.id.message_popup_silent);
            mSilentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSilentView.getText().toString().trim().equals("取消禁言")) {
                        // The current label chooses the task. The cancel-mute label runs
                        // cancelSilentUser with roomId and user id; any other label runs
                        // silentUser with roomId, user id and "24".
                        executeAsyncTask("cancelSilentUser", new String[]{activity.roomId, mPopupUserId});
                    } else {
                        executeAsyncTask("silentUser", new String[]{activity.roomId, mPopupUserId, "24"});
                    }
                }
            });
            mRemoveView = (TextView) mPopupView.findViewById(R.id.message_popup_remove);
            mRemoveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remove runs the moveOut task with roomId and user id. The result arrives in
                    // onAsyncTaskEnd, which also dismisses the popup.
                    executeAsyncTask("moveOut", new String[]{activity.roomId, mPopupUserId});
                }
            });
            // The final constructor argument already makes the window focusable.
            mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 触摸外面，窗口消失
            mPopupWindow.setOutsideTouchable(true);
            // 获得焦点
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            // A second setSoftInputMode call replaces the value set by the first.
            mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        // A sender status of "3" gives the item the cancel-mute label; any other status gives the
        // mute label.
        if (userStatus.equals("3")) {
            // 取消禁言
            mSilentView.setText("取消禁言");
        } else {
            // 禁言
            mSilentView.setText("禁言");
        }


        // 靠近列表底部时，弹窗显示在头像上方
        int lastVisiblePosition = ((LinearLayoutManager)activity.listView.getLayoutManager()).findLastVisibleItemPosition();
        // With more than four messages, a tap on the last visible row or the row just above it
        // opens the menu above the avatar, offset by -(avatar height + distance_100) and drawn
        // with the action_down background. For example, with last visible 7, positions 6 and 7
        // open upward and position 5 drops below. With four or fewer messages the menu always
        // drops below.
        if (conversation.getMsgCount() > 4 && (position == lastVisiblePosition || position + 1 == lastVisiblePosition)) {
            mPopupWindow.showAsDropDown(view, 0, (int) (-view.getMeasuredHeight() - activity.getResources().getDimension(R.dimen.distance_100)));
            mPopupView.setBackgroundResource(R.drawable.action_down);
        } else {
            mPopupWindow.showAsDropDown(view);
            mPopupView.setBackgroundResource(R.drawable.action);
        }
    }

    /**
     * Popup views are shared by all rows and exist only after the first showPopupWindow call.
     */
    private View mPopupView;
    private PopupWindow mPopupWindow;
    /** 弹出菜单当前针对的用户（菜单只建一次，每次弹出时更新） */
    private String mPopupUserId;
    private TextView mRemoveView;
    private TextView mSilentView;

    /**
     * Combines type code and direction into a view type; for example, "2" RECEIVE gives 7 and "0"
     * SEND gives 1. Code "9" gives MESSAGE_TYPE_SYS in either direction.
     */
    @Override
    public int getItemViewType(int position) {
        EMsg message = this.conversation.getMessage(position);
        if (message.getMsgType().equals("1")) {
            return message.direct == EMsg.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
        } else if (message.getMsgType().equals("2")) {
            return message.direct == EMsg.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
        } else if (message.getMsgType().equals("6")) {
            return message.direct == EMsg.Direct.RECEIVE ? MESSAGE_TYPE_RECV_FILE : MESSAGE_TYPE_SENT_FILE;
        } else if (message.getMsgType().equals("9")) {
            return MESSAGE_TYPE_SYS;
        } else {
            return message.direct == EMsg.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
        }
    }

    /**
     * One row per conversation message, so system entries are counted too.
     */
    @Override
    public int getItemCount() {
        return this.conversation.getMsgCount();
    }

    /**
     * 文本消息
     */
    private void handleTextMessage(EMsg message, MessageHolder holder, final int position) {

        // Html.fromHtml turns the stored text into plain text, decoding entities and dropping
        // markup, before SmileUtils replaces emoticon codes with images.
        Spannable span = SmileUtils.getSmiledText(context, Html.fromHtml(message.getText()).toString());
        holder.tv.setText(span, TextView.BufferType.SPANNABLE);

        // Only sent messages show state. SUCCESS hides both indicators, FAIL shows the status icon
        // and INPROGRESS shows the progress bar.
        if (message.direct == EMsg.Direct.SEND) {
            switch (message.status) {
                case SUCCESS: // 发送成功
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS: // 发送中
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                // Any other status, such as CREATE, goes to sendMsgInBackground.
                default:
                    // 发送消息
                    sendMsgInBackground(message, holder);
            }
        }
    }

    /**
     * 图片消息
     */
    private void handleImageMessage(final EMsg message, final MessageHolder holder, final int position, View convertView) {
        // The progress bar is tagged with the row's position.
        holder.pb.setTag(position);
        // Messages with code "1" must carry an ImageMessageBody, or the cast throws.
        ImageMessageBody imgBody = (ImageMessageBody) message.getBody();

        // 发送方向的消息按发送状态处理
        if (message.direct == EMsg.Direct.SEND) {
            switch (message.status) {
                case SUCCESS: // 发送成功
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS: // 发送中
                    holder.staus_iv.setVisibility(View.GONE);
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.tv.setVisibility(View.VISIBLE);

                    // Starts a poller only if none exists for this UUID. It runs at once and then
                    // every 500 ms, showing message.progress, for example "40%", and cancels
                    // itself on SUCCESS or FAIL. The map entry stays after those outcomes, so
                    // rebinding the same message never starts a second timer.
                    if (!timers.containsKey(message.getUuid())) {
                        final Timer timer = new Timer();
                        timers.put(message.getUuid(), timer);
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                // Runs on the timer thread. Once the activity is finishing, the
                                // timer stops and its entry is removed without touching any views.
                                if (activity.isFinishing()) {
                                    timer.cancel();
                                    timers.remove(message.getUuid());
                                    return;
                                }
                                // View updates must run on the UI thread, so each tick posts its
                                // work there.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.pb.setVisibility(View.VISIBLE);
                                        holder.tv.setVisibility(View.VISIBLE);
                                        holder.tv.setText(message.progress + "%");
                                        if (message.status == EMsg.Status.SUCCESS) {
                                            holder.pb.setVisibility(View.GONE);
                                            holder.tv.setVisibility(View.GONE);
                                            timer.cancel();
                                        } else if (message.status == EMsg.Status.FAIL) {
                                            holder.pb.setVisibility(View.GONE);
                                            holder.tv.setVisibility(View.GONE);
                                            holder.staus_iv.setVisibility(View.VISIBLE);
                                            Toast.makeText(activity, activity.getString(R.string.send_fail)
                                                    + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            timer.cancel();
                                        }
                                    }
                                });
                            }
                        }, 0, 500);
                    }
                    break;
                default:
                    // Other statuses, such as CREATE, go to sendPictureMessage.
                    sendPictureMessage(message, holder);
            }
        } else {
            // Received images never show upload progress.
            holder.pb.setVisibility(View.GONE);
            holder.tv.setVisibility(View.GONE);
        }
        String localUrl = imgBody.getLocalUrl();
        // Resets to the placeholder and disables clicks. showImageView enables clicks again only
        // after it installs a bitmap from the cache.
        holder.iv.setImageResource(R.drawable.default_image);
        holder.iv.setClickable(false);
        // When a local file is known, the thumbnail path derived by ImageUtils is the cache key
        // and load path, and the full local URL is passed as preUrl.
        if (localUrl != null && !localUrl.equals("")) {
            String filePath = ImageUtils.getThumbnailImagePath(((ImageMessageBody) imgBody).getLocalUrl());

            showImageView(holder.iv, filePath, ((ImageMessageBody) imgBody).getLocalUrl(), null, message);
        } else {
            // Without a local URL, a message in CREATE state is loaded from its remote URL, using
            // ImageUtils' path for that URL as the local target.
            if (message.status == EMsg.Status.CREATE) {
                String remotePath = ((ImageMessageBody) imgBody).getRemoteUrl();
                String filePath = ImageUtils.getImagePath(remotePath);
                showImageView(holder.iv, filePath, null, remotePath, message);
            } else {
                // Otherwise only a bitmap already cached under localUrl is shown, and a cache miss
                // keeps the placeholder.
                Bitmap bitmap = ImgCache.getInstance().get(localUrl);
                if (bitmap != null) {
                    holder.iv.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Shows the voice length, sets the play icon for the message's direction and attaches the
     * playback click handler.
     */
    private void handleVoiceMessage(final EMsg message, final MessageHolder holder, final int position, View convertView) {
        VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
        // The length is followed by a double-quote mark, so a length of 5 shows as 5".
        holder.tv.setText(voiceBody.getLength() + "\"");

        if (message.direct == EMsg.Direct.RECEIVE) {
            holder.iv.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            holder.iv.setImageResource(R.drawable.chatto_voice_playing);
        }

        // playing works as a one-shot flag. When it is set, the animated icon replaces the static
        // one and starts, and the flag is cleared so the next bind shows the static icon.
        if (message.playing) {
            if (message.direct == EMsg.Direct.RECEIVE) {
                holder.iv.setImageResource(R.drawable.voice_from_icon);
            } else {
                holder.iv.setImageResource(R.drawable.voice_to_icon);
            }
            // voice_from_icon and voice_to_icon must be animation drawables, or this cast throws.
            voiceAnimation = (AnimationDrawable) holder.iv.getDrawable();
            voiceAnimation.start();
            message.playing = false;
        }
        // Without a URL, a tap only shows a failure toast. Otherwise VoicePlayClickListenerRecy
        // receives the row position, the message, the row's views, this adapter, the activity and
        // username.
        if (TextUtils.isEmpty(message.getUrl())) {
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showShort("语言获取失败！");
                }
            });
        } else {
            holder.iv.setOnClickListener(new VoicePlayClickListenerRecy(position, message, holder.iv, holder.pb, holder.iv_read_status,
                    this, activity, username));
        }
    }

    private void handleFileMessage(final EMsg message,
                                   final MessageHolder holder, final int position, View convertView) {
        // Messages with code "6" must carry a NormalFileMessageBody.
        final NormalFileMessageBody fileMessageBody = (NormalFileMessageBody) message
                .getBody();
        final String filePath = ((NormalFileMessageBody) fileMessageBody)
                .getLocalUrl();

        holder.tv_file_name.setText(fileMessageBody.getFileName());
        holder.tv_file_size.setText(((NormalFileMessageBody) fileMessageBody)
                .getFileSize() + "");
        // A tap opens the local file if it exists. Otherwise it starts ShowNormalFileActivity with
        // the message body.
        holder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File file = new File(filePath);
                if (file == null || !file.exists()) {
                    context.startActivity(new Intent(context,
                            ShowNormalFileActivity.class).putExtra("msgbody",
                            fileMessageBody));
                } else {
                    OpenFileUtils.openFile(context, file);
                }

            }
        });
        // Received files show only a downloaded or not-downloaded label, based on whether the
        // local path exists, and return before any send-status handling.
        if (message.direct == EMsg.Direct.RECEIVE) {
            System.err.println("it is receive msg");
            File file = new File(filePath);
            if (file != null && file.exists()) {
                holder.tv_file_download_state.setText("已下载");
            } else {
                holder.tv_file_download_state.setText("未下载");
            }
            return;
        }

        // until here, handle sent message
        switch (message.status) {
            // Sent file rows use INVISIBLE instead of GONE, so the row keeps the space of the
            // hidden views.
            case SUCCESS: // 发送成功
                holder.pb.setVisibility(View.INVISIBLE);
                holder.tv.setVisibility(View.INVISIBLE);
                holder.staus_iv.setVisibility(View.INVISIBLE);

                break;
            case FAIL: // 发送失败
                holder.pb.setVisibility(View.INVISIBLE);
                holder.tv.setVisibility(View.INVISIBLE);
                holder.staus_iv.setVisibility(View.VISIBLE);

                break;

            case INPROGRESS: // 发送中

                // Same UUID-keyed 500 ms poller as for images. Here, though, finished or failed
                // states hide the views with INVISIBLE.
                if (!timers.containsKey(message.getUuid())) {
                    final Timer timer = new Timer();
                    timers.put(message.getUuid(), timer);
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            if (activity.isFinishing()) {
                                timer.cancel();
                                timers.remove(message.getUuid());
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    holder.pb.setVisibility(View.VISIBLE);
                                    holder.tv.setVisibility(View.VISIBLE);
                                    holder.tv.setText(message.progress + "%");
                                    if (message.status == EMsg.Status.SUCCESS) {
                                        holder.pb.setVisibility(View.INVISIBLE);
                                        holder.tv.setVisibility(View.INVISIBLE);
                                        timer.cancel();

                                    } else if (message.status == EMsg.Status.FAIL) {
                                        holder.pb.setVisibility(View.INVISIBLE);
                                        holder.tv.setVisibility(View.INVISIBLE);
                                        holder.staus_iv.setVisibility(View.VISIBLE);
                                        Toast.makeText(
                                                activity,
                                                activity.getString(R.string.send_fail)
                                                        + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT)
                                                .show();
                                        timer.cancel();
                                    }
                                }
                            });
                        }
                    }, 0, 500);
                }
                break;
            default:
                // Other statuses go to sendMsgInBackground, as for text.
                sendMsgInBackground(message, holder);
        }
    }

    /**
     * 发送消息
     *
     * @param message
     * @param holder
     */
    public void sendMsgInBackground(final EMsg message, final MessageHolder holder) {

        // Only resets the status icon and the progress bar.
        holder.staus_iv.setVisibility(View.GONE);
        holder.pb.setVisibility(View.GONE);

        System.currentTimeMillis();
    }

    /**
     * Shows the progress views and registers a download callback on the message body, which must
     * be a FileMessageBody.
     */
    private void showDownloadImageProgress(final EMsg message, final MessageHolder holder) {
        System.err.println("!!! show download image progress");

        final FileMessageBody msgbody = (FileMessageBody) message.getBody();
        // Null checks are needed because not every row layout defines these two views.
        if (holder.pb != null) {
            holder.pb.setVisibility(View.VISIBLE);
        }
        if (holder.tv != null) {
            holder.tv.setVisibility(View.VISIBLE);
        }
        // The callback posts every view change through runOnUiThread.
        msgbody.setDownloadCallback(new ECallBack() {

            @Override
            public void onSuccess() {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (message.getMsgType().equals("1")) {
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                        }

                        // After a download, every row is rebound, so this row can show the
                        // downloaded content.
                        notifyDataSetChanged();
                    }
                });
            }

            // The String parameter named message hides the EMsg of the same name inside this
            // method. Errors change nothing on screen.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(final int progress, String status) {
                // Percentage text is updated only for image messages.
                if (message.getMsgType().equals("1")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.tv.setText(progress + "%");

                        }
                    });
                }

            }

        });
    }

    /**
     * Prepares a sending image row: status icon and progress bar hidden, and the percentage label
     * shown but empty. Exceptions are printed and ignored.
     */
    private void sendPictureMessage(final EMsg message, final MessageHolder holder) {
        try {
            holder.staus_iv.setVisibility(View.GONE);
            holder.pb.setVisibility(View.GONE);
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText("");
            System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新ui上消息发送状态
     *
     * @param message
     * @param holder
     */
    private void updateSendedView(final EMsg message, final MessageHolder holder) {
        // Runs on the UI thread. Voice rows hide their length label, SUCCESS hides the indicators
        // and FAIL shows a toast. Every call ends by rebinding all rows.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (message.getMsgType().equals("2")) {
                    holder.tv.setVisibility(View.GONE);
                }
                if (message.status == EMsg.Status.SUCCESS) {
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                } else if (message.status == EMsg.Status.FAIL) {
                    Toast.makeText(activity, activity.getString(R.string.send_fail)
                            + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载图片
     *
     * @return 始终返回 true
     */
    private boolean showImageView(final ImageView iv, final String localPath, final String preUrl, String remoteUrl, final EMsg message) {
        // On a cache hit, the bitmap is shown and a tap opens ShowBigImage; on a miss,
        // LoadImageTask loads the image.
        Bitmap bitmap = ImgCache.getInstance().get(localPath);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
            iv.setClickable(true);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ShowBigImage.class);
                    // localPath is the first argument, which for local images is the thumbnail
                    // path, so ShowBigImage gets that file's uri whenever it exists.
                    File file = new File(localPath);
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        intent.putExtra("uri", uri);
                    } else {
                        // The local full size pic does not exist yet.
                        // ShowBigImage needs to download it from the server
                        // first
                        intent.putExtra("secret",((ImageMessageBody)message.getBody()).getSecret());
                        // When the file is missing, ShowBigImage gets the body's secret and the
                        // remote URL instead, and the URL may be null.
                        intent.putExtra("remotepath", remoteUrl);
                    }
                    activity.startActivity(intent);
                }
            });
        } else {
            // On a miss, all three paths, the target view, the activity and the message go to the
            // task.
            new LoadImageTask().execute(localPath, preUrl, remoteUrl, iv, activity, message);
        }
        // The result is true whichever branch ran.
        return true;
    }

    /**
     * Mirrors the layout choice in onCreateViewHolder but has no system-row case. It inflates with
     * a null root, which is what SuppressLint("InflateParams") allows, so the layout root's params
     * are not applied.
     */
    @SuppressLint("InflateParams")
    private View createViewByMessage(EMsg message) {
        View view = null;
        switch (message.getMsgType()) {
            case "1":
                if (message.direct == EMsg.Direct.RECEIVE) {
                    view = inflater.inflate(R.layout.row_received_picture, null);
                } else {
                    view = inflater.inflate(R.layout.row_sent_picture, null);
                }
                break;
            case "2":
                if (message.direct == EMsg.Direct.RECEIVE) {
                    view = inflater.inflate(R.layout.row_received_voice, null);
                } else {
                    view = inflater.inflate(R.layout.row_sent_voice, null);
                }
                break;
            case "6":
                if (message.direct == EMsg.Direct.RECEIVE) {
                    view = inflater.inflate(R.layout.row_received_file, null);
                } else {
                    view = inflater.inflate(R.layout.row_sent_file, null);
                }
                break;
            default:
                if (message.direct == EMsg.Direct.RECEIVE) {
                    view = inflater.inflate(R.layout.row_received_message, null);
                } else {
                    view = inflater.inflate(R.layout.row_sent_message, null);
                }
        }
        return view;
    }

    // AsyncTaskManager：异步任务管理类，管理异步任务的创建以及取消等操作
    private AsyncTaskManager _taskManager;

    //   获取异步任务管理器对象
    public AsyncTaskManager getTaskManager() {
        // Created on first use and then reused, with this adapter as the target for the task
        // callbacks.
        if (_taskManager == null) {
            _taskManager = new AsyncTaskManager(this);
        }
        return _taskManager;
    }

    // 执行异步任务
    public String executeAsyncTask() {
        return getTaskManager().executeAsyncTask();
    }

    //   执行异步任务
    public String executeAsyncTask(String taskName) {
        return getTaskManager().executeAsyncTask(taskName);
    }

    //   执行异步任务
    @Override
    public String executeAsyncTask(String taskName, Object[]  params) {
        return getTaskManager().executeAsyncTask(taskName, params);
    }

    //   取消异步任务
    public void cancelAsyncTask() {
        getTaskManager().cancelAsyncTask();
    }

    //   取消异步任务
    @Override
    public void cancelAsyncTask(String taskId) {
        getTaskManager().cancelAsyncTask(taskId);
    }

    //   重写该函数，处理异步任务取消
    @Override
    public void onAsyncTaskCancelled(String taskName) {

    }

    //   重写该函数，处理异步任务开始之前
    @Override
    public void onAsyncTaskStart(String taskName, Object[]  params) {


    }

    //   重写该函数，处理异步任务产生异常
    @Override
    public void onAsyncTaskError(String taskId, String taskName,
                                 Exception ex) {
        if (ex != null) {
            if (!(ex instanceof SocketException)) {
                ex.getMessage();
            }
        }
    }

    //   重写该函数，处理异步任务执行，该函数执行在工作线程中
    @Override
    public Object onAsyncTaskInBackground(String taskName,
                                          Object[]  params) throws Exception {
        // Dispatches by task name. The params arrive in the order built in showPopupWindow:
        // roomId, user id and, for silentUser, "24". An unknown name returns null, and
        // onAsyncTaskEnd turns that into the data-error toast.
        if (taskName.equals("moveOut")) {
            return ApiMain.moveOut((String) params[0], (String) params[1], 0);
        } else if (taskName.equals("silentUser")) {
            return ApiMain.silentUser((String) params[0], (String) params[1], (String) params[2]);
        } else if (taskName.equals("cancelSilentUser")) {
            return ApiMain.cancelSilentUser((String) params[0], (String) params[1]);
        }
        return null;
    }

    //   重写该函数，处理异步任务结束，该函数执行在主线程中
    @Override
    public void onAsyncTaskEnd(String taskId,
                               String taskName, Object[]  params, Object taskInBackgroundResult) {
        // The background result must be a DataResult or null.
        DataResult ret = (DataResult) taskInBackgroundResult;
        if (ret != null) {
            if (!ret.hasError) {
                // Code "0" means success. An empty server message is replaced with a default text
                // for the task, the toast is shown, and all rows are rebound. Any other code shows
                // a toast saying the user has left the chat room.
                if (ret.code.equals("0")) {
                    if (taskName.equals("moveOut")) {
                        if (ret.message.isEmpty()) {
                            ret.message = "移出成功！";
                        }
                        Toast.makeText(activity, ret.message, Toast.LENGTH_SHORT).show();
                    } else if (taskName.equals("silentUser")) {
                        if (ret.message.isEmpty()) {
                            ret.message = "禁言成功";
                        }
                        Toast.makeText(activity, ret.message, Toast.LENGTH_SHORT).show();
                    } else if (taskName.equals("cancelSilentUser")) {
                        if (ret.message.isEmpty()) {
                            ret.message = "取消禁言成功";
                        }
                        Toast.makeText(activity, ret.message, Toast.LENGTH_SHORT).show();
                    }
                    refresh();
                } else {
                    // Reached when hasError is false but the code is not "0".
                    Toast.makeText(activity, "该用户已退出聊天室", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "访问出错了", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "获取数据异常，请重试", Toast.LENGTH_SHORT).show();
        }
        // The popup is dismissed on every outcome, including errors.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    //重新加载
    public void refresh() {
        // Rebinds every row from the conversation's current contents.
        this.notifyDataSetChanged();
    }

    /**
     * Equals the system type code "9". It is a static constant, so the methods above can use it
     * even though it is declared last.
     */
    private final static int MESSAGE_TYPE_SYS = 9;
}
