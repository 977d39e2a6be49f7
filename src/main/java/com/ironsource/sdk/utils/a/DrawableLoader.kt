/*
 * Loads a drawable from a URL, with success or failure carried in a Result.
 */
package com.ironsource.sdk.utils.a

import android.graphics.drawable.Drawable

interface DrawableLoader {
    fun load(url: String): Result<Drawable>
}
