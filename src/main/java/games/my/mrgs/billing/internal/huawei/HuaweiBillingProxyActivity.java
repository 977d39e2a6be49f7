/*
 * Hosts the Huawei IAP purchase UI for HuaweiBilling. It takes a StatusFix from the launching
 * intent and starts its resolution under request code 100. When the result comes back, it parses
 * it with the IAP client, passes the response code and PurchaseResultInfo to
 * HuaweiBilling.onPurchasesUpdated, and finishes. The resolution is kept in the saved state so
 * that a recreated activity does not launch the flow a second time.
 */
package games.my.mrgs.billing.internal.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.billing.BillingWrapper;
import games.my.mrgs.billing.HuaweiBilling;
import games.my.mrgs.billing.MRGSBilling;

public class HuaweiBillingProxyActivity extends Activity {

    private static final String TAG = HuaweiBillingProxyActivity.class.getSimpleName();

    private StatusFix resolution;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start launches the flow; after recreation the purchase UI is already
        // running and its result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            MRGSLog.vp(TAG + " Launching Huawei Store billing flow");

            resolution = getIntent().getParcelableExtra("resolution");
            try {
                resolution.startResolutionForResult(this, 100);
            } catch (IntentSender.SendIntentException e) {
                MRGSLog.vp(TAG + " Got exception while trying to start a purchase flow: " + e);

                // A launch failure is reported as response code -1 with no result, and then the
                // activity closes.
                BillingWrapper wrapper = (BillingWrapper) MRGSBilling.getInstance();
                HuaweiBilling billing = (HuaweiBilling) wrapper.getBase();
                billing.onPurchasesUpdated(-1, null);

                finish();
            }
        } else {
            MRGSLog.vp(TAG + " Launching Play Store billing flow from savedInstanceState");

            resolution = savedInstanceState.getParcelable("resolution");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("resolution", resolution);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            int responseCode = IapClientHelper.parseRespCodeFromIntent(data);
            // A cancelled or failed flow is only logged here; the code and the parsed result are
            // still forwarded below.
            if (resultCode != Activity.RESULT_OK || responseCode != 0) {
                MRGSLog.vp(TAG + " Activity finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
            }

            IapClient iapClient = Iap.getIapClient(this);

            PurchaseResultInfo result = iapClient.parsePurchaseResultInfoFromIntent(data);

            BillingWrapper wrapper = (BillingWrapper) MRGSBilling.getInstance();
            HuaweiBilling billing = (HuaweiBilling) wrapper.getBase();
            billing.onPurchasesUpdated(responseCode, result);
        } else {
            MRGSLog.vp(TAG + " Got onActivityResult with wrong requestCode: " + requestCode + "; skipping...");
        }
        finish();
    }
}
