/*
 * Wraps a Huawei IAP ProductInfo as a BillingProduct, so the shared billing layer can carry Huawei
 * store products and give the raw info back.
 */
package games.my.mrgs.billing.internal.huawei;

import androidx.annotation.NonNull;

import com.huawei.hms.iap.entity.ProductInfo;

import games.my.mrgs.billing.BillingProduct;

public class HuaweiBillingProduct extends BillingProduct {
    @NonNull
    private ProductInfo productInfo;

    public HuaweiBillingProduct(@NonNull ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    @NonNull
    public ProductInfo getProductInfo() {
        return productInfo;
    }
}
