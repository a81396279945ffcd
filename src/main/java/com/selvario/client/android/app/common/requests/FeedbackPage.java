/*
 * Pairs a page name with its list of user feedback entries as an immutable, serializable value
 * with field-wise equality. It is built from any list of ExtendedUserFeedback subtypes, which is
 * cast to the base element type. The list is kept as given rather than copied.
 */
package com.selvario.client.android.app.common.requests;

import com.selvario.platform.model.ExtendedUserFeedback;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackPage implements Serializable {

    private final String name;
    private final List<ExtendedUserFeedback> feedbacks;

    public FeedbackPage(String name, List<? extends ExtendedUserFeedback> feedbacks) {
        this.name = name;
        // Unchecked cast from a wildcard list; this is harmless while callers only read the list,
        // since every element is an ExtendedUserFeedback.
        this.feedbacks = (List<ExtendedUserFeedback>) feedbacks;
    }

    public final String getName() {
        return name;
    }

    public final List<ExtendedUserFeedback> getFeedbacks() {
        return feedbacks;
    }

    /**
     * Two pages are equal when both name and feedbacks match under null-safe equality; reference
     * identity short-circuits to true.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FeedbackPage) {
                FeedbackPage feedbackPage = (FeedbackPage) obj;
                if (Intrinsics.areEqual(name, feedbackPage.name)) {
                    if (!Intrinsics.areEqual(feedbacks, feedbackPage.feedbacks)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Computes nameHash*31 + listHash, with null counting as 0; for example, a null name with an
     * empty list gives 0*31 + 1 = 1, since an empty List hashes to 1.
     */
    public int hashCode() {
        String str = name;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        List list = feedbacks;
        if (list != null) {
            i = list.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return "FeedbackPage(name=" + name + ", feedbacks=" + feedbacks + ")";
    }
}
