// Stand-in for the live chat-room SDK's value callback (not served by any registry).
package com.hyphenate;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
