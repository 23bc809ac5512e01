/*
 * Wraps message text in a SpannableString unchanged, mapping null to an empty string.
 */
package com.pellavex.IM.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * 消息文字转成可显示的 Spannable。本模块没有表情图，文字原样保留。
 */
public class SmileUtils {

    public static Spannable getSmiledText(Context context, String text) {
        return new SpannableString(text == null ? "" : text);
    }
}
