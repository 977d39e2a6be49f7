/*
 * Plays one advert through MRGSAdvertActivity under Robolectric and checks that each event
 * produces exactly one tracking GET to the StubServer and one request in the /transfer body. The
 * campaign's links point at the stub server's /track/ path. System properties route the service to
 * the server and supply the user agent, and the price keeper gives the values that come back under
 * ironSource. The test then rotates, pauses and resumes the screen, repeats mute, click, error and
 * completion events, closes, and compares the exact lists received.
 */
package games.my.mrgs.advertising.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;
import games.my.mrgs.MRGSPlatform;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MRGSAdvertActivityTest {
    @Test
    public void eachEventOfOneShowReachesTheServerOnce() throws Exception {
        try (StubServer server = StubServer.start()) {
            // Base URL that replaces each U/ in the campaign JSON, so every tracking link lands on
            // the stub server's /track/ path.
            String u = server.url() + "/track/";
            // Routes the service to the stub server; http.agent is the value
            // DeviceUtils.getUserAgent reads, expected back as userAgent agent1.
            System.setProperty("mrgs.server.address", server.url());
            System.setProperty("http.agent", "agent1");
            Application app = RuntimeEnvironment.getApplication();
            MRGService.service(app, MRGServiceParams.init("app", "secret", MRGSPlatform.ANDROID));
            // Comes back under ironSource as price 0.5 and currency USD in both transfer requests.
            MRGSPriceKeeper.getInstance().keepPrice("0.5", "USD");
            MRGSAdvertisingCampaign campaign = new MRGSAdvertisingCampaign(new JSONObject(("{id:c1,subId:s1,price:'0.99',"
                    + "serverPayload:sp,video:'U/v.mp4',link:'U/land',companionImage:x,companionClickTracking:'U/banner',errorLink:'U/error?code=[ERRORCODE]',"
                    + "tracking:{start:['U/start'],complete:['U/complete'],click:['U/click'],mute:['U/mute']}}").replace("U/", u)));
            // An array so the lambda can count; the close must call back exactly once.
            int[] closed = {0};
            MRGSAdvertActivity.show(app, campaign, v -> closed[0]++);
            MRGSAdvertActivity a = Robolectric.buildActivity(MRGSAdvertActivity.class, shadowOf(app).getNextStartedActivity())
                    .setup().configurationChange(turned()).pause().resume().get(); // not recreated: start is sent once
            View mute = byText(a, "Mute");
            // Three mute taps, yet only one /track/mute request is expected.
            for (int i = 0; i < 3; i++) mute.performClick();
            // The VideoView is the first child of the mute view's grandparent.
            VideoView video = (VideoView) ((ViewGroup) mute.getParent().getParent()).getChildAt(0);
            // Two taps on the video, then one on its sibling at index 1; expected are one click
            // and one banner tracking request and a single advertisingClick in the transfer.
            video.performClick();
            video.performClick();
            ((ViewGroup) video.getParent()).getChildAt(1).performClick();
            // The first activity started from here views the landing link.
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + u + "land", open.getAction() + open.getDataString());
            // The 7000 ms position is what arrives as watchedTill.
            video.seekTo(7000);
            // Error and completion each fire twice; the error link is sent once with ERRORCODE
            // replaced by 1/-1004, URL-encoded as 1%2F-1004, and complete is sent once.
            for (int i = 0; i < 2; i++) {
                shadowOf(video).getOnErrorListener().onError(null, 1, -1004);
                shadowOf(video).getOnCompletionListener().onCompletion(null);
            }
            byText(a, "Close").performClick();
            // Waits up to about 5 seconds for the transfer post and six tracking requests; the 300
            // ms pause and the idle after it give any duplicate time to arrive before the exact
            // lists are compared.
            for (int i = 0; i < 100 && (server.received("/transfer").isEmpty() || server.received("/track").size() < 6); i++) {
                Thread.sleep(50);
            }
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, closed[0]);
            assertEquals("[GET /track/start, GET /track/mute, GET /track/click, GET /track/banner, GET /track/error?code=1%2F-1004, GET /track/complete]",
                    server.received("/track").toString());
            // Runs of 13 digits, the changing values queueAddingDate and startWatchTime, become T
            // and double quotes become single ones, so the body compares as one string;
            // numberOfPauses is 1 from the pause and resume.
            assertEquals("{'requests':[{'action':'advertisingClick','id':'c1','subId':'s1','userAgent':'agent1','price':'0.99',"
                    + "'serverPayload':'sp','ironSource':{'price':'0.5','currency':'USD'}},{'action':'advertisingComplete',"
                    + "'type':'video','id':'c1','rewarded':false,'payload':'','watchedTill':7000,'sentByTimer':false,"
                    + "'queueAddingDate':T,'startWatchTime':T,'numberOfPauses':1,'price':'0.99','serverPayload':'sp',"
                    + "'userAgent':'agent1','ironSource':{'price':'0.5','currency':'USD'}}]}",
                    server.received("/transfer").get(0).body.replaceAll("\\d{13}", "T").replace('"', '\''));
        }
    }

    /**
     * A landscape copy of the current configuration with width set to height, used as the
     * rotation.
     */
    private static Configuration turned() {
        Configuration turned = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = turned.screenHeightDp;
        return turned;
    }

    /**
     * The first view whose text matches, searching the whole decor view.
     */
    private static View byText(MRGSAdvertActivity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
