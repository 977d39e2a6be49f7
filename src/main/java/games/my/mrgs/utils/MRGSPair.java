/*
 * Holds two values in public final fields, so neither can be reassigned; create infers the type
 * parameters, and either value may be null.
 */
package games.my.mrgs.utils;

import androidx.annotation.NonNull;

public final class MRGSPair<F, S> {
    public final F first;
    public final S second;

    public MRGSPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @NonNull
    public static <F, S> MRGSPair<F, S> create(F first, S second) {
        return new MRGSPair<>(first, second);
    }
}
