/*
 * Tests the leaderboard side of GooglePlayGamesImpl under Robolectric, with setUp filling
 * PlayGames' static player and score maps and building a resumed activity before each test. Every
 * call goes through run with a fresh Rec, which turns the callback into a string result or an
 * error, and the assertions read it straight after. Covered are score submission and paging, the
 * login and activity checks, and lookups of an unknown board.
 */
package games.my.mrgs.authentication.google.play.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;

import games.my.mrgs.MRGSError;
import games.my.mrgs.MRGSPlatform;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.authentication.MRGSLeaderBoards;
import games.my.mrgs.authentication.MRGSScore;
import games.my.mrgs.authentication.internal.AuthErrors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGamesLeaderBoardsTest {
    private MRGSLeaderBoards boards;
    private ActivityController<Activity> screen;

    /** Records a call's answer. */
    static class Rec implements MRGSLeaderBoards.MRGSShowLeaderboardCallback, MRGSLeaderBoards.MRGSSubmitScoreCallback,
            MRGSLeaderBoards.MRGSGetScoreCallback, MRGSLeaderBoards.MRGSGetScoreListCallback {
        /**
         * Filled by whichever callback runs; on a fresh Rec, error stays null on success and
         * result stays null on failure.
         */
        Object result;
        String errorId;
        MRGSError error;

        public void onSuccess() { result = "shown"; }
        public void onSuccess(String id, long amount) { result = id + ":" + amount; }
        public void onSuccess(MRGSScore s) { result = s.getRank() + ":" + s.getScore() + ":" + s.getUser().getUserId(); }
        /**
         * Reuses the single-score onSuccess to format each entry, then joins them with spaces; an
         * empty list gives the empty string.
         */
        public void onSuccess(List<MRGSScore> scores) {
            StringBuilder b = new StringBuilder();
            for (MRGSScore s : scores) {
                onSuccess(s);
                b.append(result).append(' ');
            }
            result = b.toString().trim();
        }
        public void onError(String id, MRGSError e) { errorId = id; error = e; }
    }

    /**
     * The fields are read as soon as accept returns, so each assertion needs the callback to have
     * run during the call.
     */
    static Rec run(Consumer<Rec> call) {
        Rec r = new Rec();
        call.accept(r);
        return r;
    }

    @Before
    public void setUp() {
        MRGService.service(RuntimeEnvironment.getApplication(), MRGServiceParams.init("app", "secret", MRGSPlatform.ANDROID));
        // The signed-in player has id me, the id every expected score string ends in.
        PlayGames.player = new Player("me", "Me");
        PlayGames.leaderboards.clear();
        // lb1 starts with 900, 700, 300 and 100 and is copied into a HashMap because the submitted
        // score is added to it; lb2 is empty.
        PlayGames.leaderboards.put("lb1", new HashMap<>(Map.of("p2", 900L, "p3", 700L, "p4", 300L, "p5", 100L)));
        PlayGames.leaderboards.put("lb2", new HashMap<>());
        // The resumed activity the boards need; loginAndActivityErrors destroys and rebuilds it.
        screen = Robolectric.buildActivity(Activity.class).setup();
        boards = new GooglePlayGamesImpl().getLeaderBoards();
    }

    @Test
    public void submitsAndPagesRankedScores() {
        // 500 goes in between 700 and 300, giving ranks 900, 700, 500, 300, 100.
        assertEquals("lb1:500", run(c -> boards.submitScore("lb1", 500, c)).result);
        assertEquals("1:900:me 2:700:me", run(c -> boards.getTopScores("lb1", 0, 0, 2, false, c)).result);
        // Each getMoreScores continues after the last page: ranks 3 and 4, then 5, then nothing.
        assertEquals("3:500:me 4:300:me", run(c -> boards.getMoreScores("lb1", 2, 0, c)).result);
        assertEquals("5:100:me", run(c -> boards.getMoreScores("lb1", 2, 0, c)).result);
        assertEquals("", run(c -> boards.getMoreScores("lb1", 2, 0, c)).result);
        // An empty board gives an empty page.
        assertEquals("", run(c -> boards.getMoreScores("lb2", 2, 0, c)).result);
        // Three scores centred on the player's 500 at rank 3.
        assertEquals("2:700:me 3:500:me 4:300:me", run(c -> boards.getPlayerCenteredScores("lb1", 0, 0, 3, false, c)).result);
        assertEquals("3:500:me", run(c -> boards.getCurrentPlayerScore("lb1", 0, 0, c)).result);
    }

    /**
     * 0 stands for success here; any other value is the error code.
     */
    private int topScoresError() {
        MRGSError e = run(c -> boards.getTopScores("lb1", 0, 0, 2, false, c)).error;
        return e == null ? 0 : e.getCode();
    }

    @Test
    public void loginAndActivityErrors() {
        PlayGames.player = null;
        // Without a player the call fails as not logged in.
        assertEquals(AuthErrors.NOT_LOGGED_IN, topScoresError());
        screen.pause().stop().destroy();
        PlayGames.player = new Player("me", "Me");
        // Without an activity the last answer stands.
        assertEquals(AuthErrors.NOT_LOGGED_IN, topScoresError());
        screen = Robolectric.buildActivity(Activity.class).setup();
        // With the player back and a new resumed activity, the same boards object succeeds.
        assertEquals(0, topScoresError());
        screen.pause().stop().destroy();
        // Destroying the screen with a player signed in gives ACTIVITY_NOT_ATTACHED.
        assertEquals(AuthErrors.ACTIVITY_NOT_ATTACHED, topScoresError());
    }

    @Test
    public void failedTaskGivesApiError() {
        assertEquals("shown", run(c -> boards.show("lb1", c)).result);
        // Showing a board starts an activity for result on the current screen.
        assertNotNull(shadowOf(screen.get()).getNextStartedActivityForResult());
        // An unknown id fails with API_ERROR, is echoed as the error id, and in score lookups is
        // named in the message.
        Rec r = run(c -> boards.show("nope", c));
        assertEquals("nope", r.errorId);
        assertEquals(AuthErrors.API_ERROR, r.error.getCode());
        r = run(c -> boards.getCurrentPlayerScore("nope", 0, 0, c));
        assertEquals(AuthErrors.API_ERROR, r.error.getCode());
        assertTrue(r.error.getMessage().contains("nope"));
    }
}
