/*
 * Reads one campaign object of the advertising reply. Only "id" is required, and a missing one
 * throws JSONException; other strings fall back to empty or null. Each tracking list is empty when
 * its array or the whole tracking object is absent.
 */
package games.my.mrgs.advertising.internal

import org.json.JSONObject

/**
 * One campaign of the server's advertising answer.
 */
class MRGSAdvertisingCampaign(json: JSONObject) {
    val id: String = json.getString("id")
    val subId: String = json.optString("subId")
    val price: String = json.optString("price")
    val serverPayload: String = json.optString("serverPayload")
    val videoUrl: String = json.optString("video")
    val link: String? = json.optString("link", null)
    val companionImage: String? = json.optString("companionImage", null)
    val errorLink: String? = json.optString("errorLink", null)
    val companionClickTracking: String? = json.optString("companionClickTracking", null)
    /**
     * Must stay above the link lists: initializers run in order, and links() reading tracking
     * before it is set would return empty lists.
     */
    private val tracking = json.optJSONObject("tracking")
    val startTrackingLinks = links("start")
    val completeTrackingLinks = links("complete")
    val clickTrackingLinks = links("click")
    val muteTrackingLinks = links("mute")

    private fun links(name: String): List<String> {
        val array = tracking?.optJSONArray(name) ?: return emptyList()
        return List(array.length()) { array.getString(it) }
    }
}
