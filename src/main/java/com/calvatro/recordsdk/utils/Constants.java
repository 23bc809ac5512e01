/*
 * Endpoint URLs for the record SDK's tracking services, grouped by base path. Several are built
 * when the class initialises by appending a path to a base constant, so changing a base moves
 * every URL built from it. REQUEST_TIME is a key name, not a URL.
 */
package com.calvatro.recordsdk.utils;

public class Constants {
    public static final String SDK_CHECK="http://tracker.example/heimdall-daq/server/sdkcheck.do";
    public static final String BASEURL_DAQ="http://tracker.example/heimdall-daq/";
    public static final String BASEURL_POINTINFO="http://tracker.example/heimdall-websocket/appService/";
    public static final String BASEURL_SECOND="http://tracker.example/heimdall-visual/appService/";


    public static final String REQUEST_TIME="request_time";
    public static final String BASEURL_FIRST="http://tracker.example/heimdall-daq/trackeraction/app.do";
    public static final String UPLOAD_DATA=BASEURL_DAQ+"trackeraction/appBatch.do";
    public static final String CONNECT=BASEURL_POINTINFO+"appVisualConn.do";
    public static final String LOADING_POINT_INFO=BASEURL_SECOND+"getPagePointAll.do";
    public static final String UPLOAD_ONE_PICTURE=BASEURL_SECOND+"fileUpload.do";

    public static final String UPLOAD_POINT_INFO=BASEURL_POINTINFO+"pagePointInfo.do";


}
