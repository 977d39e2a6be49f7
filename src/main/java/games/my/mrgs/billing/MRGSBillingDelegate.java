/*
 * Receives each purchase outcome: the completed purchase, or an error with its code and message.
 */
package games.my.mrgs.billing;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSError;

public interface MRGSBillingDelegate {
    void onPurchaseComplete(@NonNull MRGSBillingPurchase purchase);

    void onPurchaseFail(@NonNull MRGSError error);
}
