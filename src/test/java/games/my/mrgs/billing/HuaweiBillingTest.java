/*
 * Checks HuaweiBilling's purchase flow under Robolectric: buyItem starts
 * HuaweiBillingProxyActivity, the proxy starts the store screen for result, and the result it
 * receives becomes a purchase or an error code for the MRGSBillingDelegate that setUp installs.
 * buy and store walk the first two steps and assert the intents and request code on the way, so
 * each test only feeds results back with receiveResult. The failure test covers an error code from
 * the store, a cancel, a resolution whose launch throws, and a result for a request the proxy
 * didn't start.
 */
package games.my.mrgs.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.support.api.client.Status;

import games.my.mrgs.MRGSError;
import games.my.mrgs.MRGSPlatform;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.billing.internal.huawei.HuaweiBillingProduct;
import games.my.mrgs.billing.internal.huawei.HuaweiBillingProxyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaweiBillingTest {
    /**
     * Delegate log: a purchase object on success, the error code on failure, in arrival order.
     */
    private final List<Object> results = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The HUAWEI platform is what makes MRGSBilling wrap HuaweiBilling, as
        // purchaseThroughProxy checks.
        MRGService.service(app, MRGServiceParams.init("app", "secret", MRGSPlatform.HUAWEI));
        MRGSBilling.getInstance().setDelegate(new MRGSBillingDelegate() {
            public void onPurchaseComplete(MRGSBillingPurchase purchase) {
                results.add(purchase);
            }

            public void onPurchaseFail(MRGSError error) {
                results.add(error.getCode());
            }
        });
    }

    // Buys "gems"; returns the proxy the billing started, built.
    private HuaweiBillingProxyActivity buy() {
        ProductInfo info = new ProductInfo();
        info.setProductId("gems");
        MRGSBilling.getInstance().buyItem(new HuaweiBillingProduct(info));
        // buyItem starts the proxy rather than the store; the test builds the proxy itself so its
        // lifecycle runs.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HuaweiBillingProxyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HuaweiBillingProxyActivity.class, intent).setup().get();
    }

    private static Intent store(HuaweiBillingProxyActivity proxy) {
        IntentForResult started = shadowOf(proxy).getNextStartedActivityForResult();
        // The proxy uses request code 100 for the store screen.
        assertEquals(100, started.requestCode);
        return started.intent;
    }

    @Test
    public void purchaseThroughProxy() {
        assertTrue(((BillingWrapper) MRGSBilling.getInstance()).getBase() instanceof HuaweiBilling);
        HuaweiBillingProxyActivity proxy = buy();
        Intent store = store(proxy);
        // The product id travels to the store in the productId extra.
        assertEquals("gems", store.getStringExtra("productId"));
        // returnCode 0 with purchase data and a signature is the success path; the delegate gets a
        // purchase whose sku is gems.
        shadowOf(proxy).receiveResult(store, Activity.RESULT_OK, new Intent().putExtra("returnCode", 0)
                .putExtra("inAppPurchaseData", "{\"productId\":\"gems\"}").putExtra("inAppDataSignature", "s"));
        assertEquals("gems", ((MRGSBillingPurchase) results.get(0)).getSku());
        // The proxy finishes once the result is handled.
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void failuresReachDelegate() {
        HuaweiBillingProxyActivity proxy = buy();
        // A non-zero returnCode reaches the delegate as the error code, 60051 here.
        shadowOf(proxy).receiveResult(store(proxy), Activity.RESULT_OK,
                new Intent().putExtra("returnCode", 60051).putExtra("errMsg", "owned"));
        proxy = buy();
        // A cancelled result with no data is reported as 60000.
        shadowOf(proxy).receiveResult(store(proxy), Activity.RESULT_CANCELED, null);

        // A PendingIntent wrapped in a Status and passed as the resolution extra makes the proxy
        // launch that intent sender when created.
        PendingIntent screen = PendingIntent.getActivity(app, 0, new Intent("screen"), PendingIntent.FLAG_IMMUTABLE);
        Intent intent = new Intent(app, HuaweiBillingProxyActivity.class)
                .putExtra("resolution", HuaweiBilling.toStatusFix(new Status(0, "", null, screen)));
        ActivityController<HuaweiBillingProxyActivity> failing = Robolectric.buildActivity(HuaweiBillingProxyActivity.class, intent);
        // The launch throws, so setup ends with the proxy finishing and the delegate getting -1.
        shadowOf(failing.get()).setThrowIntentSenderException(true);
        assertTrue(failing.setup().get().isFinishing());
        // The order matches the three failures above.
        assertEquals(List.of(60051, 60000, -1), results);

        proxy = buy();
        Intent other = new Intent("other");
        // A result for request code 7, not 100, adds nothing to the log but still leaves the proxy
        // finishing.
        proxy.startActivityForResult(other, 7);
        shadowOf(proxy).receiveResult(other, Activity.RESULT_OK, new Intent().putExtra("returnCode", 0));
        assertEquals(3, results.size());
        assertTrue(proxy.isFinishing());
    }
}
