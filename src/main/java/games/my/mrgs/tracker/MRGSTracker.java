/*
 * Static entry point for custom events: trackEvent packs the name and parameter map into one
 * MRGSMap under the keys event and params, with action fixed to trackEvent, and queues it with
 * MRGSTransferManager.
 */
package games.my.mrgs.tracker;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.internal.MRGSTransferManager;

import java.util.Map;

public final class MRGSTracker {
    private MRGSTracker() {
    }

    /**
     * The event becomes a request in the transfer manager's buffer.
     */
    public static void trackEvent(@NonNull String name, @NonNull Map<String, ?> params) {
        MRGSTransferManager.addToSendingBuffer(new MRGSMap()
                .addObject("action", "trackEvent")
                .addObject("event", name)
                .addObject("params", params));
    }
}
