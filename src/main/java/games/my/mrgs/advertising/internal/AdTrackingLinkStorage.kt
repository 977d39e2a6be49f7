/*
 * Stores tracking links as one JSON array string under the key "links" in a private
 * SharedPreferences file. Each write replaces the whole previous list. A link that fails to
 * serialize is left out of the write, and an entry that fails to parse is left out of the read.
 */
package games.my.mrgs.advertising.internal

import android.content.Context
import android.content.SharedPreferences
import games.my.mrgs.MRGSLog
import org.json.JSONArray
import org.json.JSONException

internal class AdTrackingLinkStorage {
    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "games.my.mrgs.advertising.tracking-links",
            Context.MODE_PRIVATE
        )
    }

    /**
     * commit writes synchronously and returns whether it succeeded. An empty list stores an empty
     * array, which clears the links stored before.
     */
    fun write(context: Context, links: List<AdTrackingLink>): Boolean {
        val array = JSONArray()
        for (link in links) {
            try {
                array.put(link.toJson())
            } catch (e: JSONException) {
                MRGSLog.d("MRGSAdvertising failed creation json: $e")
            }
        }
        return getPrefs(context)
            .edit()
            .putString("links", array.toString())
            .commit()
    }

    fun read(context: Context): List<AdTrackingLink> {
        val result: MutableList<AdTrackingLink> = ArrayList()
        val jsonString = getPrefs(context).getString("links", null)
        // A missing or empty value yields an empty list.
        if (jsonString?.isEmpty() != false) {
            return result
        }
        var array: JSONArray? = null
        try {
            array = JSONArray(jsonString)
        } catch (e: JSONException) {
            MRGSLog.d("MRGSAdvertising failed couldn't read tracking links json: $e")
        }
        if (array != null && array.length() != 0) {
            val size = array.length()
            for (i in 0 until size) {
                // Each entry is parsed on its own, so one corrupt entry does not lose the others.
                try {
                    val jsonObject = array.getJSONObject(i)
                    result.add(AdTrackingLink(jsonObject))
                } catch (e: JSONException) {
                    MRGSLog.d("MRGSAdvertising failed couldn't read tracking link json: $e")
                }
            }
        }
        return result
    }
}
