/*
 * A full-screen advert screen built in code: a VideoView, an optional companion banner, and Mute
 * and Close buttons. show() passes the campaign and the close listener through companion fields,
 * which onCreate reads once the screen starts. Every viewer action goes to one VideoEventSender.
 * Closing reports the show as completed, asks MRGSTransferManager to send, and finishes.
 */
package games.my.mrgs.advertising.internal

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.VideoView
import com.ironsource.sdk.utils.a.DrawableLoaderImpl
import games.my.mrgs.MRGSLog
import games.my.mrgs.internal.MRGSTransferManager
import games.my.mrgs.utils.optional.Consumer

/** Plays a campaign's video and reports the viewer's actions to one VideoEventSender. */
class MRGSAdvertActivity : Activity() {
    /**
     * Set only when a campaign was waiting. After the early finish in onCreate these lateinit
     * fields stay unset, which is why later callbacks check video.isInitialized.
     */
    private lateinit var campaign: MRGSAdvertisingCampaign
    private lateinit var sender: VideoEventSender
    private lateinit var video: VideoView
    private var onClosed: Consumer<Void?>? = null
    /**
     * Null until the video is prepared, so setVolume does nothing before then; the prepared
     * listener applies the mute state once the player exists.
     */
    private var player: MediaPlayer? = null
    private var muted = false
    private var completed = false
    private var closed = false
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The campaign is handed over in memory, so a screen recreated after process death closes.
        campaign = shownCampaign ?: return finish()
        onClosed = closedListener
        sender = VideoEventSender(campaign, null)
        val root = FrameLayout(this)
        video = VideoView(this)
        video.setVideoURI(Uri.parse(campaign.videoUrl))
        video.setOnPreparedListener { player = it; setVolume() }
        video.setOnClickListener { sender.onClickVideo(this); openLink() }
        video.setOnCompletionListener {
            completed = true
            sender.onVideoCompleted(this)
            sender.onShowCompleted(this, video.currentPosition.toLong(), false)
        }
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // does not call the completion listener. The error is sent as what/extra; what 1 and extra
        // 2 give "1/2".
        video.setOnErrorListener { _, what, extra -> sender.onVideoError(this, "$what/$extra"); true }
        root.addView(video, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER))
        campaign.companionImage?.let { image ->
            val banner = ImageView(this)
            banner.setOnClickListener { sender.onClickBanner(this); openLink() }
            root.addView(banner, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
            // The image is fetched off the UI thread and set back on it only on success; on
            // failure the banner stays empty but is still clickable.
            Thread {
                val drawable = DrawableLoaderImpl().load(image)
                runOnUiThread { drawable.onSuccess { banner.setImageDrawable(it) } }
            }.start()
        }
        val controls = LinearLayout(this)
        val mute = Button(this)
        mute.text = "Mute"
        mute.setOnClickListener {
            muted = !muted
            mute.text = if (muted) "Unmute" else "Mute"
            setVolume()
            // Only a switch to muted is reported; unmuting sends nothing.
            if (muted) sender.onMuteVideo(this)
        }
        controls.addView(mute)
        val close = Button(this)
        close.text = "Close"
        close.setOnClickListener { close() }
        controls.addView(close)
        root.addView(controls, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END))
        setContentView(root)
        video.start()
        sender.onStartVideo(this)
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, at position 0; a completed video is not
        // restarted.
        if (::video.isInitialized && !completed) {
            video.seekTo(position)
            video.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!::video.isInitialized) return
        position = video.currentPosition
        if (video.isPlaying) {
            video.pause()
            // A pause is reported only when the video was playing.
            sender.onPauseVideo()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back goes through close(), so it reports and notifies just as the Close button does.
        if (::video.isInitialized) close() else super.onBackPressed()
    }

    private fun setVolume() {
        val volume = if (muted) 0f else 1f
        player?.setVolume(volume, volume)
    }

    private fun openLink() {
        val link = campaign.link
        // A null or empty link opens nothing; if no app can handle the link, the failure is logged
        // and ignored.
        if (link.isNullOrEmpty()) return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            MRGSLog.error("MRGSAdvertActivity cannot open $link: $e")
        }
    }

    private fun close() {
        // The button and Back can both reach here; the flag makes the report and the close
        // listener happen once.
        if (closed) return
        closed = true
        sender.onShowCompleted(this, video.currentPosition.toLong(), false)
        val listener = onClosed
        val main = Handler(Looper.getMainLooper())
        // The listener is told on the main thread once the transfer has ended, success or failure.
        MRGSTransferManager.send(OnlineActionHandler { main.post { listener?.accept(null) } })
        finish()
    }

    companion object {
        /**
         * Holds one pending campaign only, so a second show() before onCreate runs overwrites the
         * first; volatile so the write in show() is seen by the thread that reads it.
         */
        @Volatile
        private var shownCampaign: MRGSAdvertisingCampaign? = null

        @Volatile
        private var closedListener: Consumer<Void?>? = null

        @JvmStatic
        fun show(context: Context, campaign: MRGSAdvertisingCampaign, onClosed: Consumer<Void?>) {
            shownCampaign = campaign
            closedListener = onClosed
            val intent = Intent(context, MRGSAdvertActivity::class.java)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
