/*
 * Share response model; QrActivity reads sharePicUrl and linkUrl from data, which may be null.
 */
package com.garlavio.ds.home.qrcode;

import com.garlavio.p2p.base.BaseRequestBean;

/**
* 分享信息model
*/
public class ShareInfoBean extends BaseRequestBean {

    public Data data;

    public static class Data {

        public String content;
        public String sharePicUrl;
        public String title;
        public String linkUrl;
    }
}
