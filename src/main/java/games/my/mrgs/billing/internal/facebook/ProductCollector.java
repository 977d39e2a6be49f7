/*
 * Loads the in-app catalog from the cloud-gaming library and keeps only the products named in an
 * MRGS products request, tagging each with the type the request gave it. The constructor indexes
 * the requested SKUs. collect(callback) stores the callback and calls
 * InAppPurchaseLibrary.getCatalog. Its ProductCatalogCallback returns the response to onResponse,
 * which filters the catalog and delivers the result.
 */
package games.my.mrgs.billing.internal.facebook;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.GraphResponse;
import com.facebook.gamingservices.cloudgaming.InAppPurchaseLibrary;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.billing.MRGSBillingEntities;
import games.my.mrgs.billing.internal.Collector;
import games.my.mrgs.utils.MRGSPair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ProductCollector {
    private final Context context;
    /**
     * Maps requested SKU to type; a SKU listed twice keeps the type of its last entry.
     */
    private final Map<String, String> skusWithTypes = new TreeMap<>();
    private final List<Product> validItems;
    private Collector.ResultCallback<List<Product>> resultCallback;

    public ProductCollector(@NonNull Context context,
                            @NonNull MRGSBillingEntities.MRGSBankProductsRequest skuList) {
        this.context = context;
        validItems = new ArrayList<>(skuList.getItems().size());

        for (MRGSPair<String, String> item : skuList.getItems()) {
            skusWithTypes.put(item.first, item.second);
        }
    }

    public void collect(@NonNull Collector.ResultCallback<List<Product>> callback) {
        this.resultCallback = callback;
        collect();
    }

    void collect() {
        InAppPurchaseLibrary.getCatalog(context, new ProductCatalogCallback(this));
    }

    // Keeps the catalog's products that the request names, each with its requested type.
    void onResponse(@NonNull GraphResponse response) {
        // On error the callback gets a fresh empty list and validItems is left untouched.
        if (response.getError() != null) {
            MRGSLog.error("ProductCollector, failed cause: " + response.getError());
            resultCallback.onResult(new ArrayList<>());
            return;
        }
        JSONArray items = response.getJSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Non-object entries and catalog products the request does not name are skipped; e.g.
            // a request for a as inapp and a catalog of a and b give one Product of type inapp.
            String type = item == null ? null : skusWithTypes.get(item.optString("productID"));
            if (type != null) {
                validItems.add(new Product(item, type));
            }
        }
        // The callback receives the validItems field itself, not a copy.
        resultCallback.onResult(validItems);
    }
}
