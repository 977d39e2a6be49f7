package games.my.mrgs.internal.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Optional;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * The system's HTTP agent, when it has one.
     */
    @NonNull
    public static Optional<String> getUserAgent(@NonNull Context context) {
        return Optional.ofNullable(System.getProperty("http.agent"));
    }
}
