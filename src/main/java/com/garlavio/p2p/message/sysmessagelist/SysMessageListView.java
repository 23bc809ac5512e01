/*
 * Callbacks a message list screen receives: BaseView loading state, each loaded page, and toast
 * text.
 */
package com.garlavio.p2p.message.sysmessagelist;

import com.garlavio.p2p.base.BaseView;

public interface SysMessageListView extends BaseView {

    /** pageNo 为 1 时替换列表，否则接在后面 */
    void initMessages(int pageNo, SysMessageBean bean);

    void showToast(String msg);
}
