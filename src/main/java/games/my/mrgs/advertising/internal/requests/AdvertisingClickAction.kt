/*
 * Builds the advertisingClick request as an MRGSMap. createRequest fills action, id, subId and
 * userAgent, and each setter adds or replaces one key and returns the builder. build hands back
 * the same map, so later setter calls still change it. ironSource nests price and currency in a
 * map of their own.
 */
package games.my.mrgs.advertising.internal.requests

import games.my.mrgs.MRGSMap

/** The click request of an advert, queued in the transfer buffer. */
class AdvertisingClickAction private constructor(private val request: MRGSMap) {
    fun setPrice(price: String) = apply { request.addObject("price", price) }

    fun setServerPayload(payload: String) = apply { request.addObject("serverPayload", payload) }

    fun ironSource(price: String, currency: String) =
        apply { request.addObject("ironSource", MRGSMap().addObject("price", price).addObject("currency", currency)) }

    fun build(): MRGSMap = request

    companion object {
        @JvmStatic
        fun createRequest(id: String, subId: String, userAgent: String) = AdvertisingClickAction(
            MRGSMap().addObject("action", "advertisingClick").addObject("id", id).addObject("subId", subId)
                .addObject("userAgent", userAgent)
        )
    }
}
