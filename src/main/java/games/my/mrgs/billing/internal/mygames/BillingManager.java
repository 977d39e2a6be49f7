/*
 * Listens for the app's purchases-updated broadcast and reports each one to the
 * OnPurchasesUpdatedListener as an OperationResult plus an optional purchase list, both decoded by
 * BillingHelper. connect must run before any broadcast can arrive, and it registers the receiver
 * once.
 */
package games.my.mrgs.billing.internal.mygames;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.List;

final class BillingManager {
    private final Context context;
    private final OnPurchasesUpdatedListener listener;
    private final BillingBroadcastReceiver receiver;
    private boolean isRegistered;

    BillingManager(@NonNull Context context, @NonNull final OnPurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
        this.receiver = new BillingBroadcastReceiver();
    }

    final synchronized void connect() {
        // isRegistered together with synchronized makes repeated or concurrent connect calls
        // register the receiver only once.
        if (!isRegistered) {
            IntentFilter filter = new IntentFilter("games.my.mrgs.mygames.billing.PURCHASES_UPDATED");
            // On API 33 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from
            // reaching the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            isRegistered = true;
        }
    }

    private final class BillingBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            OperationResult result = BillingHelper.retrieveResult(intent);
            List<Purchase> purchases = BillingHelper.retrievePurchases(intent.getExtras());
            listener.onPurchasesUpdated(result, purchases);
        }
    }
}
