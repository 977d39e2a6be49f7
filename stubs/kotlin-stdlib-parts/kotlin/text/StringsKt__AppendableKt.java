// Compile-only declaration of a kotlin-stdlib part class, for javac to build the project's facade
// against (never on a run-time class path: kotlin-stdlib's own class runs).
package kotlin.text;

import kotlin.jvm.functions.Function1;

class StringsKt__AppendableKt {
    public static <T> void appendElement(Appendable appendable, T element,
            Function1<? super T, ? extends CharSequence> transform) {
        throw new UnsupportedOperationException();
    }
}
