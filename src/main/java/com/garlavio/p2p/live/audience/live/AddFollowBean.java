package com.garlavio.p2p.live.audience.live;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 关注主播的返回，code 为 "0" 表示关注成功，否则 message 为原因。
 */
public class AddFollowBean extends BaseRequestBean {
}
