/*
 * Drives the Facebook cloud-store ProductCollector and OwnedPurchasesCollector against the
 * InAppPurchaseLibrary stub, whose static catalog, purchases and error are reset before each test.
 * Each collector hands its list to a callback that appends it to results. catalog() runs
 * ProductCollector for a request of "pass" as subs and "gems" as inapp, then takes that list back
 * out. The owned-purchase tests first turn the catalog into a sku-to-Product map, because
 * purchases are matched against it.
 */
package games.my.mrgs.billing.internal.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookRequestError;
import com.facebook.gamingservices.cloudgaming.InAppPurchaseLibrary;

import games.my.mrgs.billing.MRGSBillingEntities.MRGSBankProductsRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CloudStoreCollectorsTest {
    /**
     * Holds every list a collector passes to its consumer, in call order, so a test can check both
     * content and call count.
     */
    private final List<List<?>> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The stub's fields are static and outlive each test, so leftovers from a previous test
        // would leak in without this reset.
        InAppPurchaseLibrary.error = null;
        InAppPurchaseLibrary.purchases.clear();
        InAppPurchaseLibrary.catalog.clear();
        // Three catalog products, of which "other" is never requested, so the collector's
        // filtering shows in the count.
        for (String id : new String[]{"gems", "pass", "other"}) {
            InAppPurchaseLibrary.catalog.add(new JSONObject().put("productID", id).put("price", "$1.99").put("priceCurrencyCode", "USD"));
        }
    }

    private List<Product> catalog() {
        new ProductCollector(RuntimeEnvironment.getApplication(),
                new MRGSBankProductsRequest().addItem("pass", "subs").addItem("gems", "inapp")).collect(results::add);
        // Removing the list leaves results empty for the next collector's answer. The unchecked
        // cast relies on ProductCollector delivering Products.
        return (List<Product>) results.remove(0);
    }

    @Test
    public void catalogKeepsRequestedProductsWithTheirTypes() {
        List<Product> products = catalog();
        assertEquals(2, products.size());
        // "gems" comes first although the request added "pass" first. The output follows the
        // catalog's order, not the request's.
        assertEquals("gems inapp $1.99 USD", products.get(0).getSku() + " " + products.get(0).getType() + " "
                + products.get(0).getPrice() + " " + products.get(0).getCurrency());
        assertEquals("pass subs", products.get(1).getSku() + " " + products.get(1).getType());
    }

    @Test
    public void ownedPurchasesOfKnownProductsAreFilled() throws Exception {
        Map<String, Product> available = new HashMap<>();
        for (Product p : catalog()) available.put(p.getSku(), p);
        // This purchase's product is absent from available, so the collector must drop it; hence
        // the expected size of 1.
        InAppPurchaseLibrary.purchases.add(new JSONObject().put("productID", "unknown").put("paymentID", "p0"));
        InAppPurchaseLibrary.purchases.add(new JSONObject().put("productID", "pass").put("paymentID", "p1").put("purchaseTime", 1700)
                .put("purchaseToken", "tok").put("signedRequest", "sig").put("developerPayload", "pl").put("isConsumed", true));
        new OwnedPurchasesCollector(RuntimeEnvironment.getApplication(), available).collect(results::add);
        List<Purchase> purchases = (List<Purchase>) results.get(0);
        assertEquals(1, purchases.size());
        Purchase p = purchases.get(0);
        assertEquals("pass p1 $1.99 USD tok sig pl", String.join(" ", p.getSku(), p.getPaymentId(), p.getPrice(),
                p.getCurrency(), p.getPurchaseToken(), p.getSignedRequest(), p.getDeveloperPayload()));
        // The purchase JSON carries no type, price or currency; 'subs', $1.99 and USD come from
        // the matching catalog Product.
        assertTrue(p.toString(), p.toString().contains("purchaseTime=1700,") && p.toString().endsWith("isConsumed=true, type='subs'}"));
    }

    @Test
    public void errorResponseGivesEmptyResults() {
        Map<String, Product> available = new HashMap<>();
        for (Product p : catalog()) available.put(p.getSku(), p);
        // With an error set, every stub call answers with that error and a null array.
        InAppPurchaseLibrary.error = new FacebookRequestError("daemon down");
        assertTrue(catalog().isEmpty());
        new OwnedPurchasesCollector(RuntimeEnvironment.getApplication(), available).collect(results::add);
        // catalog() already removed its own empty list, so exactly one empty list must remain. The
        // owned-purchases collector still reports once with an empty list on error.
        assertEquals(List.of(List.of()), results);
    }
}
