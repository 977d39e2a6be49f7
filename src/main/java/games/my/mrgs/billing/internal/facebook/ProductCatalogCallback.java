/*
 * Forwards the completed catalog response from the cloud-gaming daemon to
 * ProductCollector.onResponse, which filters and delivers the products.
 */
package games.my.mrgs.billing.internal.facebook;

import com.facebook.GraphResponse;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;

public final class ProductCatalogCallback implements DaemonRequest.Callback {

    public final ProductCollector collector;

    public ProductCatalogCallback(ProductCollector collector) {
        this.collector = collector;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        collector.onResponse(response);
    }
}
