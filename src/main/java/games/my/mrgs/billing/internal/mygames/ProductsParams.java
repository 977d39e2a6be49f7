/*
 * App id and skus for a products request. The constructor copies the list, so later changes to the
 * caller's list don't reach it.
 */
package games.my.mrgs.billing.internal.mygames;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class ProductsParams {
    private final String appId;
    private final List<String> skus;

    public ProductsParams(@NonNull String appId, @NonNull List<String> skus) {
        this.appId = appId;
        this.skus = new ArrayList<>(skus);
    }

    @NonNull
    public String getAppId() {
        return appId;
    }

    @NonNull
    public List<String> getSkus() {
        return skus;
    }
}
