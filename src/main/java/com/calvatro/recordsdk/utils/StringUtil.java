/*
 * Treats null, empty and whitespace-only strings such as "  " as empty.
 */
package com.calvatro.recordsdk.utils;

public class StringUtil {

    /** null、空串或只有空白 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
