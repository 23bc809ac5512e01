/*
 * Request fields with preset defaults; only pageCode has a setter, and adCode starts null.
 */
package com.garlavio.ds.home.qrcode;

public class RequestData {
    public String systemId = "1";
    public String platform="3";
    public String pageCode = "APP_HOME";
    public String areaCode="-1";
    public String adCode;

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }
}
