/*
 * Converts the raw data of MyGames purchase flows into OperationResult and Purchase values.
 * retrieveResult and retrievePurchases read the extras of a purchases-updated broadcast.
 * purchaseOperationResult maps the status in a purchase result JSON to a code and a message.
 * createPurchaseResultJson rewrites that JSON with product data. Missing or malformed input is
 * logged and becomes code 6, an empty message or null.
 */
package games.my.mrgs.billing.internal.mygames;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSLog;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class BillingHelper {

    public static OperationResult retrieveResult(Intent intent) {
        // No intent at all counts as an error with a fixed message, unlike a missing bundle, which
        // still goes through the two readers.
        if (intent == null) {
            return OperationResult.newBuilder().setResponseCode(6).setResponseMessage("An internal error occurred.").build();
        }
        return OperationResult.newBuilder()
                .setResponseCode(retrieveResultCode(intent.getExtras()))
                .setResponseMessage(retrieveResultMessage(intent.getExtras())).build();
    }

    private static int retrieveResultCode(Bundle bundle) {
        if (bundle == null) {
            MRGSLog.d("BillingHelper#retrieveResultCode: bundle is null.");
            return 6;
        }

        // bundle.get is used so that a value of the wrong type can be detected and logged instead
        // of being read as a default.
        Object responseCode = bundle.get("response_code");
        // A broadcast without response_code counts as success, code 0.
        if (responseCode == null) {
            return 0;
        }
        if (responseCode instanceof Integer) {
            return (Integer) responseCode;
        }

        String type = responseCode.getClass().getName();
        String message = "Unexpected type for bundle response code: " + type;
        MRGSLog.d("BillingHelper#retrieveResultCode: " + message);
        return 6;
    }

    @NonNull
    public static String retrieveResultMessage(Bundle bundle) {
        if (bundle == null) {
            MRGSLog.d("BillingHelper#retrieveResultMessage: bundle is null.");
            return "";
        }

        Object message = bundle.get("response_message");
        if (message == null) {
            return "";
        }
        if (message instanceof String) {
            return (String) message;
        }

        String type = message.getClass().getName();
        String errorMessage = "Unexpected type for message: " + type;
        MRGSLog.d("BillingHelper#retrieveResultMessage: " + errorMessage);
        return "";
    }

    /**
     * Returns null, not an empty list, when there is no bundle or no parsable purchase, so
     * listeners must handle null; at most one purchase is carried.
     */
    public static List<Purchase> retrievePurchases(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        String productData = bundle.getString("inapp_purchase_data");
        Purchase purchase = toPurchase(productData);
        if (purchase == null) {
            MRGSLog.d("BillingHelper#retrievePurchases: couldn't retrieve purchase");
            return null;
        }
        return Collections.singletonList(purchase);
    }

    private static Purchase toPurchase(String productData) {
        if(productData == null || productData.length() == 0) {
            MRGSLog.d("BillingHelper#toPurchase: Received a bad purchase data.");
            return null;
        }
        try {
            // Only JSONException is caught; the raw data is logged for diagnosis.
            return new Purchase(productData);
        } catch (JSONException e) {
            MRGSLog.d("BillingHelper#toPurchase: Received an invalid purchase data: " + productData);
        }
        return null;
    }

    @NonNull
    public static OperationResult purchaseOperationResult(String purchaseResult) {
        if (purchaseResult == null || purchaseResult.length() == 0) {
            return OperationResult.newBuilder().setResponseCode(6).setResponseMessage("Purchase result is empty.").build();
        }
        try {
            JSONObject json = new JSONObject(purchaseResult);
            // A missing status matches neither known value and ends in the last branch with code
            // 6.
            String status = json.optString("status");
            // For example, {"status":"failedPurchase","detail":"Card declined"} gives code 5 with
            // that detail; with no detail the message falls back to the internal-error text.
            if ("successfulPurchase".equals(status)) {
                return OperationResult.newBuilder().setResponseCode(0).setResponseMessage("OK").build();
            } else if ("failedPurchase".equals(status)) {
                String errorMessage = json.optString("detail");
                if (errorMessage == null || errorMessage.length() == 0) {
                    errorMessage = "An internal error occurred.";
                }
                return OperationResult.newBuilder().setResponseCode(5).setResponseMessage(errorMessage).build();
            } else {
                return OperationResult.newBuilder().setResponseCode(6).setResponseMessage("An internal error occurred.").build();
            }
        } catch (JSONException e) {
            MRGSLog.d("BillingHelper#purchaseResult: Received an invalid purchase data: " + purchaseResult);
            return OperationResult.newBuilder().setResponseCode(6).setResponseMessage("Received an invalid purchase data.").build();
        }
    }

    /**
     * Returns null when either input is empty or the result is not JSON.
     */
    public static String createPurchaseResultJson(Bundle productData, String purchaseResult) {
        if (productData == null || productData.isEmpty()) {
            MRGSLog.d("BillingHelper#createPurchaseResultJson: productData is empty");
            return null;
        }
        if (purchaseResult == null || purchaseResult.length() == 0) {
            MRGSLog.d("BillingHelper#createPurchaseResultJson: purchaseResult is empty");
            return null;
        }
        try {
            JSONObject json = new JSONObject(purchaseResult);
            // Replaces status with a numeric purchaseState and adds the product fields; e.g.
            // {"status":"successfulPurchase","orderId":"x"} with product_id p1 and
            // developer_payload d becomes
            // {"orderId":"x","purchaseState":1,"productId":"p1","developerPayload":"d"}; any other
            // status gives purchaseState 0.
            json.put("purchaseState", "successfulPurchase".equals(json.optString("status")) ? 1 : 0);
            json.put("productId", productData.getString("product_id"));
            json.put("developerPayload", productData.getString("developer_payload"));
            json.remove("status");
            return json.toString();
        } catch (JSONException e) {
            MRGSLog.d("BillingHelper#createPurchaseResultJson: Received an invalid purchase data: " + purchaseResult);
            return null;
        }
    }
}
