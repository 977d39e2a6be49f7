/*
 * Immutable record of one completed purchase: the product sku, the store's raw purchase data and
 * its signature, as HuaweiBilling fills them from the purchase result.
 */
package games.my.mrgs.billing;

public final class MRGSBillingPurchase {
    private final String sku;
    private final String purchaseData;
    private final String signature;

    public MRGSBillingPurchase(String sku, String purchaseData, String signature) {
        this.sku = sku;
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }
}
