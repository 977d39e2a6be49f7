/*
 * Adapts the transfer manager's delegate to one callback that receives null on both upload success
 * and failure. It therefore signals only that an upload ended, not how it ended.
 */
package games.my.mrgs.advertising.internal

import games.my.mrgs.MRGSMap
import games.my.mrgs.internal.MRGSTransferManager
import games.my.mrgs.utils.optional.Consumer

internal class OnlineActionHandler(private val listener: Consumer<Void?>) :
    MRGSTransferManager.MRGSTransferManagerDelegate {
    override fun uploadFinished(
        url: String?,
        result: MRGSMap?
    ) {
        listener.accept(null)
    }

    override fun uploadFailed(
        request: MRGSMap?,
        error: String?,
        params: MRGSMap?
    ) {
        listener.accept(null)
    }
}
