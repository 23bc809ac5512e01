/*
 * Holds one page's collectable controls: page name, screenshot location, screen size, and a type,
 * id and frame for each control.
 */
package com.calvatro.recordsdk.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个页面的可埋点控件：页面名、截图地址、屏幕尺寸（dp）和各控件的位置
 */
public class CollectionBean {

    public List<Collection> classEvent = new ArrayList<>();
    public String className;
    public String classUrl;
    public DeviceInfo currentDeviceSize;

    public static class Collection {
        public String type;
        public String id;
        public Frame frame;
    }

    public static class Frame {
        public int heigh;
        public int width;
        public int x;
        public int y;
    }

    public static class DeviceInfo {
        /**
         * Screen size is held as text, unlike the integer frames.
         */
        public String screenheight;
        public String screenWidth;
    }
}
