/*
 * Declares the callback that delivers a single non-null result of type T.
 */
package games.my.mrgs.billing.internal;

import androidx.annotation.NonNull;

public interface Collector {
    interface ResultCallback<T> {
        void onResult(@NonNull T result);
    }
}
