/*
 * Shows a free-text question and returns the typed text as a TextQuestionAnswer. loadQuestion must
 * run before onCreateView, which sets the question text. getAnswer must run after onCreateView,
 * because it reads the EditText created there.
 */
package com.selvario.client.android.app.common.challenge.htmlinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvario.client.android.app.common.R;

import es.bellalia.citius.hmb.model.QuestionAnswer;
import es.bellalia.citius.hmb.model.TextQuestion;
import es.bellalia.citius.hmb.model.TextQuestionAnswer;

public class TextQuestionFragment extends Fragment implements Answerable {

    private String questionText = null;

    private EditText answerField = null;

    private String questionId = null;

    public void loadQuestion(TextQuestion question) {
        this.questionText = question.getText();
        this.questionId = question.getReferenceId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_challenge_quest_text_main, container, false);
        TextView questionTextView = (TextView) root.findViewById(R.id.activity_challenge_quest_question);
        questionTextView.setText(questionText);

        answerField = (EditText) root.findViewById(R.id.activity_challenge_quest_text_textfield);

        return root;
    }

    @Override
    public QuestionAnswer getAnswer() throws NoAnswerException {
        String text = answerField.getText().toString();
        // The emptiness check uses the raw text, so whitespace-only input passes and is sent, once
        // trimmed, as an empty string.
        if (text == null || text.length() <= 0) {
            throw new NoAnswerException();
        }
        TextQuestionAnswer resp = new TextQuestionAnswer();
        resp.setTextResponse(text.trim());
        resp.setQuestionId(questionId);
        return resp;
    }
}
