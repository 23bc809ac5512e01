/*
 * Static helpers that tie the chat screens to one shared conversation, the local stores and image
 * loading. The structureMessage overloads build an outgoing EMsg from the logged-in user to the
 * current room, append it to the conversation and pass it to memoryMessage, which stores types "0"
 * to "3" through HistoryMsg. getEConversation must run before either overload, because they use
 * the field directly. The image helpers show a bitmap cached under the local path, or else load
 * the remote URL with Picasso and start a background task. The store helpers build a new store
 * object on every call.
 */
package com.pellavex.IM.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pellavex.IM.R;
import com.pellavex.IM.db.HistoryMsg;
import com.pellavex.IM.db.UserInfo;
import com.pellavex.IM.db.UserRole;
import com.pellavex.IM.model.EConversation;
import com.pellavex.IM.model.EMsg;
import com.pellavex.IM.model.FileMessageBody;
import com.pellavex.IM.model.ImageMessageBody;
import com.pellavex.IM.model.Users;
import com.pellavex.IM.model.VoiceMessageBody;
import com.pellavex.IM.task.LoadHeadImageTask;
import com.pellavex.IM.task.LoadImageTask;
import com.pellavex.IM.ui.MyApplication;
import com.pellavex.IM.ui.ShowBigImage;
import com.pellavex.IM.utils.CircleTransform;
import com.pellavex.IM.utils.ImgCache;
import com.pellavex.IM.utils.MyLog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * App All Biz
 */
public class ChatManager {
    /**
     * The one conversation for the whole process, created lazily with an empty id; both
     * structureMessage overloads append to it.
     */
    private static EConversation conversation; // 只有一个会话

    // 单例模式
    public static EConversation getEConversation() {
        // Double-checked creation: the outer test skips the lock once the conversation exists, and
        // the inner test stops two threads that both saw null from each creating one.
        if (conversation == null) {
            synchronized (ChatManager.class) {
                if (conversation == null) {
                    conversation = new EConversation("");
                }
            }
        }
        return conversation;
    }

