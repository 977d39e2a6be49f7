/*
 * Immutable app id, product id and developer payload for one purchase. launchBilling copies each
 * into an intent extra for MyGamesBillingActivity, which builds the payment request from them.
 */
package games.my.mrgs.billing.internal.mygames;

import androidx.annotation.NonNull;

public final class PurchaseParams {
    private final String appId;
    private final String productId;
    private final String developerPayload;

    public PurchaseParams(@NonNull String appId, @NonNull String productId, @NonNull String developerPayload) {
        this.appId = appId;
        this.productId = productId;
        this.developerPayload = developerPayload;
    }

    @NonNull
    public String getAppId() {
        return appId;
    }

    @NonNull
    public String getProductId() {
        return productId;
    }

    @NonNull
    public String getDeveloperPayload() {
        return developerPayload;
    }
}
