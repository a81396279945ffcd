/*
 * Robolectric tests that drive user-vs-user challenges end to end against an in-process backend:
 * picking or searching for an opponent, refusals for duplicates, quota, missing games and expired
 * sessions, accepting and playing, the history, and the help slides. startBackend gives each test
 * a fresh process, backend and saved login, and stopBackend stops the backend after the test. The
 * helpers chain screens the way the app does: userList opens the opponent list through its start
 * helper, challenge selects and confirms an opponent, startChallenge waits for the list to finish
 * and opens the info screen, and play accepts the challenge and answers the duel. Tests change
 * backend.state() to force outcomes and read it to check what the server stored.
 */
package com.selvario.client.android.app.common.activities.uvuc;

import static com.selvario.client.android.app.eboca.FreshProcess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activities.ChallengeJobsTest;
import com.selvario.client.android.app.common.config.AppConfig;
import com.selvario.client.android.app.common.config.SortOrder;
import com.selvario.client.android.app.common.model.task.ValueItem;
import com.selvario.client.android.app.common.requests.LoadChallengesTask;
import com.selvario.client.android.app.common.requests.LoginTask;
import com.selvario.client.android.app.common.requests.UserVsUserChallengeData;
import com.selvario.client.android.app.eboca.FreshProcess;
import com.selvario.stub.backend.BackendStandIn;
import com.selvario.stub.backend.State;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** User-vs-user challenges: history, help slides, picking an opponent, accepting and playing. */
@RunWith(RobolectricTestRunner.class)
public class UserChallengeJobsTest {

    /**
     * Set before each test and stopped after it; tests change its quota, tokens and workflows and
     * read the challenges it stores.
     */
    private BackendStandIn backend;
    private SelvarioApplication app;

