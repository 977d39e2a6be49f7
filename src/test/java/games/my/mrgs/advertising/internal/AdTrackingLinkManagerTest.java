/*
 * Checks AdTrackingLinkManager against one StubServer for the whole class: links in its shared
 * preferences are sent on onStart, and links added while stopped are stored and sent at the next
 * start. A link the server keeps refusing is dropped and reported to MRGSTransferManager, and a
 * stop and restart in the middle of a pass sends each link once. The manager, the preferences and
 * the server carry over between tests, so each test depends on the running or stopped state and
 * the stored links the earlier ones leave.
 */
package games.my.mrgs.advertising.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import games.my.mrgs.internal.MRGSTransferManager;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** The manager is one object per JVM: test a makes the first onStart, which reloads stored links. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdTrackingLinkManagerTest {
    /**
     * The shared singleton; whether it is started or stopped carries over from one test to the
     * next.
     */
    private static final AdTrackingLinkManager m = AdTrackingLinkManager.INSTANCE;
    /**
     * Started once for the class, so received requests pile up across tests; each test uses its
     * own link paths, so its filtered lists hold only its own requests.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store the manager reads at onStart; test a writes it directly to seed links.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("games.my.mrgs.advertising.tracking-links", 0);

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void a_storedLinksAreSentAtStartAndUnsentOnesSavedAtStop() throws Exception {
        // Seeds a number, an empty object and one valid link with three attempts used; only the
        // valid one is sent, and none of this array is saved again.
        prefs.edit().putString("links", "[5,{},{link:'" + url("old") + "',attempts:3}]").commit();
        m.onStart(app);
        waitFor(() -> !server.received("/track/old").isEmpty());
        // Leaves time for any further request, so the exact list at the end would show a repeat.
        Thread.sleep(300);
        m.onStop(app);
        // Added after onStop, so it is stored rather than sent, and the second onStop keeps it.
        m.addLinks(app, List.of(url("new")));
        m.onStop(app);
        List<AdTrackingLink> saved = new AdTrackingLinkStorage().read(app);
        // The concatenation checks two things at once: the first stored link is new and the store
        // holds 1 entry.
        assertEquals(url("new") + 1, saved.get(0).getLink() + saved.size());
        assertEquals("[GET /track/old]", server.received("/track").toString());
    }

    @Test
    public void b_linksAddedWhileShutDownAreStoredAndNoPassRuns() throws Exception {
        m.addLinks(app, List.of(url("b1"), url("b2")));
        // No pass runs while stopped, so 300 ms later nothing for b1 or b2 has arrived.
        Thread.sleep(300);
        assertTrue(server.received("/track/b").isEmpty());
        List<AdTrackingLink> stored = new AdTrackingLinkStorage().read(app); // "new" of test a is still waiting
        // Stored order is new, b1, b2: index 2 is b2 and the size is 3.
        assertEquals(url("b2") + 3, stored.get(2).getLink() + stored.size());
        m.onStart(app);
        waitFor(() -> server.received("/track/b").size() > 1);
        Thread.sleep(300);
        // Sent in the order they were added.
        assertEquals("[GET /track/b1, GET /track/b2]", server.received("/track/b").toString());
    }

    @Test
    public void c_failingLinkIsDroppedAfterTheLimitAndTracked() throws Exception {
        // Every request to this path gets 500.
        server.override("/track/bad", 500, "");
        m.onStart(app);
        m.addLinks(app, List.of(url("bad")));
        // The loop ends once the error report is queued, after the manager has given the link up.
        waitFor(() -> MRGSTransferManager.getSendingBuffer().toString().contains("/track/bad"));
        Thread.sleep(300);
        assertEquals(11, server.received("/track/bad").size()); // the first try and 10 retries
        // The give-up is reported as an event at the head of the sending buffer.
        assertEquals("advertising_tracking_error", MRGSTransferManager.getSendingBuffer().get(0).valueForKey("event"));
    }

    @Test
    public void d_passStoppedByShutDownSendsEachLinkOnce() throws Exception {
        List<String> links = new ArrayList<>();
        for (int i = 0; i < 20; i++) links.add(url("d" + i));
        // Added while started, as test c left it, so a pass begins; onStop right after interrupts
        // it and onStart begins another.
        m.addLinks(app, links);
        m.onStop(app);
        m.onStart(app);
        waitFor(() -> server.received("/track/d").size() >= 20);
        Thread.sleep(300);
        // Exactly 20 after the wait and a pause: the interrupted pass and the new one together
        // sent no link twice.
        assertEquals(20, server.received("/track/d").size());
    }

    private static String url(String path) {
        return server.url() + "/track/" + path;
    }

    /**
     * Waits up to 100 × 50 ms, about 5 seconds, and never fails itself; the assertions after it
     * do.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
    }
}
