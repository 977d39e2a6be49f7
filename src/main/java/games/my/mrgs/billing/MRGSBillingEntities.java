/*
 * Holds request types for billing calls; it cannot be instantiated.
 */
package games.my.mrgs.billing;

import androidx.annotation.NonNull;

import games.my.mrgs.utils.MRGSPair;

import java.util.ArrayList;
import java.util.List;

public final class MRGSBillingEntities {
    private MRGSBillingEntities() {
    }

    /**
     * The products to request: pairs of sku and product type.
     */
    public static final class MRGSBankProductsRequest {
        /**
         * Items keep insertion order and duplicates. getItems returns this live list, so changes
         * made through it alter the request.
         */
        private final List<MRGSPair<String, String>> items = new ArrayList<>();

        @NonNull
        public MRGSBankProductsRequest addItem(@NonNull String sku, @NonNull String type) {
            items.add(MRGSPair.create(sku, type));
            return this;
        }

        @NonNull
        public List<MRGSPair<String, String>> getItems() {
            return items;
        }
    }
}
