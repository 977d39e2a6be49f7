/*
 * Opens a URL and returns its body as a stream; DefaultConnectionFactory implements it.
 */
package com.ironsource.sdk.utils.a

import java.io.InputStream

interface ConnectionFactory {
    fun open(url: String): InputStream
}
