/*
 * Rewarded counterpart of the interstitial adapter. It publishes the application settings to the
 * shared adapter and reads its instance id from the rewarded settings. It loads through an advert
 * cached per id in the adapter's rewarded map and forwards load results through a load delegate. A
 * show is reported as opened before display, and as closed and then rewarded when the advert's
 * show delegate fires.
 */
package com.ironsource.adapters.custom.mrgs

import android.app.Activity
import android.util.Log

import com.ironsource.mediationsdk.adunit.adapter.BaseRewardedVideo
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.model.NetworkSettings

import games.my.mrgs.advertising.MRGSAdvert
import games.my.mrgs.advertising.internal.MRGSAdvertImpl

class MRGSCustomRewardedVideo(
    networkSettings: NetworkSettings
) : BaseRewardedVideo<MRGSCustomAdapter>(networkSettings) {

    private val instanceId: String?
    private var advertising: MRGSAdvertImpl? = null

    init {
        networkAdapter?.appSettings = networkSettings.applicationSettings
        // If this id is missing or empty, loadAd fails immediately with code 0 before any advert
        // is requested.
        instanceId = mNetworkSettings.rewardedVideoSettings?.getString("mrgs")
        Log.w("MRGSCustomRewardedVideo", "Prepare adapter: instanceId - $instanceId")
    }

    override fun loadAd(adData: AdData, activity: Activity, listener: RewardedVideoAdListener) {
        if (instanceId.isNullOrEmpty()) {
            listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 0, "Couldn't load rewarded video, cause instance is null or empty.")
            return
        }

        // Stored before loading finishes, so showAd and isAdAvailable act on this advert from here
        // on; a failed cast to MRGSAdvertImpl counts as a null advert.
        advertising = networkAdapter?.getRewardedVideoAdvert(instanceId) as? MRGSAdvertImpl
        if (null == advertising) {
            listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 0, "Couldn't load rewarded video, cause advert is null")
            return
        }

        advertising?.setLoadDelegate(object : MRGSAdvert.LoadDelegate {
            override fun onAdvertisingLoaded() {
                Log.w("MRGSCustomRewardedVideo", "Loading success: instanceId - $instanceId")
                listener.onAdLoadSuccess()
            }

            override fun onAdvertisingLoadingError() {
                Log.w("MRGSCustomRewardedVideo", "Loading failed: instanceId - $instanceId")
                // Code 1 marks a load error reported by the advert, while code 0 marks the
                // precondition failures above.
                listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 1, "Couldn't load rewarded video")
            }
        })

        Log.w("MRGSCustomRewardedVideo", "Start loading: instanceId - $instanceId")
        val adUnit = adData.adUnitData["adUnit"]
        advertising?.loadContent(adUnit?.toString(), instanceId)
    }

    override fun showAd(adData: AdData, listener: RewardedVideoAdListener) {
        val advert = advertising
        if (null == advert) {
            listener.onAdShowFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL.ordinal, "Couldn't show rewarded video, cause advert is null")
            return
        }

        // The show delegate carries no completion flag here, so every close reports onAdClosed
        // followed by onAdRewarded.
        advert.setShowDelegate {
            listener.onAdClosed()
            listener.onAdRewarded()
        }
        listener.onAdOpened()

        Log.w("MRGSCustomRewardedVideo", "Show content: instanceId - $instanceId")
        advert.showContent()
    }

    override fun isAdAvailable(adData: AdData) = advertising?.canShowContent() ?: false

    override fun releaseMemory() {
        super.releaseMemory()
        // The delegates are cleared before the advert releases its resources, so the advert no
        // longer holds the listeners captured by loadAd and showAd.
        advertising?.let { advert ->
            advert.setLoadDelegate(null)
            advert.setShowDelegate(null)
            advert.releaseMemory()
        }
    }
}
