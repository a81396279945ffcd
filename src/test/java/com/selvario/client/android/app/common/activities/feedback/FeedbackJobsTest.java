/*
 * Robolectric tests that drive the feedback screens against an in-process backend and check both
 * what the screens show and what the backend recorded. startBackend gives each test a fresh
 * process, the backend bound to the application and a saved login, and stopBackend stops the
 * backend after the test. The helpers build on one another: creating goes from the history's
 * new-feedback button through the user list to the intent for the create screen, create builds
 * that screen from it, and fill enters a starter, a text and a rating and presses send. Tests
 * change backend.state() to provoke refusals and read it to check what was sent.
 */
package com.selvario.client.android.app.common.activities.feedback;

import static com.selvario.client.android.app.eboca.FreshProcess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activities.uvuc.UVUCUserListActivity;
import com.selvario.client.android.app.common.activity.TaskIds;
import com.selvario.client.android.app.common.model.task.ValueItem;
import com.selvario.client.android.app.eboca.FreshProcess;
import com.selvario.stub.backend.BackendStandIn;
import com.selvario.stub.backend.State;

import es.bellalia.citius.hmb.model.ExtendedUser;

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

/** Feedback between users: the received and sent history, and sending feedback to a user. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    /**
     * Set in startBackend before each test and stopped in stopBackend after it; tests both alter
     * and inspect its state.
     */
    private BackendStandIn backend;
    private SelvarioApplication app;

    @Before
    public void startBackend() throws Exception {
        FreshProcess.start();
        app = (SelvarioApplication) RuntimeEnvironment.getApplication();
        backend = FreshProcess.backend(app);
        // Every test acts as this login, and the sending test checks that createdBy matches it.
        app.saveLogin("ana", "ana123");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView present under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void seeReceivedAndSentFeedback() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The history loads asynchronously, so the test polls until the pager exists and both of
        // its pages are attached as children before it reads them.
        await(() -> screen.findViewById(R.id.feedback_history_pager) != null
                && ((ViewPager) screen.findViewById(R.id.feedback_history_pager)).getChildCount() == 2);
        ViewPager pager = screen.findViewById(R.id.feedback_history_pager);
        // Page 0 holds the received feedback and page 1 the sent feedback, as the title and the
        // empty-state check below show.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(app.getString(R.string.feedback_history_received), pager.getAdapter().getPageTitle(0));
        RecyclerView received = pager.getChildAt(0).findViewById(R.id.feedback_history);
        assertEquals(1, received.getAdapter().getItemCount());
        View row = received.getChildAt(0);
        assertEquals("Great job! Well played", text(row, R.id.frag_feedback_name));
        // Clicking the row's content opens a detail dialog, and ShadowDialog.getLatestDialog
        // returns the most recently created dialog, which is that one.
        row.findViewById(R.id.frag_feedback_cnt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Carla Castro", text(dialog.getWindow().getDecorView(), R.id.feedback_view_name));
        assertEquals(4f, ((RatingBar) dialog.findViewById(R.id.feedback_view_rate_stars)).getRating(), 0f);
        // The logged-in user has sent no feedback in the backend's starting state, so the sent
        // page shows its empty-state view.
        assertEquals(View.VISIBLE, pager.getChildAt(1).findViewById(R.id.no_feedback_history).getVisibility());
    }

    @Test
    public void theHistoryShowsOneListWhenResumedAndKeepsItWhenRecreated() throws Exception {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class);
        // A one-element array lets the listener lambda below increment the count, because captured
        // locals must be effectively final.
        int[] loads = {0};
        // The listener is registered before setup so that the first load is counted too, and only
        // value items whose name is a getAllFeedback task id are counted.
        controller.get().addListener(item -> {
            if (item instanceof ValueItem && TaskIds.isTaskIdOf(item.getName(), "getAllFeedback")) loads[0]++;
        });
        controller.setup().pause().resume(); // back from another screen: the list loads again
        // Three loads are expected across setup and the extra pause and resume.
        await(() -> loads[0] == 3);
        // Runs pending main-looper work, such as fragment transactions, before the children are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // After three loads the test expects a single history fragment in the container, not one
        // per load.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.activity_feedback_history_fragment)).getChildCount());

        backend.state().tokens.clear(); // the reload is refused: what shows is what the screen kept
        // Recreation destroys the activity and builds a new one from its saved instance state.
        controller.recreate();
        ViewPager pager = controller.get().findViewById(R.id.feedback_history_pager);
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView received = pager.getChildAt(0).findViewById(R.id.feedback_history);
        assertEquals(1, received.getAdapter().getItemCount());
    }

    /** The intent for the user picked in the feedback mode of the user list, as the history's button opens it. */
    private Intent creating(String user) throws Exception {
        // The history screen is only the entry point: its new-feedback button starts the user
        // list, and that intent is read from the shadow.
        FeedbackActivity history = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        history.findViewById(R.id.new_feedback_item).performClick();
        Intent started = shadowOf(history).getNextStartedActivity();
        UVUCUserListActivity users = Robolectric.buildActivity(UVUCUserListActivity.class, started).setup().get();
        ListView list = users.findViewById(R.id.uvu_user_list);
        await(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row only to read its name, and the
            // click below passes the same index as both position and id.
            View row = list.getAdapter().getView(i, null, list);
            // Every row whose name equals user is clicked, and if none matches nothing is selected
            // before start is pressed.
            if (text(row, R.id.frag_challenge_history_name).equals(user)) list.performItemClick(row, i, i);
        }
        users.findViewById(R.id.uvu_start_challenge_btn).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue and returns null if
        // the button started nothing.
        return shadowOf(users).getNextStartedActivity();
    }

    private FeedbackCreateActivity create(String user) throws Exception {
        return Robolectric.buildActivity(FeedbackCreateActivity.class, creating(user)).setup().get();
    }

    /**
     * The refusal test passes position 0 and rating 0 to trigger its toasts, and the
     * hidden-spinner test passes AdapterView.INVALID_POSITION.
     */
    private static void fill(FeedbackCreateActivity screen, int starter, String text, int rating) {
        ((Spinner) screen.findViewById(R.id.act_feedback_create_starter_sentence)).setSelection(starter);
        ((EditText) screen.findViewById(R.id.act_feedback_create_text)).setText(text);
        ((RatingBar) screen.findViewById(R.id.act_feedback_create_rating)).setRating(rating);
        // Send is clicked only after all three inputs are set, so the screen validates the
        // complete form.
        screen.findViewById(R.id.act_feedback_create_send).performClick();
    }

    @Test
    public void sendFeedbackToAUser() throws Exception {
        FeedbackCreateActivity screen = create("Darío Díaz");
        assertEquals("Darío Díaz", text(screen.getWindow().getDecorView(), R.id.act_feedback_create_user_name));
        fill(screen, 1, "the quick duel", 3);
        await(screen::isFinishing);
        assertEquals(app.getString(R.string.feedback_created), ShadowToast.getTextOfLatestToast());
        // The newest feedback is the last one in the backend's list.
        State.Feedback sent = backend.state().feedback.get(backend.state().feedback.size() - 1);
        assertEquals("ana", sent.createdBy);
        // The backend stores the picked user's id rather than the display name shown on the
        // screen.
        assertEquals("dario", sent.evaluatedUserId);
        assertEquals("I liked the quick duel", sent.text);
        assertEquals(3, sent.score);
    }

    @Test
    public void feedbackWithoutStarterSentencesIsSentAsWrittenAlsoWhenRecreated() throws Exception {
        // putExtra returns the same Intent, so the intent taken from the user list gets the extra
        // in one expression.
        Intent started = creating("Darío Díaz").putExtra(FeedbackCreateActivity.Companion.getStarterSentenceKey(), false);
        ActivityController<FeedbackCreateActivity> controller = Robolectric.buildActivity(FeedbackCreateActivity.class, started).setup();
        // Recreating before filling checks that the hidden-spinner setting survives the saved
        // state.
        controller.recreate(); // turned while writing
        fill(controller.get(), AdapterView.INVALID_POSITION, "the quick duel", 3); // the spinner is hidden: no starter
        await(controller.get()::isFinishing);
        State.Feedback sent = backend.state().feedback.get(backend.state().feedback.size() - 1);
        assertEquals("dario", sent.evaluatedUserId);
        // With no starter the text is sent exactly as typed, without a prefix.
        assertEquals("the quick duel", sent.text);
    }

    @Test
    public void feedbackNeedsTenCharactersAStarterAndARating() throws Exception {
        FeedbackCreateActivity screen = create("Carla Castro");
        // "too short" has 9 characters, one under the minimum of 10 that is formatted into the
        // refusal toast.
        fill(screen, 1, "too short", 3);
        assertEquals(String.format(app.getString(R.string.feedback_text_small), 10), ShadowToast.getTextOfLatestToast());
        // The counter shows the current length over the 4000 limit, here 9/4000.
        assertEquals("the counter follows the text", "9/4000", text(screen.getWindow().getDecorView(), R.id.act_feedback_create_text_length));
        fill(screen, 0, "long enough now", 3);
        // Position 0 with a long enough text is refused with the option toast, so position 0 does
        // not count as a chosen starter.
        assertEquals(app.getString(R.string.feedback_not_created_option), ShadowToast.getTextOfLatestToast());
        fill(screen, 1, "long enough now", 0);
        // A rating of 0 with a valid starter and text is refused with the score toast.
        assertEquals(app.getString(R.string.feedback_not_created_score), ShadowToast.getTextOfLatestToast());
        // Drains main-looper work so that any queued send would have reached the backend before
        // the count below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The count stays at the backend's starting one, so none of the three attempts was sent.
        assertEquals(1, backend.state().feedback.size());
        assertTrue(!screen.isFinishing());
    }
}
