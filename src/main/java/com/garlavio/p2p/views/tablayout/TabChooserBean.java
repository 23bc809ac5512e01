package com.garlavio.p2p.views.tablayout;

/**
 * One tab of a TabChooser: icon (a drawable, usually a selector on the selected state) and text.
 */
public class TabChooserBean {
    public int imagesrc;
    public String tabcontent;
}
