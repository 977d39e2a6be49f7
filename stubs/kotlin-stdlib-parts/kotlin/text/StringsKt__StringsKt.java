// Compile-only declaration of a kotlin-stdlib part class, for javac to build the project's facade
// against (never on a run-time class path: kotlin-stdlib's own class runs).
package kotlin.text;

import java.util.List;

/**
 * Every method here throws UnsupportedOperationException, whereas kotlin-stdlib's functions of the
 * same name return results; FacadesTest's expected values come from the stdlib's behaviour.
 */
class StringsKt__StringsKt {
    public static boolean contains$default(CharSequence text, CharSequence other, boolean ignoreCase, int mask,
            Object handler) {
        throw new UnsupportedOperationException();
    }

    public static int indexOf$default(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask,
            Object handler) {
        throw new UnsupportedOperationException();
    }

    public static boolean isBlank(CharSequence text) {
        throw new UnsupportedOperationException();
    }

    public static int lastIndexOf$default(CharSequence text, String string, int startIndex, boolean ignoreCase,
            int mask, Object handler) {
        throw new UnsupportedOperationException();
    }

    public static String removePrefix(String text, CharSequence prefix) {
        throw new UnsupportedOperationException();
    }

    public static String removeSuffix(String text, CharSequence suffix) {
        throw new UnsupportedOperationException();
    }

    public static List split$default(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask,
            Object handler) {
        throw new UnsupportedOperationException();
    }

    public static String substringAfter$default(String text, String delimiter, String missingDelimiterValue, int mask,
            Object handler) {
        throw new UnsupportedOperationException();
    }

    public static String substringAfterLast$default(String text, char delimiter, String missingDelimiterValue,
            int mask, Object handler) {
        throw new UnsupportedOperationException();
    }

    public static String substringBefore$default(String text, char delimiter, String missingDelimiterValue, int mask,
            Object handler) {
        throw new UnsupportedOperationException();
    }

    public static String substringBefore$default(String text, String delimiter, String missingDelimiterValue,
            int mask, Object handler) {
        throw new UnsupportedOperationException();
    }

    public static CharSequence trim(CharSequence text) {
        throw new UnsupportedOperationException();
    }

    public static String trim(String text, char... chars) {
        throw new UnsupportedOperationException();
    }
}
