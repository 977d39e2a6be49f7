/*
 * Checks the Google OwnedPurchasesCollector against the BillingClient stub. With "inapp" answering
 * OK and "subs" forced to ERROR, the consumer is called exactly once with only the inapp purchase.
 * The caller's types list is left as it was. An empty types list still yields one call with an
 * empty list.
 */
package games.my.mrgs.billing.internal.google;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OwnedPurchasesCollectorTest {
    @Test
    public void okTypesReachConsumerOnceAndFailingTypeIsSkipped() {
        BillingClient client = new BillingClient();
        Purchase gems = new Purchase("{\"productId\":\"gems\"}");
        client.addPurchase("inapp", gems);
        client.addPurchase("subs", new Purchase("{\"productId\":\"pass\"}"));
        client.setResponseCode("subs", BillingClient.BillingResponseCode.ERROR);
        List<String> types = new ArrayList<>(List.of("inapp", "subs"));
        List<List<Purchase>> results = new ArrayList<>();

        OwnedPurchasesCollector.newInstance(client, types).collect(results::add);
        // One call carrying only gems: the failed subs query adds nothing and causes no second
        // call.
        assertEquals(List.of(List.of(gems)), results);
        // The collector must not consume or reorder the list it was given.
        assertEquals(List.of("inapp", "subs"), types);

        results.clear();
        OwnedPurchasesCollector.newInstance(client, new ArrayList<>()).collect(results::add);
        assertEquals(List.of(List.of()), results);
    }
}
