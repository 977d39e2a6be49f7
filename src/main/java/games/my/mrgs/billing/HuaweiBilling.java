/*
 * Runs a purchase through the Huawei in-app purchase client and reports the outcome to the
 * delegate. buyItem asks the client for a purchase intent; when the status code is 0 it starts
 * HuaweiBillingProxyActivity with that status, and any other code is reported at once as a
 * failure. onPurchasesUpdated takes the purchase result and either builds an MRGSBillingPurchase
 * from its data or reports a failure. The delegate is volatile and read once per report, so it may
 * be replaced from another thread.
 */
package games.my.mrgs.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import games.my.mrgs.MRGSError;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGService;
import games.my.mrgs.billing.internal.huawei.HuaweiBillingProduct;
import games.my.mrgs.billing.internal.huawei.HuaweiBillingProxyActivity;
import games.my.mrgs.billing.internal.huawei.StatusFix;

public class HuaweiBilling extends MRGSBilling {
    private volatile MRGSBillingDelegate delegate;

    @Override
    public void setDelegate(@Nullable MRGSBillingDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void buyItem(@NonNull BillingProduct product) {
        // The product must be a HuaweiBillingProduct; any other BillingProduct makes this cast
        // throw ClassCastException.
        ProductInfo info = ((HuaweiBillingProduct) product).getProductInfo();
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(info.getProductId());
        req.setPriceType(info.getPriceType());
        Context context = MRGService.getInstance().getContext();
        Status status = Iap.getIapClient(context).createPurchaseIntent(req).getStatus();
        if (status.getStatusCode() != 0) {
            onPurchaseFail(status.getStatusCode(), status.getStatusMessage());
            return;
        }
        // The status goes along as a StatusFix under "resolution". Android requires
        // FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is not an
        // activity.
        context.startActivity(new Intent(context, HuaweiBillingProxyActivity.class)
                .putExtra("resolution", toStatusFix(status)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // StatusFix reads the very layout a Status writes; its constructor is private.
    static StatusFix toStatusFix(@NonNull Status status) {
        Parcel parcel = Parcel.obtain();
        try {
            status.writeToParcel(parcel, 0);
            // Rewinding to the start makes the read begin at the first value written.
            parcel.setDataPosition(0);
            return StatusFix.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycling in finally returns the parcel to the pool even if reading throws.
            parcel.recycle();
        }
    }

    public void onPurchasesUpdated(int code, @Nullable PurchaseResultInfo result) {
        String data = result != null ? result.getInAppPurchaseData() : null;
        String message = result != null ? result.getErrMsg() : "Purchase flow failed";
        // Success needs code 0, non-null purchase data and a productId in that data. For example,
        // code 0 with data lacking productId throws JSONException here and ends as a failure with
        // code 0 and a "Bad purchase data" message. A null result fails with "Purchase flow
        // failed".
        if (code == 0 && data != null) {
            try {
                String sku = new JSONObject(data).getString("productId");
                // Copying the volatile field once means the null check and the call see the same
                // delegate.
                MRGSBillingDelegate delegate = this.delegate;
                if (delegate != null) {
                    delegate.onPurchaseComplete(new MRGSBillingPurchase(sku, data, result.getInAppDataSignature()));
                }
                return;
            } catch (JSONException e) {
                message = "Bad purchase data: " + e.getMessage();
            }
        }
        onPurchaseFail(code, message);
    }

    private void onPurchaseFail(int code, String message) {
        MRGSLog.error("HuaweiBilling purchase failed, code: " + code + ", " + message);
        MRGSBillingDelegate delegate = this.delegate;
        if (delegate != null) {
            delegate.onPurchaseFail(new MRGSError(code, message));
        }
    }
}
