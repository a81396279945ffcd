/*
 * Plays the sort-terms, term matching, terms-on-image, image-areas and image-selection challenges
 * as a user would, and checks what each one sends. Each test asks the shared ChallengeJobsTest
 * helper to open one task of a workflow the test backend holds. It then drives the screen with
 * clicks or synthetic touches and submits. Finally it reads the backend's State.Case for the
 * stored answer, the task's status and the points. Wrong or incomplete answers are checked for the
 * toast shown and for what is or isn't stored.
 */
package com.selvario.client.android.app.common.activities;

import static com.selvario.client.android.app.common.activities.ChallengeJobsTest.shown;
import static com.selvario.client.android.app.common.activities.ChallengeJobsTest.submit;
import static com.selvario.client.android.app.eboca.FreshProcess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activity.MatchingGame;
import com.selvario.client.android.app.common.challenge.IdTermsImageFragment;
import com.selvario.client.android.app.common.challenge.ImageAreasFragment;
import com.selvario.client.android.app.common.challenge.ImageSelectionFragment;
import com.selvario.client.android.app.common.challenge.TermsDefsFragment;
import com.selvario.client.android.app.common.challenge.TermsOrderFragment;
import com.selvario.client.android.app.common.ui.SelectableView;
import com.selvario.client.android.app.eboca.activity.EbocaChallengeTransitionActivity;
import com.selvario.stub.backend.State;
import com.woxthebox.draglistview.DragListView;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Playing the challenges of terms and images: sort terms, match terms, terms in an image, image areas, select images. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeMatchJobsTest {

    private final ChallengeJobsTest game = new ChallengeJobsTest();

    @Before
    public void startBackend() throws Exception {
        game.startBackend();
    }

    @After
    public void stopBackend() {
        game.stopBackend();
    }

    /**
     * Sends one synthetic touch whose down time and event time are both now, then idles the main
     * looper so work posted by the touch runs before the next event. The event is recycled after
     * dispatch because obtain draws it from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where the view's centre is, in the ancestor's coordinates. */
    private static float[] centre(View view, View ancestor) {
        // Starts at the centre in the view's own coordinates, then, climbing to the ancestor, adds
        // each view's offset in its parent minus the parent's scroll. Example: a 100x40 view at
        // left 10, top 200 directly inside the ancestor, which is scrolled down 50, gives (60,
        // 170). The ancestor must be one of the view's parents, or the climb leaves the View tree
        // and the cast fails.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (View v = view; v != ancestor; v = (View) v.getParent()) {
            x += v.getLeft() - ((View) v.getParent()).getScrollX();
            y += v.getTop() - ((View) v.getParent()).getScrollY();
        }
        return new float[]{x, y};
    }

    /** The sort-terms rows, top to bottom. */
    private static List<String> rows(DragListView list) {
        // Reads rows by adapter position through the layout manager, so every row must be laid
        // out; findViewByPosition gives null for a row that isn't, and the read then fails.
        RecyclerView recycler = list.getRecyclerView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            View row = recycler.getLayoutManager().findViewByPosition(i);
            texts.add(((TextView) row.findViewById(R.id.activity_challenge_orderterms_item_text)).getText().toString());
        }
        return texts;
    }

    /** Drags rows by their handles, as a finger does, until the list reads in this order. */
    private static void arrange(DragListView list, String... order) throws Exception {
        // Fixes the list one slot at a time from the top. Slots above 'to' already hold their
        // terms, so the wanted term is at or below 'to' and dragging it up leaves them alone.
        // Example: if the list reads Nero, Augustus, Trajan, Constantine, slot 0 drags Augustus up
        // from 1, after which Nero already sits at 1 and is skipped.
        for (int to = 0; to < order.length; to++) {
            int from = rows(list).indexOf(order[to]);
            if (from == to) continue;
            RecyclerView recycler = list.getRecyclerView();
            // The press lands on the row's handle, and both points are computed in the
            // DragListView's coordinates because the touches are dispatched to the DragListView
            // itself.
            View handle = recycler.getLayoutManager().findViewByPosition(from).findViewById(R.id.activity_challenge_orderterms_item_handler);
            float[] start = centre(handle, list);
            float[] end = centre(recycler.getLayoutManager().findViewByPosition(to), list);
            touch(list, MotionEvent.ACTION_DOWN, start[0], start[1]);
            // x stays fixed, so the drag is purely vertical; it passes a midpoint before reaching
            // the target row's centre, where the finger lifts.
            touch(list, MotionEvent.ACTION_MOVE, start[0], (start[1] + end[1]) / 2);
            touch(list, MotionEvent.ACTION_MOVE, start[0], end[1]);
            touch(list, MotionEvent.ACTION_UP, start[0], end[1]);
            // The next slot's from index is read from the rows, so the drop must settle first.
            await(() -> !list.isDragging());
        }
        // Confirms the drags produced exactly the requested order before the test goes on.
        assertEquals(List.of(order), rows(list));
    }

    /**
     * Reads the first stored value of the task's terms_answer property and collects the given
     * field (term or definition) of each entry, in stored order. path gives a missing node rather
     * than null, so an absent terms array yields an empty list.
     */
    private static List<String> sentTerms(State.Case game, String task, String field) {
        List<String> sent = new ArrayList<>();
        for (JsonNode term : game.props.get(task).get("terms_answer").get(0).path("terms")) sent.add(term.path(field).asText());
        return sent;
    }

    @Test
    public void sortTermsSendsTheOrderTheUserLeaves() throws Exception {
        // The order sent must equal the order left on screen; this one is right, so the task
        // finishes with 20 points.
        ChallengeActivity emperors = game.play("wf-rome", "rome-emperors");
        assertTrue(ChallengeJobsTest.shown(emperors) instanceof TermsOrderFragment);
        DragListView list = emperors.findViewById(R.id.activity_challenge_orderterms_list);
        arrange(list, "Augustus", "Nero", "Trajan", "Constantine");
        submit(emperors, emperors.findViewById(R.id.activity_challenge_action_button));

        State.Case rome = game.caseOf("wf-rome");
        assertEquals(List.of("Augustus", "Nero", "Trajan", "Constantine"), sentTerms(rome, "rome-emperors", "term"));
        assertEquals("finished", rome.tasks.get("rome-emperors"));
        assertEquals(20, rome.points);
    }

    @Test
    public void aWrongOrderIsSentAndNotPassed() throws Exception {
        // Here the first two terms are swapped. The click skips submit; the test waits for the
        // screen to finish and expects result code 1, the wrong order stored as sent and the task
        // still running.
        ChallengeActivity emperors = game.play("wf-rome", "rome-emperors");
        DragListView list = emperors.findViewById(R.id.activity_challenge_orderterms_list);
        arrange(list, "Nero", "Augustus", "Trajan", "Constantine");
        emperors.findViewById(R.id.activity_challenge_action_button).performClick();
        await(emperors::isFinishing);
        assertEquals(1, shadowOf(emperors).getResultCode());
        State.Case rome = game.caseOf("wf-rome");
        assertEquals(List.of("Nero", "Augustus", "Trajan", "Constantine"), sentTerms(rome, "rome-emperors", "term"));
        assertEquals("running", rome.tasks.get("rome-emperors"));
    }

    /** Taps the item (a matching game's row or area) whose value satisfies the test. */
    private static void tap(ViewGroup parent, Predicate<Object> value) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getTag() instanceof MatchingGame.MatchItem && value.test(((MatchingGame.MatchItem) child.getTag()).getValue())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no such item in " + parent);
    }

    /**
     * Taps the term in the first list, then the definition in the second. The definition is
     * compared through toString, so any value whose text equals it matches, and the same helper
     * serves the picture round.
     */
    private static void pair(ChallengeActivity screen, String term, String definition) {
        tap(screen.findViewById(R.id.activity_challenge_termsdefs_recycler), term::equals);
        tap(screen.findViewById(R.id.activity_challenge_termsdefs_recycler2), v -> v.toString().equals(definition));
    }

    @Test
    public void matchTermsWithDefinitionsThenWithImages() throws Exception {
        ChallengeActivity words = game.play("wf-egypt", "egypt-words");
        assertTrue(shown(words) instanceof TermsDefsFragment);
        // Three right pairs finish egypt-words for 20 points.
        pair(words, "Pharaoh", "King of Egypt");
        pair(words, "Papyrus", "Paper made from a river plant");
        pair(words, "Nile", "The river Egypt grew along");
        EbocaChallengeTransitionActivity transition = submit(words, words.findViewById(R.id.activity_challenge_action_button));
        State.Case egypt = game.caseOf("wf-egypt");
        assertEquals("finished", egypt.tasks.get("egypt-words"));
        assertEquals(20, egypt.points);

        // next follows the transition screen to the following task, where terms pair with the
        // values img-scarab and so on, and the case's points add up to 40.
        ChallengeActivity pictures = ChallengeJobsTest.next(transition);
        pair(pictures, "Scarab", "img-scarab");
        pair(pictures, "Pyramid", "img-pyramid");
        pair(pictures, "Sphinx", "img-sphinx");
        submit(pictures, pictures.findViewById(R.id.activity_challenge_action_button));
        // Checks which definitions were sent, not in what order.
        assertTrue(sentTerms(egypt, "egypt-pictures", "definition").containsAll(List.of("img-pyramid", "img-sphinx", "img-scarab")));
        assertEquals("finished", egypt.tasks.get("egypt-pictures"));
        assertEquals(40, egypt.points);
    }

    @Test
    public void incompleteOrWrongPairsAreNotPassed() throws Exception {
        ChallengeActivity words = game.play("wf-egypt", "egypt-words");
        // With one pair wrong and Nile unpaired, the click only shows the no-selection toast, and
        // nothing is stored for the task.
        pair(words, "Pharaoh", "King of Egypt");
        pair(words, "Papyrus", "The river Egypt grew along");
        words.findViewById(R.id.activity_challenge_action_button).performClick();
        assertEquals(words.getString(R.string.task_termsdefs_error_no_selection), ShadowToast.getTextOfLatestToast());
        assertNull(game.caseOf("wf-egypt").props.get("egypt-words"));

        tap(words.findViewById(R.id.activity_challenge_termsdefs_recycler), "Pharaoh"::equals); // breaks its pair
        // Now every term is paired, but the answer is wrong. The screen finishes with result code
        // 1, the terms are stored, and the task stays running with one attempt and no points.
        pair(words, "Pharaoh", "Paper made from a river plant");
        pair(words, "Nile", "King of Egypt");
        words.findViewById(R.id.activity_challenge_action_button).performClick();
        await(words::isFinishing);
        assertEquals(1, shadowOf(words).getResultCode());
        State.Case egypt = game.caseOf("wf-egypt");
        // Sorting by the fixed term order makes the check ignore the order the terms were sent in,
        // so it asserts only which terms were sent.
        assertEquals(List.of("Pharaoh", "Papyrus", "Nile"), sentTerms(egypt, "egypt-words", "term").stream().sorted((a, b) -> order(a) - order(b)).toList());
        assertEquals("running", egypt.tasks.get("egypt-words"));
        assertEquals(1, egypt.attempts);
        assertEquals(0, egypt.points);
    }

    /**
     * Sort key for the check above: the term's place in the fixed list; a term not in it gives -1
     * and sorts first.
     */
    private static int order(String term) {
        return List.of("Pharaoh", "Papyrus", "Nile").indexOf(term);
    }

    @Test
    public void placeTheTermsOnTheImage() throws Exception {
        ChallengeActivity flower = game.play("wf-nature", "nature-flower");
        assertTrue(shown(flower) instanceof IdTermsImageFragment);
        // Submitting with nothing placed shows the no-selection toast.
        flower.findViewById(R.id.activity_challenge_action_button).performClick();
        assertEquals(flower.getString(R.string.task_idtermsimg_error_no_selection), ShadowToast.getTextOfLatestToast());

        ViewGroup terms = flower.findViewById(R.id.activity_challenge_idtermsimg_grid);
        ViewGroup areas = flower.findViewById(R.id.activity_challenge_idtermsimg_region_layout);
        // Term i goes to the area whose minX and minY equal places[i]; for example, Petal is
        // tapped in the grid, then the area with minX 300 and minY 250.
        int[][] places = {{300, 250}, {500, 800}, {700, 600}};
        String[] names = {"Petal", "Stem", "Leaf"};
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            int[] at = places[i];
            tap(terms, v -> name.equals(((IdTermsImageFragment.RegionData) v).text));
            tap(areas, v -> ((IdTermsImageFragment.RegionData) v).minX == at[0] && ((IdTermsImageFragment.RegionData) v).minY == at[1]);
        }
        submit(flower, flower.findViewById(R.id.activity_challenge_action_button));
        State.Case nature = game.caseOf("wf-nature");
        // All three placements are stored in the first image_areas_answer value, and the task
        // finishes for 15 points.
        assertEquals(3, nature.props.get("nature-flower").get("image_areas_answer").get(0).path("areas").size());
        assertEquals("finished", nature.tasks.get("nature-flower"));
        assertEquals(15, nature.points);
    }

    @Test
    public void tapTheImageAreasInOrder() throws Exception {
        ChallengeActivity giza = game.play("wf-egypt", "egypt-giza");
        assertTrue(shown(giza) instanceof ImageAreasFragment);
        giza.findViewById(R.id.activity_challenge_action_button).performClick();
        // The empty-submit toast is formatted with the number of areas to tap, 3 here.
        assertEquals(String.format(giza.getString(R.string.task_select_image_areas_no_selection_N), 3), ShadowToast.getTextOfLatestToast());

        View image = giza.findViewById(R.id.activity_challenge_selectimageareas_regions);
        // Positions are in thousandths of the image's size, scaled to pixels; for example, 210,
        // 590 on a 500x400 view taps at 105, 236. Each tap is a down and an up at the same point.
        for (int[] at : new int[][]{{210, 590}, {490, 560}, {800, 640}}) {
            touch(image, MotionEvent.ACTION_DOWN, at[0] * image.getWidth() / 1000f, at[1] * image.getHeight() / 1000f);
            touch(image, MotionEvent.ACTION_UP, at[0] * image.getWidth() / 1000f, at[1] * image.getHeight() / 1000f);
        }
        View send = giza.findViewById(R.id.activity_challenge_action_button);
        send.performClick(); // tapped twice while the answer is on its way
        // submit clicks again, and the backend log must show one /pendingLocalProperties call, so
        // the extra click does not send a second answer.
        submit(giza, send);
        assertEquals("sent once", 1, game.backend.log().stream().filter(l -> l.contains("/pendingLocalProperties")).count());
        State.Case egypt = game.caseOf("wf-egypt");
        JsonNode sent = egypt.props.get("egypt-giza").get("image_areas_answer").get(0).path("areas");
        // Three tapped areas are stored, and the task finishes for 15 points.
        assertEquals(3, sent.size());
        assertEquals("finished", egypt.tasks.get("egypt-giza"));
        assertEquals(15, egypt.points);
    }

    /** Taps the images at these positions (1 = the first), each tap selecting or unselecting it. */
    private static void pick(ChallengeActivity screen, int... images) {
        // Finds each image by the tag img plus its position padded to four digits (3 becomes
        // img0003) and toggles it directly rather than clicking it.
        View grid = screen.findViewById(R.id.activity_challenge_selimgs_grid);
        for (int i : images) ((SelectableView) grid.findViewWithTag(String.format("img%04d", i))).toggle();
    }

    /**
     * Returns the JSON text of the first stored value of the property, so the checks look for
     * substrings such as an integerValue or stringValue field.
     */
    private static String sent(State.Case game, String task, String property) {
        return game.props.get(task).get(property).get(0).toString();
    }

    @Test
    public void selectOneImageThenSeveral() throws Exception {
        ChallengeActivity mammal = game.play("wf-nature", "nature-mammal");
        assertTrue(shown(mammal) instanceof ImageSelectionFragment);
        mammal.findViewById(R.id.activity_challenge_action_button).performClick();
        assertEquals(mammal.getString(R.string.task_select_image_no_selection), ShadowToast.getTextOfLatestToast());
        pick(mammal, 1, 2); // one image only: the second tap replaces the first
        EbocaChallengeTransitionActivity transition = submit(mammal, mammal.findViewById(R.id.activity_challenge_action_button));
        State.Case nature = game.caseOf("wf-nature");
        // Only the second image remains selected, and its position, 2, is sent as an integer
        // value.
        assertTrue(sent(nature, "nature-mammal", "image_selection_index").contains("\"integerValue\":2"));

        ChallengeActivity plants = ChallengeJobsTest.next(transition);
        // In this task both images stay selected, and they are sent as one string joined by //.
        pick(plants, 1, 3);
        submit(plants, plants.findViewById(R.id.activity_challenge_action_button));
        assertTrue(sent(nature, "nature-plants", "image_selections_index").contains("\"stringValue\":\"1//3\""));
        assertEquals("finished", nature.tasks.get("nature-plants"));
        assertEquals(20, nature.points);
    }

    @Test
    public void selectImagesInOrderAfterFillingAGap() throws Exception {
        ChallengeActivity sizes = game.play("wf-nature", "nature-sizes");
        pick(sizes, 2, 3, 1, 3); // the second one unselected: the order has a gap
        // With a gap in the order, the click shows the fix-selection toast, and nothing is stored
        // for the task.
        sizes.findViewById(R.id.activity_challenge_action_button).performClick();
        assertEquals(sizes.getString(R.string.task_select_image_fix_selection), ShadowToast.getTextOfLatestToast());
        assertNull(game.caseOf("wf-nature").props.get("nature-sizes"));

        pick(sizes, 3); // fills the gap
        submit(sizes, sizes.findViewById(R.id.activity_challenge_action_button));
        State.Case nature = game.caseOf("wf-nature");
        // Once the third image is picked again, the selection is accepted, sent as 2//3//1, and
        // the task finishes for 15 points.
        assertTrue(sent(nature, "nature-sizes", "image_selections_index").contains("\"stringValue\":\"2//3//1\""));
        assertEquals("finished", nature.tasks.get("nature-sizes"));
        assertEquals(15, nature.points);
    }
}
