/*
 * A mediated full-screen advert. loadContent posts a form to the advertising address of
 * MRGSHost.current() on a new thread and turns the JSON reply into campaigns. It keeps the first
 * campaign this device has not shown, else the first one. showContent opens MRGSAdvertActivity for
 * that campaign, and campaign and isShown together allow one show per successful load. When the
 * screen closes, the show delegate hears onAdvertisingFinished.
 */
package games.my.mrgs.advertising.internal

import android.os.Handler
import android.os.Looper
import games.my.mrgs.MRGSLog
import games.my.mrgs.MRGService
import games.my.mrgs.advertising.MRGSAdvert
import games.my.mrgs.advertising.internal.history.AdvertHistoryManager
import games.my.mrgs.internal.MRGSHost
import games.my.mrgs.internal.api.HttpLoggingInterceptor
import games.my.mrgs.internal.api.HttpRequest
import games.my.mrgs.internal.api.MediaType
import games.my.mrgs.internal.api.RestClient
import org.json.JSONObject
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Loads campaigns on a background thread and answers the delegates on the main thread. The
 * delegates are read only when an answer arrives, so a detached one gets nothing.
 */
class MRGSAdvertImpl(private val mediation: Boolean) : MRGSAdvert {
    private val client = RestClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(HttpLoggingInterceptor()).build()
    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile private var loadDelegate: MRGSAdvert.LoadDelegate? = null
    @Volatile private var showDelegate: MRGSAdvert.ShowDelegate? = null
    // Touched on the main thread only.
    private var campaign: MRGSAdvertisingCampaign? = null
    private var isShown = false

    override fun setLoadDelegate(delegate: MRGSAdvert.LoadDelegate?) {
        loadDelegate = delegate
    }

    override fun setShowDelegate(delegate: MRGSAdvert.ShowDelegate?) {
        showDelegate = delegate
    }

    override fun loadContent(adUnit: String?, instanceId: String?) {
        thread {
            // Any failure (an HTTP error status, unparsable JSON, a campaign without an id)
            // becomes null, as does an empty list, and each ends as onAdvertisingLoadingError.
            val loaded = try {
                request(adUnit, instanceId)
            } catch (e: Exception) {
                MRGSLog.error("MRGSAdvert: loading failed, instanceId: $instanceId, $e")
                null
            }
            mainHandler.post {
                if (loaded == null) {
                    loadDelegate?.onAdvertisingLoadingError()
                } else {
                    campaign = loaded
                    isShown = false
                    loadDelegate?.onAdvertisingLoaded()
                }
            }
        }
    }

    /**
     * The first campaign not shown yet, else the first one; null when there is none.
     */
    private fun request(adUnit: String?, instanceId: String?): MRGSAdvertisingCampaign? {
        // mapOf keeps this order in the form. Null values go as empty strings, and URLEncoder
        // writes a space as +: appId "a b" with instanceId null gives
        // "appId=a+b&instanceId=&adUnit=...".
        val fields = mapOf(
            "appId" to MRGService.getInstance().params?.appId, "instanceId" to instanceId,
            "adUnit" to adUnit, "mediation" to mediation.toString()
        )
        val form = fields.entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v ?: "", "UTF-8") }
        val request = HttpRequest.Builder().url(MRGSHost.current().advertising())
            .post(HttpRequest.Body.create(MediaType.APPLICATION_FORM, form)).build()
        val response = client.newCall(request).execute()
        if (!response.isSuccessful) {
            throw IOException("HTTP ${response.code()} ${response.message()}")
        }
        // A reply without a campaigns array throws here, and the load fails.
        val array = JSONObject(response.body()).getJSONArray("campaigns")
        val campaigns = List(array.length()) { MRGSAdvertisingCampaign(array.getJSONObject(it)) }
        val history = AdvertHistoryManager.getInstance()
        // Example: [A shown, B not] gives B; [A shown, B shown] gives A; [] gives null.
        return campaigns.firstOrNull { !history.isShown(it.id) } ?: campaigns.firstOrNull()
    }

    override fun canShowContent() = campaign != null && !isShown

    override fun showContent() {
        val campaign = campaign
        if (campaign == null || isShown) {
            MRGSLog.error("MRGSAdvert: no campaign to show")
            return
        }
        isShown = true
        val service = MRGService.getInstance()
        // The current activity is preferred; without one the application context is used, and
        // context!! throws when the service was never started.
        MRGSAdvertActivity.show(service.currentActivity ?: service.context!!, campaign) {
            showDelegate?.onAdvertisingFinished()
        }
    }

    /**
     * Drops only the loaded campaign, so canShowContent is false until the next successful load.
     */
    override fun releaseMemory() {
        campaign = null
    }
}
