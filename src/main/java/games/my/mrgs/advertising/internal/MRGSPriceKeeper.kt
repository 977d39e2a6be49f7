package games.my.mrgs.advertising.internal

import games.my.mrgs.utils.MRGSPair

/** Keeps the last price (value, currency) that the mediation reported, for the advert requests. */
class MRGSPriceKeeper private constructor() {
    @Volatile
    private var price: MRGSPair<String, String>? = null

    fun keepPrice(value: String, currency: String) {
        price = MRGSPair.create(value, currency)
    }

    fun findAnyPrice(): MRGSPair<String, String>? = price

    companion object {
        private val instance = MRGSPriceKeeper()

        @JvmStatic
        fun getInstance() = instance
    }
}
