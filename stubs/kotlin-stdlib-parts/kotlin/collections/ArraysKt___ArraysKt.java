// Compile-only declaration of a kotlin-stdlib part class, for javac to build the project's facade
// against (never on a run-time class path: kotlin-stdlib's own class runs).
package kotlin.collections;

import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;

class ArraysKt___ArraysKt extends ArraysKt___ArraysJvmKt {
    public static boolean contains(char[] chars, char element) {
        throw new UnsupportedOperationException();
    }

    public static <T> boolean contains(T[] array, T element) {
        throw new UnsupportedOperationException();
    }

    public static <T> T getOrNull(T[] array, int index) {
        throw new UnsupportedOperationException();
    }

    public static String joinToString$default(Object[] array, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object handler) {
        throw new UnsupportedOperationException();
    }

    public static char single(char[] chars) {
        throw new UnsupportedOperationException();
    }

    public static <T> T singleOrNull(T[] array) {
        throw new UnsupportedOperationException();
    }

    public static <T> List<T> sortedWith(T[] array, Comparator<? super T> comparator) {
        throw new UnsupportedOperationException();
    }
}