    // 显示消息图片
    public static boolean showImageView(final ImageView iv_avatar, final String localpath,
                                        String imgurl, final String remote, final EMsg message,
                                        final Activity activity) {
        // The cache key is the local path. On a hit, a click opens ShowBigImage with a file Uri if
        // the local file still exists, or else with the body's secret and the remote path; that
        // cast assumes the message carries an ImageMessageBody.
        Bitmap bitmap = ImgCache.getInstance().get(localpath);
        if (bitmap != null) {
            iv_avatar.setImageBitmap(bitmap);
            iv_avatar.setClickable(true);
            iv_avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ShowBigImage.class);
                    File file = new File(localpath);
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        intent.putExtra("uri", uri);
                    } else {
                        String secret = ((ImageMessageBody) message.getBody()).getSecret();
                        intent.putExtra("secret", secret);
                        intent.putExtra("remotepath", remote);
                    }
                    activity.startActivity(intent);
                }
            });
        } else {
            // On a miss with a remote URL, Picasso shows the image circle-cropped, with the
            // default avatar on error, and LoadImageTask also starts with the same paths, view,
            // activity and message; with no URL the default avatar is shown. True is returned in
            // every branch.
            if (!TextUtils.isEmpty(remote)) {
                Picasso.with(activity).load(remote).transform(new CircleTransform()).error(R.drawable.default_useravatar).into(iv_avatar);
                new LoadImageTask().execute(localpath, imgurl, remote, iv_avatar,
                        activity, message);
            } else {
                iv_avatar.setImageResource(R.drawable.default_useravatar);
            }
        }
        return true;
    }

    /**
     * Same cache-then-Picasso flow as showImageView but with no click handler, and
     * LoadHeadImageTask gets only the three path strings.
     */
    public static boolean showHeadImageView(final ImageView iv_avatar, final String localpath,
                                            String imgurl, final String remote, final Activity activity) {
        Bitmap bitmap = ImgCache.getInstance().get(localpath);
        if (bitmap != null) {
            iv_avatar.setImageBitmap(bitmap);
        } else {
            if (!TextUtils.isEmpty(remote)) {
                Picasso.with(activity).load(remote).transform(new CircleTransform()).error(R.drawable.default_useravatar).into(iv_avatar);
                new LoadHeadImageTask().execute(localpath, imgurl, remote);
            } else {
                iv_avatar.setImageResource(R.drawable.default_useravatar);
            }
        }
        return true;
    }

    /**
     * save message
     */
    public static void saveMessage(EMsg message, Context mContext) {
        HistoryMsg store = new HistoryMsg(mContext);
        store.saveMessage(message);
    }

    /**
     * get list message from DB
     */
    public static List<EMsg> getDBMessage(Context mContext, int pagesize) {
        HistoryMsg store = new HistoryMsg(mContext);
        return store.getMessageList(pagesize);
    }

    /**
     * save Users
     */
    public static void saveUsers(List<Users> usersList, Context mContext) {
        UserInfo users = new UserInfo(mContext);
        users.saveUsers(usersList);
    }

    /**
     * get Users from DB
     */
    public static Users getDBUsers(Context mContext, String userid) {
        UserInfo usInfo = new UserInfo(mContext);
        return usInfo.getUsers(userid);
    }

    /*
     * get All Users from DB
     */
    public static Map<String, Users> getDBAllUsers(Context mContext, String sort) {
        // Reads through UserRole rather than the UserInfo used for single lookups; the sort string
        // is passed straight to getAllUser.
        UserRole usInfo = new UserRole(mContext);
        return usInfo.getAllUser(sort);
    }

    /**
     * 创建TXT消息实体类
     */
    public static EMsg structureMessage(String content, String msgType, Context context) {
        // The sender is the logged-in user's id and the receiver is the current room id.
        // conversation is read directly, so if getEConversation was never called, addMessage
        // throws, the catch logs it and null is returned, as with any other failure.
        try {
            EMsg message = new EMsg();
            message.setText(content);
            message.setFromId(MyApplication.getInstance().getUser()
                    .getUserId());
            message.setToId(MyApplication.getInstance().getRoomId());
            message.setMsgType(msgType); //设置类型，0文本，1图像，2声音，3文件。。。。
            conversation.addMessage(message);
            memoryMessage(message, context);
            return message;
        } catch (Exception e) {
            MyLog.e(MyLog.getFullMsg(e));
            return null;
        }

    }

    /**
     * 创建图片或语音消息实体类
     */
    public static EMsg structureMessage(String filepath, String length, String msgType, Context context) {
        // A missing file returns null before anything is built. length must parse as an int, or
        // else the catch returns null; e.g. length "5" with msgType "2" gives a VoiceMessageBody
        // of 5 and a duration of 5. Only "1" selects ImageMessageBody, and every other type
        // becomes voice.
        File file = new File(filepath);
        if (!file.exists()) {
            return null;
        }
        try {
            EMsg message = new EMsg();
            FileMessageBody body = null;
            int len = Integer.parseInt(length);
            if (msgType.equals("1")) // 图片
                body = new ImageMessageBody(new File(filepath));
            else
                // 语音
                body = new VoiceMessageBody(new File(filepath), len);

            message.setFromId(MyApplication.getInstance().getUser()
                    .getUserId());
            message.setToId(MyApplication.getInstance().getRoomId());
            message.setDuration(len);
            message.setUrl(filepath);
            message.setMsgType(msgType);
            message.addBody(body);
            conversation.addMessage(message);
            memoryMessage(message, context);
            return message;
        } catch (Exception e) {
            MyLog.e(MyLog.getFullMsg(e));
            return null;
        }
    }

    /**
     * memory chat message to db
     */
    public static void memoryMessage(EMsg message, Context context) {
        // matches needs the whole type to fit one bracketed character, so "2" is saved while "9"
        // or "10" is not; the message stays in the conversation either way.
        if (message.getMsgType().matches("[0|1|2|3]")) {
            saveMessage(message, context);
        }
    }

}
