/*
 * Receives a product query outcome; the store title and the product list may be null.
 */
package games.my.mrgs.billing.internal.mygames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface OnProductResponseListener {
    void onProductsResponse(@NonNull OperationResult result, @Nullable String storeTitle, @Nullable List<Product> products);
}
