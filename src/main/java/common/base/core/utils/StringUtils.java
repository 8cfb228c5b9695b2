/*
 * Tells whether a character sequence is null or has length zero.
 */
package common.base.core.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
