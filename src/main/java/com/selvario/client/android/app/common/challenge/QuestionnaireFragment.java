/*
 * Builds a paged questionnaire challenge from a task. onCreate gathers the task's info text, media
 * files and questions into one ordered list of fragments. onCreateView gives that list to an
 * adapter that packs it into grid pages of rows by columns cells, shown in a ViewPager. The
 * previous and next buttons move between grid pages, and next on the last page collects every
 * Answerable fragment's answer, asks for confirmation and sends the result as a background task.
 * The pages list, columns and rows are shared state, so onCreate must fill pages before
 * onCreateView builds the adapter.
 */
package com.selvario.client.android.app.common.challenge;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activity.TaskIds;
import com.selvario.client.android.app.common.activity.TaskNames;
import com.selvario.client.android.app.common.challenge.htmlinfo.Answerable;
import com.selvario.client.android.app.common.challenge.htmlinfo.ChoiceQuestionFragment;
import com.selvario.client.android.app.common.challenge.htmlinfo.Completable;
import com.selvario.client.android.app.common.challenge.htmlinfo.HtmlInfoFragment;
import com.selvario.client.android.app.common.challenge.htmlinfo.QuestGridFragment;
import com.selvario.client.android.app.common.challenge.htmlinfo.QuestInfoFragment;
import com.selvario.client.android.app.common.challenge.htmlinfo.QuestTextInfo;
import com.selvario.client.android.app.common.challenge.htmlinfo.TaskMediaCollector;
import com.selvario.client.android.app.common.challenge.htmlinfo.TextQuestionFragment;
import com.selvario.client.android.app.common.model2.MediaFile;
import com.selvario.client.android.app.common.model.operators.OperatorRegistry;
import com.selvario.client.android.app.common.requests.SendResultTask;
import com.selvario.client.android.app.common.services.ScreenProvider;
import com.selvario.client.android.app.common.ui.ActionButtonHolder;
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
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Also a page-change listener, so swiping refreshes the navigation buttons as well as button taps
 * do.
 */
public class QuestionnaireFragment extends BaseChallengeFragment implements ViewPager.OnPageChangeListener {
    /**
     * Ordered content fragments: info, media, text prompt, then questions. The adapter groups them
     * in this order, so list order is reading order across the grid.
     */
    private List<Fragment> pages;
    private ViewPager viewPager;
    private QuestionPagerAdapter pagerAdapter;
    private ActionButtonHolder buttons;
    private QuestionnaireReference questionnaire;
    /**
     * Set when the task operator is the audio question, which makes submitAnswers send one plain
     * string instead of a questionnaire answer.
     */
    private boolean textOnly;
    /**
     * Grid size per pager page; with the defaults of 2 by 2 each page holds up to four content
     * fragments.
     */
    private int columns;
    private int rows;

