package com.selvario.client.android.app.eboca.activity;

import static com.selvario.client.android.app.eboca.FreshProcess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.remote.calls.GroupRepository;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.eboca.FreshProcess;
import com.selvario.client.android.app.eboca.EbocaApplication;
import com.selvario.client.android.app.eboca.R;
import com.selvario.client.android.app.eboca.activity.PointRankingAdapter.Companion.LayoutType;
import com.selvario.client.android.app.eboca.dataAccess.NotificationBadge;
import com.selvario.client.android.app.eboca.dataAccess.NotificationBadgeDao;
import com.selvario.imagamesrestclients.auxmodel.PointRankingItem;
import com.selvario.stub.backend.BackendStandIn;
import com.selvario.stub.backend.State;

import java.time.Duration;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The progress jobs (ranking, badges, career, badge notification, about) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProgressJobsTest {

    private BackendStandIn backend;
    private SelvarioApplication app;

    @Before
    public void startBackend() throws Exception {
        // Runs before the application and backend are read, so each test sees only the state it
        // seeds itself.
        FreshProcess.start();
        app = (SelvarioApplication) RuntimeEnvironment.getApplication();
        backend = FreshProcess.backend(app);
    }

    @After
    public void stopBackend() {
        // Pairs with the start in startBackend.
        backend.stop();
    }

    /**
     * A missing id gives a NullPointerException, and a view that is not a TextView gives a
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The name is set to the uri, so gallery titles read as uris; put replaces any badge already
     * stored under the same uri.
     */
    private void badge(String uri, String category, String subcategory) {
        State.Badge b = new State.Badge();
        b.uri = uri;
        b.name = uri;
        b.category = category;
        b.subcategory = subcategory;
        backend.state().badges.put(uri, b);
    }

    @Test
    public void aboutShowsVersionLicencesAndPrivacyLink() {
        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals("1.0.0", text(screen.getWindow().getDecorView(), R.id.act_about_version));
        assertTrue(text(screen.getWindow().getDecorView(), R.id.act_about_licenses).contains("Apache License 2.0"));
        assertEquals(app.getString(R.string.act_about_privacy), text(screen.getWindow().getDecorView(), R.id.act_about_privacy));
        // getUrls()[0] is the first link span in the text and throws if the view holds no link.
        assertTrue(((TextView) screen.findViewById(R.id.act_about_privacy)).getUrls()[0].getURL().contains("privacy"));
    }

    @Test
    public void badgesGalleryShowsOneBadgeACategoryWithTheWonOnesMarked() throws Exception {
        // Category 1 gets subcategories 3 and 4, category 2 gets 2, 3 and 4, so the gallery should
        // show two pages, one per category.
        badge("badge-c1-3", "1", "3");
        badge("badge-c1-4", "1", "4");
        badge("badge-c2-2", "2", "2");
        badge("badge-c2-3", "2", "3");
        badge("badge-c2-4", "2", "4");
        // The user won badge-c1-3, so category 1 shows that badge, while category 2, with nothing
        // won, falls back to its highest subcategory, badge-c2-4.
        backend.state().users.get("dario").badges.put("badge-c1-3", 1L);
        app.saveLogin("dario", "dario123");
        BadgesGalleryActivity screen = Robolectric.buildActivity(BadgesGalleryActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        // Waits for both pages to be laid out, not just for the adapter to be set, because the
        // loop below reads the page views themselves.
        await(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        List<Boolean> dark = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            titles.add(text(page, R.id.badge_pager_title));
            // A colour filter on the inner image marks a badge that has not been won, hence false
            // for the won c1-3 and true for c2-4.
            dark.add(((ImageView) page.findViewById(R.id.badge_pager_img_inner)).getColorFilter() != null);
        }
        assertEquals("a won badge first; else the highest one", List.of("badge-c1-3", "badge-c2-4"), titles);
        assertEquals(List.of(false, true), dark);

        screen.findViewById(R.id.act_badges_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Advances the main looper clock by 300 ms so that work posted by the page change runs
        // before the arrow's visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("no next arrow on the last badge", View.GONE, screen.findViewById(R.id.act_badges_next).getVisibility());
        screen.findViewById(R.id.act_badges_prev).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("and back on an earlier one", View.VISIBLE, screen.findViewById(R.id.act_badges_next).getVisibility());
    }

    /**
     * One string per adapter item, as "position name", with " *" added when the row has a
     * background, which is how the user's own row is marked; null convertView makes each row
     * freshly inflated.
     */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(text(row, R.id.frag_pointranking_item_position) + " " + text(row, R.id.frag_pointranking_item_name)
                    + (row.getBackground() != null ? " *" : ""));
        }
        return names;
    }

    /**
     * Starts the screen through its companion start and builds it from the intent that call
     * launched, so the activity gets the same extras as in the app; it then waits for the first
     * list to have an adapter.
     */
    private PointRankingActivity ranking() throws Exception {
        app.saveLogin("ana", "ana123");
        PointRankingActivity.Companion.start(app, null, null, "", null, null);
        PointRankingActivity screen = Robolectric.buildActivity(PointRankingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> screen.findViewById(R.id.frag_pointranking_first_list) != null
                && ((ListView) screen.findViewById(R.id.frag_pointranking_first_list)).getAdapter() != null);
        return screen;
    }

    @Test
    public void pointRankingShowsTopPlayersAndTheWindowAroundTheUser() throws Exception {
        // Adds three users with points 250, 200 and 150 (300 - 50 * i); their names carry spaces
        // and a tab, and the expected "X 1" shows that names are trimmed and inner whitespace is
        // collapsed.
        for (int i = 1; i <= 3; i++) {
            State.User u = new State.User();
            u.id = "x" + i;
            u.completeName = "  X \t " + i + " ";
            u.points = 300 - 50 * i;
            backend.state().users.put(u.id, u);
        }
        // With 10 points the user ranks last, 7th, so the second list runs from 5th down to the
        // user and leaves out 4th.
        backend.state().users.get("ana").points = 10;
        PointRankingActivity screen = ranking();
        assertEquals(List.of("1\u00ba Carla Castro", "2\u00ba X 1", "3\u00ba Elena Escudero"),
                rows(screen.findViewById(R.id.frag_pointranking_first_list)));
        assertEquals("the window of 5 around the user, its row marked",
                List.of("5\u00ba X 3", "6\u00ba Dar\u00edo D\u00edaz", "7\u00ba Ana \u00c1lvarez *"),
                rows(screen.findViewById(R.id.frag_pointranking_rest_list)));
        assertEquals("one ranking, no tabs", View.GONE, screen.findViewById(R.id.frag_pointrankings_tabs).getVisibility());
        assertEquals("Updated 0 minutes ago", text(screen.getWindow().getDecorView(), R.id.ranking_update_time));
        // Keeps the shown fragment so the wait below can tell when refresh has put a new one in
        // its place.
        Object shown = screen.getSupportFragmentManager().findFragmentById(R.id.activity_pointranking_fragment);
        screen.refresh();
        await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.activity_pointranking_fragment) != shown);
        // Only one container fragment may remain, so a refresh that added a fragment instead of
        // replacing the old one would fail here.
        assertEquals("the ranking is replaced, not stacked", 1, screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PointRankingContainerFragment).count());
    }

    /**
     * Only the position is set, which is all the splitter test reads.
     */
    private static PointRankingItem at(int position) {
        PointRankingItem item = new PointRankingItem();
        item.setPosition(position);
        return item;
    }

    private static List<Integer> positions(List<PointRankingItem> items) {
        List<Integer> list = new ArrayList<>();
        for (PointRankingItem item : items) list.add(item.getPosition());
        return list;
    }

    @Test
    public void rankingSplitsAtTheFirstGapOrTheLimit() {
        kotlin.Pair<List<PointRankingItem>, List<PointRankingItem>> split =
                PointRankingSplitter.splitPointRanking(List.of(at(1), at(2), at(5), at(6)), 3);
        assertEquals(List.of(1, 2), positions(split.getFirst()));
        assertEquals(List.of(5, 6), positions(split.getSecond()));
        // Positions 1, 1, 2, 3, 4: the repeated 1 is not a gap, so the first list is cut at the
        // limit after three entries, [1, 1, 2].
        split = PointRankingSplitter.splitPointRanking(List.of(at(1), at(1), at(2), at(3), at(4)), 3);
        assertEquals("ties are no gap", List.of(1, 1, 2), positions(split.getFirst()));
        assertEquals(List.of(3, 4), positions(split.getSecond()));
    }

    @Test
    public void badgeWonNotificationOpensTheBadgeAndRemovesIt() throws Exception {
        app.saveLogin("ana", "ana123");
        NotificationBadgeDao store = EbocaApplication.Companion.getInstance(app).getBadgeDao();
        // The last arguments, 1 and 2, order the two badges; the one stored with 2 is the one
        // expected as the latest.
        store.insert(new NotificationBadge("badge-first", "First steps", "", "img-badge-first", "ana", 1L));
        store.insert(new NotificationBadge("badge-quiz", "Quiz master", "All right", "img-badge-quiz", "ana", 2L));
        GamesListActivity.Companion.start(app, "History", "", false);
        // Opening the games list is what posts the badge notification read below.
        Robolectric.buildActivity(GamesListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Notification won = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification's PendingIntent is unwrapped to its saved intent so the activity is
        // built exactly as the tap would open it.
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(won.contentIntent).getSavedIntent()).setup().get();
        View root = screen.getWindow().getDecorView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notification_badge).getVisibility());
        assertEquals("the latest badge", "Quiz master", text(root, R.id.notification_badge_name));
        assertEquals("All right", text(root, R.id.notification_badge_description));
        // The shown badge is deleted from the store, so the query for it returns an empty list.
        assertTrue("shown once", store.getByUserAndUri("ana", "badge-quiz").isEmpty());
        screen.findViewById(R.id.notification_badge).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rankingIsShownAgainWhenTheScreenIsRecreated() throws Exception {
        app.saveLogin("ana", "ana123");
        PointRankingActivity.Companion.start(app, null, null, "", null, null);
        ActivityController<PointRankingActivity> screen = Robolectric.buildActivity(PointRankingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Waits until the first load has shown the update time, then recreates, so the ranking has
        // to be loaded again on a screen that already had one.
        await(() -> screen.get().findViewById(R.id.ranking_update_time) != null);
        screen.recreate();
        await(() -> screen.get().findViewById(R.id.frag_pointranking_first_list) != null);
    }

    @Test
    public void selectingAGroupShowsItsMembers() throws Exception {
        PointRankingActivity screen = ranking();
        // A row of type "group" built with its own adapter gives an action button that opens a
        // dialog listing the group's members.
        PointRankingItem group = new PointRankingItem("grp-class-a", 1, "Class A", null, "group", 0);
        View row = new PointRankingAdapter(screen, 0, List.of(group), LayoutType.FIRST, 0, "", false, true, "")
                .getView(0, null, screen.findViewById(R.id.frag_pointranking_first_list));
        row.findViewById(R.id.item_ranking_action_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Class A", text(dialog, R.id.dialog_user_group_title));
        // The dialog lists the members one per line, joined by newlines.
        assertEquals("Ana \u00c1lvarez\nCarla Castro\nDar\u00edo D\u00edaz", text(dialog, R.id.dialog_user_group_users));
    }

    @Test
    public void aLargeGroupGivesNoMoreMembersThanTheLimit() throws Exception {
        // Adds 250 extra members to the group, far beyond the 100 asked for below.
        for (int i = 0; i < 250; i++) {
            State.User pupil = new State.User();
            pupil.id = "pupil" + i;
            backend.state().users.put(pupil.id, pupil);
            backend.state().groups.get("grp-class-a").members.add(pupil.id);
        }
        app.saveLogin("ana", "ana123");
        // The task body does nothing; the test calls loadUsersInGroup directly and reads the
        // result it returns.
        GroupRepository groups = new GroupRepository(new BackgroundTask<Object, Object>(app, "members_1") {
            @Override
            protected Object runInBackground(Object... params) {
                return null;
            }
        });
        // Asked from 0 with a limit of 100, it returns exactly 100 members, not all of the group.
        assertEquals(100, groups.loadUsersInGroup("grp-class-a", 0, 100).size());
    }

    /** A game the user finished, with its points, at that time. */
    private void finished(String user, String workflow, int points, long at) {
        State.Segmentation s = backend.state().segmentations.values().stream()
                .filter(g -> g.userId.equals(user) && g.workflowId.equals(workflow)).findFirst().get();
        State.Case c = new State.Case();
        c.executionId = s.executionId;
        c.caseId = s.caseId;
        c.userId = user;
        c.workflowId = workflow;
        c.points = points;
        c.finishedAt = at;
        // Keyed "executionId/caseId", so a second call for the same segmentation replaces the
        // first case.
        backend.state().cases.put(c.executionId + "/" + c.caseId, c);
    }

    @Test
    public void careerListsTheFinishedGamesWithDateAndPositionUnderTheUserName() throws Exception {
        // Another user scores 60 in wf-rome, more than the user's 40, which puts the user 2nd
        // there; in wf-egypt the user is alone and ranks 1st.
        finished("carla", "wf-rome", 60, 1_000L);
        // GregorianCalendar months count from zero, so month 2 appears as 03 in the date text
        // checked below.
        finished("ana", "wf-rome", 40, new GregorianCalendar(2026, 2, 14).getTimeInMillis());
        // With no image on the workflow, its row hides the image view.
        backend.state().workflow("wf-egypt").image = null;
        finished("ana", "wf-egypt", 10, 2_000L);
        app.saveLogin("ana", "ana123");
        UserCareerActivity screen = Robolectric.buildActivity(UserCareerActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.act_career_list);
        // Also waits for the title to become the user's full name, which arrives with the loaded
        // data.
        await(() -> list.getAdapter() != null && "Ana Álvarez".equals(String.valueOf(screen.getTitle())));
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the game with the earlier finish time; row 0 holds the one that finished later.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Ancient Egypt", text(row, R.id.frag_gallery_badgename));
        assertEquals(View.GONE, row.findViewById(R.id.frag_gallery_badgeimg).getVisibility());
        assertEquals("Position: 1", text(row, R.id.frag_gallery_badgeposition));
        // The Egypt row, with its image hidden, is passed back as convertView, so the adapter must
        // make the image visible again when it reuses that row.
        row = list.getAdapter().getView(0, row, list);
        assertEquals("Ancient Rome", text(row, R.id.frag_gallery_badgename));
        assertEquals("14/03/2026", text(row, R.id.frag_gallery_badgedate));
        assertEquals("Position: 2", text(row, R.id.frag_gallery_badgeposition));
        assertEquals("a reused row shows the image", View.VISIBLE, row.findViewById(R.id.frag_gallery_badgeimg).getVisibility());
    }
}
