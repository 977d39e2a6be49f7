/*
 * Runs the MyGames BillingClient against a StubServer. setUp points MRGService and the client's
 * host at the server and records each listener update in updates. query() requests product "p1"
 * and pumps the main looper until its callback fires. Purchase tests call open(), which starts a
 * purchase from a bare activity and builds MyGamesBillingActivity from the intent that was
 * started. They then call pay(), which calls the page's JavaScript bridge as the web page would.
 * The server is closed after every test.
 */
package games.my.mrgs.billing.internal.mygames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import games.my.mrgs.MRGSApplication;
import games.my.mrgs.MRGSPlatform;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.internal.MRGSHost;
import games.my.mrgs.internal.api.RestClient;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyGamesBillingTest {
    /**
     * Each entry is {OperationResult, purchases}. A CopyOnWriteArrayList lets the listener append
     * while the test thread reads, without extra locking.
     */
    private final List<Object[]> updates = new CopyOnWriteArrayList<>();
    private StubServer server;
    private BillingClient client;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        MRGServiceParams params = MRGServiceParams.init("app", "secret", MRGSPlatform.ANDROID);
        params.setServerAddress(server.url());
        // Initialises MRGS with the stub server's address; the products request later reads the
        // application version through MRGSApplication.
        MRGService.service(app, params);
        client = BillingClient.newBuilder(app).setRestClient(new RestClient.Builder().build())
                .setHost(new MRGSHost(server.url())).setListener((r, p) -> updates.add(new Object[]{r, p})).build();
        client.startConnection();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Object[] query() throws Exception {
        // A one-slot array, because the lambda can only assign through an effectively final
        // reference. The slot gets {result, window title, products, ran-on-main-thread}.
        Object[][] out = new Object[1][];
        client.queryProducts(new ProductsParams("app", Arrays.asList("p1")),
                (r, t, p) -> out[0] = new Object[]{r, t, p, Looper.myLooper() == Looper.getMainLooper()});
        // Polls up to 200 times at 25 ms (about 5 s). Idling the main looper runs the callback
        // once it has been posted. If no answer comes, out[0] stays null and the next line fails.
        for (int i = 0; i < 200 && out[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, out[0][3]);
        return out[0];
    }

    private static void check(Object result, int code, String message) {
        assertEquals(code, ((OperationResult) result).getResponseCode());
        assertEquals(message, ((OperationResult) result).getResponseMessage());
    }

    @Test
    public void queryProductsAnswersRequestedOnes() throws Exception {
        // The server knows p1 and p2 but only p1 is requested, so only one product is expected
        // back.
        server.products.put("p1", "{\"productId\":\"p1\",\"title\":\"Gold\"}");
        server.products.put("p2", "{\"productId\":\"p2\"}");
        server.windowTitle = "Store";
        Object[] r = query();
        // The request body is form-encoded, with productIds[]=p1 followed by the app version.
        assertEquals("productIds[]=p1&appVersion=" + MRGSApplication.getInstance().getApplicationVersion(),
                server.received("/mygames/app/products").get(0).body);
        check(r[0], 0, "OK");
        assertEquals("Store", r[1]);
        List<?> products = (List<?>) r[2];
        assertEquals(1, products.size());
        assertEquals("Gold", ((Product) products.get(0)).getTitle());
    }

    @Test
    public void queryErrorsGiveCode6() throws Exception {
        // Each case is {HTTP status, body, expected message prefix}. Every one must give code 6
        // with a null title and null products.
        String[][] cases = {{"500", "x", "Http request failed, code: 500"}, {"200", "", "Http body is empty"},
                {"200", "{}", "Response is null"}, {"200", "{\"response\":{}}", "Products is null"}};
        for (String[] c : cases) {
            // Makes the server answer /mygames requests with this status and body for the current
            // case.
            server.override("/mygames", Integer.parseInt(c[0]), c[1]);
            Object[] r = query();
            assertEquals(6, ((OperationResult) r[0]).getResponseCode());
            assertTrue(((OperationResult) r[0]).getResponseMessage().startsWith(c[2]));
            assertNull(r[1]);
            assertNull(r[2]);
        }
    }

    private MyGamesBillingActivity open() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        client.purchase(game, new PurchaseParams("app", "p1", "dp"));
        // getNextStartedActivity returns the intent client.purchase launched. Building the
        // activity from it hands over the purchase parameters.
        return Robolectric.buildActivity(MyGamesBillingActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static WebView pay(MyGamesBillingActivity a, String result) throws Exception {
        // The WebView is taken as the first child of the activity's content view.
        WebView web = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // The bridge object that the activity registered under the name "mygamesBilling".
        Object page = shadowOf(web).getJavascriptInterface("mygamesBilling");
        Method onResult = page.getClass().getMethod("onResult", String.class);
        // setAccessible allows reflective calls even if the bridge class is not public.
        onResult.setAccessible(true);
        onResult.invoke(page, result);
        // Runs whatever the bridge posted to the main thread before the test checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    @Test
    public void purchaseReportsPurchase() throws Exception {
        MyGamesBillingActivity a = open();
        WebView web = pay(a, "{\"status\":\"successfulPurchase\",\"orderId\":\"o1\"}");
        // The payment page URL carries productId and developerPayload from the PurchaseParams.
        assertEquals(server.url() + "/mygames/app/payment?productId=p1&developerPayload=dp", shadowOf(web).getLastLoadedUrl());
        assertTrue(a.isFinishing());
        assertEquals(1, updates.size());
        check(updates.get(0)[0], 0, "OK");
        List<?> purchases = (List<?>) updates.get(0)[1];
        assertEquals(1, purchases.size());
        Purchase p = (Purchase) purchases.get(0);
        // State 1 and order id o1 come from the successfulPurchase JSON; the product and payload
        // come from the request.
        assertEquals("p1 dp 1 o1", p.getProductId() + " " + p.getDeveloperPayload() + " " + p.getPurchaseState() + " " + p.getOrderId());
    }

    @Test
    public void purchaseFailures() throws Exception {
        // A failedPurchase result reports code 5 with its detail as the message.
        pay(open(), "{\"status\":\"failedPurchase\",\"detail\":\"declined\"}");
        // Finishing an activity that got no result reports code 6, "Purchase result is empty.",
        // and null purchases.
        open().finish();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one update per opened activity.
        assertEquals(2, updates.size());
        check(updates.get(0)[0], 5, "declined");
        check(updates.get(1)[0], 6, "Purchase result is empty.");
        assertNull(updates.get(1)[1]);
    }
}
