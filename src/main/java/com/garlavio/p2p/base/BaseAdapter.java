package com.garlavio.p2p.base;

/**
 * ListView 适配器基类。
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {
}
