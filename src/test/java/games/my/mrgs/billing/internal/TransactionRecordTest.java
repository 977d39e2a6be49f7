/*
 * Tests TransactionRecord in three ways: a record made from ids stamps the current Unix time, a
 * toJson round trip through the JSON constructor keeps all three fields, and absent JSON keys read
 * as empty ids and zero time. It also checks that equals and hashCode compare only the transaction
 * and user ids.
 */
package games.my.mrgs.billing.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import games.my.mrgs.MRGS;

import org.json.JSONObject;
import org.junit.Test;

public class TransactionRecordTest {
    @Test
    public void roundTripsThroughJsonAndMissingKeysAreEmpty() throws Exception {
        long before = MRGS.timeUnix();
        TransactionRecord record = new TransactionRecord("t1", "u1");
        // The exact stamp can't be known in advance, so it is checked to fall between two
        // MRGS.timeUnix readings taken before and after construction.
        assertTrue(record.getTransactionTime() >= before && record.getTransactionTime() <= MRGS.timeUnix());
        TransactionRecord copy = new TransactionRecord(record.toJson());
        assertEquals("t1 u1 " + record.getTransactionTime(),
                copy.getTransactionId() + " " + copy.getUserId() + " " + copy.getTransactionTime());
        TransactionRecord empty = new TransactionRecord(new JSONObject());
        // "  0" is two empty ids joined by single spaces, followed by a zero time.
        assertEquals("  0", empty.getTransactionId() + " " + empty.getUserId() + " " + empty.getTransactionTime());
    }

    @Test
    public void equalityIgnoresTime() {
        TransactionRecord a = new TransactionRecord("t1", "u1", 5);
        TransactionRecord b = new TransactionRecord("t1", "u1", 9);
        // Times 5 and 9 differ, yet the records are equal and hash alike.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new TransactionRecord("t1", "u2", 5));
        assertNotEquals(a, new TransactionRecord("t2", "u1", 5));
    }
}
