/*
 * Records, per campaign id, that a campaign was shown, in a private preferences file of the
 * service's context; MRGSAdvertImpl asks it so it can prefer unseen campaigns.
 */
package games.my.mrgs.advertising.internal.history

import android.content.Context
import android.content.SharedPreferences
import games.my.mrgs.MRGService
import games.my.mrgs.advertising.internal.MRGSAdvertisingCampaign

/**
 * Ids of the campaigns shown, kept in the service context's SharedPreferences.
 */
class AdvertHistoryManager private constructor() {
    /**
     * Looked up on every access; throws NullPointerException if MRGService was never started.
     */
    private val preferences: SharedPreferences
        get() = MRGService.getInstance().context!!.getSharedPreferences("mrgs_advert_history", Context.MODE_PRIVATE)

    fun saveCampaign(campaign: MRGSAdvertisingCampaign) {
        preferences.edit().putBoolean(campaign.id, true).apply()
    }

    /**
     * An id never saved reads as false.
     */
    fun isShown(id: String): Boolean = preferences.getBoolean(id, false)

    companion object {
        private val instance = AdvertHistoryManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
