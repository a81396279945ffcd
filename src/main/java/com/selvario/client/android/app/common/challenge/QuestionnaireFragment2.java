/*
 * Runs a questionnaire challenge as a sequence of pages in a ViewPager. onCreate reads the task's
 * parameters and collected media and builds the ordered page list once: an optional info page,
 * then extra media pages, then an optional free-text page, then one page per supported question.
 * onCreateView wires the pager and the back and next buttons over that list, so onCreate must have
 * filled it first. Pressing next on the last page calls submitAnswers, which reads every
 * Answerable page and, depending on textMode, sends either a QuestionnaireAnswer or a single
 * StringType through a SendResultTask. onTaskEvent then closes the challenge.
 */
package com.selvario.client.android.app.common.challenge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activity.TaskIds;
import com.selvario.client.android.app.common.activity.TaskNames;
import com.selvario.client.android.app.common.challenge.htmlinfo.Answerable;
import com.selvario.client.android.app.common.challenge.htmlinfo.ChoiceQuestionFragment;
import com.selvario.client.android.app.common.challenge.htmlinfo.Completable;
import com.selvario.client.android.app.common.challenge.htmlinfo.HtmlInfoFragment;
import com.selvario.client.android.app.common.challenge.htmlinfo.QuestInfoFragment;
import com.selvario.client.android.app.common.challenge.htmlinfo.QuestTextInfo;
import com.selvario.client.android.app.common.challenge.htmlinfo.TaskMediaCollector;
import com.selvario.client.android.app.common.challenge.htmlinfo.TextQuestionFragment;
import com.selvario.client.android.app.common.model2.MediaFile;
import com.selvario.client.android.app.common.model.operators.OperatorRegistry;
import com.selvario.client.android.app.common.requests.SendResultTask;
import com.selvario.client.android.app.common.services.ScreenProvider;
import com.selvario.client.android.app.common.ui.ActionButtonHolder;
import com.selvario.client.android.app.common.util.AppUtils;
import com.selvario.client.android.app.common.util.TaskUtils;
import com.selvario.client.android.app.common.util.ViewAnimations;

import es.bellalia.citius.hmb.model.MultipleAnswerQuestion;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.Question;
import es.bellalia.citius.hmb.model.QuestionAnswer;
import es.bellalia.citius.hmb.model.QuestionnaireAnswer;
import es.bellalia.citius.hmb.model.QuestionnaireReference;
import es.bellalia.citius.hmb.model.SingleAnswerQuestion;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.TextQuestion;
import es.bellalia.citius.hmb.model.TextQuestionAnswer;
import es.bellalia.citius.hmb.model.TrueOrFalseQuestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Fragment que muestra un cuestionario. Está formado por una secuencia de fragmentos, cada uno de los cuales se muestra en una página.
 */
public class QuestionnaireFragment2 extends BaseChallengeFragment implements ViewPager.OnPageChangeListener {

    /**
     * Ordered page fragments, where the list index equals the pager position. The list stays null
     * if onCreate stops early on an invalid questionnaire parameter, and the adapter reports zero
     * pages in that case.
     */
    private List<Fragment> pages = null;
    private ViewPager pager = null;
    private FragmentPagerAdapter pagerAdapter = null;
    /**
     * The root view acts as the back control, and the first and second views both act as next.
     * updateNavigation shows one of first or second depending on whether a later page exists.
     */
    private ActionButtonHolder viewHolder = null;
    /**
     * Comes from the "questionnaire" parameter and stays null when that parameter is absent. Then
     * no question pages are added and the submitted reference id is null.
     */
    private QuestionnaireReference questionnaire;
    /**
     * Set when the task operator is the audio-question operator. It switches submitAnswers from
     * building a full QuestionnaireAnswer to sending one text string.
     */
    private boolean textMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Task task = getTaskContext().getTask();

