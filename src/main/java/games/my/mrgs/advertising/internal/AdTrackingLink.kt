package games.my.mrgs.advertising.internal

import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * A tracking link waiting to be sent and its failed attempts so far. Equality is identity, so the
 * same address queued twice is sent twice.
 */
class AdTrackingLink(val link: String) {
    val attempts = AtomicInteger()

    /** Throws JSONException when "link" is missing. */
    constructor(json: JSONObject) : this(json.getString("link")) {
        attempts.set(json.optInt("attempts"))
    }

    fun toJson(): JSONObject = JSONObject().put("link", link).put("attempts", attempts.get())
}
