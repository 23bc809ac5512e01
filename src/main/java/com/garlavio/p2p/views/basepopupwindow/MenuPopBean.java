package com.garlavio.p2p.views.basepopupwindow;

/**
 * One row of a SelectMenu: its text, its icon and a free tag the caller can use.
 */
public class MenuPopBean {
    public String content;
    public String message;
    /**
     * Drawable resource id of the row icon, 0 for none.
     */
    public int picRes;
}
