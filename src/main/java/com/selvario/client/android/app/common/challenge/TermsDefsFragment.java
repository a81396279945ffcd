/*
 * Builds a matching challenge from the task's "terms" parameter, where the user pairs each term in
 * one list with a definition or an image in a second list and then submits the pairs. onCreate
 * reads the description text and the terms, builds the shared items list, works out pairCount and
 * shuffles the list. onCreateView then splits that list across two RecyclerViews whose adapters
 * share one MatchingGame, so a selection in either list feeds the same pairing state. submitAnswer
 * turns the matcher's slots into a TermsAndDefinitionsAnswer and sends it in a SendResultTask, and
 * onTaskFinished reacts to the result, so onCreate must have filled items and pairCount before the
 * view is built.
 */
package com.selvario.client.android.app.common.challenge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activity.MatchingGame;
import com.selvario.client.android.app.common.activity.TaskIds;
import com.selvario.client.android.app.common.activity.TaskNames;
import com.selvario.client.android.app.common.history.TermsDefsAdapter;
import com.selvario.client.android.app.common.model.operators.OperatorRegistry;
import com.selvario.client.android.app.common.network.ApiClients;
import com.selvario.client.android.app.common.requests.SendResultTask;
import com.selvario.client.android.app.common.util.StringUtils;
import com.selvario.client.android.app.common.util.TaskUtils;
import com.selvario.client.android.app.common.util.TranslationExtensionsKt;

