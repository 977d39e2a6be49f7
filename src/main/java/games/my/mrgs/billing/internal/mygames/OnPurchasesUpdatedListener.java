/*
 * Receives a purchase update's result together with the purchases, which may be null.
 */
package games.my.mrgs.billing.internal.mygames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface OnPurchasesUpdatedListener {
    void onPurchasesUpdated(@NonNull OperationResult result, @Nullable List<Purchase> purchases);
}
