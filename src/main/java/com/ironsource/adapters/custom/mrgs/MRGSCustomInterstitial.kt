/*
 * Adapts one interstitial instance to an MRGS advert. The constructor copies the network's
 * application settings onto the shared adapter for its init, and it reads the instance id. loadAd
 * gets the cached advert for that id, forwards its load results to the listener and starts
 * loading. showAd and isAdAvailable work on the advert that the latest loadAd stored, and
 * releaseMemory detaches the delegates.
 */
package com.ironsource.adapters.custom.mrgs

import android.app.Activity
import android.util.Log

import com.ironsource.mediationsdk.adunit.adapter.BaseInterstitial
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.model.NetworkSettings

import games.my.mrgs.advertising.MRGSAdvert
import games.my.mrgs.advertising.internal.MRGSAdvertImpl

class MRGSCustomInterstitial(settings: NetworkSettings?) : BaseInterstitial<MRGSCustomAdapter>(settings) {

    private val instanceId: String?

    private var advertising: MRGSAdvertImpl? = null

    init {
        networkAdapter?.appSettings = settings?.applicationSettings
        // If this value is null or empty, every loadAd fails at once with code 0.
        instanceId = mNetworkSettings.interstitialSettings?.getString("mrgs")
        Log.w("MRGSCustomInterstitial", "Prepare adapter: instanceId - $instanceId")
    }

    override fun loadAd(adData: AdData, activity: Activity, listener: InterstitialAdListener) {
        if (instanceId.isNullOrEmpty()) {
            listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 0, "Couldn't load interstitial, cause instance is null or empty.")
            return
        }

        // A null lookup and an advert that isn't an MRGSAdvertImpl both leave advertising null.
        advertising = networkAdapter?.getInterstitialAdvert(instanceId) as? MRGSAdvertImpl
        if (null == advertising) {
            listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 0, "Couldn't load interstitial, cause advert is null.")
            return
        }

        advertising?.setLoadDelegate(object : MRGSAdvert.LoadDelegate {
            override fun onAdvertisingLoaded() {
                Log.w("MRGSCustomInterstitial", "Loading success: instanceId - $instanceId")
                listener.onAdLoadSuccess()
            }

            override fun onAdvertisingLoadingError() {
                Log.w("MRGSCustomInterstitial", "Loading failed: instanceId - $instanceId")
                listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 1, "Couldn't load interstitial.")
            }
        })

        Log.w("MRGSCustomInterstitial", "Start loading: instanceId - $instanceId")
        // A missing "adUnit" entry passes null as the first loadContent argument.
        val adUnit = adData.adUnitData["adUnit"]
        advertising?.loadContent(adUnit?.toString(), instanceId)
    }

    override fun showAd(adData: AdData, listener: InterstitialAdListener) {
        val advertising = advertising
        if (null == advertising) {
            listener.onAdShowFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL.ordinal, "Couldn't show interstitial, cause advert is null.")
            return
        }
        // Close is the only show outcome passed on, and onAdOpened is reported before showContent
        // is called.
        advertising.setShowDelegate { listener.onAdClosed() }
        listener.onAdOpened()

        Log.w("MRGSCustomInterstitial", "Show content: instanceId - $instanceId")
        advertising.showContent()
    }

    override fun isAdAvailable(adData: AdData) = advertising?.canShowContent() ?: false

    override fun releaseMemory() {
        super.releaseMemory()
        // Clearing the delegates drops the listeners that earlier load and show calls captured.
        advertising?.let { advertising ->
            advertising.setLoadDelegate(null)
            advertising.setShowDelegate(null)
            advertising.releaseMemory()
        }
    }

}
