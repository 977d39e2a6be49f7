package games.my.mrgs.billing.internal.facebook;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.gamingservices.cloudgaming.InAppPurchaseLibrary;

import games.my.mrgs.billing.internal.Collector$ResultCallback;

import java.util.List;
import java.util.Map;

public final class OwnedPurchasesCollector {
    @NonNull
    private final Context context;
    @NonNull
    private final Map<String, Product> availableProducts;
    private Collector$ResultCallback<List<Purchase>> resultCallback;

    public OwnedPurchasesCollector(@NonNull Context context, @NonNull Map<String, Product> availableProducts) {
        this.context = context;
        this.availableProducts = availableProducts;
    }

    public void collect(@NonNull Collector$ResultCallback<List<Purchase>> callback) {
        resultCallback = callback;
        collect();
    }

    private void collect() {
        InAppPurchaseLibrary.getPurchases(context, new OwnedPurchasesCallback(this));
    }
}