import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.Term;
import es.bellalia.citius.hmb.model.TermsAndDefinitions;
import es.bellalia.citius.hmb.model.TermsAndDefinitionsAnswer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TermsDefsFragment extends BaseChallengeFragment {

    /**
     * Created in onCreateView from pairCount and passed to both adapters; submitAnswer reads its
     * completion state and slots.
     */
    private MatchingGame matcher = null;
    /**
     * Holds both TermItem and InfoItem entries in shuffled order, filled once in onCreate.
     */
    private List<MatchingGame.MatchItem> items = null;
    /**
     * Stays -1 until onCreate finds at least one term, then holds the smaller of the two side
     * counts.
     */
    private int pairCount = -1;
    /**
     * Text shown above the lists; when it is null or empty, onCreateView hides the description
     * view.
     */
    private String description = null;

    /**
     * The correct flag given by the two factories is what the rest of this class uses to place an
     * item among the terms or the definitions.
     */
    public static class TermItem<T> extends MatchingGame.MatchItem<T> {

        private TermItem(Context context, T value, boolean correct) {
            super(context, value, correct);
        }

        /**
         * Colours the first child of the item view rather than the view itself, so the item layout
         * needs a ViewGroup root whose first child carries the colour.
         */
        @Override
        public void setBackground(int color) {
            ((ViewGroup)getView()).getChildAt(0).setBackgroundColor(color);
        }

        /**
         * Restores the colour kept in the inherited background field, on the same first child that
         * setBackground paints.
         */
        @Override
        public void resetBackground() {
            ((ViewGroup)getView()).getChildAt(0).setBackgroundColor(background);
        }

        public static <T> TermItem<T> createCorrect(Context context, T value) {
            return new TermItem<T>(context, value, true);
        }

        public static <T> TermItem<T> createIncorrect(Context context, T value) {
            return new TermItem<T>(context, value, false);
        }

    }

    /**
     * Used as the value of image items: term holds the path as written in the task and definition
     * holds the URL it resolves to.
     */
    public static class TermPair {
        private String term;
        private String definition;

        public TermPair(String term, String definition) {
            this.term = term;
            this.definition = definition;
        }

        public String getDefinition() {
            return definition;
        }

        /**
         * The answer uses this text for image pairs, because submitAnswer sends
         * getValue().toString() of the right item, which is the unresolved path.
         */
        @Override
        public String toString() {
            return term;
        }
    }

    /**
     * Always built with a false flag, so onCreateView places it in the right-hand list.
     */
    public static class InfoItem extends MatchingGame.MatchItem<TermPair> {

        private InfoItem(Context context, TermPair value) {
            super(context, value, false);
        }

        @Override
        public void setBackground(int color) {
            ((ViewGroup)getView()).getChildAt(0).setBackgroundColor(color);
        }

        @Override
        public void resetBackground() {
            ((ViewGroup)getView()).getChildAt(0).setBackgroundColor(background);
        }

        public static InfoItem create(Context context, TermPair value) {
            return new InfoItem(context, value);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Task task = getTaskContext().getTask();
        task.getOperator().getURI();

        // In multimedia mode the description comes from "text_to_show", and "information" holds
        // image locations instead of text.
        boolean multimedia = OperatorRegistry.isOneOf(task.getOperator(), OperatorRegistry.termsAndImagesId());
        ParameterValue infoParameterValue = null;
        if (multimedia ) {
            infoParameterValue = TaskUtils.findParameterValue(task, "text_to_show");
        } else {
            infoParameterValue = TaskUtils.findParameterValue(task, "information");
        }

        // The parameter text is used only when it is a non-empty StringType; otherwise the
        // translated task description is used, and if both are empty description stays null.
        if (infoParameterValue != null && infoParameterValue.getNamedParameterValue() != null &&
                infoParameterValue.getNamedParameterValue() instanceof StringType &&
                !StringUtils.isEmpty(((StringType)infoParameterValue.getNamedParameterValue()).getStringValue()))
        {
            description = ((StringType)infoParameterValue.getNamedParameterValue()).getStringValue();
        } else if (!StringUtils.isEmpty(TranslationExtensionsKt.getTranslatedDescription(task, getContext()))) {
            description = TranslationExtensionsKt.getTranslatedDescription(task, getContext());
        }


        ParameterValue termsPV = TaskUtils.findParameterValue(task, "terms");

        if (termsPV != null && termsPV.getNamedParameterValue() != null && termsPV.getNamedParameterValue() instanceof TermsAndDefinitions) {
            TermsAndDefinitions termsAndDefs = (TermsAndDefinitions) termsPV.getNamedParameterValue();

            // Now create the entries for the adapter
            items = new ArrayList<MatchingGame.MatchItem>();
            // A missing or empty term list makes the task invalid.
            if (termsAndDefs.getTerms() != null && termsAndDefs.getTerms().size() > 0) {
                for (Term term : termsAndDefs.getTerms()) {
                    term.genURI();
                    items.add(TermItem.createCorrect(getContext(), term.getTerm()));
                    // A term with an empty definition adds only its term, so the two sides can
                    // differ in size; in multimedia mode no definitions are added, because images
                    // take their place.
                    if (!StringUtils.isEmpty(term.getDefinition()) && !multimedia) {
                        items.add(TermItem.createIncorrect(getContext(), term.getDefinition()));
                    }
                }

                if (multimedia) {
                    infoParameterValue = TaskUtils.findParameterValue(task, "information");
                    // A non-string "information" value in multimedia mode marks the task invalid.
                    if (infoParameterValue != null && infoParameterValue.getNamedParameterValue() != null && !(infoParameterValue.getNamedParameterValue() instanceof StringType)) {
                        onInvalidTask();
                    }
                    if (infoParameterValue != null && infoParameterValue.getNamedParameterValue() != null && infoParameterValue.getNamedParameterValue() instanceof StringType) {
                        final ApiClients clients = SelvarioApplication.get(getContext()).getClients();

                        String urlsValue = ((StringType) infoParameterValue.getNamedParameterValue()).getStringValue();

                        // Each location returned by splitUrls becomes its own InfoItem on the
                        // right side.
                        for (String purl : StringUtils.splitUrls(urlsValue)) {
                            // Relative paths are resolved through the image service
                            String iurl = null;
                            // A prefix check on "http" also matches "https", so both are used
                            // unchanged.
                            if (purl.startsWith("http")) {
                                iurl = purl;
                            } else {
                                iurl = clients.getImageUrl(purl);
                            }
                            items.add(InfoItem.create(getContext(), new TermPair(purl, iurl)));
                        }
                    }
                }

                // Example: three terms of which two have definitions give 3 items on the term side
                // and 2 on the other, so pairCount is 2.
                int leftCount = 0;
                int rightCount = 0;
                for (MatchingGame.MatchItem item : items) {
                    if (item.isTerm()) {
                        leftCount++;
                    } else {
                        rightCount++;
                    }
                }
                pairCount = Math.min(leftCount, rightCount);
                // Shuffle with a fixed seed
                Collections.shuffle(items, new Random(56));


                // The title is set only on this path, where the task has usable terms.
                ChallengeActivity activity = ChallengeActivity.Companion.getTaskState(this);
                activity.setTitleText(TaskNames.getTaskName(getContext(), task, getTaskContext().getWorkflow()));
            }
            else {
                onInvalidTask();
            }
        } else {
            onInvalidTask();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflateLayout(inflater, R.layout.fragment_challenge_termsdefs_main_v2, container, false);

        getTaskContext().getTask();

        TextView description = (TextView)v.findViewById(R.id.activity_challenge_description);
        if (StringUtils.isEmpty(this.description)) {
            description.setVisibility(View.GONE);
        } else {
            description.setText(this.description.trim());
            description.setVisibility(View.VISIBLE);
        }

        // pairCount tells the matcher how many pairs make a complete answer.
        matcher = new MatchingGame(getContext(), pairCount);

        RecyclerView recycler1 = (RecyclerView)v.findViewById(R.id.activity_challenge_termsdefs_recycler);
        RecyclerView recycler2 = (RecyclerView)v.findViewById(R.id.activity_challenge_termsdefs_recycler2);

        recycler1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler1.setHasFixedSize(true);
        recycler2.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler2.setHasFixedSize(true);

        // Split the general items into two lists for each recycler view
        List<MatchingGame.MatchItem> termItems = new ArrayList<MatchingGame.MatchItem>();
        List<MatchingGame.MatchItem> defItems = new ArrayList<MatchingGame.MatchItem>();
        // Items keep their shuffled order within each list: TermItems are split by isTerm, and
        // every InfoItem goes to the right list.
        for (MatchingGame.MatchItem item : items) {
            if (item instanceof TermItem) {
                if (item.isTerm()) {
                    termItems.add(item);
                } else {
                    defItems.add(item);
                }
            } else if (item instanceof InfoItem) {
                defItems.add(item);
            }
        }


        // Both adapters receive the same matcher, so a pick in one list can be paired with a pick
        // in the other.
        recycler1.setAdapter(new TermsDefsAdapter(getContext(), termItems, matcher));
        recycler2.setAdapter(new TermsDefsAdapter(getContext(), defItems, matcher));

        v.findViewById(R.id.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        });
        ((TextView)v.findViewById(R.id.activity_challenge_action_button_text)).setText(R.string.task_termsdefs_action);

        return v;
    }

    private void submitAnswer() {
        // In live preview the action only shows a toast and nothing is sent.
        if (isLivePreview()) {
            Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
            return;
        }

        // Returning while a task is still running keeps a second tap from sending the answer
        // twice.
        if (hasRunningTasks()) return;

        // First check that there are not empty things
        if (!matcher.isComplete()) {
            Toast.makeText(getContext(), R.string.task_termsdefs_error_no_selection, Toast.LENGTH_LONG).show();
        } else {

            // Each slot becomes one Term: the left value, cast to String, is the term and the
            // right value's toString is the definition, so a pair with an image carries the path
            // held in TermPair.
            TermsAndDefinitionsAnswer result = new TermsAndDefinitionsAnswer();
            List<Term> terms = new ArrayList<Term>();
            for (MatchingGame.MatchPair pair : matcher.getSlots()) {

                Term term = new Term();
                term.setTerm((String) pair.getLeft().getValue());
                term.setDefinition(pair.getRight().getValue().toString());
                terms.add(term);
            }
            result.setTerms(terms);

            // Writes every submitted pair to standard output.
            for (Term term : terms) {
                System.out.println("T: " + term.getTerm() + " -> " + term.getDefinition());
            }

            // Send task
            final SendResultTask task = new SendResultTask(getContext(), TaskIds.newTaskId("sendtermsdefsanswer"), getTaskContext(), "terms_answer", result);
            // The send task is bound to the tutorial step of the current workflow before it is
            // registered and run.
            SelvarioApplication.get(getContext()).getApiServices().getTutorialProvider().getStepFor(getTaskContext().getWorkflow()).bindTask(task, getTaskContext().getTask());
            addTask(task);
            task.execute();
        }
    }

    @Override
    protected void onTaskFinished(String taskId, Object result) {
        // Only a Boolean true completes the challenge; false, null or any other result ends the
        // fragment with RESULT_FIRST_USER.
        if (result != null && result instanceof Boolean && (Boolean)result) {
            finishChallenge();
        } else {
            super.finishWithCode(Activity.RESULT_FIRST_USER);
        }
    }


}
