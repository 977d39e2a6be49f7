/*
 * Loads a Drawable either over HTTPS through the connection factory or from a local file path, and
 * reports the outcome as a Result rather than by throwing.
 */
package com.ironsource.sdk.utils.a

import android.graphics.drawable.Drawable
import android.webkit.URLUtil
import java.io.File

class DrawableLoaderImpl private constructor(
    private val connectionFactory: ConnectionFactory
) : DrawableLoader {

    constructor() : this(DefaultConnectionFactory.instance)

    /**
     * Only strings that URLUtil accepts as HTTPS go to the network, so a plain http URL is treated
     * as a file path and fails as a missing file. Any exception, including one from loadStream,
     * becomes a failure Result.
     */
    override fun load(url: String): Result<Drawable> {
        return try {
            when {
                URLUtil.isHttpsUrl(url) -> loadStream(url)
                else -> {
                    val file = File(url)
                    when {
                        file.exists() -> {
                            Drawable.createFromPath(file.path)?.let {
                                Result.success(it)
                            } ?: Result.failure(Exception("failed to create a drawable"))
                        }
                        else -> Result.failure(Exception("file does not exists"))
                    }
                }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun loadStream(url: String): Result<Drawable> {
        val connection = connectionFactory.open(url)
        // The last path segment of the URL, taken through File(url).name, is the source name given
        // to the decoder; use closes the stream even when decoding throws.
        val drawable = connection.use { input ->
            Drawable.createFromStream(input, File(url).name)
        }
        return drawable?.let {
            Result.success(it)
        } ?: Result.failure(Exception("failed to create a drawable"))
    }
}
