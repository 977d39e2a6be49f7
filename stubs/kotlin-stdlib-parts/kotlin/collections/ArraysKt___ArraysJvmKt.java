// Compile-only declaration of a kotlin-stdlib part class, for javac to build the project's facade
// against (never on a run-time class path: kotlin-stdlib's own class runs).
package kotlin.collections;

import java.util.List;

class ArraysKt___ArraysJvmKt {
    public static <T> List<T> asList(T[] array) {
        throw new UnsupportedOperationException();
    }

    public static Object[] copyInto$default(Object[] source, Object[] destination, int destinationOffset,
            int startIndex, int endIndex, int mask, Object handler) {
        throw new UnsupportedOperationException();
    }

    public static void fill(int[] array, int element, int fromIndex, int toIndex) {
        throw new UnsupportedOperationException();
    }
}
