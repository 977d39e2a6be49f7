/*
 * Gathers owned purchases for several product types from a BillingClient by querying one type at a
 * time. collect(callback) stores the callback and starts the chain. Each response adds its
 * purchases or logs the failure, then polls the next type. When the queue is empty, the collected
 * list goes to the callback.
 */
package games.my.mrgs.billing.internal.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import games.my.mrgs.MRGSLog
import games.my.mrgs.utils.optional.Consumer
import java.util.LinkedList

internal class OwnedPurchasesCollector private constructor(
    private val client: BillingClient,
    productTypes: MutableList<String>
) {

    /**
     * Works on a private copy, so polling types off the queue leaves the caller's list intact.
     */
    private val productTypes = LinkedList<String>(productTypes)
    private var callback: Consumer<MutableList<Purchase>>? = null
    private val purchases = mutableListOf<Purchase>()

    fun collect(callback: Consumer<MutableList<Purchase>>) {
        this.callback = callback
        collect()
    }

    // Queries the product types one after another and hands all owned purchases to the callback at the end.
    private fun collect() {
        val productType = productTypes.poll()
        if (productType != null) {
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build()
            client.queryPurchasesAsync(
                params
            ) { billingResult, purchases -> onQueryPurchasesResponse(billingResult, purchases) }
        } else {
            // With an empty type list, the callback receives an empty list straight away without
            // any query.
            callback?.accept(purchases)
        }
    }

    private fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            this.purchases.addAll(purchases)
        } else {
            MRGSLog.d("MRGSBillingCollector restoreTransaction, failed cause: $billingResult")
        }
        // Runs after failures too, so a failed type is skipped and the chain still ends in the
        // callback.
        collect()
    }

    companion object {
        @JvmStatic
        fun newInstance(client: BillingClient, productTypes: MutableList<String>): OwnedPurchasesCollector {
            return OwnedPurchasesCollector(client, productTypes)
        }
    }

}
