/*
 * Runs a mediation host's calls end to end under Robolectric against a local stub server. It
 * queues one campaign with start and complete tracking links and points the service at the stub.
 * It then loads and shows an interstitial, then a rewarded video, through the custom adapter
 * classes. A dynamic proxy stands in for the host's listeners and records each callback name;
 * await polls that record while idling the main looper, so callbacks posted there run.
 * playAndClose plays each advert screen to its end and presses Close, and at the end the test
 * prints what the stub received.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;
import com.ironsource.adapters.custom.mrgs.MRGSCustomAdapter;
import com.ironsource.adapters.custom.mrgs.MRGSCustomInterstitial;
import com.ironsource.adapters.custom.mrgs.MRGSCustomRewardedVideo;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;
import games.my.mrgs.advertising.internal.MRGSAdvertActivity;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** Does the ad mediation host's part against the server stand-in and prints what happens. */
@RunWith(RobolectricTestRunner.class)
public class AdapterExample {
    private final List<String> calls = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        try (StubServer server = StubServer.start()) {
            String url = server.url();
            // The campaign carries only an id, a video address and tracking links, and every
            // address points back at the stub, so all traffic stays local.
            server.campaigns.add(new JSONObject().put("id", "c1").put("video", url + "/video.mp4")
                    .put("tracking", new JSONObject().put("start", new JSONArray().put(url + "/track/start"))
                            .put("complete", new JSONArray().put(url + "/track/complete"))).toString());
            // MRGServiceParams reads this property once, when an instance is constructed, so it
            // has to be set before any instance is made.
            System.setProperty("mrgs.server.address", url);

            // One proxy implements both listener interfaces: each call prints its method name and
            // arguments, records the name in calls and returns null.
            Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{NetworkInitializationListener.class, RewardedVideoAdListener.class}, (p, m, a) -> {
                        System.out.println("listener: " + m.getName() + (a == null ? "" : Arrays.toString(a)));
                        return calls.add(m.getName()) ? null : null;
                    });
            RewardedVideoAdListener ads = (RewardedVideoAdListener) listener;
            MRGSCustomAdapter adapter = new MRGSCustomAdapter();
            NetworkSettings settings = new NetworkSettings(adapter, mrgs("app-1:secret"), mrgs("interstitial-1"), mrgs("video-1"));
            MRGSCustomInterstitial interstitial = new MRGSCustomInterstitial(settings);
            MRGSCustomRewardedVideo video = new MRGSCustomRewardedVideo(settings);
            adapter.init(new AdData(null), app, (NetworkInitializationListener) listener);
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();

            AdData unit1 = new AdData(Map.of("adUnit", "interstitial"));
            interstitial.loadAd(unit1, game, ads);
            await("onAdLoadSuccess");
            interstitial.showAd(unit1, ads);
            playAndClose("onAdClosed");

            AdData unit2 = new AdData(Map.of("adUnit", "rewardedVideo"));
            video.loadAd(unit2, game, ads);
            await("onAdLoadSuccess");
            video.showAd(unit2, ads);
            playAndClose("onAdRewarded");

            Thread.sleep(500); // the tracking links go out on their own thread
            server.received().forEach(e -> System.out.println("server: " + e));
        }
    }

    private static JSONObject mrgs(String value) throws Exception {
        return new JSONObject().put("mrgs", value);
    }

    private void await(String call) throws InterruptedException {
        // Waits at most 500 rounds of 20 ms, about ten seconds, and returns without failing on a
        // timeout; only the most recent callback is compared, so the awaited name must be the last
        // one recorded.
        for (int i = 0; i < 500 && !call.equals(calls.get(calls.size() - 1)); i++) {
            Thread.sleep(20);
            // Idling runs what was posted to the main looper, which is where MRGSAdvertImpl and
            // the advert screen post their answers.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // As a device would: the video plays to its end, then the user closes the screen.
    private void playAndClose(String lastCall) throws InterruptedException {
        // The advert screen was started with an intent rather than created, so it is built here
        // from the application's next started intent and taken through creation to reach its
        // views.
        View root = Robolectric.buildActivity(MRGSAdvertActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        List<View> views = views(root, new ArrayList<>());
        // Robolectric plays no video, so the completion listener is fired by hand to stand for the
        // end of playback.
        views.stream().filter(v -> v instanceof VideoView)
                .forEach(v -> shadowOf((VideoView) v).getOnCompletionListener().onCompletion(null));
        views.stream().filter(v -> v instanceof Button && "Close".contentEquals(((Button) v).getText()))
                .forEach(View::performClick);
        await(lastCall);
    }

    private static List<View> views(View view, List<View> all) {
        all.add(view);
        // Walks depth-first, parent before children, collecting every view into the one list
        // passed down.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), all);
        }
        return all;
    }
}
