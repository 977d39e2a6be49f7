/*
 * Turns video and banner playback events of one campaign into tracking-link sends and server
 * requests, each kind at most once per instance. Start, complete, mute, error and click events
 * hand the campaign's URLs to AdTrackingLinkManager. Show completion and the first click of either
 * kind build requests for MRGSTransferManager's sending buffer. The start time recorded by
 * onStartVideo and the pause count from onPauseVideo go into the show request, so they only count
 * if they come before onShowCompleted. Atomic flags guard repeat calls, while the time and pause
 * fields are plain vars.
 */
package games.my.mrgs.advertising.internal

import android.content.Context
import android.util.Log
import android.util.Patterns
import games.my.mrgs.MRGSLog
import games.my.mrgs.advertising.internal.history.AdvertHistoryManager
import games.my.mrgs.advertising.internal.requests.AdvertisingClickAction
import games.my.mrgs.advertising.internal.requests.AdvertisingCompleteRequest
import games.my.mrgs.internal.MRGSTransferManager
import games.my.mrgs.internal.utils.DeviceUtils
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicBoolean

internal class VideoEventSender(private val campaign: MRGSAdvertisingCampaign, private val payload: String?) {
    private val isStartEventAlreadySent = AtomicBoolean(false)
    private val isShowEventAlreadySent = AtomicBoolean(false)
    private val isCompletedEventAlreadySent = AtomicBoolean(false)
    private val isErrorEventAlreadySent = AtomicBoolean(false)
    private val isClickEventAlreadySent = AtomicBoolean(false)
    private val isClickVideoEventAlreadySent = AtomicBoolean(false)
    private val isClickBannerEventAlreadySent = AtomicBoolean(false)
    private val isMuteEventAlreadySent = AtomicBoolean(false)

    /**
     * -1 means the video has not started. The first onStartVideo records the time, and later calls
     * keep that first value.
     */
    private var atStartWatchingTime: Long = -1
    /**
     * Counts every pause call, repeats included, and is reported in the show request.
     */
    private var pausedTimes = 0

    fun onStartVideo(context: Context) {
        if (atStartWatchingTime == -1L) {
            atStartWatchingTime = System.currentTimeMillis()
        }
        if (!isStartEventAlreadySent.getAndSet(true)) {
            Log.w("Cross-promo", "startTrackingLinks.")
            checkTrackingLinks(campaign.startTrackingLinks, "startTrackingLinks")
            // todo: start trackers are sent immediatly, do we need change this logic?
            AdTrackingLinkManager.addLinks(context, campaign.startTrackingLinks)
        }
    }

    fun onPauseVideo() {
        pausedTimes++
    }

    fun onVideoCompleted(context: Context) {
        if (!isCompletedEventAlreadySent.getAndSet(true)) {
            Log.w("Cross-promo", "CompleteTrackingLinks.")
            checkTrackingLinks(campaign.completeTrackingLinks, "CompleteTrackingLinks")
            // todo: complete trackers are sent immediatly, do we need to change this logic?
            AdTrackingLinkManager.addLinks(context, campaign.completeTrackingLinks)
        }
    }

    fun onVideoError(context: Context, message: String) {
        // The flag is set even when there is no error link, so later errors on this instance send
        // nothing.
        if (!isErrorEventAlreadySent.getAndSet(true)) {
            var errorLink = campaign.errorLink
            if (errorLink?.isEmpty() != false) {
                return
            }
            // Every placeholder is replaced with the URL-encoded message; for example "bad file"
            // becomes "bad+file".
            if (errorLink.contains("[ERRORCODE]")) {
                val encodedErrorCode = URLEncoder.encode(message, "UTF-8")
                errorLink = errorLink.replace("[ERRORCODE]", encodedErrorCode)
            }
            // A link that is exactly the placeholder, with an empty message, becomes empty here
            // and is skipped.
            if (errorLink.isNotEmpty()) {
                AdTrackingLinkManager.addLinks(context, listOf(errorLink))
            }
        }
    }

    fun onMuteVideo(context: Context) {
        if (!isMuteEventAlreadySent.getAndSet(true)) {
            Log.w("Cross-promo", "muteTrackingLinks.")
            checkTrackingLinks(campaign.muteTrackingLinks, "muteTrackingLinks")
            AdTrackingLinkManager.addLinks(context, campaign.muteTrackingLinks)
        }
    }

