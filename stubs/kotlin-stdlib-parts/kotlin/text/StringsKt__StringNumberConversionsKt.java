// Compile-only declaration of a kotlin-stdlib part class, for javac to build the project's facade
// against (never on a run-time class path: kotlin-stdlib's own class runs).
package kotlin.text;

class StringsKt__StringNumberConversionsKt {
    public static Integer toIntOrNull(String text) {
        throw new UnsupportedOperationException();
    }

    public static Long toLongOrNull(String text) {
        throw new UnsupportedOperationException();
    }
}
