/*
 * Public entry point for the MyGames billing client. A Builder collects the context, REST client,
 * host and purchase listener, and build returns the package's BillingClientImpl. Callers call
 * startConnection so purchase broadcasts reach the listener, launch a purchase with purchase, and
 * look up products with queryProducts.
 */
package games.my.mrgs.billing.internal.mygames;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import games.my.mrgs.internal.MRGSHost;
import games.my.mrgs.internal.api.RestClient;

public abstract class BillingClient {

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new BillingClient.Builder(context);
    }

    public abstract void startConnection();

    public abstract void purchase(@NonNull Activity activity, @NonNull PurchaseParams params);

    public abstract void queryProducts(@NonNull ProductsParams params, @NonNull OnProductResponseListener listener);

    public static class Builder {
        private final Context context;
        private MRGSHost host;
        private RestClient client;
        private OnPurchasesUpdatedListener listener;

        /**
         * Private, so newBuilder is the only way to get a Builder.
         */
        private Builder(@NonNull Context context) {
            this.context = context;
        }

        @NonNull
        public Builder setRestClient(@NonNull RestClient client) {
            this.client = client;
            return this;
        }

        @NonNull
        public Builder setHost(@NonNull MRGSHost host) {
            this.host = host;
            return this;
        }

        @NonNull
        public Builder setListener(@NonNull OnPurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public BillingClient build() {
            // Every dependency is checked here rather than in the setters, so a missing call fails
            // at build time with a message naming it; each build makes a new client.
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null.");
            }
            if (client == null) {
                throw new IllegalArgumentException("RestClient cannot be null.");
            }
            if (host == null) {
                throw new IllegalArgumentException("MRGSHost cannot be null.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("OnPurchasesUpdatedListener cannot be null.");
            }
            return new BillingClientImpl(context, client, host, listener);
        }
    }
}
