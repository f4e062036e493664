/*
 * Null-safe emptiness test for any CharSequence; whitespace counts as content.
 */
package cn.evmerix.base.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
