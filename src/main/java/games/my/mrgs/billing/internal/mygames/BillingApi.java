/*
 * Fetches the MyGames product list for a set of SKUs over HTTP. products runs on a three-thread
 * pool. It builds a form body from the SKUs and app version, posts it to the host's products URL
 * for the app ID, parses response.products into Product objects and reads response.windowTitle.
 * Both outcomes are posted to the main looper, so the listener runs on the main thread. Success
 * carries code 0 and the products; any failure carries code 6, the error text and nulls.
 */
package games.my.mrgs.billing.internal.mygames;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSApplication;
import games.my.mrgs.internal.MRGSHost;
import games.my.mrgs.internal.api.HttpRequest;
import games.my.mrgs.internal.api.HttpResponse;
import games.my.mrgs.internal.api.MediaType;
import games.my.mrgs.internal.api.RestClient;
import games.my.mrgs.utils.MRGSStringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

final class BillingApi {
    private final RestClient client;
    private final MRGSHost host;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Up to three product queries run at once; further ones wait in the pool's queue.
     */
    private final Executor executor = Executors.newFixedThreadPool(3);

    BillingApi(@NonNull RestClient client, MRGSHost host) {
        this.client = client;
        this.host = host;
    }

    void products(@NonNull ProductsParams params, @NonNull OnProductResponseListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder sb = new StringBuilder();
                    // Each SKU becomes one productIds[] pair, joined by &; e.g. SKUs a and b with
                    // app version 2.1 give productIds[]=a&productIds[]=b&appVersion=2.1.
                    for (final String sku : params.getSkus()) {
                        if (sb.length() != 0) {
                            sb.append("&");
                        }
                        sb.append("productIds").append("[]").append("=").append(sku);
                    }
                    sb.append("&").append("appVersion").append("=").append(MRGSApplication.getInstance().getApplicationVersion());
                    HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
                    requestBuilder.url(host.mygamesProducts(params.getAppId()));
                    requestBuilder.post(HttpRequest.Body.create(MediaType.APPLICATION_FORM, sb.toString()));
                    HttpRequest request = requestBuilder.build();
                    HttpResponse response = client.newCall(request).execute();
                    // An unsuccessful status, an empty body, or a missing response or products key
                    // each throw, so the catch below turns them into one error result.
                    if (!response.isSuccessful()) {
                        throw new IllegalArgumentException("Http request failed, code: " + response.code() + " message: " + response.message());
                    }
                    String body = response.body();
                    if (MRGSStringUtils.isEmpty(body)) throw new IllegalArgumentException("Http body is empty");
                    JSONObject json = new JSONObject(body);

                    if (!json.has("response")) throw new IllegalArgumentException("Response is null");
                    JSONObject responseJson = json.getJSONObject("response");

                    if (!responseJson.has("products")) {
                        throw new IllegalArgumentException("Products is null");
                    }
                    JSONArray productsJson = responseJson.getJSONArray("products");
                    final List<Product> products = new ArrayList<>(productsJson.length());
                    for (int i = 0; i < productsJson.length(); i++) {
                        // Each array element is read as a string and passed to Product's
                        // constructor; if that throws for one element, the whole query fails.
                        String productJson = productsJson.getString(i);
                        products.add(new Product(productJson));
                    }
                    // optString gives an empty title when windowTitle is absent.
                    final String currentStoreTitle = responseJson.optString("windowTitle");

                    final OperationResult result = OperationResult.newBuilder().setResponseMessage("OK").setResponseCode(0).build();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProductsResponse(result, currentStoreTitle, products);
                        }
                    });
                } catch (Throwable e) {
                    // Catching Throwable lets even runtime errors from parsing reach the listener
                    // instead of escaping the pool thread; a null message becomes Unknown error.
                    String errorMessage = e.getMessage() == null ? "Unknown error" : e.getMessage();
                    final OperationResult result = OperationResult.newBuilder().setResponseMessage(errorMessage).setResponseCode(6).build();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProductsResponse(result, null, null);
                        }
                    });
                }
            }
        });
    }
}
