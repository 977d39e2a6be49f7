/*
 * Parses one My Games purchase from JSON text, keeping the text as given for toString and
 * getOriginalJson.
 */
package games.my.mrgs.billing.internal.mygames;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    private final String originalJson;
    private final String productId;
    private final String developerPayload;
    private final String orderId;
    private final int purchaseState;

    public Purchase(@NonNull String json) throws JSONException {
        JSONObject purchase = new JSONObject(json);
        this.originalJson = json;
        // Only productId is required; getString throws JSONException without it. When absent,
        // developerPayload and orderId default to an empty string and purchaseState defaults to 0.
        this.productId = purchase.getString("productId");
        this.developerPayload = purchase.optString("developerPayload");
        this.orderId = purchase.optString("orderId");
        this.purchaseState = purchase.optInt("purchaseState");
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
    public String getDeveloperPayload() {
        return developerPayload;
    }

    @NonNull
    public String getOrderId() {
        return orderId;
    }

    /**
     * The state is the raw integer from the JSON, with no mapping to named states.
     */
    public int getPurchaseState() {
        return purchaseState;
    }

    @NonNull
    @Override
    public String toString() {
        return "Purchase{" + originalJson + "}";
    }
}
