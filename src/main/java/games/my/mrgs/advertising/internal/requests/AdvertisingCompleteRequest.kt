/*
 * Builds the advertisingComplete request of a video as an MRGSMap. createVideoRequest fixes
 * action, type "video", id, rewarded and payload. Every other setter goes through add, which puts
 * one key and returns the builder.
 */
package games.my.mrgs.advertising.internal.requests

import games.my.mrgs.MRGSMap

/** The show-complete request of a video advert, queued in the transfer buffer. */
class AdvertisingCompleteRequest private constructor(private val request: MRGSMap) {
    fun setWatchedTill(ms: Long) = add("watchedTill", ms)
    fun sentByTimer(byTimer: Boolean) = add("sentByTimer", byTimer)
    fun queueAddingDate(ms: Long) = add("queueAddingDate", ms)
    fun startWatchTime(ms: Long) = add("startWatchTime", ms)
    fun numberOfPauses(count: Int) = add("numberOfPauses", count)
    fun price(price: String) = add("price", price)
    fun serverPayload(payload: String) = add("serverPayload", payload)
    fun withUserAgent(userAgent: String) = add("userAgent", userAgent)
    fun ironSource(price: String, currency: String) =
        add("ironSource", MRGSMap().addObject("price", price).addObject("currency", currency))

    /**
     * Returns the live map, not a copy; setting a key again replaces its value but keeps the key's
     * first position in insertion order.
     */
    fun build(): MRGSMap = request

    private fun add(key: String, value: Any) = apply { request.addObject(key, value) }

    companion object {
        @JvmStatic
        fun createVideoRequest(id: String, rewarded: Boolean, payload: String) = AdvertisingCompleteRequest(
            MRGSMap().addObject("action", "advertisingComplete").addObject("type", "video").addObject("id", id)
                .addObject("rewarded", rewarded).addObject("payload", payload)
        )
    }
}