    @Before
    public void startBackend() throws Exception {
        FreshProcess.start();
        app = (SelvarioApplication) RuntimeEnvironment.getApplication();
        backend = FreshProcess.backend(app);
        app.saveLogin("ana", "ana123");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Opens the activity the screen started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next started intent off the caller's shadow, and checking its component first
        // makes a wrong screen fail with a clear message instead of at setup.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads each adapter row through a freshly built view, so the names follow adapter order,
     * including rows that are not laid out.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, list), R.id.frag_challenge_history_name));
        }
        return names;
    }

    private UVUCUserListActivity userList() throws Exception {
        // A bare Activity serves as the caller, so next can read the list's intent from its
        // shadow.
        Activity history = Robolectric.buildActivity(Activity.class).setup().get();
        UVUCUserListActivity.Companion.start(history, 120, null, UVUCUserListActivity.Companion.getMODE_DEFAULT(), true);
        UVUCUserListActivity screen = next(history, UVUCUserListActivity.class);
        ListView list = screen.findViewById(R.id.uvu_user_list);
        // Users load asynchronously, so callers read rows only after the adapter is set.
        await(() -> list.getAdapter() != null);
        return screen;
    }

    /** Selects the opponent in the list, starts the challenge and confirms it. */
    private static void challenge(UVUCUserListActivity screen, String opponent) {
        ListView list = screen.findViewById(R.id.uvu_user_list);
        // The row is found by display name in adapter order, and its index serves as both position
        // and id of the click.
        int row = names(list).indexOf(opponent);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Start opens a confirmation dialog, and clicking its positive button sends the challenge.
        screen.findViewById(R.id.uvu_start_challenge_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private UVUCInfoActivity startChallenge(String opponent) throws Exception {
        UVUCUserListActivity screen = userList();
        challenge(screen, opponent);
        // The list finishes once the challenge is made, and only then does next read the info
        // screen it started.
        await(screen::isFinishing);
        return next(screen, UVUCInfoActivity.class);
    }

    /** Accepts the challenge on its info screen and answers the duel's questions with these options. */
    private static void play(UVUCInfoActivity info, String... options) throws Exception {
        // Accepting on the info screen finishes it and starts the game for a result, and that
        // intent opens the challenge screen.
        info.findViewById(R.id.challenge_btn).performClick();
        await(info::isFinishing);
        ChallengeActivity game = ChallengeJobsTest.open(shadowOf(info).getNextStartedActivityForResult().intent);
        // The options go to the shared answering helper, and the view it returns is clicked to
        // submit them.
        ChallengeJobsTest.answer(game, "", options).performClick();
        await(game::isFinishing);
    }

    private UVUCHistoryActivity history() {
        return Robolectric.buildActivity(UVUCHistoryActivity.class).setup().get();
    }

    /**
     * Waits until the adapter count and the number of laid-out children both equal count, so the
     * tests' getChildAt indexes are valid.
     */
    private static RecyclerView rows(UVUCHistoryActivity screen, int count) throws Exception {
        RecyclerView list = screen.findViewById(R.id.challenge_history);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    private State.Challenge only() {
        // Fails unless the backend holds exactly one challenge, then returns it for field checks.
        assertEquals(1, backend.state().challenges.size());
        return backend.state().challenges.values().iterator().next();
    }

    @Test
    public void pickAnOpponentFromTheListOrBySearchAndStartTheChallenge() throws Exception {
        UVUCUserListActivity screen = userList();
        ListView list = screen.findViewById(R.id.uvu_user_list);
        assertEquals(List.of("Carla Castro", "Elena Escudero", "Darío Díaz"), names(list));
        EditText query = screen.findViewById(R.id.act_feedback_user_list_query);
        // A query that matches nobody shows the no-user view.
        query.setText("zz");
        await(() -> screen.findViewById(R.id.uvu_user_list_no_user).getVisibility() == View.VISIBLE);
        // The list filters on part of a name, which leaves one row.
        query.setText("elen");
        await(() -> names(list).equals(List.of("Elena Escudero")));

        challenge(screen, "Elena Escudero");
        await(screen::isFinishing);
        State.Challenge challenge = only();
        assertEquals("ana", challenge.user1);
        assertEquals("elena", challenge.user2);
        assertEquals("wf-duel", challenge.workflowId);
        UVUCInfoActivity info = next(screen, UVUCInfoActivity.class);
        assertEquals("Ana Álvarez", text(info.getWindow().getDecorView(), R.id.frag_uvu_challenge_info_text_me));
        assertEquals("Elena Escudero", text(info.getWindow().getDecorView(), R.id.frag_uvu_challenge_info_text_you));
        assertTrue(text(info.getWindow().getDecorView(), R.id.challege_info_text).startsWith(info.getString(R.string.uvuc_challege_info_text_challenge)));
    }

    @Test
    public void aSecondOpenChallengeOneOverTheQuotaOrWithoutAGameIsRefused() throws Exception {
        // One open challenge to this opponent already exists, so a second one is refused with the
        // duplicate toast.
        startChallenge("Carla Castro");
        UVUCUserListActivity screen = userList();
        challenge(screen, "Carla Castro");
        await(() -> app.getString(R.string.uvuc_dup_challenge).equals(ShadowToast.getTextOfLatestToast()));

        // With a quota of 1 and one challenge open, a challenge to another opponent is refused and
        // nothing is stored.
        backend.state().uvucQuota = 1;
        challenge(screen, "Darío Díaz");
        await(() -> app.getString(R.string.uvuc_limit_reached).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.state().challenges.size());
        assertTrue("the list stays open", !screen.isFinishing());

        // The quota is raised again, but the duel workflow no longer offers user-vs-user play, so
        // the challenge fails for want of a game.
        backend.state().uvucQuota = 3;
        backend.state().workflows.get("wf-duel").uvuc = false;
        challenge(screen, "Darío Díaz");
        // Unlike the two refusals above, this failure finishes the list screen.
        await(screen::isFinishing);
        assertEquals(app.getString(R.string.uvuc_error_no_game_avail), ShadowToast.getTextOfLatestToast());

        // A fresh list is fully loaded before the tokens are cleared, so only the search that
        // follows meets the expired session.
        UVUCUserListActivity again = userList();
        backend.state().tokens.clear(); // the session has expired: the server refuses the player list
        ((EditText) again.findViewById(R.id.act_feedback_user_list_query)).setText("elen");
        await(() -> app.getString(R.string.uvuc_error_no_user_avail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aChallengeWhoseGamesOrItselfAreRefusedForAnExpiredSessionSaysSo() throws Exception {
        UVUCUserListActivity screen = userList();
        challenge(screen, "Darío Díaz");
        synchronized (backend.state()) { // the server holds its answer while the confirmation runs: it is handled below
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Polls the backend's call log every 10 ms, at most 500 times (about 5 seconds), until the
        // startchallenge request arrives.
        for (int i = 0; i < 500 && backend.log().stream().noneMatch(call -> call.contains("startchallenge")); i++) {
            Thread.sleep(10);
        }
        backend.state().tokens.clear(); // the session expires once the server has made the challenge: its games are refused
        // The server has made the challenge but refuses its games, and the screen reports that no
        // challenge was created.
        await(() -> app.getString(R.string.uvuc_error_no_challenge_created).equals(ShadowToast.getTextOfLatestToast()));
        challenge(screen, "Elena Escudero"); // the server refuses the challenge: the answer has no message
        // Each failed attempt shows one toast, for two in all, and both carry the same message.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.uvuc_error_no_challenge_created), ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.state().challenges.size());
    }

    @Test
    public void theChallengeInfoOutlivesARecreation() throws Exception {
        UVUCUserListActivity screen = userList();
        challenge(screen, "Elena Escudero");
        await(screen::isFinishing);
        // The info screen is built from the intent the list started and is then recreated below.
        ActivityController<UVUCInfoActivity> info = Robolectric.buildActivity(UVUCInfoActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        info.recreate(); // turned
        assertEquals("Elena Escudero", text(info.get().getWindow().getDecorView(), R.id.frag_uvu_challenge_info_text_you));
    }

    @Test
    public void acceptAndPlayTheChallengeTheScoresDecideTheWinner() throws Exception {
        // The challenger plays first, and the other side stays waiting until the opponent plays.
        play(startChallenge("Carla Castro"), "Eight", "Jupiter");
        State.Challenge challenge = only();
        assertEquals("finished", challenge.user1State);
        assertEquals("waiting", challenge.user2State);

        // Logs in as the opponent so that the history below lists the challenge from that side,
        // and the test waits for the login user to change.
        new LoginTask(app, "logint01", true).execute("carla", "carla123");
        await(() -> "carla".equals(app.getLoginUser()));
        UVUCHistoryActivity carla = history();
        // Discards the help screen the history starts on a first visit, so that next below reads
        // the info screen.
        shadowOf(carla).getNextStartedActivity();
        RecyclerView list = rows(carla, 1);
        assertEquals("Ana Álvarez", text(list.getChildAt(0), R.id.frag_challenge_history_name));
        list.getChildAt(0).findViewById(R.id.frag_challenge_item_cnt).performClick();
        // The opponent answers the first question differently, and once both have played user 1 is
        // recorded as the winner.
        play(next(carla, UVUCInfoActivity.class), "Six", "Jupiter");

        assertTrue(challenge.finished);
        assertEquals(Integer.valueOf(1), challenge.winner);
        assertEquals("win", challenge.user1State);
        assertEquals("lost", challenge.user2State);
    }

    @Test
    public void historyListsTheChallengesWaitingForMeFirstAndTheResults() throws Exception {
        startChallenge("Carla Castro");
        startChallenge("Elena Escudero");
        // The first key in the map's iteration order is marked finished, as a loss for user 1 and
        // a win for user 2.
        State.Challenge done = backend.state().challenges.get(backend.state().challenges.keySet().iterator().next());
        done.finished = true;
        done.finishedAt = System.currentTimeMillis();
        done.winner = 2;
        // Worked example: with finishResult "2:10", winner 2 and the logged-in user as user 1, the
        // row's status reads "-10".
        done.finishResult = "2:10";
        done.user1State = "lost";
        done.user2State = "win";

        UVUCHistoryActivity screen = history();
        assertEquals("first visit: the help", UVUCHelpActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        RecyclerView list = rows(screen, 2);
        // The challenge that is still open comes first and shows no status, and the finished one
        // follows it.
        assertEquals("Elena Escudero", text(list.getChildAt(0), R.id.frag_challenge_history_name));
        assertEquals("", text(list.getChildAt(0), R.id.frag_challenge_history_status));
        assertEquals("Carla Castro", text(list.getChildAt(1), R.id.frag_challenge_history_name));
        assertEquals("-10", text(list.getChildAt(1), R.id.frag_challenge_history_status));

        list.getChildAt(1).findViewById(R.id.frag_challenge_item_cnt).performClick();
        // Clicking a finished challenge starts no screen.
        assertNull("a finished challenge is not played", shadowOf(screen).getNextStartedActivity());
        // A second history screen does not start the help again.
        assertNull("the help only once", shadowOf(history()).getNextStartedActivity());
    }

    @Test
    public void aFinishedChallengeKeepsItsOwnGame() throws Exception {
        startChallenge("Carla Castro");
        State.Challenge done = only();
        done.finished = true;
        done.finishedAt = System.currentTimeMillis();
        // Loads the challenge list directly, and the result arrives as a sticky ValueItem on the
        // default EventBus.
        new LoadChallengesTask(app, "getUVUList_1", null, false, false, 0, 0, false).execute();
        await(() -> EventBus.getDefault().getStickyEvent(ValueItem.class).getPayload() instanceof UserVsUserChallengeData);
        UserVsUserChallengeData data = (UserVsUserChallengeData) EventBus.getDefault().getStickyEvent(ValueItem.class).getPayload();
        // The first item's game label must equal the challenge's seg1 even after the challenge has
        // finished.
        assertEquals("my game of the challenge", done.seg1, data.getItems().get(0).getGameItem().getLabel());
    }

    @Test
    public void helpSlidesKeepTheirTextWhenTheScreenIsRecreated() {
        // Recreated right after setup, so the slides are built from restored state.
        UVUCHelpActivity help = Robolectric.buildActivity(UVUCHelpActivity.class).setup().recreate().get();
        ViewPager pager = help.findViewById(R.id.view_pager);
        List<String> titles = new ArrayList<>();
        // Only the pages the pager has attached are read, and two are expected.
        for (int i = 0; i < pager.getChildCount(); i++) {
            titles.add(text(pager.getChildAt(i), R.id.simple_slide_title));
        }
        assertEquals(List.of(app.getString(R.string.uvuc_slide1_title), app.getString(R.string.uvuc_slide2_title)), titles);
    }

    @Test
    public void helpSlidesPageToTheEnd() {
        Activity history = Robolectric.buildActivity(Activity.class).setup().get();
        UVUCHelpActivity.companion.start(history);
        UVUCHelpActivity help = next(history, UVUCHelpActivity.class);
        ViewPager pager = help.findViewById(R.id.view_pager);
        assertEquals("the list mode has the third slide", 3, pager.getAdapter().getCount());
        help.findViewById(R.id.next).performClick();
        help.findViewById(R.id.next).performClick();
        // Two clicks on next move from page 0 to page 2, the last page.
        assertEquals(2, pager.getCurrentItem());
        help.findViewById(R.id.done).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withARandomSortOrderTheServerPicksTheOpponent() throws Exception {
        // Eboca lists the opponents; an app of the library may configure them picked at random
        Field modules = SelvarioApplication.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((List<Object>) modules.get(app)).add(0, new AppConfig(app) {
            @Override
            public SortOrder getSortOrder() {
                return SortOrder.RANDOM;
            }
        });
        Activity history = Robolectric.buildActivity(Activity.class).setup().get();
        UVUCUserListActivity.Companion.start(history, 120, null, UVUCUserListActivity.Companion.getMODE_DEFAULT(), true);
        UVUCUserListActivity screen = next(history, UVUCUserListActivity.class);
        // With a random order the list screen finishes by itself, and no opponent is picked in the
        // UI.
        await(screen::isFinishing);
        State.Challenge challenge = only();
        // The backend records that the opponent was chosen automatically.
        assertEquals("auto", challenge.opponentAlg);
        assertEquals("ana", challenge.user1);
        assertEquals("Ana Álvarez", text(next(screen, UVUCInfoActivity.class).getWindow().getDecorView(), R.id.frag_uvu_challenge_info_text_me));
    }
}