    public QuestionnaireFragment() {
        this.pages = null;
        this.viewPager = null;
        this.pagerAdapter = null;
        this.buttons = null;
        this.textOnly = false;
        this.columns = 2;
        this.rows = 2;
    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        Task task = this.getTaskContext().getTask();
        // The questionnaire parameter is optional. A missing one can still give a valid challenge
        // from media or the text prompt, but one holding another type is rejected.
        ParameterValue parameter = TaskUtils.findParameterValue(task, "questionnaire");
        if (parameter != null && !(parameter.getNamedParameterValue() instanceof QuestionnaireReference)) {
            this.onInvalidTask();
        } else {
            if (parameter != null) {
                this.questionnaire = (QuestionnaireReference) parameter.getNamedParameterValue();
            }

            this.pages = new ArrayList<>();
            String challengeTitle = TaskNames.getTaskName(this.getContext(), task, this.getTaskContext().getWorkflow());
            ChallengeActivity.Companion.getTaskState(this).setTitleText(challengeTitle);

            // <editor-fold defaultstate=”collapsed” desc="Extract the files">
            ScreenProvider screenProvider = SelvarioApplication.get(this.getContext()).getModule(ScreenProvider.class);
            // Uses the registered ScreenProvider module's collector when there is one, otherwise a
            // default TaskMediaCollector for this context.
            TaskMediaCollector collector;
            if (screenProvider != null) {
                collector = screenProvider.getMediaCollector(this.getTaskContext());
            } else {
                collector = new TaskMediaCollector(this.getContext());
            }

            // collect must run before the getters below, which read what it found in the task.
            collector.collect(task);
            // Audio, video and other URLs are merged in that order into one list. Each is skipped
            // when an equal MediaFile is already present, so a URL reported twice gives only one
            // page.
            List<MediaFile> files = new ArrayList();
            if (collector.getAudios() != null) {
                for (String url : collector.getAudios()) {
                    MediaFile file = new MediaFile(url, "audio/*");
                    if (!files.contains(file)) {
                        files.add(file);
                    }
                }
            }

            if (collector.getVideos() != null) {
                for (String url : collector.getVideos()) {
                    MediaFile file = new MediaFile(url);
                    if (!files.contains(file)) {
                        files.add(file);
                    }
                }
            }

            if (collector.getOthers() != null) {
                for (String url : collector.getOthers()) {
                    MediaFile file = new MediaFile(url, "html/*");
                    if (!files.contains(file)) {
                        files.add(file);
                    }
                }
            }
            // </editor-fold>

            // <editor-fold defaultstate=”collapsed” desc="HTML text and image files first">
            QuestTextInfo media = collector.getMedia();
            // position where the media file pages are inserted: right after the info page, if there is one
            int insertIndex;
            // Three ways to build the info page. With images, the info page shows them and every
            // file stays a separate page. Without images but with files, the first file becomes
            // the info page's HTML content and is removed so it is not shown twice. Otherwise an
            // info page appears only if the media has content.
            if (media != null && collector.getImages() != null) {
                QuestInfoFragment fragment = new QuestInfoFragment();
                fragment.setInfo(media);
                fragment.setImageUrls(collector.getImages());
                this.pages.add(fragment);
                insertIndex = 1;
            } else {
                QuestInfoFragment fragment1;
                if (media != null && (collector.getImages() == null) && !files.isEmpty()) {
                    fragment1 = new QuestInfoFragment();
                    fragment1.setInfo(media);
                    fragment1.setHtmlContent(files.get(0));
                    files.remove(0);
                    this.pages.add(fragment1);
                    insertIndex = 1;
                }
                else if (media != null && media.hasContent()) {
                    fragment1 = new QuestInfoFragment();
                    fragment1.setInfo(media);
                    this.pages.add(fragment1);
                    insertIndex = 1;
                } else {
                    insertIndex = 0;
                }
            }

            // insertIndex advances after each insert, so files keep their order and sit after the
            // info page but before any question. Example: an info page plus files a and b gives
            // info, a, b, then the questions.
            if (files.size() > 0) {
                for (int i = 0; i < files.size(); ++i) {
                    HtmlInfoFragment fileFragment = new HtmlInfoFragment();
                    fileFragment.setUrl(files.get(i));
                    this.pages.add(insertIndex, fileFragment);
                    ++insertIndex;
                }
            }
            // </editor-fold>

            // <editor-fold defaultstate=”collapsed” desc="Text question">
            if (OperatorRegistry.isOneOf(task.getOperator(), OperatorRegistry.audioQuestionId())) {
                this.textOnly = true;
                ParameterValue textparameter = TaskUtils.findParameterValue(task, "text_to_show");
                if (textparameter == null || !(textparameter.getNamedParameterValue() instanceof StringType)) {
                    this.onInvalidTask();
                    return;
                }

                TextQuestion question = new TextQuestion();
                question.setText(((StringType) textparameter.getNamedParameterValue()).getStringValue());
                TextQuestionFragment textfragment = new TextQuestionFragment();
                textfragment.loadQuestion(question);
                this.pages.add(textfragment);
            }
            // </editor-fold>

            // <editor-fold defaultstate=”collapsed” desc="For each question">
            Iterator questIt;
            if (this.questionnaire != null) {
                // The preload setting is read once and passed to every single- and multiple-choice
                // page.
                boolean preloadimage = SelvarioApplication.get(this.getContext()).getApiServices().isPreloadEnabled();
                questIt = this.questionnaire.getQuestion().iterator();

                // Each question becomes one page. Single, multiple and true-or-false questions
                // share ChoiceQuestionFragment with different loaders, and a question matching
                // none of the four types gets no page.
                while (questIt.hasNext()) {
                    Question question = (Question) questIt.next();
                    if (question instanceof SingleAnswerQuestion) {
                        ChoiceQuestionFragment choiceQuestionFragment = new ChoiceQuestionFragment();
                        choiceQuestionFragment.loadSingleChoice((SingleAnswerQuestion) question, preloadimage);
                        choiceQuestionFragment.setStyler(this.getStyler());
                        this.pages.add(choiceQuestionFragment);
                    } else if (question instanceof MultipleAnswerQuestion) {
                        ChoiceQuestionFragment choiceQuestionFragment = new ChoiceQuestionFragment();
                        choiceQuestionFragment.loadMultipleChoice((MultipleAnswerQuestion) question, preloadimage);
                        choiceQuestionFragment.setStyler(this.getStyler());
                        this.pages.add(choiceQuestionFragment);
                    } else if (question instanceof TrueOrFalseQuestion) {
                        ChoiceQuestionFragment choiceQuestionFragment = new ChoiceQuestionFragment();
                        choiceQuestionFragment.loadTrueFalse(this.getContext(), (TrueOrFalseQuestion) question);
                        choiceQuestionFragment.setStyler(this.getStyler());
                        this.pages.add(choiceQuestionFragment);
                    } else if (question instanceof TextQuestion) {
                        TextQuestionFragment textQuestionFragment = new TextQuestionFragment();
                        textQuestionFragment.loadQuestion((TextQuestion) question);
                        this.pages.add(textQuestionFragment);
                    }
                }

            }
            // </editor-fold>

            if (this.pages.size() <= 0) {
                this.onInvalidTask();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(inflater, R.layout.fragment_challenge_grid_quest_main, container, false);
        // The holder's root view acts as the previous button, and both the first and second views
        // act as next. updateButtons picks which of the two is shown; next on the last page
        // submits.
        this.buttons = ActionButtonHolder.fromView(view);
        this.buttons.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionnaireFragment.this.onPreviousClicked();
            }
        });
        this.buttons.getFirstView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionnaireFragment.this.onNextClicked();
            }
        });
        this.buttons.getSecondView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionnaireFragment.this.onNextClicked();
            }
        });
        // Only a TextView receives the send label; any other view type, or none, is left alone.
        View buttonText = this.buttons.getButtonTextView();
        if (buttonText != null && buttonText instanceof TextView) {
            ((TextView) buttonText).setText(R.string.task_questionnaire_button_send);
        }

        this.viewPager = (ViewPager) view.findViewById(R.id.activity_challenge_quest_fragment);
        // Built from pages here, which is why onCreate must have filled pages first.
        this.pagerAdapter = new QuestionnaireFragment.QuestionPagerAdapter(this.getChildFragmentManager(), this.pages, this.columns, this.rows);
        this.viewPager.setAdapter(this.pagerAdapter);
        // A limit of one less than the page count keeps every grid page attached while the user
        // moves between them.
        this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount() - 1);
        this.viewPager.addOnPageChangeListener(this);
        this.setPage(0, 0);
        // init is true here, so the back arrow on the first page is hidden at once instead of
        // faded out.
        this.updateButtons(true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.viewPager != null && this.pagerAdapter != null) {
            // Re-selects the current page when the fragment starts again.
            this.setPage(this.viewPager.getCurrentItem(), 0);
        }

    }

    private final boolean hasPrevious() {
        if (this.viewPager != null) {
            return this.viewPager.getCurrentItem() > 0;
        }
        return false;
    }

    private final boolean hasNext() {
        if (this.viewPager != null) {
            // Counts grid pages, not fragments. Example with 2 by 2: 5 fragments give 5 / 4 = 1
            // with a remainder, so last page 1; 8 give 8 / 4 - 1 = 1; 4 give 0, so there is no
            // next.
            int rowsxcols = this.columns * this.rows;
            // index of the last grid page, counting a partly filled page as well
            boolean evenlyDivided = this.pages.size() % rowsxcols == 0;
            int lastpage = this.pages.size() / rowsxcols - (evenlyDivided ? 1 : 0);
            return this.viewPager.getCurrentItem() < lastpage;
        }
        return false;
    }

    private final void goPrevious() {
        if (this.viewPager != null && this.viewPager.getCurrentItem() > 0) {
            this.setPage(this.viewPager.getCurrentItem() - 1, -1);
        }

    }

    private final void goNext() {
        int lastpage = this.pages.size() - 1;
        if (this.viewPager != null && this.viewPager.getCurrentItem() < lastpage) {
            this.setPage(this.viewPager.getCurrentItem() + 1, 1);
        }

    }

    private void setPage(int page, int direction) {
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(page, true);
        }

    }

    private final void onPreviousClicked() {
        this.goPrevious();
        this.updateButtons(false);
    }

    private final void onNextClicked() {
        // No next page means the last grid page is showing, so the next button acts as send.
        if (!this.hasNext()) {
            this.submitAnswers();
        } else {
            this.goNext();
            this.updateButtons(false);
        }

    }

    /**
     * init true hides the back arrow instantly; false fades it out. The first view is shown while
     * more pages follow, and the second, labelled send, on the last page.
     */
    private final void updateButtons(boolean init) {
        if (this.hasPrevious()) {
            this.buttons.enableRoot();
            this.buttons.enableSwitcher();
            this.buttons.getImageView().setVisibility(View.VISIBLE);
        } else {
            this.buttons.disableRoot();
            if (init) {
                this.buttons.getImageView().setVisibility(View.INVISIBLE);
            } else {
                ViewAnimations.fadeOutAndSetVisibility(this.getContext(), this.buttons.getImageView(), View.INVISIBLE);
            }
        }

        this.buttons.getTextView().setText(null);
        this.buttons.getImageView().setImageResource(R.drawable.ic_navigate_before);
        if (this.hasNext()) {
            this.buttons.showFirst();
        } else {
            this.buttons.showSecond();
        }

    }

    private final void submitAnswers() {
        // Live preview shows a toast and sends nothing.
        if (this.isLivePreview()) {
            Toast.makeText(this.getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
        } else {
            if (!this.textOnly) {
                List<QuestionAnswer> answers = new ArrayList<>();
                Iterator questIt = this.pages.iterator();

                // i is the 1-based position of the current Answerable page among all Answerable
                // pages. It grows only after an answer is read, so the toast names the first
                // unanswered one. Example: the third Answerable page throws NoAnswerException
                // while i is 3, the toast shows 3, and nothing is sent.
                int i = 1;
                while (questIt.hasNext()) {
                    Fragment fragment = (Fragment) questIt.next();
                    if (fragment instanceof Answerable) {
                        try {
                            answers.add(((Answerable) fragment).getAnswer());
                            ++i;
                        } catch (Answerable.NoAnswerException noAnswer) {
                            Toast.makeText(this.getContext(), String.format(this.getContext().getString(R.string.task_questionnaire_error_noresponse_N), Integer.valueOf(i)), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }

                // The timestamp is the current time in milliseconds, and the reference id is null
                // when the task had no questionnaire parameter. The answer is sent only if the
                // user accepts the dialog; cancel just closes it, so the user can keep editing.
                final QuestionnaireAnswer answer = new QuestionnaireAnswer();
                answer.setTimestamp(new Date().getTime());
                answer.setQuestionnaireReferenceId(this.questionnaire != null ? this.questionnaire.getURI() : null);
                answer.setQuestionAnswer(answers);
                (new AlertDialog.Builder(this.getContext())).setTitle(R.string.confirm_send_quest_title).setMessage(R.string.confirm_send_quest_text)
                        .setPositiveButton(R.string.accept_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                QuestionnaireFragment.this.sendQuestAnswer(answer);
                            }
                        })
                        .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                // Each TextQuestionAnswer overwrites the string, so the last text answer found is
                // what gets sent. A NoAnswerException from any Answerable page aborts with one
                // generic toast.
                final StringType answer = new StringType();
                Iterator questIt = this.pages.iterator();

                try {
                    while (questIt.hasNext()) {
                        Fragment fragment = (Fragment) questIt.next();
                        QuestionAnswer ansObj = fragment instanceof Answerable ? ((Answerable) fragment).getAnswer() : null;
                        if (ansObj instanceof TextQuestionAnswer) {
                            answer.setStringValue(((TextQuestionAnswer) ansObj).getTextResponse());
                        }
                    }
                } catch (Answerable.NoAnswerException noAnswer) {
                    Toast.makeText(this.getContext(), R.string.task_questionnaire_error_noresponse_1, Toast.LENGTH_LONG).show();
                    return;
                }

                (new AlertDialog.Builder(this.getContext())).setTitle(R.string.confirm_send_quest_title).setMessage(R.string.confirm_send_quest_text)
                        .setPositiveButton(R.string.accept_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                QuestionnaireFragment.this.sendListenAnswer(answer);
                            }
                        })
                        .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }

    }

    private final void sendListenAnswer(StringType answer) {
        // Sent under the parameter name "response", while questionnaire answers use
        // "quest_answer". Like sendQuestAnswer, it binds the task to the workflow's tutorial step
        // and registers it with addTask before execute.
        SendResultTask sendTask = new SendResultTask(this.getContext(), TaskIds.newTaskId("sendlistenanswer"), this.getTaskContext(), "response", answer);
        SelvarioApplication.get(this.getContext()).getApiServices().getTutorialProvider().getStepFor(this.getTaskContext().getWorkflow()).bindTask(sendTask, this.getTaskContext().getTask());
        this.addTask(sendTask);
        sendTask.execute();
    }

    private final void sendQuestAnswer(QuestionnaireAnswer answer) {
        SendResultTask sendTask = new SendResultTask(this.getContext(), TaskIds.newTaskId("sendquestanswer"), this.getTaskContext(), "quest_answer", answer);
        SelvarioApplication.get(this.getContext()).getApiServices().getTutorialProvider().getStepFor(this.getTaskContext().getWorkflow()).bindTask(sendTask, this.getTaskContext().getTask());
        this.addTask(sendTask);
        sendTask.execute();
    }

    @Override
    protected void onTaskEvent(Object result) {
        // Only Boolean true finishes the challenge; null, false or any other result ends it with
        // RESULT_FIRST_USER.
        if (result != null && result instanceof Boolean && (Boolean) result) {
            this.finishChallenge();
        } else {
            super.finishWithCode(Activity.RESULT_FIRST_USER);
        }

    }

    @Override
    public boolean handleBackPress() {
        // The fragment at the current pager position decides. A Completable returns its
        // isCompleted value, an HtmlInfoFragment handles the press itself, and anything else falls
        // to the base class.
        if (this.viewPager != null) {
            int currentPage = this.viewPager.getCurrentItem();
            Fragment fragment = this.pagerAdapter.getItem(currentPage);
            if (fragment != null && fragment instanceof Completable) {
                return ((Completable) fragment).isCompleted();
            }

            if (fragment != null && fragment instanceof HtmlInfoFragment) {
                return ((HtmlInfoFragment) fragment).handleBackPress();
            }
        }

        return super.handleBackPress();
    }

    @Override
    public void onPageSelected(int page) {
        // Keeps the buttons in step with swipes as well as button presses.
        this.updateButtons(false);
    }

    @Override
    public void onPageScrollStateChanged(int newState) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Packs the flat fragment list into QuestGridFragment pages, one per group of at most rows
     * times columns fragments.
     */
    static class QuestionPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> pageFragments = new ArrayList<>();
        private final List<String> pageTitles = new ArrayList<>();
        private final ArrayList<List<Fragment>> pageGroups = new ArrayList();
        private int columns = 0;
        private int rows = 0;

       public QuestionPagerAdapter(FragmentManager fm, List<Fragment> sequence, int columns, int rows) {
            super(fm);
            this.columns = columns;
            this.rows = rows;
            int pageCapacity = this.columns * this.rows;
            // split the fragments into groups of at most rows x columns, one group per page
            for(int i = 0; i * pageCapacity < sequence.size(); ++i) {
                int endIndex = (i + 1) * pageCapacity;
                if (endIndex > sequence.size()) {
                    endIndex = sequence.size();
                }
                this.pageGroups.add(sequence.subList(i * pageCapacity, endIndex));
            }

            Iterator questionIt = this.pageGroups.iterator();
            while(questionIt.hasNext()) {
                List<Fragment> questions = (List)(questionIt.next());
                QuestGridFragment page = new QuestGridFragment();
                page.addQuests(questions);
                page.setColumns(this.columns);
                page.setRows(this.rows);
                this.pageFragments.add(page);
                // One empty title per page, so getPageTitle indexes line up with getItem.
                this.pageTitles.add("");
            }

        }

        @Override
        public Fragment getItem(int pos) {
            return this.pageFragments.get(pos);
        }

        @Override
        public int getCount() {
            return this.pageFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.pageTitles.get(position);
        }
    }
}
