package games.my.mrgs.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class MRGSBilling {
    private static final MRGSBilling INSTANCE = new BillingWrapper();

    /**
     * The billing of the store the service was initialised for.
     */
    @NonNull
    public static MRGSBilling getInstance() {
        return INSTANCE;
    }

    public abstract void setDelegate(@Nullable MRGSBillingDelegate delegate);

    public abstract void buyItem(@NonNull BillingProduct product);
}
