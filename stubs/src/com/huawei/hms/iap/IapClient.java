// Stand-in for Huawei IAP: the purchase screen's intent, and the store's answer read back from it.
package com.huawei.hms.iap;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;

public class IapClient {
    // Done at once, as no store is here to ask: the status to resolve is the store's payment screen.
    public PurchaseIntentResult createPurchaseIntent(PurchaseIntentReq req) {
        if (TextUtils.isEmpty(req.getProductId())) {
            return new PurchaseIntentResult(new Status(-1, "No product id", null, null));
        }
        Intent intent = new Intent("com.huawei.hms.iap.action.PURCHASE").putExtra("productId", req.getProductId())
                .putExtra("priceType", req.getPriceType());
        return new PurchaseIntentResult(new Status(0, "success", intent, null));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        int code = IapClientHelper.parseRespCodeFromIntent(data);
        return data == null ? new PurchaseResultInfo(code, null, null, "Cancelled")
                : new PurchaseResultInfo(code, data.getStringExtra("inAppPurchaseData"),
                data.getStringExtra("inAppDataSignature"), data.getStringExtra("errMsg"));
    }
}
