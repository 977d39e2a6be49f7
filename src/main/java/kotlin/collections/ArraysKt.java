/*
 * Gives Java callers static access to a handful of Kotlin array helpers. Each method passes its
 * arguments unchanged to ArraysKt___ArraysKt or ArraysKt___ArraysJvmKt and returns that result,
 * except copyInto$default. Because the class inherits from ArraysKt___ArraysKt, that class's
 * public statics are also reachable through this name.
 */
package kotlin.collections;

import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

// Facade that forwards to the multifile part classes.
public final class ArraysKt extends ArraysKt___ArraysKt {
    @NotNull
    public static <T> List<T> asList(@NotNull T[] array) {
        return ArraysKt___ArraysJvmKt.asList(array);
    }

    public static boolean contains(@NotNull char[] chars, char element) {
        return ArraysKt___ArraysKt.contains(chars, element);
    }

    public static <T> boolean contains(@NotNull T[] array, T element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    /**
     * Returns the destination array that was passed in, not a value from the forwarded call, so
     * the caller gets back its own array. mask and handler are forwarded as given.
     */
    public static Object[] copyInto$default(Object[] source, Object[] destination, int destinationOffset,
            int startIndex, int endIndex, int mask, Object handler) {
        ArraysKt___ArraysJvmKt.copyInto$default(source, destination, destinationOffset, startIndex, endIndex, mask,
                handler);
        return destination;
    }

    public static void fill(@NotNull int[] array, int element, int fromIndex, int toIndex) {
        ArraysKt___ArraysJvmKt.fill(array, element, fromIndex, toIndex);
    }

    public static <T> T getOrNull(@NotNull T[] array, int index) {
        return ArraysKt___ArraysKt.getOrNull(array, index);
    }

    /**
     * transform is a raw Function1, so the types of its argument and result are not checked here.
     */
    public static String joinToString$default(Object[] array, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object handler) {
        return ArraysKt___ArraysKt.joinToString$default(array, separator, prefix, postfix, limit, truncated,
                transform, mask, handler);
    }

    public static char single(@NotNull char[] chars) {
        return ArraysKt___ArraysKt.single(chars);
    }

    public static <T> T singleOrNull(@NotNull T[] array) {
        return ArraysKt___ArraysKt.singleOrNull(array);
    }

    @NotNull
    public static <T> List<T> sortedWith(@NotNull T[] array, @NotNull Comparator<? super T> comparator) {
        return ArraysKt___ArraysKt.sortedWith(array, comparator);
    }
}
