/*
 * Fetches the player's owned purchases through InAppPurchaseLibrary.getPurchases and turns them
 * into Purchase objects priced from a map of known products. collect(callback) stores the callback
 * and starts the request. The library later calls OwnedPurchasesCallback, which passes the
 * response to onResponse, and onResponse filters the items, builds the purchases and delivers the
 * list.
 */
package games.my.mrgs.billing.internal.facebook;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.GraphResponse;
import com.facebook.gamingservices.cloudgaming.InAppPurchaseLibrary;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.billing.internal.Collector;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class OwnedPurchasesCollector {
    @NonNull
    private final Context context;
    /**
     * Keyed by product ID; a purchase whose productID is not a key here is dropped from the
     * result.
     */
    @NonNull
    private final Map<String, Product> availableProducts;
    private Collector.ResultCallback<List<Purchase>> resultCallback;

    public OwnedPurchasesCollector(@NonNull Context context, @NonNull Map<String, Product> availableProducts) {
        this.context = context;
        this.availableProducts = availableProducts;
    }

    public void collect(@NonNull Collector.ResultCallback<List<Purchase>> callback) {
        // Must be set before the request starts, since onResponse calls it without a null check; a
        // second collect replaces the earlier callback.
        resultCallback = callback;
        collect();
    }

    private void collect() {
        InAppPurchaseLibrary.getPurchases(context, new OwnedPurchasesCallback(this));
    }

    // Keeps the purchases of available products, each filled from its product.
    void onResponse(@NonNull GraphResponse response) {
        List<Purchase> purchases = new ArrayList<>();
        // On error the callback still runs, with an empty list.
        if (response.getError() != null) {
            MRGSLog.error("OwnedPurchasesCollector, failed cause: " + response.getError());
        } else {
            JSONArray items = response.getJSONArray();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // Non-object entries and unknown IDs are skipped; e.g. items for productIDs a and
                // z, with only a available, yield one Purchase.
                Product product = item == null ? null : availableProducts.get(item.optString("productID"));
                if (product != null) {
                    purchases.add(new Purchase(item, product));
                }
            }
        }
        resultCallback.onResult(purchases);
    }
}
