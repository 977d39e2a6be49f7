/*
 * Parses one My Games product from JSON text and keeps the text as given, which toString prints.
 */
package games.my.mrgs.billing.internal.mygames;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class Product {
    private final String originalJson;
    private final String productId;
    private final String title;
    private final String description;
    private final String price;

    public Product(@NonNull String json) throws JSONException {
        JSONObject product = new JSONObject(json);
        // The original text is kept as passed, not re-serialised from the parsed object.
        this.originalJson = json;
        // productId is required: getString throws JSONException when it is missing, so the
        // constructor fails. Title, description and price fall back to an empty string.
        this.productId = product.getString("productId");
        this.title = product.optString("title");
        this.description = product.optString("description");
        this.price = product.optString("price");
    }

    @NonNull
    public String getOriginalJson() {
        return originalJson;
    }

    @NonNull
    public String getProductId() {
        return productId;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getDescription() {
        return description;
    }

    @NonNull
    public String getPrice() {
        return price;
    }

    @NonNull
    @Override
    public String toString() {
        return "Product{" + originalJson + "}";
    }
}
