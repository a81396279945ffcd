package com.selvario.client.android.app.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.selvario.client.android.app.eboca.FreshProcess.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.challenge.ChallengeInfoFragment;
import com.selvario.client.android.app.common.challenge.InfoChallengeFragment;
import com.selvario.client.android.app.common.challenge.QuestionnaireFragment;
import com.selvario.client.android.app.common.challenge.QuestionnaireFragment2;
import com.selvario.client.android.app.common.challenge.TaskInfoFragment;
import com.selvario.client.android.app.common.challenge.UserChoiceFragment;
import com.selvario.client.android.app.common.challenge.htmlinfo.ChoiceQuestionFragment;
import com.selvario.client.android.app.common.challenge.htmlinfo.QuestGridFragment;
import com.selvario.client.android.app.common.challenge.htmlinfo.TextQuestionFragment;
import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.model2.ItemBase;
import com.selvario.client.android.app.common.requests.AcceptWorkflowSegmentationTask;
import com.selvario.client.android.app.eboca.FreshProcess;
import com.selvario.client.android.app.eboca.activity.EbocaChallengeTransitionActivity;
import com.selvario.stub.backend.BackendStandIn;
import com.selvario.stub.backend.State;

import com.fasterxml.jackson.databind.JsonNode;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Playing a game's challenges (information, questionnaire, typed value, user choice) and the transition screen. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeJobsTest {

    BackendStandIn backend;
    private SelvarioApplication app;

    @Before
    public void startBackend() throws Exception {
        // Runs before the application is fetched below.
        FreshProcess.start();
        app = (SelvarioApplication) RuntimeEnvironment.getApplication();
        backend = FreshProcess.backend(app);
        // Logs in as "ana". caseOf and the state checks look for that user id.
        app.saveLogin("ana", "ana123");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }


    /** Accepts the game as the games list does and opens its running task in the challenge player. */
    ChallengeActivity play(String workflow, String firstTask) throws Exception {
        List<State.TaskDef> tasks = backend.state().workflows.get(workflow).tasks;
        while (!tasks.get(0).uri.equals(firstTask)) tasks.remove(0);
        // Calls runInBackground directly on the test thread, so the accept finishes before the
        // items are read.
        List<ItemBase> items = new AcceptWorkflowSegmentationTask(app, "acceptwf-1") {
            List<ItemBase> accept() throws Exception {
                return runInBackground(workflow);
            }
        }.accept();
        CaseTaskListWithDescriptor game = null;
        for (ItemBase item : items) {
            // Keeps the case item of the given workflow and passes over segmentation items. game
            // stays null if none matches.
            if (!item.isSegmentation() && item.getWorkflow().uri.equals(workflow)) game = ((CaseTaskItem) item).getCaseTaskList();
        }
        Activity games = Robolectric.buildActivity(Activity.class).setup().get();
        ChallengeActivity.startForResult(games, game, 0, 0);
        shadowOf(games).getNextStartedActivity();
        // The challenge player comes from the for-result queue, as in ChallengeActivityTest.
        return open(shadowOf(games).getNextStartedActivityForResult().intent);
    }

    public static ChallengeActivity open(Intent started) {
        assertEquals(ChallengeActivity.class.getName(), started.getComponent().getClassName());
        ChallengeActivity screen = Robolectric.buildActivity(ChallengeActivity.class, started).setup().get();
        // Runs the posted fragment work, so shown() finds the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Completes the challenge with its action button; answers the transition screen it opens. */
    static EbocaChallengeTransitionActivity submit(ChallengeActivity screen, View button) throws Exception {
        button.performClick();
        // The player finishes after the task is sent. Only then is its started activity the
        // transition screen.
        await(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EbocaChallengeTransitionActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EbocaChallengeTransitionActivity.class, next).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first of ana's cases for the workflow, and fails the test when there is none.
     */
    State.Case caseOf(String workflow) {
        for (State.Case c : backend.state().cases.values()) {
            if (c.workflowId.equals(workflow) && c.userId.equals("ana")) return c;
        }
        throw new AssertionError("no case of " + workflow);
    }

    static Fragment shown(ChallengeActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.activity_challenge_fragment);
    }

    /** The transition screen moves on: the task the challenge player it opens plays. */
    String nextTask(EbocaChallengeTransitionActivity transition) throws Exception {
        // The task name is read from the challenge player that the transition opens.
        return next(transition).getTaskItem().getName();
    }

    static ChallengeActivity next(EbocaChallengeTransitionActivity transition) throws Exception {
        // The transition opens the next player only as it finishes, so the test waits for that
        // first.
        await(transition::isFinishing);
        return open(shadowOf(transition).getNextStartedActivityForResult().intent);
    }

    private static ShadowWebView webContent(ChallengeActivity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.activity_challenge_htmlinfo_webview));
    }

    @Test
    public void confirmInformationTasksAndSeeThePoints() throws Exception {
        ChallengeActivity intro = play("wf-rome", "rome-intro");
        assertTrue(shown(intro) instanceof ChallengeInfoFragment);
        assertEquals(backend.state().workflows.get("wf-rome").task("rome-intro").params.path("information").asText(),
                text(intro, R.id.activity_challenge_info_text));
        EbocaChallengeTransitionActivity transition = submit(intro, intro.findViewById(R.id.activity_challenge_action_button));
        State.Case game = caseOf("wf-rome");
        // Case properties are keyed by task, then property name, and each holds a list of typed
        // values.
        assertTrue(game.props.get("rome-intro").get("information_ok").get(0).path("booleanValue").asBoolean());
        assertEquals("finished", game.tasks.get("rome-intro"));
        // The intro gives 5 points, which the transition then shows.
        assertEquals(5, game.points);

        // The points panel appears asynchronously, hence the waits instead of plain asserts.
        await(() -> transition.findViewById(R.id.act_challenge_transition_points_cnt).getVisibility() == View.VISIBLE);
        await(() -> text(transition, R.id.act_challenge_transition_points_text).equals("5"));
        ChallengeActivity forum = next(transition);
        assertTrue(shown(forum) instanceof TaskInfoFragment);
        submit(forum, forum.findViewById(R.id.activity_challenge_action_button));
        assertEquals("finished", game.tasks.get("rome-forum"));
        // Finishing the forum moves the game on to rome-quiz.
        assertEquals("running", game.tasks.get("rome-quiz"));
    }

    @Test
    public void pointsOfAGameTheListNoLongerHasAreShownThenTheScreenCloses() throws Exception {
        ChallengeActivity intro = play("wf-rome", "rome-intro");
        // Removes ana's wf-rome segmentation while the game is open. The transition must still
        // show the points, then close without opening a player.
        backend.state().segmentations.values().removeIf(s -> s.userId.equals("ana") && s.workflowId.equals("wf-rome"));
        EbocaChallengeTransitionActivity transition = submit(intro, intro.findViewById(R.id.activity_challenge_action_button));
        await(() -> text(transition, R.id.act_challenge_transition_points_text).equals("5"));
        await(transition::isFinishing);
    }

    /** Picks the options with these texts in the questionnaire's choice questions, types the text answer, goes to the last page. */
    public static View answer(ChallengeActivity screen, String text, String... options) {
        // Each questionnaire page is a child fragment. Choice pages get the listed options
        // clicked, text pages get the text.
        for (Fragment page : shown(screen).getChildFragmentManager().getFragments()) {
            if (page instanceof ChoiceQuestionFragment) {
                ListView list = ((ChoiceQuestionFragment) page).getListView();
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (Arrays.asList(options).contains(((ChoiceQuestionFragment.SelectableOption) list.getAdapter().getItem(i)).getText())) {
                        // Clicks by position with no row view, picking each option whose text is
                        // listed.
                        list.performItemClick(null, i, i);
                    }
                }
            } else if (page instanceof TextQuestionFragment) {
                ((EditText) page.getView().findViewById(R.id.activity_challenge_quest_text_textfield)).setText(text);
            }
        }
        ViewPager pager = screen.findViewById(R.id.activity_challenge_quest_fragment);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Returns the clickable parent of the button's label rather than the label itself.
        return (View) screen.findViewById(R.id.activity_challenge_action_button_text).getParent();
    }

    @Test
    public void answerAQuestionnaireAndSeeTheBadgeAndPoints() throws Exception {
        ChallengeActivity quiz = play("wf-rome", "rome-quiz");
        assertTrue(shown(quiz) instanceof QuestionnaireFragment2);
        // "Tiber" is the text answer. The four names are matched against every choice question's
        // options.
        EbocaChallengeTransitionActivity transition = submit(quiz, answer(quiz, "Tiber", "Romulus", "Augustus", "Trajan"));

        State.Case game = caseOf("wf-rome");
        JsonNode sent = game.props.get("rome-quiz").get("quest_answer").get(0);
        // Three answers are sent. The text one is third, and the second carries two selected
        // options.
        assertEquals(3, sent.path("questionAnswer").size());
        assertEquals("Tiber", sent.path("questionAnswer").get(2).path("textResponse").asText());
        assertEquals(2, sent.path("questionAnswer").get(1).path("selectedOptions").size());
        // A passed quiz brings the case to 30 points and gives ana badge-quiz.
        assertEquals(30, game.points);
        assertTrue(backend.state().users.get("ana").badges.containsKey("badge-quiz"));

        await(() -> transition.findViewById(R.id.act_challenge_transition_badges_cnt).getVisibility() == View.VISIBLE);
        assertEquals("Quiz master", text(transition, R.id.act_challenge_transition_badge_name));
        await(() -> text(transition, R.id.act_challenge_transition_points_text).equals("30"));
        assertEquals("the next task of the game follows", "rome-emperors", nextTask(transition));
    }

    /** Shows the grid questionnaire in the player, in place of the one the task's operator calls for. */
    private static QuestionnaireFragment grid(ChallengeActivity screen) {
        QuestionnaireFragment grid = new QuestionnaireFragment();
        // commitNow swaps the fragment at once. The idle then runs the new fragment's posted work.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.activity_challenge_fragment, grid).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    @Test
    public void sendAQuestionnaireThatOnlyShowsAVideo() throws Exception {
        ChallengeActivity forum = play("wf-media", "media-forum-quiz");
        assertTrue(shown(forum) instanceof QuestionnaireFragment2);
        submit(forum, answer(forum, ""));
        State.Case game = caseOf("wf-media");
        // A questionnaire with only a video sends an answer with no question answers and still
        // finishes the task.
        assertEquals(0, game.props.get("media-forum-quiz").get("quest_answer").get(0).path("questionAnswer").size());
        assertEquals("finished", game.tasks.get("media-forum-quiz"));
    }

    @Test
    public void theGridQuestionnaireKeepsItsQuestionsAndSendsAVideoOnlyOne() throws Exception {
        QuestionnaireFragment quiz = grid(play("wf-rome", "rome-quiz"));
        FragmentManager pages = quiz.getChildFragmentManager();
        Fragment page = pages.getFragments().stream().filter(f -> f instanceof QuestGridFragment).findFirst().get();
        pages.beginTransaction().detach(page).commitNow(); // the pager lets the page's view go, then makes it again
        // Re-attaching rebuilds the page view. The grid must come back with 4 cells of exactly one
        // child each, with nothing added twice.
        pages.beginTransaction().attach(page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup cells = page.getView().findViewById(R.id.frag_challenge_grid);
        assertEquals(4, cells.getChildCount());
        for (int i = 0; i < cells.getChildCount(); i++) assertEquals(1, ((ViewGroup) cells.getChildAt(i)).getChildCount());

        ChallengeActivity forum = play("wf-media", "media-forum-quiz");
        grid(forum);
        // The grid questionnaire asks for confirmation in a support AlertDialog before it sends.
        answer(forum, "").performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(forum::isFinishing);
        assertEquals("finished", caseOf("wf-media").tasks.get("media-forum-quiz"));
    }

    @Test
    public void unansweredOrWrongQuestionnaireIsNotPassed() throws Exception {
        ChallengeActivity quiz = play("wf-rome", "rome-quiz");
        answer(quiz, "", "Romulus").performClick();
        assertEquals(String.format(quiz.getString(R.string.task_questionnaire_error_noresponse_N), 2), ShadowToast.getTextOfLatestToast());
        assertNull(caseOf("wf-rome").props.get("rome-quiz"));

        // Every question is answered, but wrongly. The player finishes with result code 1, opens
        // no transition, and the task stays running with 0 points.
        answer(quiz, "Nile", "Pericles").performClick();
        await(quiz::isFinishing);
        assertEquals(1, shadowOf(quiz).getResultCode());
        assertNull("no transition for a failed answer", shadowOf(quiz).getNextStartedActivity());
        State.Case game = caseOf("wf-rome");
        assertEquals("running", game.tasks.get("rome-quiz"));
        assertEquals(0, game.points);
    }

    @Test
    public void typeAValueThatEndsTheGame() throws Exception {
        // Leaves field-age as the workflow's only task, so sending it ends the game and its
        // segmentation finishes.
        backend.state().workflows.get("wf-field").tasks.removeIf(t -> !t.uri.equals("field-age"));
        ChallengeActivity about = play("wf-field", "field-age");
        EditText input = about.findViewById(R.id.activity_challenge_typeinfo_input);
        // An empty input is refused with the invalid format toast, and nothing is sent.
        about.findViewById(R.id.activity_challenge_action_button).performClick();
        assertEquals(about.getString(R.string.task_typeinfo_error_invalid_format), ShadowToast.getTextOfLatestToast());
        assertNull(caseOf("wf-field").props.get("field-age"));

        input.setText("12");
        EbocaChallengeTransitionActivity transition = submit(about, about.findViewById(R.id.activity_challenge_action_button));
        assertEquals("12", caseOf("wf-field").props.get("field-age").get("property_value").get(0).path("stringValue").asText());
        // The typed value is also stored as ana's "age" property, named by the task's
        // property_name.
        assertEquals("12", backend.state().users.get("ana").props.get("age"));
        assertEquals("finished", backend.state().segmentations.values().stream()
                .filter(g -> g.workflowId.equals("wf-field") && g.userId.equals("ana")).findFirst().get().status);

        await(() -> transition.findViewById(R.id.act_challenge_transition_badges_cnt).getVisibility() == View.VISIBLE);
        assertEquals("First steps", text(transition, R.id.act_challenge_transition_badge_name));
        await(() -> text(transition, R.id.act_challenge_transition_points_text).equals("5"));
        await(transition::isFinishing);
        // No activity is started after the last task, so the user lands back on the games list.
        assertNull("back to the games list", shadowOf(transition).getNextStartedActivity());
    }

    @Test
    public void theChosenPathDecidesTheNextTask() throws Exception {
        ChallengeActivity choice = play("wf-egypt", "egypt-choice");
        assertTrue(shown(choice) instanceof UserChoiceFragment);
        // Sending with no path chosen only shows the no-selection toast.
        choice.findViewById(R.id.activity_challenge_action_button).performClick();
        assertEquals(choice.getString(R.string.task_userchoice_noselection), ShadowToast.getTextOfLatestToast());

        ListView paths = choice.findViewById(R.id.activity_challenge_userchoice_list);
        // Row 1 is built through the adapter and clicked, choosing the pictures path.
        View pictures = paths.getAdapter().getView(1, null, paths);
        assertEquals("Egyptian pictures", ((TextView) pictures.findViewById(R.id.activity_challenge_quest_multisel_item_text)).getText().toString());
        pictures.performClick();
        EbocaChallengeTransitionActivity transition = submit(choice, choice.findViewById(R.id.activity_challenge_action_button));
        State.Case game = caseOf("wf-egypt");
        // The stored choice is the row index 1. The path not taken, egypt-words, is marked
        // skipped.
        assertEquals(1, game.props.get("egypt-choice").get("virtual_select_egypt-choice").get(0).path("integerValue").asInt());
        assertTrue(game.skipped.contains("egypt-words"));
        assertEquals("egypt-pictures", nextTask(transition));
    }

    @Test
    public void informationShowsImagesVideoWebPageAndAudio() throws Exception {
        ChallengeActivity maps = play("wf-media", "media-maps");
        GridLayout images = maps.findViewById(R.id.activity_challenge_info_images);
        assertEquals(2, images.getChildCount());
        // Each image view is tagged with its URL from the clients. Child 1 is img-giza.
        assertEquals(app.getClients().getImageUrl("img-giza"), images.getChildAt(1).getTag());
        await(() -> backend.log().stream().anyMatch(l -> l.contains("img-giza") && l.endsWith("200")));

        ChallengeActivity video = next(submit(maps, maps.findViewById(R.id.activity_challenge_action_button)));
        // A video is shown as HTML loaded into the WebView, with download turned off.
        assertTrue(webContent(video).getLastLoadData().data.contains("<video controls controlsList=\"nodownload\"><source src=\"https://media.example.org/forum.mp4\">"));
        ChallengeActivity web = next(submit(video, video.findViewById(R.id.activity_challenge_action_button)));
        // A web page task loads its URL directly, not as HTML data.
        assertEquals("https://en.wikipedia.org/wiki/Roman_Forum", webContent(web).getLastLoadedUrl());
        ChallengeActivity horn = next(submit(web, web.findViewById(R.id.activity_challenge_action_button)));
        assertTrue(shown(horn) instanceof InfoChallengeFragment);
        assertTrue(webContent(horn).getLastLoadData().data.contains("<audio controls controlsList=\"nodownload\"><source src=\""
                + app.getClients().getAudioUrl("aud-rome-horn") + "\">"));
        submit(horn, horn.findViewById(R.id.activity_challenge_action_button));

        State.Case game = caseOf("wf-media");
        for (String task : Arrays.asList("media-maps", "media-video", "media-web", "media-horn")) {
            assertTrue(game.props.get(task).get("information_ok").get(0).path("booleanValue").asBoolean());
        }
        // The four information tasks bring the case to 20 points in all.
        assertEquals(20, game.points);
    }

    /** Skips from the title bar once the dialog is confirmed. */
    private static void skip(ChallengeActivity screen) {
        // Skipping asks first. The dialog must show skip_hint before the positive button confirms.
        screen.findViewById(R.id.activity_challenge_tasktitle_skipBtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.skip_hint), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void skipATaskButNotAChoice() throws Exception {
        ChallengeActivity quiz = play("wf-rome", "rome-quiz");
        skip(quiz);
        await(quiz::isFinishing);
        State.Case game = caseOf("wf-rome");
        // A skip is sent as a true "skip" property. The task finishes with no points, and the
        // transition still opens.
        assertTrue(game.props.get("rome-quiz").get("skip").get(0).path("booleanValue").asBoolean());
        assertEquals("finished", game.tasks.get("rome-quiz"));
        assertEquals(0, game.points);
        assertEquals(EbocaChallengeTransitionActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());

        ChallengeActivity choice = play("wf-egypt", "egypt-choice");
        skip(choice);
        // A user choice cannot be skipped. The skip stays a pending local property, the player
        // stays open and the task keeps running.
        await(() -> choice.findViewById(R.id.frag_commstate_message) != null
                && text(choice, R.id.frag_commstate_message).contains("pending local case property skip"));
        assertFalse(choice.isFinishing());
        assertEquals("running", caseOf("wf-egypt").tasks.get("egypt-choice"));
    }
}
