/*
 * Calls the project's kotlin.text.StringsKt and kotlin.collections.ArraysKt facades using Kotlin's
 * $default convention, which passes a trailing bit mask of defaulted parameters plus a null. It
 * then checks that both classes are loaded from the project's target/classes.
 */
package kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import org.junit.Test;

public class FacadesTest {
    @Test
    public void facadesForwardToTheStdlibParts() {
        // Mask 6 (bits 1 and 2) defaults startIndex and ignoreCase, so the first ':' is found at
        // index 2.
        assertEquals(2, StringsKt.indexOf$default("ab:c:d", ":", 0, false, 6, null));
        assertEquals(4, StringsKt.lastIndexOf$default("ab:c:d", ":", 0, false, 6, null));
        // Limit 2 stops after one split, so "c:d" stays whole; mask 2 defaults only ignoreCase.
        assertEquals(Arrays.asList("ab", "c:d"), StringsKt.split$default("ab:c:d", new String[]{":"}, false, 2, 2, null));
        // 2147483648 is one past Integer.MAX_VALUE, so the parse gives null instead of
        // overflowing.
        assertNull(StringsKt.toIntOrNull("2147483648"));
        assertEquals(Integer.valueOf(-7), StringsKt.toIntOrNull("-7"));
        assertTrue(StringsKt.isBlank(" \t"));
        assertEquals("c:d", StringsKt.substringAfter$default("ab:c:d", ":", null, 2, null));
        assertEquals("x", StringsKt.trim("--x-", '-'));
        // Mask 63 (binary 111111) defaults all six options, giving the ", " separator and no
        // brackets.
        assertEquals("1, 2", ArraysKt.joinToString$default(new Object[]{1, 2}, null, null, null, 0, null, null, 63, null));
        // Mask 57 (binary 111001) leaves prefix and postfix out of the mask, so "<" and ">" are
        // used.
        assertEquals("<1>", ArraysKt.joinToString$default(new Object[]{1}, null, "<", ">", 0, null, null, 57, null));
    }

    @Test
    public void projectFacadesStandInFrontOfTheStdlib() {
        for (Class<?> facade : new Class<?>[]{StringsKt.class, ArraysKt.class}) {
            String location = facade.getProtectionDomain().getCodeSource().getLocation().getPath();
            // A path ending in /target/classes/ shows the project's facade is loaded ahead of the
            // stdlib's class; the location is also the failure message.
            assertTrue(location, location.endsWith("/target/classes/"));
        }
    }
}
