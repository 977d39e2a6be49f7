/*
 * Checks DrawableLoaderImpl.load under Robolectric: a real PNG file gives a successful Result
 * whose drawable reports the bitmap's width, and a missing file gives a failed Result with its
 * message.
 */
package com.ironsource.sdk.utils.a

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DrawableLoaderImplTest {
    @Test
    fun loadsPngFileAndFailsOnMissingFile() {
        val file = File.createTempFile("banner", ".png").apply { deleteOnExit() }
        // Writes a 3 by 2 bitmap as PNG, so the expected intrinsicWidth is 3; use closes the
        // stream before the file is loaded.
        file.outputStream().use { Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals(3, DrawableLoaderImpl().load(file.path).getOrThrow().intrinsicWidth)
        // The temp path plus .x names a file that was never created.
        assertEquals("file does not exists", DrawableLoaderImpl().load("$file.x").exceptionOrNull()?.message)
    }
}
