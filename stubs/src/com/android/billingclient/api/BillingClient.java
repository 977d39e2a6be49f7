// Stand-in for Play Billing's BillingClient: owned purchases per product type, none unless a test adds them.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int ERROR = 6;
    }

    private final Map<String, List<Purchase>> owned = new HashMap<>();
    private final Map<String, Integer> codes = new HashMap<>();

    public void addPurchase(String productType, Purchase purchase) {
        owned.computeIfAbsent(productType, t -> new ArrayList<>()).add(purchase);
    }

    /** Makes queries of this type answer the code (OK by default). */
    public void setResponseCode(String productType, int code) {
        codes.put(productType, code);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        int code = codes.getOrDefault(params.getProductType(), BillingResponseCode.OK);
        List<Purchase> purchases = code == BillingResponseCode.OK
                ? new ArrayList<>(owned.getOrDefault(params.getProductType(), new ArrayList<>())) : new ArrayList<>();
        listener.onQueryPurchasesResponse(new BillingResult(code, code == BillingResponseCode.OK ? "" : "failed"), purchases);
    }
}
