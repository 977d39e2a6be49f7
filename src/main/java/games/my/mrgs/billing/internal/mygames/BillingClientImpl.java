/*
 * Implements BillingClient by delegation. BillingManager registers the receiver that turns
 * purchase broadcasts into calls on the builder's listener, MyGamesBillingActivity runs the
 * purchase UI, and BillingApi answers product queries, each on the listener passed with that
 * query.
 */
package games.my.mrgs.billing.internal.mygames;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import games.my.mrgs.internal.MRGSHost;
import games.my.mrgs.internal.api.RestClient;

final class BillingClientImpl extends BillingClient {

    private final BillingManager billingManager;
    private final BillingApi api;

    BillingClientImpl(@NonNull Context context, @NonNull RestClient client, @NonNull MRGSHost host,
                     @NonNull OnPurchasesUpdatedListener listener) {
        api = new BillingApi(client, host);
        billingManager = new BillingManager(context, listener);
    }

    @Override
    public void startConnection() {
        billingManager.connect();
    }

    @Override
    public void purchase(@NonNull Activity activity, @NonNull PurchaseParams params) {
        MyGamesBillingActivity.launchBilling(activity, params);
    }

    @Override
    public void queryProducts(@NonNull ProductsParams params, @NonNull OnProductResponseListener listener) {
        api.products(params, listener);
    }
}
