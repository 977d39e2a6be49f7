/*
 * Picks the store billing lazily on first use and passes calls through to it. Only the Huawei
 * platform gets one here, so on any other platform getBase stays null and buyItem just logs. Both
 * methods lock the wrapper, so a delegate set before the billing exists is stored and given to it
 * when it is created.
 */
package games.my.mrgs.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSPlatform;
import games.my.mrgs.MRGService;

/**
 * Hands the calls on to the billing of the store for MRGServiceParams' platform.
 */
public class BillingWrapper extends MRGSBilling {
    private MRGSBilling base;
    private MRGSBillingDelegate delegate;

    @Nullable
    public synchronized MRGSBilling getBase() {
        if (base == null && MRGService.getInstance().getParams().getPlatform() == MRGSPlatform.HUAWEI) {
            base = new HuaweiBilling();
            base.setDelegate(delegate);
        }
        return base;
    }

    @Override
    public synchronized void setDelegate(@Nullable MRGSBillingDelegate delegate) {
        this.delegate = delegate;
        if (base != null) {
            base.setDelegate(delegate);
        }
    }

    @Override
    public void buyItem(@NonNull BillingProduct product) {
        MRGSBilling billing = getBase();
        if (billing == null) {
            MRGSLog.error("MRGSBilling: no billing for platform " + MRGService.getInstance().getParams().getPlatform());
            return;
        }
        billing.buyItem(product);
    }
}