    /**
     * Send complete show event
     */
    fun onShowCompleted(context: Context, watchedTill: Long, isSentByTimer: Boolean) {
        if (isShowEventAlreadySent.getAndSet(true)) {
            MRGSLog.d("MRGSAdvertisingEvent - show event has already been sent, id: ${campaign.id}")
            return
        }
        // A null payload is sent as an empty string.
        val payload = payload ?: ""
        val userAgent = DeviceUtils.getUserAgent(context).orElse("")
        // If the video never started, the start time reported is the current time.
        val startWatchTime = if (atStartWatchingTime == -1L) System.currentTimeMillis() else atStartWatchingTime
        val request = AdvertisingCompleteRequest.createVideoRequest(campaign.id, false, payload)
        request.setWatchedTill(watchedTill)
        request.sentByTimer(isSentByTimer)
        request.queueAddingDate(System.currentTimeMillis())
        request.startWatchTime(startWatchTime)
        request.numberOfPauses(pausedTimes)
        request.price(campaign.price)
        request.serverPayload(campaign.serverPayload)
        request.withUserAgent(userAgent)

        // Price data is attached only when the price keeper finds a pair.
        MRGSPriceKeeper.getInstance().findAnyPrice()?.let { pair ->
            request.ironSource(pair.first, pair.second)
        }

        MRGSTransferManager.addToSendingBuffer(request.build())
        // The campaign goes into the history after its request is queued.
        AdvertHistoryManager.getInstance().saveCampaign(campaign)
    }

    /**
     * A video click sends the shared click request, unless a banner click already sent it, and
     * then queues the click tracking links.
     */
    fun onClickVideo(context: Context) {
        if (isClickVideoEventAlreadySent.getAndSet(true)) {
            MRGSLog.d("MRGSAdvertisingEvent - click event has already been sent, id: ${campaign.id}")
            return
        }
        Log.w("Cross-promo", "clickTrackingLinks.")
        checkTrackingLinks(campaign.clickTrackingLinks, "ClickTrackingLinks")
        onClick(context)
        AdTrackingLinkManager.addLinks(context, campaign.clickTrackingLinks)
    }

    fun onClickBanner(context: Context) {
        if (isClickBannerEventAlreadySent.getAndSet(true)) {
            MRGSLog.d("MRGSAdvertisingEvent - click event has already been sent, id: ${campaign.id}")
            return
        }
        onClick(context)
        val companionLinks = campaign.companionClickTracking
        // The companion link is queued only when it is non-null and non-empty.
        if (companionLinks?.isEmpty() == false) {
            checkLink(companionLinks, "companionClickTracking")
            AdTrackingLinkManager.addLinks(context, listOf(companionLinks))
        }
    }

    private fun onClick(context: Context) {
        // This flag is shared by video and banner clicks, so only the first click of either kind
        // sends a click request.
        if (isClickEventAlreadySent.compareAndSet(false, true)) {
            val request = AdvertisingClickAction.createRequest(
                campaign.id,
                campaign.subId,
                DeviceUtils.getUserAgent(context).orElse("")
            )
            request.setPrice(campaign.price)
            request.setServerPayload(campaign.serverPayload)
            MRGSPriceKeeper.getInstance().findAnyPrice()?.let { pair ->
                request.ironSource(pair.first, pair.second)
            }
            MRGSTransferManager.addToSendingBuffer(request.build())
        }
    }

    /**
     * Checking only logs each link's validity; callers still queue invalid links.
     */
    private fun checkTrackingLinks(links: List<String>, prefix: String) {
        for (link in links) {
            checkLink(link, prefix)
        }
    }

    private fun checkLink(link: String, prefix: String) {
        // matches requires the whole string to fit Patterns.WEB_URL, not just a part of it.
        val matcher = Patterns.WEB_URL.matcher(link)
        if (matcher.matches()) {
            Log.w("Cross-promo", "$prefix will be sent: $link.")
        } else {
            Log.w("Cross-promo", "$prefix error, invalid link: $link.")
        }
    }
}
