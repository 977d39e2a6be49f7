/*
 * Holds one billing transaction as an id, a user id and a time that defaults to MRGS.timeUnix(),
 * and converts it to and from a JSON object with the keys transaction, userId and transactionTime.
 */
package games.my.mrgs.billing.internal

import games.my.mrgs.MRGS
import org.json.JSONException
import org.json.JSONObject

internal class TransactionRecord @JvmOverloads constructor(
    val transactionId: String,
    val userId: String,
    val transactionTime: Long = MRGS.timeUnix()
) {

    /**
     * Absent keys give empty strings and a time of 0 rather than an exception.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("transaction", ""),
        jsonObject.optString("userId", ""),
        jsonObject.optLong("transactionTime")
    )

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("transaction", transactionId)
            put("userId", userId)
            put("transactionTime", transactionTime)
        }
    }

    // The transaction time is not part of the record's identity.
    override fun equals(other: Any?): Boolean {
        return this === other
                || other != null
                && javaClass == other.javaClass
                && transactionId == (other as TransactionRecord).transactionId
                && userId == other.userId
    }

    /**
     * Mixes only the two fields that equals compares, so equal records always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = transactionId.hashCode()
        result = 31 * result + userId.hashCode()
        return result
    }
}
