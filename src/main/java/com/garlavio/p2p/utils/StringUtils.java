/*
 * Input helpers: emptiness and format checks built on precompiled regular expressions, phone
 * number masking, and EditText wiring for a clear button, password visibility, letter-and-digit
 * input and the soft keyboard. getAppFIlePath builds a directory path from OdyApplication's
 * context. The other utilities shown call isEmpty as their blank test.
 */
package com.garlavio.p2p.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garlavio.p2p.base.OdyApplication;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 字符串校验与输入框相关的工具
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Email: the local part uses letters, digits and ._%+-, the domain needs at least one dot, and
     * the top level must be two or more letters, so a one-letter ending fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    /** 密码长度 6-20 位 */
    private static final int PSD_MIN = 6;
    private static final int PSD_MAX = 20;

    /**
     * null、空白串以及 "null" 都当作空
     */
    public static boolean isEmpty(String str) {
        // The text null in any case and with surrounding spaces, such as " NULL ", also counts as
        // empty.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean checkMobile(String mobile) {
        // The second digit must be 3 to 9. Surrounding spaces are trimmed before matching.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean checkPsdLength(String psd) {
        // Length is checked without trimming, so spaces count toward the 6 to 20 characters.
        return psd != null && psd.length() >= PSD_MIN && psd.length() <= PSD_MAX;
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * 身份证号：15 位数字，或 17 位数字加一位数字/X
     */
    public static boolean isIdCard(String idCard) {
        return idCard != null && ID_CARD.matcher(idCard.trim()).matches();
    }

    /**
     * 手机号中间四位显示为 *，如 138****1234
     */
    public static String phonePasswordNumber(String phone) {
        // Input that is not exactly 11 characters, null included, comes back unchanged. The
        // characters are not checked to be digits.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 输入框有内容时显示清除按钮，没有内容时隐藏
     */
    public static void operateCha(EditText editText, final View chaView) {
        // The initial visibility is set before listening, so text already present shows the
        // button. INVISIBLE keeps the button's layout space.
        chaView.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                chaView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * 密码明文/密文切换，光标保持在末尾
     */
    public static void psdIsVisiable(EditText editText, boolean visiable) {
        if (visiable) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Once the transformation changes, the cursor is placed after the last character.
        editText.setSelection(editText.getText().length());
    }

    /**
     * 只允许输入字母和数字
     */
    public static void limitInputType(EditText editText) {
        InputFilter letterOrDigit = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                        sb.append(c);
                    } else {
                        changed = true;
                    }
                }
                // Returning null keeps the source as typed; otherwise the filtered text replaces
                // it, so pasting a-b1 inserts ab1.
                return changed ? sb.toString() : null;
            }
        };
        // Existing filters, such as a length limit, are kept, and the new one is appended last.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = letterOrDigit;
        editText.setFilters(filters);
    }

    public static void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(EditText editText) {
        // The focusable flags are set first so that requestFocus can succeed on a view that was
        // not focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 应用自己的文件目录，以 / 结尾
     */
    public static String getAppFIlePath() {
        Context context = OdyApplication.gainContext();
        File dir = context.getExternalFilesDir(null);
        // Falls back to internal storage when getExternalFilesDir returns null, for example when
        // external storage is unavailable.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
