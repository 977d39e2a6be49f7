/*
 * Drives the MRGS custom mediation adapter under Robolectric against a local StubServer, recording
 * every listener callback as a string in calls. The init tests check how the app credentials in
 * the network settings are parsed and rejected. The ad tests go through load, show, the advert
 * activity and its close, and compare the callback sequence and the bodies the stub server
 * received. Helpers share state: startAds fills the server, activity, interstitial and video
 * fields that load, playAndClose and the tests read, and await pumps the main looper so queued
 * callbacks reach calls.
 */
package com.ironsource.adapters.custom.mrgs;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;
import games.my.mrgs.MRGSPlatform;
import games.my.mrgs.MRGService;
import games.my.mrgs.advertising.internal.MRGSAdvertActivity;
import games.my.mrgs.advertising.internal.history.AdvertHistoryManager;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

// The service outlives each test: by name, the init failures run first, then the init, then the ads.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class MRGSCustomAdapterTest {
    /**
     * The log every test asserts on: one string per listener call, the method name and, when the
     * call has arguments, its second-to-last argument, e.g. onInitFailed 1002.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Joins the initialization and rewarded video listener types so one proxy object can be passed
     * both to init and to the ads.
     */
    interface Listener extends NetworkInitializationListener, RewardedVideoAdListener {}
    // Records each call with its error code, if any.
    private final Listener listener = (Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{Listener.class}, (p, m, a) -> calls.add(m.getName() + (a == null ? "" : " " + a[a.length - 2])) ? null : null);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Passed as both the init and the ad data; its adUnit value shows up in the /advertising
     * request body.
     */
    private final AdData data = new AdData(Map.of("adUnit", "interstitial"));
    private StubServer server;
    private Activity activity;
    private MRGSCustomInterstitial interstitial;
    private MRGSCustomRewardedVideo video;

    /**
     * Wraps a value as a JSON object under the single key mrgs, the shape the network settings
     * take in these tests.
     */
    private static JSONObject mrgs(String value) throws Exception { return new JSONObject().put("mrgs", value); }

    private MRGSCustomAdapter adapter(String credentials) throws Exception {
        var adapter = new MRGSCustomAdapter();
        // Building an interstitial over the adapter is how these credentials reach it; with null
        // none is built, so init sees no settings.
        if (credentials != null) new MRGSCustomInterstitial(new NetworkSettings(adapter, mrgs(credentials), null, null));
        return adapter;
    }

    @Test
    public void badCredentialsFailWith1002() throws Exception {
        // Five rejected forms: no settings, empty, no colon (abc), empty app id (:x) and empty
        // secret (abc:).
        for (String credentials : asList(null, "", "abc", ":x", "abc:")) adapter(credentials).init(data, app, listener);
        var noEntry = new MRGSCustomAdapter();
        // Settings that exist but lack the mrgs key are the sixth failure.
        new MRGSCustomInterstitial(new NetworkSettings(noEntry, new JSONObject(), null, null));
        noEntry.init(data, app, listener);
        assertEquals(Collections.nCopies(6, "onInitFailed 1002"), calls);
    }

    @Test
    public void initStartsTheService() throws Exception {
        // The installer package picks the platform: with this one the params report
        // MRGSPlatform.HUAWEI.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.huawei.appmarket");
        var adapter = adapter("ab:c:d");
        adapter.setAdapterDebug(true);
        adapter.init(data, app, listener);
        assertTrue(MRGService.getInstance().isInitialized());
        var params = MRGService.getInstance().getParams();
        // The string is split at the first colon only: ab:c:d gives app id ab and secret c:d.
        assertEquals(asList("ab", "c:d", MRGSPlatform.HUAWEI, true),
                asList(params.getAppId(), params.getAppSecret(), params.getPlatform(), params.isDebuggable()));
        adapter(null).init(data, app, listener); // no settings: still success
        assertEquals(asList("onInitSuccess", "onInitSuccess"), calls);
    }

    private void startAds() throws Exception {
        // A new stub server per test; tearDown closes it.
        server = StubServer.start();
        var adapter = adapter(null);
        // App credentials ab:c plus instance-1 and instance-2 in the two later slots; the
        // interstitial's request carries instance-1.
        var settings = new NetworkSettings(adapter, mrgs("ab:c"), mrgs("instance-1"), mrgs("instance-2"));
        interstitial = new MRGSCustomInterstitial(settings);
        video = new MRGSCustomRewardedVideo(settings);
        // A null listener is passed, so this init adds nothing to calls and the load counts start
        // at zero.
        adapter.init(data, app, null);
        MRGService.service(app, MRGService.getInstance().getParams()); // binds this test's application
        MRGService.getInstance().getParams().setServerAddress(server.url());
        // A resumed activity for loadAd; c1, queued next, is the campaign the first show reports.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.campaigns.add("{\"id\":\"c1\"}");
    }

    @After
    public void tearDown() { if (server != null) server.close(); }

    private void await(BooleanSupplier done) throws Exception {
        // Idles the main looper and sleeps 20 ms per round, up to 250 rounds, so about 5 seconds
        // pass before the final check fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first walk that adds each view before its children, used to find the VideoView and the
     * Close button.
     */
    private static List<View> views(View view, List<View> all) {
        all.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), all);
        return all;
    }

    /**
     * n is the total size of calls, not the calls of this load, so callers count earlier entries
     * too.
     */
    private void load(int n) throws Exception {
        interstitial.loadAd(data, activity, listener);
        await(() -> calls.size() == n);
    }

    // As a device would: the video plays to its end, then the screen is closed.
    private void playAndClose() throws Exception {
        // Builds the advert activity from the intent showAd started, since Robolectric doesn't
        // launch it by itself.
        var views = views(Robolectric.buildActivity(MRGSAdvertActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().getWindow().getDecorView(), new ArrayList<>());
        for (View v : views) if (v instanceof VideoView) shadowOf((VideoView) v).getOnCompletionListener().onCompletion(null);
        // Count taken before the click, so the await below waits for at least one callback the
        // close produces.
        int n = calls.size();
        for (View v : views) if (v instanceof Button && "Close".contentEquals(((Button) v).getText())) v.performClick();
        await(() -> calls.size() > n);
    }

    @Test
    public void interstitialLoadsShowsAndReportsTheClose() throws Exception {
        startAds();
        load(1);
        assertTrue(interstitial.isAdAvailable(data));
        // Form body built from the app id of ab:c, the first instance setting, the AdData adUnit
        // and a mediation flag.
        assertEquals("appId=ab&instanceId=instance-1&adUnit=interstitial&mediation=true", server.received("/advertising").get(0).body);
        interstitial.showAd(data, listener);
        playAndClose();
        assertEquals(asList("onAdLoadSuccess", "onAdOpened", "onAdClosed"), calls);
        // The close sends the shown campaign id to /transfer.
        assertTrue(server.received("/transfer").get(0).body.contains("\"id\":\"c1\""));
        assertTrue(AdvertHistoryManager.getInstance().isShown("c1"));
        // A shown ad is used up, so the interstitial has nothing available until the next load.
        assertFalse(interstitial.isAdAvailable(data));

        server.campaigns.add("{\"id\":\"c2\"}");
        // calls already holds three entries, so 4 waits for this load's result; c1 stays on the
        // server but is in the shown history, and the second transfer is checked for c2.
        load(4);
        interstitial.showAd(data, listener);
        playAndClose();
        assertTrue(server.received("/transfer").get(1).body.contains("\"id\":\"c2\""));
    }

    @Test
    public void loadErrorsReachTheListenerUntilReleased() throws Exception {
        startAds();
        // Empty instance id: fails with code 0 and, as the later count of four /advertising
        // requests shows, never reaches the server.
        new MRGSCustomInterstitial(new NetworkSettings(null, null, mrgs(""), null)).loadAd(data, activity, listener);
        // Nothing is loaded yet, so showing fails with code 0.
        interstitial.showAd(data, listener);
        server.campaigns.clear();
        // No campaigns, then a 500, then an unparsable body: each load ends in onAdLoadFailed 1,
        // as the totals 3, 4 and 5 trace.
        load(3);
        server.override("/advertising", 500, "x");
        load(4);
        server.override("/advertising", 200, "{");
        load(5);
        assertEquals(asList("onAdLoadFailed 0", "onAdShowFailed 0", "onAdLoadFailed 1", "onAdLoadFailed 1", "onAdLoadFailed 1"), calls);

        interstitial.loadAd(data, activity, listener);
        // Released right after loading, so its reply must not reach the listener.
        interstitial.releaseMemory();
        // The fourth request is this load, after the three above.
        await(() -> server.received("/advertising").size() == 4);
        // Leaves time for a late reply to be handled; calls must still hold five entries.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, calls.size());
    }

    @Test
    public void rewardedVideoRewardsAfterTheClose() throws Exception {
        startAds();
        video.loadAd(data, activity, listener);
        await(() -> calls.size() == 1);
        video.showAd(data, listener);
        playAndClose();
        // onAdRewarded comes after onAdClosed, not at video completion.
        assertEquals(asList("onAdLoadSuccess", "onAdOpened", "onAdClosed", "onAdRewarded"), calls);
    }
}
