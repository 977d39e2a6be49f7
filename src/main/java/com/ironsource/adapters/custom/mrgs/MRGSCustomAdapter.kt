/*
 * Connects the mediation SDK to the MRGS service. init takes "appId:appSecret" credentials from
 * the settings that an ad unit's constructor stores in appSettings, then starts MRGService once.
 * Concurrent callers are guarded so the service is not started twice. The interstitial and
 * rewarded ad units then ask this adapter for adverts, which are created on first request and
 * cached per instance id in two separate maps. setAdapterDebug must run before init for its flag
 * to reach the service parameters.
 */
package com.ironsource.adapters.custom.mrgs

import android.content.Context

import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.logger.IronLog

import games.my.mrgs.MRGSLog
import games.my.mrgs.MRGSPlatform
import games.my.mrgs.MRGService
import games.my.mrgs.MRGServiceParams
import games.my.mrgs.advertising.MRGSAdvert
import games.my.mrgs.advertising.MRGSAdvertisingFactory

import org.json.JSONObject

class MRGSCustomAdapter : BaseAdapter() {
    /**
     * Cached rewarded adverts keyed by instance id, reused on every later request for the same id.
     */
    private val rewardedVideoAdvert = mutableMapOf<String, MRGSAdvert>()
    private val interstitialAdvert = mutableMapOf<String, MRGSAdvert>()
    /**
     * Assigned by the ad unit constructors from their network settings; if no ad unit has set it
     * before init, init fails.
     */
    internal var appSettings: JSONObject? = null
    /**
     * Read only when init actually starts the service, so changing it afterwards has no effect on
     * that service.
     */
    private var isDebuggable = false

    override fun init(
        adData: AdData,
        context: Context,
        listener: NetworkInitializationListener?
    ) {
        if (MRGService.getInstance().isInitialized) {
            listener?.onInitSuccess()
            return
        }

        // Re-checked under the lock so two threads that both passed the unlocked check start the
        // service only once.
        synchronized(this) {
            if (!MRGService.getInstance().isInitialized) {
                val applicationSettings = appSettings
                if (null == applicationSettings) {
                    listener?.onInitFailed(1002, "applicationSettings is null.")
                    return
                }
                IronLog.INTERNAL.verbose("MRGSCustomAdapter#init with appSettings: $applicationSettings")

                // Credentials are expected as "appId:appSecret"; a missing entry reads as empty.
                val credentials = applicationSettings.optString("mrgs")
                if (credentials.isEmpty()) {
                    listener?.onInitFailed(1002, "credentials is empty.")
                    return
                }
                // For "abc:xyz" the index is 3, giving appId "abc" and appSecret "xyz"; a leading
                // colon (index 0) fails here just like a missing one.
                val credentialSeparatorIndex = credentials.indexOf(":")
                if (credentialSeparatorIndex <= 0) {
                    listener?.onInitFailed(1002, "credential doesn't have \":\"")
                    return
                }
                val appId = credentials.substring(0, credentialSeparatorIndex)
                // Only the first colon splits, so "abc:x:y" yields the secret "x:y", while "abc:"
                // leaves an empty secret that is rejected below.
                val appSecret = credentials.substring(credentialSeparatorIndex + 1)
                if (appId.isEmpty() || appSecret.isEmpty()) {
                    listener?.onInitFailed(1002, "credential doesn't have appId or appSecret.")
                    return
                }

                // Any exception from building the params or starting the service is reported to
                // the listener with code 1000 instead of propagating.
                try {
                    val params = MRGServiceParams.init(appId, appSecret, tryGuessPlatform(context))
                    params.setDebuggable(isDebuggable)
                    MRGService.service(context, params)
                    listener?.onInitSuccess()
                } catch (e: Exception) {
                    listener?.onInitFailed(1000, "Couldn't initialize MRGS SDK: $e")
                }
            } else {
                listener?.onInitSuccess()
            }
        }
    }

    @Suppress("DEPRECATION") // PackageManager.getInstallerPackageName()
    private fun tryGuessPlatform(context: Context): MRGSPlatform {
        val packageName = context.packageName
        val storeInstallerId = context.packageManager.getInstallerPackageName(packageName)
        return when (storeInstallerId) {
            "com.amazon.venezia" -> MRGSPlatform.AMAZON
            "com.huawei.appmarket" -> MRGSPlatform.HUAWEI
            "com.sec.android.app.samsungapps" -> MRGSPlatform.SAMSUNG
            else -> MRGSPlatform.ANDROID
        }
    }

    /**
     * Checks again inside the lock so concurrent callers for a new id create only one advert; any
     * exception is logged and returned as null, which the ad unit reports as a load failure.
     */
    fun getRewardedVideoAdvert(instanceId: String): MRGSAdvert? {
        return try {
            if (!rewardedVideoAdvert.containsKey(instanceId)) {
                synchronized(rewardedVideoAdvert) {
                    if (!rewardedVideoAdvert.containsKey(instanceId)) {
                        rewardedVideoAdvert[instanceId] = MRGSAdvertisingFactory.createMRGSAdvertising(true)
                    }
                }
            }
            rewardedVideoAdvert[instanceId]
        } catch (e: Exception) {
            MRGSLog.error("MRGSCustomAdapter#getRewardedVideoAdvert failed: $e")
            null
        }
    }

    /**
     * Same lazy per-id caching as the rewarded lookup but over its own map, so an interstitial and
     * a rewarded unit with the same id get separate adverts.
     */
    fun getInterstitialAdvert(instanceId: String): MRGSAdvert? {
        return try {
            if (!interstitialAdvert.containsKey(instanceId)) {
                synchronized(interstitialAdvert) {
                    if (!interstitialAdvert.containsKey(instanceId)) {
                        interstitialAdvert[instanceId] = MRGSAdvertisingFactory.createMRGSAdvertising(true)
                    }
                }
            }
            interstitialAdvert[instanceId]
        } catch (e: Exception) {
            MRGSLog.error("MRGSCustomAdapter#getInterstitialAdvert failed: $e")
            null
        }
    }

    // this method allows you to propagate adapter debug state to the underlying ad network SDK.
    override fun setAdapterDebug(isDebuggable: Boolean) {
        this.isDebuggable = isDebuggable
    }

    // current adapter version
    override fun getAdapterVersion(): String = "6.7.2"

    // current network SDK version
    override fun getNetworkSDKVersion(): String = "6.7.2"
}
