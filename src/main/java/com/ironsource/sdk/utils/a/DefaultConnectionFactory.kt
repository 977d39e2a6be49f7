package com.ironsource.sdk.utils.a

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/** Opens the body of a GET; an HTTP error status throws IOException. */
class DefaultConnectionFactory private constructor() : ConnectionFactory {
    override fun open(url: String): InputStream {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 30_000
        connection.readTimeout = 30_000
        return connection.inputStream
    }

    companion object {
        val instance: ConnectionFactory = DefaultConnectionFactory()
    }
}
