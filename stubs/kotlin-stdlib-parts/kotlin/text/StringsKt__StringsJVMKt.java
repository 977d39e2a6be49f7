// Compile-only declaration of a kotlin-stdlib part class, for javac to build the project's facade
// against (never on a run-time class path: kotlin-stdlib's own class runs).
package kotlin.text;

class StringsKt__StringsJVMKt {
    public static boolean endsWith$default(String text, String suffix, boolean ignoreCase, int mask, Object handler) {
        throw new UnsupportedOperationException();
    }

    public static String replace$default(String text, String oldValue, String newValue, boolean ignoreCase, int mask,
            Object handler) {
        throw new UnsupportedOperationException();
    }

    public static boolean startsWith$default(String text, String prefix, boolean ignoreCase, int mask,
            Object handler) {
        throw new UnsupportedOperationException();
    }
}
