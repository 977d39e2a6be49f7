/*
 * Shows the My Games payment page in a WebView and broadcasts the purchase outcome to the app.
 * launchBilling passes the app id, product id and payload as extras. onCreate builds the page
 * address from them through MRGSHost and exposes PaymentPageInterface to the page's JavaScript.
 * Either the page's onResult or leaving without one leads to report, which sends the
 * PURCHASES_UPDATED broadcast once.
 */
package games.my.mrgs.billing.internal.mygames;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.internal.MRGSHost;

public class MyGamesBillingActivity extends Activity {
    private static final String TAG = MyGamesBillingActivity.class.getSimpleName();

    private boolean isReported;

    public static void launchBilling(@NonNull Activity activity, @NonNull PurchaseParams params) {
        Intent intent = new Intent(activity, MyGamesBillingActivity.class);
        intent.putExtra("app_id", params.getAppId());
        intent.putExtra("product_id", params.getProductId());
        intent.putExtra("developer_payload", params.getDeveloperPayload());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The product id and payload are added with appendQueryParameter, so Uri.Builder encodes
        // them.
        String url = Uri.parse(MRGSHost.current().mygamesPayment(intent.getStringExtra("app_id"))).buildUpon()
                .appendQueryParameter("productId", intent.getStringExtra("product_id"))
                .appendQueryParameter("developerPayload", intent.getStringExtra("developer_payload"))
                .build().toString();
        MRGSLog.vp(TAG + " Loading payment page: " + url);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PaymentPageInterface(), "mygamesBilling");
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public void finish() {
        // Every way out passes here. report(null) sends a result for a page that never answered,
        // and it is skipped when onResult has already reported.
        report(null);
        super.finish();
    }

    private void report(String purchaseResult) {
        // The flag keeps the broadcast to one per activity: onResult reports and then calls
        // finish, whose report(null) stops here.
        if (isReported) {
            return;
        }
        isReported = true;
        OperationResult result = BillingHelper.purchaseOperationResult(purchaseResult);
        Bundle productData = new Bundle();
        productData.putString("product_id", getIntent().getStringExtra("product_id"));
        productData.putString("developer_payload", getIntent().getStringExtra("developer_payload"));
        Intent intent = new Intent("games.my.mrgs.mygames.billing.PURCHASES_UPDATED");
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("response_code", result.getResponseCode());
        intent.putExtra("response_message", result.getResponseMessage());
        intent.putExtra("inapp_purchase_data", BillingHelper.createPurchaseResultJson(productData, purchaseResult));
        sendBroadcast(intent);
    }

    private final class PaymentPageInterface {
        @JavascriptInterface
        public void onResult(final String purchaseResult) {
            // JavaScript interface methods run off the main thread, so report and finish are
            // posted to the UI thread, which keeps isReported on one thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MRGSLog.vp(TAG + " Payment page result: " + purchaseResult);
                    report(purchaseResult);
                    finish();
                }
            });
        }
    }
}
