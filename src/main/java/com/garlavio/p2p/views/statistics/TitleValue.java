package com.garlavio.p2p.views.statistics;

/**
 * One slice of a PieChart: its label, its share and its colour (a colour value, not a resource).
 */
public class TitleValue {
    public String title;
    public int value;
    public int color;

    public TitleValue(String title, int value, int color) {
        this.title = title;
        this.value = value;
        this.color = color;
    }
}
