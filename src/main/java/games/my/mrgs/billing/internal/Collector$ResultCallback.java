package games.my.mrgs.billing.internal;

import androidx.annotation.NonNull;

public interface Collector$ResultCallback<T> {
    void onResult(@NonNull T result);
}
