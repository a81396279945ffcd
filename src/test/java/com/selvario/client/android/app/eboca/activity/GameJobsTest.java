/*
 * Exercises the game screens against the BackendStandIn with a stored login that has seen the
 * description. It covers the category list and its progress, a category's games grid with locked
 * and played states, starting and replaying games through ChallengeActivity, image caching, and
 * the game description. Before each test the event bus is reset, the backend started and the login
 * saved. Tests shape the backend's State directly, for example through finish(), then read the
 * screens, the backend's records and its call log, waiting on asynchronous loads with
 * FreshProcess.await.
 */
package com.selvario.client.android.app.eboca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.selvario.client.android.app.eboca.FreshProcess.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.data.cache.FileCache;
import com.selvario.client.android.app.common.model2.ItemBase;
import com.selvario.client.android.app.common.remote.calls.CaseListLoader;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.eboca.gameslist.GameListFragment;
import com.selvario.stub.backend.State;
import com.selvario.client.android.app.eboca.EbocaApplication;
import com.selvario.client.android.app.eboca.FreshProcess;
import com.selvario.client.android.app.eboca.dataAccess.NotificationBadge;
import com.selvario.client.android.app.eboca.R;
import com.selvario.stub.backend.BackendStandIn;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The game jobs: categories, a category's games, starting and replaying a game, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    private BackendStandIn backend;
    private SelvarioApplication app;

    @Before
    public void startBackend() throws Exception {
        FreshProcess.start();
        app = (SelvarioApplication) RuntimeEnvironment.getApplication();
        backend = FreshProcess.backend(app);
        // Saving the login and the seen flag before any screen is built lets every screen load as
        // this user and skip the first-visit path.
        app.saveLogin("ana", "ana123");
        app.setDescriptionSeen(true);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }


    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds the category screen with the training flag in its intent. It waits until the list has
     * an adapter, or has been hidden because nothing came back.
     */
    private CategorySelectionActivity categories(boolean training) throws Exception {
        Intent intent = new Intent(app, CategorySelectionActivity.class)
                .putExtra("com.selvario.client.android.app.eboca.IS_TRAINING", training);
        CategorySelectionActivity screen = Robolectric.buildActivity(CategorySelectionActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.category_list);
        await(() -> list.getAdapter() != null || list.getVisibility() == View.GONE);
        // A RecyclerView creates no child tiles until it is measured and laid out. This gives it a
        // 1000 by 2000 box so getChildAt finds the tiles.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return screen;
    }

    @Test
    public void pickACategory() throws Exception {
        CategorySelectionActivity screen = categories(false);
        RecyclerView list = screen.findViewById(R.id.category_list);
        assertEquals("the training category is hidden", 2, list.getAdapter().getItemCount());
        View history = list.getChildAt(0);
        assertEquals("History", text(history, R.id.cat_name));
        assertEquals("0%", text(history, R.id.cat_progress_text));
        // The clients turn the image id into a full URL, and the tile's background view keeps that
        // URL as its tag.
        assertEquals(app.getClients().getImageUrl("img-cat-history"), history.findViewById(R.id.cat_bg).getTag());
        assertEquals("Science", text(list.getChildAt(1), R.id.cat_name));

        // The info button opens a dialog with the category's name and description. Its views are
        // read through the dialog window's decor view.
        history.findViewById(R.id.category_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("History", text(info.getWindow().getDecorView(), R.id.dialog_title));
        assertEquals("Games about the ancient world", text(info.getWindow().getDecorView(), R.id.dialog_desc));

        history.findViewById(R.id.cat_selector).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GamesListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("History", next.getStringExtra("com.selvario.client.android.app.eboca.CATEGORY"));
        // The default passed is true, so this passes only if the extra is present and false.
        assertFalse(next.getBooleanExtra("com.selvario.client.android.app.eboca.ISTRAININGGL", true));

        // The training menu item starts the same screen with the training flag set, and that list
        // holds just the training category.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_main_training));
        Intent training = shadowOf(screen).getNextStartedActivity();
        assertTrue(training.getBooleanExtra("com.selvario.client.android.app.eboca.IS_TRAINING", false));
        RecyclerView trainingList = categories(true).findViewById(R.id.category_list);
        assertEquals(1, trainingList.getAdapter().getItemCount());
        assertEquals("Training", text(trainingList.getChildAt(0), R.id.cat_name));
    }

    @Test
    public void categoryProgressIsTheShareOfFinishedGames() throws Exception {
        // History has two games. With one finished, its text reads 50% and its bar 50, while
        // Science has none finished and stays at 0%.
        finish("ana", "wf-rome");
        RecyclerView list = categories(false).findViewById(R.id.category_list);
        assertEquals("50%", text(list.getChildAt(0), R.id.cat_progress_text));
        assertEquals(50, ((ProgressBar) list.getChildAt(0).findViewById(R.id.cat_progress)).getProgress());
        assertEquals("0%", text(list.getChildAt(1), R.id.cat_progress_text));
    }

    @Test
    public void aReusedCategoryTileShowsItsCategory() throws Exception {
        // Without an image, Science's tile hides its selector. Rebinding that same holder to
        // position 0, History, must show the selector again, so a reused tile drops what the
        // earlier category set.
        backend.state().categories.get("cat-science").image = null;
        RecyclerView list = categories(false).findViewById(R.id.category_list);
        RecyclerView.ViewHolder science = list.getChildViewHolder(list.getChildAt(1));
        assertEquals("no image, no tile", View.GONE, science.itemView.findViewById(R.id.cat_selector).getVisibility());
        list.getAdapter().bindViewHolder(science, 0);
        assertEquals(View.VISIBLE, science.itemView.findViewById(R.id.cat_selector).getVisibility());
    }

    @Test
    public void noCategoriesShowsTheEmptyState() throws Exception {
        // With no categories, the empty view shows and the list is gone. The GONE list is also
        // what ends the wait in categories().
        backend.state().categories.clear();
        CategorySelectionActivity screen = categories(false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.category_list_empty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.category_list).getVisibility());
    }

    /** Marks the user's game of a workflow as played to the end, as the engine leaves it. */
    private void finish(String user, String workflow) {
        // Walks every segmentation. For each one of this user in this workflow, it marks the
        // assignment accepted and finished and adds a case whose tasks are all finished. The case
        // is stored under execution id, a slash, then case id, the key the other tests read back.
        State state = backend.state();
        for (State.Segmentation s : state.segmentations.values()) {
            if (s.userId.equals(user) && s.workflowId.equals(workflow)) {
                s.accepted = true;
                s.status = "finished";
                State.Case c = new State.Case();
                c.executionId = s.executionId;
                c.caseId = s.caseId;
                c.userId = user;
                c.workflowId = workflow;
                c.segmentation = s.uri;
                c.finishedAt = System.currentTimeMillis();
                for (State.TaskDef t : state.workflow(workflow).tasks) c.tasks.put(t.uri, "finished");
                state.cases.put(c.executionId + "/" + c.caseId, c);
            }
        }
    }

    private GamesListActivity games(String category, boolean training) throws Exception {
        Intent intent = new Intent(app, GamesListActivity.class)
                .putExtra("com.selvario.client.android.app.eboca.CATEGORY", category)
                .putExtra("com.selvario.client.android.app.eboca.CATEGORY_IMG", "")
                .putExtra("com.selvario.client.android.app.eboca.ISTRAININGGL", training);
        GamesListActivity screen = Robolectric.buildActivity(GamesListActivity.class, intent).setup().get();
        // The games list comes in a fragment after a backend call, so the wait ends once a
        // GameListFragment has a view.
        await(() -> grid(screen) != null);
        return screen;
    }

    /** The games grid of the list shown last. */
    private static ViewGroup grid(GamesListActivity screen) {
        List<?> fragments = screen.getSupportFragmentManager().getFragments();
        // Searched from the last fragment back, so after a refresh the newest list is found even
        // while an older fragment still has a view.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof GameListFragment && ((GameListFragment) fragments.get(i)).getView() != null) {
                return ((GameListFragment) fragments.get(i)).getView().findViewById(R.id.fragment_gameslist_grid);
            }
        }
        return null;
    }

    private static View game(GamesListActivity screen, int index) {
        return grid(screen).getChildAt(index).findViewById(R.id.frag_gameslist_item);
    }

    private static boolean locked(GamesListActivity screen, int index) {
        // A tile with no click listener is what these tests call locked.
        return !game(screen, index).hasOnClickListeners();
    }

    @Test
    public void listTheGamesOfACategory() throws Exception {
        finish("ana", "wf-rome");
        // A badge stored for the user before the list opens. The screen is then expected to have
        // posted a congratulation notification, which is read first.
        EbocaApplication.Companion.getInstance(app).getBadgeDao()
                .insert(new NotificationBadge("badge-first", "First steps", "", "img-badge-first", "ana", 1L));
        GamesListActivity screen = games("History", false);
        Notification won = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_congrats), shadowOf(won).getContentTitle().toString());
        assertEquals("History", text(screen.getWindow().getDecorView(), R.id.category_title));
        assertEquals(2, grid(screen).getChildCount());
        assertEquals("Ancient Rome", text(game(screen, 0), R.id.frag_gameslist_item_name));
        assertEquals("1", text(game(screen, 0), R.id.frag_gameslist_item_img));
        // A played game is drawn at half opacity, an unplayed one at full.
        assertEquals("played", 0.5f, game(screen, 0).getAlpha(), 0.001);
        assertEquals("Ancient Egypt", text(game(screen, 1), R.id.frag_gameslist_item_name));
        assertEquals("2", text(game(screen, 1), R.id.frag_gameslist_item_img));
        assertEquals(1f, game(screen, 1).getAlpha(), 0.001);
        assertFalse("the next game is open", locked(screen, 1));
    }

    @Test
    public void startAnOfferedGame() throws Exception {
        GamesListActivity screen = games("History", false);
        game(screen, 0).performClick();
        // Starting a game goes through the backend first, so the test waits until an activity has
        // been started for a result.
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChallengeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(ChallengeActivity.requestCode(), started.requestCode);
        ChallengeActivity challenge = Robolectric.buildActivity(ChallengeActivity.class, started.intent).setup().get();
        // The challenge opens on the Rome intro task. On the backend, the user's segmentation is
        // accepted and that task is running in its case.
        assertTrue(challenge.getTaskItem().getTask().getURI().endsWith("rome-intro"));
        State.Segmentation rome = backend.state().segmentations.values().stream()
                .filter(s -> s.userId.equals("ana") && s.workflowId.equals("wf-rome")).findFirst().get();
        assertTrue(rome.accepted);
        assertEquals("running", backend.state().cases.get(rome.executionId + "/" + rome.caseId).tasks.get("rome-intro"));
    }

    @Test
    public void gamesUnlockInOrderAndOnRefresh() throws Exception {
        GamesListActivity screen = games("History", false);
        assertFalse(locked(screen, 0));
        // Only the next unplayed game is open. In training, a game's practice stays locked until
        // that game is played.
        assertTrue("a game after the next unplayed one is locked", locked(screen, 1));
        GamesListActivity training = games("Training", true);
        assertTrue("practice opens once its game is played", locked(training, 0));

        finish("ana", "wf-rome");
        ViewGroup before = grid(screen);
        ((View) screen.findViewById(R.id.menu_update_btn).getParent()).performClick();
        await(() -> grid(screen) != before);
        assertFalse(locked(screen, 1));
        assertEquals("the list is replaced, not stacked", 1,
                screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GameListFragment).count());
        // A new training screen now has practice open, because its game was finished.
        assertFalse(locked(games("Training", true), 0));
    }

    @Test
    public void imagesAreDownloadedOnceThenServedFromTheCache() throws Exception {
        String url = app.getClients().getImageUrl("img-cat-history");
        categories(false);
        // Waits until the image downloaded for the first screen is in the response cache. The
        // second screen must then be served from it, leaving a single logged fetch.
        await(() -> app.getResponseCache().getCached(url) != null);
        categories(false);
        // Gives the second screen 200 ms to issue any request it would make before the log is
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, backend.log().stream().filter(l -> l.contains("img-cat-history")).count());

        // The cache is built with a lifetime of 60_000. The hand-made file keeps the part of a
        // fresh name before the first underscore and appends a time 120_000 ms in the past, so it
        // is past that lifetime and must be both refused and deleted.
        FileCache young = new FileCache(app, 60_000);
        File fresh = young.fileFor("x");
        File stale = new File(fresh.getParentFile(), fresh.getName().split("_")[0] + "_" + (System.currentTimeMillis() - 120_000));
        assertTrue(stale.createNewFile());
        assertNull("an expired file is not served", young.getCached("x"));
        assertFalse("and it is dropped", stale.exists());
    }

    @Test
    public void replayAFinishedGameInTrainingMode() throws Exception {
        finish("ana", "wf-rome");
        // Both the game and its training workflow are finished, so the training tile is drawn as
        // played and a click replays it.
        finish("ana", "wf-rome-training");
        GamesListActivity screen = games("Training", true);
        assertEquals(0.5f, game(screen, 0).getAlpha(), 0.001);
        game(screen, 0).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);

        assertEquals(ChallengeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // A replay goes through a restart call the backend logs. Afterwards the training case has
        // no finish time and its task is running again.
        assertTrue(backend.log().stream().anyMatch(l -> l.contains("/restart ->")));
        State.Case practice = backend.state().cases.values().stream()
                .filter(c -> c.userId.equals("ana") && c.workflowId.equals("wf-rome-training")).findFirst().get();
        assertNull(practice.finishedAt);
        assertEquals("running", practice.tasks.get("rome-truefalse"));
    }

    @Test
    public void gameDescriptionShowsTheGame() throws Exception {
        BackgroundTask<Void, Void> task = new BackgroundTask<Void, Void>(app, "desc") {
            @Override
            protected Void runInBackground(Void... params) {
                return null;
            }
        };
        // Loads the games through CaseListLoader directly. The Rome item is handed to the screen
        // by putting it in the app's data store and passing what put returns as the intent extra.
        ItemBase rome = new CaseListLoader(task).getCasesFiltered(true).stream().filter(g -> g.getWorkflow().uri.equals("wf-rome")).findFirst().get();
        Intent intent = new Intent(app, GameDescriptionActivity.class)
                .putExtra("com.selvario.client.android.app.eboca.TLITEM", app.getDataStore().put(rome));
        GameDescriptionActivity screen = Robolectric.buildActivity(GameDescriptionActivity.class, intent).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals("Ancient Rome", text(screen.getWindow().getDecorView(), R.id.game_name));
        assertEquals("From the founding of the city to its emperors", text(screen.getWindow().getDecorView(), R.id.game_description));
    }
}
