/*
 * A product read from a store JSON object by fixed keys; its type comes from the caller, not from
 * the JSON.
 */
package games.my.mrgs.billing.internal.facebook;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public final class Product {
    private final String sku;
    private final String price;
    private final String currency;
    private final String type;

    /**
     * optString yields an empty string for a missing key, so a product is built even from
     * incomplete JSON.
     */
    public Product(@NonNull JSONObject json, @NonNull String type) {
        sku = json.optString("productID");
        price = json.optString("price");
        currency = json.optString("priceCurrencyCode");
        this.type = type;
    }

    @NonNull
    public String getSku() {
        return sku;
    }

    @NonNull
    public String getPrice() {
        return price;
    }

    @NonNull
    public String getCurrency() {
        return currency;
    }

    @NonNull
    public String getType() {
        return type;
    }
}
