/*
 * Gives Java callers static access to Kotlin string helpers. Each method hands its arguments
 * unchanged to one of four part classes, chosen per helper, and returns that class's result. The
 * class also inherits from StringsKt___StringsKt, so that class's public statics are reachable
 * through this name too. No method here adds checks or state of its own, so the result for empty
 * or malformed text is whatever the target method produces.
 */
package kotlin.text;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

// Facade that forwards to the multifile part classes.
public final class StringsKt extends StringsKt___StringsKt {
    /**
     * Declares IOException because an Appendable's append methods may throw it, and any such
     * exception propagates from the target unchanged.
     */
    public static <T> void appendElement(@NotNull Appendable appendable, T element,
            Function1<? super T, ? extends CharSequence> transform) throws IOException {
        StringsKt__AppendableKt.appendElement(appendable, element, transform);
    }

    /**
     * In every $default method here, mask and handler pass through untouched, and the target reads
     * mask to decide which arguments to replace with their defaults. Under Kotlin's
     * default-argument convention, bit n marks parameter n, counting text as 0, so a mask of 4
     * makes the target ignore the passed ignoreCase and use its default.
     */
    public static boolean contains$default(CharSequence text, CharSequence other, boolean ignoreCase, int mask,
            Object handler) {
        return StringsKt__StringsKt.contains$default(text, other, ignoreCase, mask, handler);
    }

    public static boolean endsWith$default(String text, String suffix, boolean ignoreCase, int mask, Object handler) {
        return StringsKt__StringsJVMKt.endsWith$default(text, suffix, ignoreCase, mask, handler);
    }

    public static int indexOf$default(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask,
            Object handler) {
        return StringsKt__StringsKt.indexOf$default(text, string, startIndex, ignoreCase, mask, handler);
    }

    public static boolean isBlank(@NotNull CharSequence text) {
        return StringsKt__StringsKt.isBlank(text);
    }

    public static int lastIndexOf$default(CharSequence text, String string, int startIndex, boolean ignoreCase,
            int mask, Object handler) {
        return StringsKt__StringsKt.lastIndexOf$default(text, string, startIndex, ignoreCase, mask, handler);
    }

    @NotNull
    public static String removePrefix(@NotNull String text, @NotNull CharSequence prefix) {
        return StringsKt__StringsKt.removePrefix(text, prefix);
    }

    @NotNull
    public static String removeSuffix(@NotNull String text, @NotNull CharSequence suffix) {
        return StringsKt__StringsKt.removeSuffix(text, suffix);
    }

    public static String replace$default(String text, String oldValue, String newValue, boolean ignoreCase, int mask,
            Object handler) {
        return StringsKt__StringsJVMKt.replace$default(text, oldValue, newValue, ignoreCase, mask, handler);
    }

    /**
     * delimiters arrives as an array because the helper takes them as varargs. The returned List
     * is raw, so Java callers must cast its elements themselves.
     */
    public static List split$default(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask,
            Object handler) {
        return StringsKt__StringsKt.split$default(text, delimiters, ignoreCase, limit, mask, handler);
    }

    public static boolean startsWith$default(String text, String prefix, boolean ignoreCase, int mask,
            Object handler) {
        return StringsKt__StringsJVMKt.startsWith$default(text, prefix, ignoreCase, mask, handler);
    }

    /**
     * missingDelimiterValue is what the helper returns when the delimiter does not occur in text.
     */
    public static String substringAfter$default(String text, String delimiter, String missingDelimiterValue, int mask,
            Object handler) {
        return StringsKt__StringsKt.substringAfter$default(text, delimiter, missingDelimiterValue, mask, handler);
    }

    public static String substringAfterLast$default(String text, char delimiter, String missingDelimiterValue,
            int mask, Object handler) {
        return StringsKt__StringsKt.substringAfterLast$default(text, delimiter, missingDelimiterValue, mask, handler);
    }

    /**
     * The two substringBefore overloads differ only in whether the delimiter is a char or a
     * String, and Java picks between them by the static type of the second argument.
     */
    public static String substringBefore$default(String text, char delimiter, String missingDelimiterValue, int mask,
            Object handler) {
        return StringsKt__StringsKt.substringBefore$default(text, delimiter, missingDelimiterValue, mask, handler);
    }

    public static String substringBefore$default(String text, String delimiter, String missingDelimiterValue,
            int mask, Object handler) {
        return StringsKt__StringsKt.substringBefore$default(text, delimiter, missingDelimiterValue, mask, handler);
    }

    /**
     * Returns a boxed value so that null can stand for text that is not a valid number, which a
     * primitive could not express, so callers must check for null before unboxing.
     */
    public static Integer toIntOrNull(@NotNull String text) {
        return StringsKt__StringNumberConversionsKt.toIntOrNull(text);
    }

    public static Long toLongOrNull(@NotNull String text) {
        return StringsKt__StringNumberConversionsKt.toLongOrNull(text);
    }

    @NotNull
    public static CharSequence trim(@NotNull CharSequence text) {
        return StringsKt__StringsKt.trim(text);
    }

    /**
     * This overload takes the characters to strip as varargs, so Java can pass them one by one or
     * as an array, while the overload above keeps CharSequence in and out.
     */
    @NotNull
    public static String trim(@NotNull String text, @NotNull char... chars) {
        return StringsKt__StringsKt.trim(text, chars);
    }
}