        // A missing parameter is allowed, but a present one of the wrong type makes the task
        // invalid and stops page building before pages is created.
        ParameterValue pv = TaskUtils.findParameterValue(task, "questionnaire");
        if (pv != null && !(pv.getNamedParameterValue() instanceof QuestionnaireReference)) {
            onInvalidTask();
            return;
        }
        if (pv != null) {
            questionnaire = (QuestionnaireReference) pv.getNamedParameterValue();
        }
        pages = new ArrayList<>();
        String title = TaskNames.getTaskName(getContext(), task, getTaskContext().getWorkflow());

        // The title is resolved from the task and its workflow, then shown through the activity's
        // task state.
        ChallengeActivity.Companion.getTaskState(this).setTitleText(title);

        // extraemos la información de texto e imagen
        ScreenProvider screenProvider = SelvarioApplication.get(getContext()).getModule(ScreenProvider.class);
        TaskMediaCollector mediaCollector;
        // A collector supplied by the ScreenProvider module takes precedence, and the default
        // collector is used only when that module is absent.
        if (screenProvider != null) {
            mediaCollector = screenProvider.getMediaCollector(getTaskContext());
        } else {
            mediaCollector = new TaskMediaCollector(getContext());
        }
        // collect must run before any of the getters below, which read what it gathered.
        mediaCollector.collect(task);

        // Insertion index for media pages, equal to the number of pages placed before them. At
        // this point only the info page can be in the list, so media pages end up right after it.
        int nextPlace = 0;
        List<MediaFile> mediaFiles = new ArrayList<>();

        if (mediaCollector.getAudios() != null) {
            for (String s : mediaCollector.getAudios()) {
                MediaFile mediaFile = new MediaFile(s, "audio/*");
                if (!mediaFiles.contains(mediaFile)) {
                    mediaFiles.add(mediaFile);
                }
            }
        }
        if (mediaCollector.getVideos() != null) {
            for (String s : mediaCollector.getVideos()) {
                MediaFile mediaFile = new MediaFile(s);
                if (!mediaFiles.contains(mediaFile)) {
                    mediaFiles.add(mediaFile);
                }
            }
        }
        if (mediaCollector.getOthers() != null) {
            for (String s : mediaCollector.getOthers()) {
                MediaFile mediaFile = new MediaFile(s, "html/*");
                if (!mediaFiles.contains(mediaFile)) {
                    mediaFiles.add(mediaFile);
                }
            }
        }
        QuestTextInfo media = mediaCollector.getMedia();

        // The first page is chosen in three cases. With images, it shows the text and the images.
        // Without images but with media files, it embeds the first file. With neither, it is a
        // text-only page if there is content. If getMedia is null, or it has no content and there
        // are no files, no info page is made.
        if (media != null && mediaCollector.getImages() != null) { // si hay imagenes, van en el primer fragmento, con su titulo
            QuestInfoFragment questInfoFragment = new QuestInfoFragment();
            questInfoFragment.setInfo(mediaCollector.getMedia());
            questInfoFragment.setImageUrls(mediaCollector.getImages());
            pages.add(questInfoFragment);
            nextPlace++;
        } else if (mediaCollector.getMedia() != null && mediaCollector.getImages() == null && !mediaFiles.isEmpty()) { // si hay video o audio, sin imagenes, lo mostramos en el primer panel
            QuestInfoFragment questInfoFragment = new QuestInfoFragment();
            questInfoFragment.setInfo(mediaCollector.getMedia());
            questInfoFragment.setHtmlContent(mediaFiles.get(0));
            // The embedded file is removed so it does not get a page of its own as well. For
            // example, with audio a1 and video v1 and no images, page 0 shows a1 and v1 becomes
            // page 1.
            mediaFiles.remove(0);
            pages.add(questInfoFragment);
            nextPlace++;
        } else if (mediaCollector.getMedia() != null && mediaCollector.getMedia().hasContent()) { // si hay texto HTML (sin video ni imagenes), lo mostramos en el primer panel
            QuestInfoFragment questInfoFragment = new QuestInfoFragment();
            questInfoFragment.setInfo(mediaCollector.getMedia());
            pages.add(questInfoFragment);
            nextPlace++;
        }

