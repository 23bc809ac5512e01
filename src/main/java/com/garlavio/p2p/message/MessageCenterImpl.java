package com.garlavio.p2p.message;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.eventbus.EventMessage;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 消息中心的消息分类；取到后更新本地未读总数并通知各页面刷新角标
 */
public class MessageCenterImpl implements MessageCenterPresenter {

    public static final String MESSAGE_CENTER = "/api/message/center";

    private final MessageCenterView mView;

    public MessageCenterImpl(MessageCenterView view) {
        mView = view;
    }

    @Override
    public void getMessageTypes() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        mView.showLoading();
        OkHttpManager.getAsyn(MESSAGE_CENTER, params, new OkHttpManager.ResultCallback<MessageTypeBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.showToast("网络异常，请稍后再试");
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                mView.showToast(msg);
            }

            @Override
            public void onResponse(MessageTypeBean response) {
                if (!"0".equals(response.code) || response.data == null) {
                    return;
                }
                int unread = 0;
                for (MessageTypeBean.MessageType type : response.data) {
                    unread += type.unReadCount;
                }
                OdyApplication.putValueByKey(Constants.MSG_COUNT, unread);
                EventMessage event = new EventMessage();
                event.flag = EventMessage.MSG_REFRESH;
                EventBus.getDefault().post(event);
                mView.initMessageTypes(response.data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
            }
        });
    }
}
