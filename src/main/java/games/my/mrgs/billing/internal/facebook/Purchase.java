/*
 * Holds one owned purchase from the cloud-gaming library, joining fields read from the purchase
 * JSON with the SKU, price, currency and type of the matching catalog Product. Everything is set
 * once in the constructor. The getters return those values, and toString prints all of them,
 * including the raw JSON.
 */
package games.my.mrgs.billing.internal.facebook;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public final class Purchase {
    /**
     * The purchase JSON object passed in, returned as is by getOriginalPurchase.
     */
    private JSONObject originalPurchase;
    private String sku;
    private String paymentId;
    private String price;
    private String currency;
    private long purchaseTime;
    private String purchaseToken;
    private String signedRequest;
    private String developerPayload;
    private boolean isConsumed;
    private String type;

    public Purchase(@NonNull JSONObject purchase, @NonNull Product product) {
        originalPurchase = purchase;
        sku = product.getSku();
        // optString returns an empty string for a missing key, so these string fields are not null
        // even when the daemon omits them; sku, price and currency come from the Product instead
        // of the purchase JSON.
        paymentId = purchase.optString("paymentID");
        price = product.getPrice();
        currency = product.getCurrency();
        // optLong and optBoolean give 0 and false when the key is missing or its value cannot be
        // converted.
        purchaseTime = purchase.optLong("purchaseTime");
        purchaseToken = purchase.optString("purchaseToken");
        signedRequest = purchase.optString("signedRequest");
        developerPayload = purchase.optString("developerPayload");
        isConsumed = purchase.optBoolean("isConsumed");
        type = product.getType();
    }

    @NonNull
    public JSONObject getOriginalPurchase() {
        return originalPurchase;
    }

    @NonNull
    public String getSku() {
        return sku;
    }

    @NonNull
    public String getPaymentId() {
        return paymentId;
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
    public String getPurchaseToken() {
        return purchaseToken;
    }

    @NonNull
    public String getSignedRequest() {
        return signedRequest;
    }

    @NonNull
    public String getDeveloperPayload() {
        return developerPayload;
    }

    @NonNull
    @Override
    public String toString() {
        return "Purchase{" +
                "originalPurchase=" + originalPurchase +
                ", sku='" + sku + '\'' +
                ", paymentId='" + paymentId + '\'' +
                ", price='" + price + '\'' +
                ", currency='" + currency + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", signedRequest='" + signedRequest + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                ", isConsumed=" + isConsumed +
                ", type='" + type + '\'' +
                '}';
    }
}
