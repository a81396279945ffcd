package com.selvario.client.android.app.common.challenge.htmlinfo;

import es.bellalia.citius.hmb.model.QuestionAnswer;

public interface Answerable {
    /**
     * Thrown by getAnswer when the user has given no answer yet.
     */
    public static class NoAnswerException extends Exception {

    }

    /**
     * Gets the answer from the current question in the fragment
     */
    public QuestionAnswer getAnswer() throws NoAnswerException;

}
