/*
 * Presents one multiple-choice, single-choice or true/false question as a checkable list and turns
 * the picked options into the matching answer object. One of the load methods must run before the
 * view is created. They fill the option list, question id, text and type that onCreateView and
 * onStart read. Selection is tracked on SelectableOption wrappers: onListItemClick updates them,
 * each onStart re-applies them to the list's checked state, and getAnswer reads only them. In
 * single-choice and true/false modes each click also fires the optional callback.
 */
package com.selvario.client.android.app.common.challenge.htmlinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.config.tutorial.TutorialStep;

import es.bellalia.citius.hmb.model.MultipleAnswerQuestion;
import es.bellalia.citius.hmb.model.MultipleAnswerQuestionAnswer;
import es.bellalia.citius.hmb.model.Option;
import es.bellalia.citius.hmb.model.QuestionAnswer;
import es.bellalia.citius.hmb.model.SingleAnswerQuestion;
import es.bellalia.citius.hmb.model.SingleAnswerQuestionAnswer;
import es.bellalia.citius.hmb.model.TrueOrFalseQuestion;
import es.bellalia.citius.hmb.model.TrueOrFalseQuestionAnswer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

public class ChoiceQuestionFragment extends ListFragment implements Answerable {
    /**
     * Decides the list's choice mode, how clicks update the selection, and which answer class
     * getAnswer builds.
     */
    private QuestionType           questionType;

    private String                 questionId   = null;

    private String                 questionText = null;

    private List<SelectableOption> options      = null;

    private TutorialStep           styler       = null;

    /**
     * Called after each click in single-choice and true/false modes. Exceptions it throws are
     * printed and swallowed.
     */
    private Callable<Void>              callback     = null;

    public void setCallback(Callable<Void> callback) {
        this.callback = callback;
    }

    public void loadMultipleChoice(MultipleAnswerQuestion question, boolean shuffle) {
        options = new ArrayList<>();
        List<Option> lst = question.getOptions();
        // Shuffling reorders the list returned by getOptions in place, seeded with the current
        // time, so the displayed order differs between loads.
        if (shuffle) {
            Collections.shuffle(lst, new Random(System.currentTimeMillis()));
        }
        for (Option q : lst) {
            options.add(new SelectableOption(q));
        }
        questionId = question.getReferenceId();
        questionText = question.getText();
        questionType = QuestionType.MULTISEL;
    }

    public void loadSingleChoice(SingleAnswerQuestion question, boolean shuffle) {
        options = new ArrayList<>();
        List<Option> lst = question.getOptions();
        if (shuffle) {
            Collections.shuffle(lst, new Random(System.currentTimeMillis()));
        }
        for (Option q : lst) {
            options.add(new SelectableOption(q));
        }
        questionId = question.getReferenceId();
        questionText = question.getText();
        questionType = QuestionType.SINGLESEL;
    }

    /**
     * True/false questions get two synthetic options whose URIs, true and false, getAnswer maps
     * back to a boolean. Their labels come from string resources.
     */
    public void loadTrueFalse(Context context, TrueOrFalseQuestion trueorfalse) {
        options = new ArrayList<>();

        Option optionTrue = new Option();
        optionTrue.setURI("true");
        optionTrue.setText(context.getString(R.string.task_questionnaire_true_option));

        Option optionFalse = new Option();
        optionFalse.setURI("false");
        optionFalse.setText(context.getString(R.string.task_questionnaire_false_option));

        options.add(new SelectableOption(optionTrue));
        options.add(new SelectableOption(optionFalse));

        questionText = trueorfalse.getText();
        questionId = trueorfalse.getReferenceId();
        questionType = QuestionType.TRUEFALSE;
    }

    public void setStyler(TutorialStep styler) {
        this.styler = styler;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter's getView inflates its own row layout, so the
        // simple_list_item_multiple_choice resource is not used there.
        OptionAdapter ad = new OptionAdapter(getContext(), android.R.layout.simple_list_item_multiple_choice, options, styler);
        setListAdapter(ad);
        getListView().setItemsCanFocus(false);
        // MULTISEL allows many checked rows; single-choice and true/false use single choice mode.
        if (questionType == QuestionType.MULTISEL) {
            getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        } else {
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        // Restores each row's checked state from the wrappers, so the selection survives the
        // adapter being rebuilt on every start.
        for (int i = 0; i < options.size(); i++) {
            getListView().setItemChecked(i, options.get(i).isSelected());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_challenge_quest_multisel, container, false);

        TextView questionTextView = (TextView) root.findViewById(R.id.activity_challenge_quest_question);
        questionTextView.setText(questionText);

        return root;
    }

    @Override
    public QuestionAnswer getAnswer() throws NoAnswerException {
        List<Option> selOpt = getSelectedOptions();
        if (selOpt.size() <= 0) {
            throw new NoAnswerException();
        }
        if (questionType == QuestionType.MULTISEL) {
            MultipleAnswerQuestionAnswer answer = new MultipleAnswerQuestionAnswer();
            answer.setQuestionId(questionId);
            answer.setSelectedOptions(selOpt);
            return answer;
        } else if (questionType == QuestionType.SINGLESEL) {
            SingleAnswerQuestionAnswer answer = new SingleAnswerQuestionAnswer();
            answer.setQuestionId(questionId);
            answer.setSelectedOption(selOpt.get(0));
            return answer;
        } else if (questionType == QuestionType.TRUEFALSE) {
            TrueOrFalseQuestionAnswer answer = new TrueOrFalseQuestionAnswer();
            answer.setBooleanResponse("true".equals(selOpt.get(0).getURI()));
            answer.setQuestionId(questionId);
            return answer;
        } else {
            return null;
        }
    }

    /**
     * Returns the selected options in display order as a new list, which is empty when nothing is
     * selected.
     */
    public List<Option> getSelectedOptions() {
        List<Option> selOpt = new ArrayList<>();
        for (SelectableOption opt : options) {
            if (opt.isSelected()) {
                selOpt.add(opt.getOption());
            }
        }
        return selOpt;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Multi-select toggles the clicked option. The other modes clear every option and select
        // only the clicked one: clicking row 1 after row 0 leaves just row 1 selected.
        if (questionType == QuestionType.MULTISEL) {
            options.get(position).setSelected(!options.get(position).isSelected());
        } else {
            for (SelectableOption opt : options) {
                opt.setSelected(false);
            }
            options.get(position).setSelected(true);
            if (callback != null) {
                try {
                    callback.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public class OptionAdapter extends ArrayAdapter<SelectableOption> {
        private TutorialStep   styler    = null;

        private LayoutInflater inflater;

        public OptionAdapter(Context context, int resource, List<SelectableOption> options, TutorialStep styler) {
            super(context, resource, options);
            inflater = LayoutInflater.from(context);
            this.styler = styler;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_challenge_quest_multisel_item, null);
                ViewHolder h = new ViewHolder();
                h.label = (TextView) convertView.findViewById(R.id.activity_challenge_quest_multisel_item_text);
                convertView.setTag(h);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            SelectableOption it = getItem(position);
            holder.label.setText(it.getText());
            if (styler != null) {
                styler.applyStyleToMultiSelectQuestionItem(convertView);
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView label;
        }
    }

    /**
     * Wraps an Option with the selected flag that getAnswer and getSelectedOptions read.
     */
    public class SelectableOption {
        private boolean selected;

        private Option option;

        public SelectableOption(Option option) {
            this.option = option;
        }

        public Option getOption() {
            return option;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getText() {
            return option.getText();
        }
    }

    public enum QuestionType {
        MULTISEL,
        SINGLESEL,
        TRUEFALSE
    }

}
