/*
 * Adapts the cloud-gaming daemon callback to OwnedPurchasesCollector, handing each completed
 * purchases response straight to the collector's onResponse.
 */
package games.my.mrgs.billing.internal.facebook;

import com.facebook.GraphResponse;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;

public final class OwnedPurchasesCallback implements DaemonRequest.Callback {

    public final OwnedPurchasesCollector collector;

    public OwnedPurchasesCallback(OwnedPurchasesCollector collector) {
        this.collector = collector;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        collector.onResponse(response);
    }
}
