/*
 * Formats amounts to two decimals rounded half up, either alone or through the utils_money string
 * resource, turns empty values into "0" and adds copy-on-long-press to a TextView.
 */
package com.garlavio.p2p.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garlavio.p2p.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额显示等界面小工具
 */
public class UiUtils {

    /**
     * 带 ¥ 的金额，两位小数
     */
    public static String getMoney(Context context, double money) {
        return context.getString(R.string.utils_money, getDoubleForDouble(money));
    }

    public static String getMoney(Context context, String money) {
        return context.getString(R.string.utils_money, getDoubleForDouble(money));
    }

    /**
     * 网格商品的金额，格式同 getMoney
     */
    public static String getMoneyGrid(Context context, double money) {
        return getMoney(context, money);
    }

    /**
     * 两位小数，不带符号
     */
    public static String getDoubleForDouble(double money) {
        // valueOf goes through the double's shortest decimal text, so 2.345 stays 2.345 and rounds
        // to 2.35, and 3 becomes 3.00.
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 两位小数，不带符号；空串按 0，不是数字时原样返回
     */
    public static String getDoubleForDouble(String money) {
        // Empty input gives "0.00". Other input is trimmed, so " 12.5 " gives "12.50". Text that
        // is not a number, such as "abc", comes back unchanged from the catch.
        if (StringUtils.isEmpty(money)) {
            return getDoubleForDouble(0d);
        }
        try {
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return money;
        }
    }

    /**
     * 带 ¥ 的金额，两位小数
     */
    public static String getMoneyDouble(double money) {
        return "¥" + getDoubleForDouble(money);
    }

    /**
     * 空值返回 "0"，以便再转成数字
     */
    public static String getString(Object value) {
        // A null value, or one whose text is empty, gives "0"; any other value gives its own text,
        // even when that text is not a number.
        if (value == null || StringUtils.isEmpty(String.valueOf(value))) {
            return "0";
        }
        return String.valueOf(value);
    }

    /**
     * 长按复制文字到剪贴板
     */
    public static void onLongClickCopy(final Context context, final TextView textView) {
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Without a clipboard service nothing is copied and no toast shows, yet returning
                // true still consumes the long press.
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText(null, textView.getText()));
                    ToastUtils.showShort(context.getString(R.string.utils_copied));
                }
                return true;
            }
        });
    }
}
