/*
 * Treats null and the zero-length string alike as empty; a string of spaces is not empty.
 */
package games.my.mrgs.utils;

public final class MRGSStringUtils {
    private MRGSStringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