        // Each remaining file gets its own HtmlInfoFragment. For example, with nextPlace 1 and two
        // files left, they land at indexes 1 and 2, and nextPlace ends at 3.
        if (mediaFiles.size() > 0) { // si quedan videos u otros fragmentos multimedia no mostrados, se muestran a partir de aquí
            for (int i = 0; i<mediaFiles.size(); i++) {
                HtmlInfoFragment info = new HtmlInfoFragment();
                info.setUrl(mediaFiles.get(i));
                pages.add(nextPlace, info);
                nextPlace++;
            }
        }

        // añadimos un campo para que escriba su respuesta, si es de tipo abierto
        if (OperatorRegistry.isOneOf(task.getOperator(), OperatorRegistry.audioQuestionId())) {
            textMode = true;
            ParameterValue parameterValue = TaskUtils.findParameterValue(task, "text_to_show");
            if (parameterValue == null || !(parameterValue.getNamedParameterValue() instanceof StringType)) {
                onInvalidTask();
                return;
            }
            TextQuestion question = new TextQuestion();
            question.setText(((StringType) parameterValue.getNamedParameterValue()).getStringValue());
            TextQuestionFragment textFragment = new TextQuestionFragment();
            textFragment.loadQuestion(question);
            pages.add(textFragment);
        }

