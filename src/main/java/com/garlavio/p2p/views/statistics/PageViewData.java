package com.garlavio.p2p.views.statistics;

/**
 * One point of a LineView: its index on the x axis, the day shown under it and the page views.
 */
public class PageViewData {
    public int index;
    public int day;
    public int value;

    public PageViewData(int index, int day, int value) {
        this.index = index;
        this.day = day;
        this.value = value;
    }
}
