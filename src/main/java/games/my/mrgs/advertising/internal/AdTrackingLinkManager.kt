/*
 * Sends tracking URLs by HTTP GET on one background thread, retrying failed ones until an attempt
 * limit and keeping pending ones in storage. Links gather in readyLinks; update starts a pass only
 * when the manager is started and no pass is running. A pass copies readyLinks into runningLinks,
 * sends them in order, removes those sent or given up, saves what remains and calls update again.
 * onStart must run before anything is sent, and on its first call it merges the stored links;
 * onStop halts passes and saves the pending list.
 */
package games.my.mrgs.advertising.internal

import android.content.Context
import games.my.mrgs.MRGSLog
import games.my.mrgs.internal.api.HttpLoggingInterceptor
import games.my.mrgs.internal.api.HttpRequest
import games.my.mrgs.internal.api.RestClient
import games.my.mrgs.tracker.MRGSTracker
import java.io.IOException
import java.util.Collections
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object AdTrackingLinkManager {
    private val client =
        RestClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor()).build()
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val readyLinks: MutableList<AdTrackingLink> =
        Collections.synchronizedList(ArrayList())
    /**
     * Holds only the snapshot of the current pass and is cleared when the pass ends.
     */
    private val runningLinks: BlockingQueue<AdTrackingLink> = LinkedBlockingQueue()
    /**
     * Ensures a single pass at a time; update sets it and sendLinks clears it.
     */
    private val isRunning = AtomicBoolean(false)
    /**
     * Starts as true, so no send pass runs before onStart and every link waits in readyLinks.
     */
    private val isShutDown = AtomicBoolean(true)
    /**
     * A save requested while another is writing is skipped, not queued.
     */
    private val isSaveRunning = AtomicBoolean(false)
    /**
     * Keeps the stored links from being read more than once in the process.
     */
    private val isPrepared = AtomicBoolean(false)
    private val storage: AdTrackingLinkStorage = AdTrackingLinkStorage()
    fun addLinks(context: Context, links: List<String>) {
        for (link in links) {
            readyLinks.add(AdTrackingLink(link))
        }
        update(context.applicationContext)
    }

    fun onStart(context: Context) {
        isShutDown.set(false)
        prepare(context.applicationContext)
        update(context.applicationContext)
    }

    private fun prepare(context: Context) {
        if (!isPrepared.getAndSet(true)) {
            readyLinks.addAll(storage.read(context))
        }
    }

    fun onStop(context: Context) {
        isShutDown.set(true)
        saveLinks(context.applicationContext)
    }

    private fun saveLinks(context: Context) {
        // Writing under the list's lock keeps other threads from changing readyLinks while it is
        // serialized.
        if (!isSaveRunning.getAndSet(true)) {
            synchronized(readyLinks) {
                storage.write(
                    context,
                    readyLinks
                )
            }
            isSaveRunning.set(false)
        }
    }

    fun update(context: Context) {
        if (readyLinks.isEmpty()) {
            return
        }
        // While shut down no pass runs; the ready links are stored so they survive the process,
        // but not before the first start has merged the stored ones, which they would replace.
        if (isShutDown.get()) {
            if (isPrepared.get()) saveLinks(context)
            return
        }
        // Only the caller that flips the flag from false submits a pass; the others rely on the
        // final update call in sendLinks.
        if (isRunning.getAndSet(true)) {
            return
        }
        executor.submit {
            sendLinks(
                context
            )
        }
    }

    private fun sendLinks(context: Context) {
        runningLinks.addAll(readyLinks)
        var link = runningLinks.poll()
        val sentLinks: MutableList<AdTrackingLink> = ArrayList()
        // Shutdown is checked only between requests, so a request already in flight still
        // completes.
        while (link != null && !isShutDown.get()) {
            try {
                val httpRequest = HttpRequest.Builder()
                    .url(link.link)
                    .get()
                    .build()
                val response = client.newCall(httpRequest).execute()
                if (response.isSuccessful) {
                    sentLinks.add(link)
                } else if (link.attempts.incrementAndGet() > ATTEMPTS_COUNT_LIMIT) {
                    sentLinks.add(link)
                    trackFailedSending(link, response.message())
                }
            } catch (e: IOException) {
                MRGSLog.d("MRGSAdvertising sending link error: $e")
                if (link.attempts.incrementAndGet() > ATTEMPTS_COUNT_LIMIT) {
                    sentLinks.add(link)
                    trackFailedSending(link, e.message ?: "Unknown io exception.")
                }
            } catch (e: Exception) {
                MRGSLog.d("Couldn't send link, cause: $e")
                sentLinks.add(link)
            } finally {
                link = runningLinks.poll()
            }
        }
        // Links left by a pass stopped at shutdown stay in readyLinks; the next pass copies them again.
        runningLinks.clear()
        synchronized(readyLinks) {
            // Removes links that succeeded or were given up; failed ones under the limit stay for
            // the next pass.
            readyLinks.removeAll(sentLinks)
        }
        saveLinks(context)
        isRunning.set(false)
        // Re-checks after clearing isRunning. Failed links still under the limit remain ready, so
        // another pass starts right away unless the manager is shut down.
        update(context)
    }

    /**
     * Reports a given-up link as a tracker event that carries its URL and the last error message.
     */
    private fun trackFailedSending(link: AdTrackingLink, message: String) {
        MRGSTracker.trackEvent(
            "advertising_tracking_error", mutableMapOf(
                "customString1" to "advertising_tracking_error",
                "customParams" to mutableMapOf("link" to link.link, "errorMessage" to message)
            )
        )
    }

    private const val ATTEMPTS_COUNT_LIMIT = 10
}