        if (questionnaire != null) {
            // The feedback flag is read once and passed to the single- and multiple-choice pages;
            // true/false pages do not receive it.
            boolean showFeedback = SelvarioApplication.get(getContext()).getApiServices().isShowFeedback();

            // i counts every question, including text questions and unsupported types, so
            // questionIndex matches the question's position in questionnaire.getQuestion() rather
            // than its pager position. Questions of other types add no page but still advance i.
            int i = 0;
            for (Question question : questionnaire.getQuestion()) {
                if (question instanceof SingleAnswerQuestion) {
                    ChoiceQuestionFragment qf = new ChoiceQuestionFragment();
                    qf.loadSingleChoice((SingleAnswerQuestion) question, showFeedback);
                    qf.setStyler(getStyler());
                    final int questionIndex = i;
                    // After an answer is chosen, the callback moves to the next page only when
                    // auto-advance is on and this is not the last question. For example, with 3
                    // questions, index 2 fails 2 < 2 and stays put. scheduleNextPage still checks
                    // the pager bounds itself.
                    qf.setCallback(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            boolean autoAdvance = SelvarioApplication.get(getContext()).getApiServices().isAutoAdvance();
                            if (questionIndex < questionnaire.getQuestion().size() - 1 && autoAdvance) {
                                scheduleNextPage(true);
                            }
                            return null;
                        }
                    });
                    pages.add(qf);
                } else if (question instanceof MultipleAnswerQuestion) {
                    ChoiceQuestionFragment qf = new ChoiceQuestionFragment();
                    qf.loadMultipleChoice((MultipleAnswerQuestion) question, showFeedback);
                    qf.setStyler(getStyler());
                    final int questionIndex = i;
                    qf.setCallback(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            boolean autoAdvance = SelvarioApplication.get(getContext()).getApiServices().isAutoAdvance();
                            if (questionIndex < questionnaire.getQuestion().size() - 1 && autoAdvance) {
                                scheduleNextPage(true);
                            }
                            return null;
                        }
                    });
                    pages.add(qf);
                } else if (question instanceof TrueOrFalseQuestion) {
                    ChoiceQuestionFragment qf = new ChoiceQuestionFragment();
                    // True/false pages are built from the context and get no feedback flag, but
                    // they share the same auto-advance callback.
                    qf.loadTrueFalse(getContext(), (TrueOrFalseQuestion) question);
                    qf.setStyler(getStyler());
                    final int questionIndex = i;
                    qf.setCallback(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            boolean autoAdvance = SelvarioApplication.get(getContext()).getApiServices().isAutoAdvance();
                            if (questionIndex < questionnaire.getQuestion().size() - 1 && autoAdvance) {
                                scheduleNextPage(true);
                            }
                            return null;
                        }
                    });
                    pages.add(qf);
                } else if (question instanceof TextQuestion) {
                    // Text question pages get no callback, so typing an answer never advances the
                    // page automatically.
                    TextQuestionFragment textFragment = new TextQuestionFragment();
                    textFragment.loadQuestion((TextQuestion) question);
                    pages.add(textFragment);
                }
                i++;
            }
        }

        // A task that yields no pages at all, from media, text or questions, is rejected.
        if (pages.size() <= 0) {
            onInvalidTask();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflateLayout(inflater, R.layout.fragment_challenge_quest_main, container, false);
        viewHolder = ActionButtonHolder.fromView(v);
        // Clicking the root view goes back one page; it is enabled and disabled by
        // updateNavigation.
        viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPreviousClicked();
            }
        });
        // First and second views both go through onNextClicked, which submits instead of advancing
        // when there is no later page. Only their visible look differs.
        viewHolder.getFirstView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClicked();
            }
        });
        viewHolder.getSecondView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClicked();
            }
        });

        // The label is set only when the holder's button text view exists and is really a
        // TextView.
        View textView = viewHolder.getButtonTextView();
        if (textView != null && textView instanceof TextView) {
            ((TextView) textView).setText(R.string.task_questionnaire_button_send);
        }
        pager = (ViewPager) v.findViewById(R.id.activity_challenge_quest_fragment);
        // The adapter returns the fragments built in onCreate instead of creating new ones, so
        // each page keeps the same instance that submitAnswers later reads.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return pages.get(i);
            }

            @Override
            public int getCount() {
                if (pages == null) {
                    return 0;
                } else {
                    return pages.size();
                }
            }
        };
        pager.setAdapter(pagerAdapter);

        // Asks the pager to keep every other page alive besides the current one, so pages are not
        // torn down when scrolled away from.
        pager.setOffscreenPageLimit(pagerAdapter.getCount()-1);
        pager.addOnPageChangeListener(QuestionnaireFragment2.this);
        // Starts on the first page and updates navigation immediately, hiding the back icon
        // without a fade.
        setPage(0, 0);
        updateNavigation(true);
        return v;
    }

    @Override
    public void onStart() {
        // Re-applies the current page when the fragment becomes visible again, provided the view
        // was already built.
        super.onStart();
        if (pager != null && pagerAdapter != null) {
            setPage(pager.getCurrentItem(), 0);
        }
    }

    private boolean hasPrevious() {
        if (pager != null) {
            return (pager.getCurrentItem() > 0);
        } else {
            return false;
        }
    }

    /**
     * With no pager or no pages, this shows an error toast as a side effect. Because
     * updateNavigation calls it too, the toast can appear during view setup, not only on a click.
     */
    private boolean hasNext() {
        if (pager == null || pages == null || pages.size() <= 0) {
            Toast.makeText(getContext(),
                    R.string.task_questionnaire_error_no_data,
                    Toast.LENGTH_LONG).show();
            return false;
        }
        // For example, with 4 pages on index 3, 3 < 3 is false, so onNextClicked submits instead
        // of advancing.
        return (pager.getCurrentItem() < pages.size() - 1);
    }

    private void goToPrevious() {
        if (pager != null && pager.getCurrentItem() > 0) {
            setPage(pager.getCurrentItem() - 1, -1);
        }
    }

    /**
     * Manual advances pass false, so they run with zero delay.
     */
    private void advance() {
        scheduleNextPage(false);
    }

    /**
     * The 250 ms delay applies only when animated is true and auto-advance is on. The bounds check
     * happens at scheduling time, while the target page is computed from the current item when the
     * delayed call runs.
     */
    private void scheduleNextPage(Boolean animated) {
        final int maxPos = pages.size() - 1;
        if (pager != null && pager.getCurrentItem() < maxPos) {
            int delay = SelvarioApplication.get(getContext()).getApiServices().isAutoAdvance() ? 250 : 0;
            AppUtils.runDelayed(!animated ? 0 : delay, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    setPage(pager.getCurrentItem() + 1, 1);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * The move is always animated as a smooth scroll.
     */
    private void setPage(int newPage, int direction) {
        if (pager != null) {
            pager.setCurrentItem(newPage, true);
        }
    }

    private void onPreviousClicked() {
        goToPrevious();
        updateNavigation(false);
    }

    private void onNextClicked() {
        if (!hasNext()) {
            submitAnswers();
        } else {
            advance();
            updateNavigation(false);
        }
    }

    /**
     * immediate chooses between hiding the back icon at once and fading it out. The first case is
     * used at view creation, the second after user navigation.
     */
    private void updateNavigation(boolean immediate) {
        if (hasPrevious()) {
            viewHolder.enableRoot();
            viewHolder.enableSwitcher();
            viewHolder.getImageView().setVisibility(View.VISIBLE);
        } else {
            viewHolder.disableRoot();
            if (!immediate) {
                ViewAnimations.fadeOutAndSetVisibility(getContext(), viewHolder.getImageView(), View.INVISIBLE);
            } else {
                viewHolder.getImageView().setVisibility(View.INVISIBLE);
            }
        }

        // The text is cleared and the back icon reset on every update. Then first (next) or second
        // (send) is shown depending on whether a later page exists.
        viewHolder.getTextView().setText(null);
        viewHolder.getImageView().setImageResource(R.drawable.ic_navigate_before);
        if (hasNext()) {
            viewHolder.showFirst();
        } else {
            viewHolder.showSecond();
        }
    }

    /**
     * In live preview, only a notice is shown and nothing is gathered or sent.
     */
    private void submitAnswers() {
        if (isLivePreview()) {
            Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
            return; // comprobamos el modo ensayo
        }

        boolean confirmBeforeSend = SelvarioApplication.get(getContext()).getApiServices().isConfirmBeforeSend();

        if (!textMode) {

            List<QuestionAnswer> answers = new ArrayList<>();

            // questionNumber is one plus the number of answers collected so far, counting only
            // Answerable pages, not info pages. For example, with [info, q1, q2] where q1 is
            // answered and q2 throws, the message names question 2. Submission stops at the first
            // missing answer and nothing is sent.
            int questionNumber = 1;
            for (Fragment f : pages) {
                if (f instanceof Answerable) {
                    Answerable a = (Answerable) f;
                    try {
                        QuestionAnswer answer = a.getAnswer();
                        answers.add(answer);
                        questionNumber++;
                    } catch (Answerable.NoAnswerException e) {
                        Toast.makeText(
                                getContext(),
                                String.format(
                                        getContext().getString(R.string.task_questionnaire_error_noresponse_N),
                                        questionNumber),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }

            final QuestionnaireAnswer ret = new QuestionnaireAnswer();
            // The timestamp is wall-clock milliseconds at the moment of submission, not when the
            // questionnaire was opened.
            ret.setTimestamp(System.currentTimeMillis());
            ret.setQuestionnaireReferenceId(questionnaire != null ? questionnaire.getURI() : null);
            ret.setQuestionAnswer(answers);

            // When confirmation is on, sending happens only on accept. Cancel just closes the
            // dialog, and the user can press send again, which rebuilds the answers.
            if (confirmBeforeSend) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.confirm_send_quest_title)
                        .setMessage(R.string.confirm_send_quest_text)
                        .setPositiveButton(R.string.accept_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendAnswers(ret);
                            }
                        })
                        .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                sendAnswers(ret);
            }

        } else {
            // In text mode, ret takes the text of the last TextQuestionAnswer found among the
            // pages. Any Answerable page without an answer aborts the whole submission with a
            // single generic message. If no TextQuestionAnswer is present, ret's value is never
            // set.
            final StringType ret = new StringType();

            // añadimos la respuesta del usuario como valor de la respuesta a enviar
            try {
                for (Fragment f : pages) {
                    if (f instanceof Answerable) {
                        Answerable a = (Answerable) f;
                        QuestionAnswer answer = a.getAnswer();
                        if (answer instanceof TextQuestionAnswer) {
                            ret.setStringValue(((TextQuestionAnswer) answer).getTextResponse());
                        }
                    }
                }
            } catch (Answerable.NoAnswerException e) {
                Toast.makeText(
                        getContext(),
                        R.string.task_questionnaire_error_noresponse_1,
                        Toast.LENGTH_LONG).show();
                return;
            }

            if (confirmBeforeSend) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.confirm_send_quest_title)
                        .setMessage(R.string.confirm_send_quest_text)
                        .setPositiveButton(R.string.accept_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendTextAnswer(ret);
                            }
                        })
                        .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                sendTextAnswer(ret);
            }
        }
    }

    /**
     * Wraps the answer in a "quest_answer" SendResultTask, binds it to the tutorial step for the
     * current workflow, and registers it with addTask. Only then does it execute the task.
     */
    public void sendAnswers(QuestionnaireAnswer ret) {
        SendResultTask task = new SendResultTask(getContext(), TaskIds.newTaskId("sendquestanswer"), getTaskContext(),
                "quest_answer", ret);
        SelvarioApplication.get(getContext()).getApiServices().getTutorialProvider().getStepFor(getTaskContext().getWorkflow()).bindTask(task, getTaskContext().getTask());
        addTask(task);
        task.execute();
    }

    /**
     * Same sending sequence as sendAnswers, but the payload is the single text string from text
     * mode.
     */
    public void sendTextAnswer(StringType ret) {
        SendResultTask task = new SendResultTask(getContext(), TaskIds.newTaskId("sendquestanswer"), getTaskContext(),
                "quest_answer", ret);
        SelvarioApplication.get(getContext()).getApiServices().getTutorialProvider().getStepFor(getTaskContext().getWorkflow()).bindTask(task, getTaskContext().getTask());
        addTask(task);
        task.execute();
    }

    /**
     * Only a Boolean true ends the challenge normally. A null result, a non-Boolean or false
     * finishes with RESULT_FIRST_USER instead.
     */
    @Override
    protected void onTaskEvent(Object o) {
        // si devuelve un boolean a true, se finaliza la tarea
        if (o == null || !(o instanceof Boolean) || !((Boolean) o)) {
            super.finishWithCode(Activity.RESULT_FIRST_USER);
        } else {
            finishChallenge();
        }
    }

    /**
     * A Completable page decides back-press handling through isCompleted, and an HtmlInfoFragment
     * handles it itself. Any other page, or a missing pager, falls back to the base behaviour.
     */
    @Override
    public boolean handleBackPress() {
        if (pager != null) {
            int currentItem = pager.getCurrentItem();
            // getItem returns the stored fragment from pages for the current position, not a new
            // instance.
            Fragment fragment = pagerAdapter.getItem(currentItem);
            if (fragment != null && fragment instanceof Completable) {
                return ((Completable) fragment).isCompleted();
            } else if (fragment != null && fragment instanceof HtmlInfoFragment) {
                return ((HtmlInfoFragment)fragment).handleBackPress();
            }
        }
        return super.handleBackPress();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swipes change pages without going through the button handlers, so this keeps the back and
     * next/send buttons in sync with the visible page.
     */
    @Override
    public void onPageSelected(int i) {
        updateNavigation(false);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
