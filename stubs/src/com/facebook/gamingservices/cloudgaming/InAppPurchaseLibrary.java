// Stand-in for Facebook cloud gaming's InAppPurchaseLibrary: answers from a store the host part fills.
package com.facebook.gamingservices.cloudgaming;

import android.content.Context;

import com.facebook.FacebookRequestError;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class InAppPurchaseLibrary {
    /** Catalog products and owned purchases (none unless the host part adds them); a set error answers every call. */
    public static final List<JSONObject> catalog = new ArrayList<>();
    public static final List<JSONObject> purchases = new ArrayList<>();
    public static FacebookRequestError error;

    private InAppPurchaseLibrary() {
    }

    public static void getCatalog(Context context, DaemonRequest.Callback callback) {
        answer(catalog, callback);
    }

    public static void getPurchases(Context context, DaemonRequest.Callback callback) {
        answer(purchases, callback);
    }

    private static void answer(List<JSONObject> items, DaemonRequest.Callback callback) {
        callback.onCompleted(error != null ? new GraphResponse(null, error) : new GraphResponse(new JSONArray(items), null));
    }
}
