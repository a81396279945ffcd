/*
 * Helpers that read a two-player challenge from one player's side: they pick that player's or the
 * opponent's user, state or segmentation id, find the winner's URI and format a signed result.
 * Most helpers decide the side by comparing user1's URI with the given identifier and treat every
 * other value as user2.
 */
package com.selvario.client.android.app.common.util;

import com.selvario.imagamesrestclients.auxmodel.ExtendedUserVSUserChallenge;

import es.bellalia.citius.hmb.model.ExtendedUser;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Challenge Util
 */
public final class ChallengeUtils {

    /**
     * Compares userId with user1's name; any mismatch, including null on one side only, returns
     * user2's segmentation id.
     */
    public static final String getSegmentationIdByName(ExtendedUserVSUserChallenge challenge, String userId) {
        ExtendedUser user1 = challenge.getUser1();
        if (Intrinsics.areEqual(user1.getName(), userId)) {
            return challenge.getUser1SegmentationId();
        }
        return challenge.getUser2SegmentationId();
    }

    /**
     * Returns "0" for a draw, the URI of the winning user, or null if the challenge
     * is not finished or has no known winner.
     */
    public static final String getWinnerUri(ExtendedUserVSUserChallenge challenge) {
        String winnerUri = null;
        if (challenge.getIsFinished()) {
            Integer winner = challenge.getWinner();
            // Winner codes 0, 1 and 2 map to a draw, user1 and user2; a null or any other code
            // leaves the result null.
            if (winner != null && winner.intValue() == 0) {
                winnerUri = "0";
            } else if (winner != null && winner.intValue() == 1) {
                winnerUri = challenge.getUser1().getURI();
            } else if (winner != null && winner.intValue() == 2) {
                winnerUri = challenge.getUser2().getURI();
            }
        }
        return winnerUri;
    }

    /**
     * If self equals neither URI, user1 is returned as the opponent; user1 and its URI must be
     * non-null.
     */
    public static final ExtendedUser getOpponent(ExtendedUserVSUserChallenge challenge, String self) {
        ExtendedUser user1 = challenge.getUser1();
        if (user1.getURI().equals(self)) {
            return challenge.getUser2();
        }
        return challenge.getUser1();
    }

    /**
     * Mirror of getOpponent: a self that matches neither URI yields user2.
     */
    public static final ExtendedUser getSelfUser(ExtendedUserVSUserChallenge challenge, String self) {
        ExtendedUser user1 = challenge.getUser1();
        if (user1.getURI().equals(self)) {
            return challenge.getUser1();
        }
        return challenge.getUser2();
    }

    public static final String getOpponentState(ExtendedUserVSUserChallenge challenge, String self) {
        ExtendedUser user1 = challenge.getUser1();
        if (user1.getURI().equals(self)) {
            return challenge.getUser2State();
        }
        return challenge.getUser1State();
    }

    public static final String getSelfState(ExtendedUserVSUserChallenge challenge, String self) {
        ExtendedUser user1 = challenge.getUser1();
        if (user1.getURI().equals(self)) {
            return challenge.getUser1State();
        }
        return challenge.getUser2State();
    }

    public static final boolean isUser1(ExtendedUserVSUserChallenge challenge, String self) {
        ExtendedUser user1 = challenge.getUser1();
        return user1.getURI().equals(self);
    }

    /**
     * Formats the finish result from the point of view of the given user:
     * "=" when the score after ':' is "0", otherwise a sign followed by that score.
     */
    public static final String getSignedResult(ExtendedUserVSUserChallenge challenge, String self) {
        String result = challenge.getFinishResult();
        // The leading digit of the result names the winning side, 1 or 2. The sign is "+" when
        // that side's user id equals self and "-" when the other side's does. Any other case, such
        // as a self matching neither id, falls back to "+".
        String sign = StringsKt.startsWith(result, "1", false)
                && Intrinsics.areEqual(challenge.getUserId1(), self) ? "+"
                : StringsKt.startsWith(result, "1", false)
                && Intrinsics.areEqual(challenge.getUserId2(), self) ? "-"
                : StringsKt.startsWith(result, "2", false)
                && Intrinsics.areEqual(challenge.getUserId1(), self) ? "-"
                : StringsKt.startsWith(result, "2", false)
                && Intrinsics.areEqual(challenge.getUserId2(), self) ? "+" : "+";
        // Without ':' the whole result is the score. Example: "2:3" with self equal to getUserId1
        // gives sign "-" and score "3", so "-3"; "1:0" gives "=".
        String score = StringsKt.substringAfter(result, ":", result);
        return Intrinsics.areEqual(score, "0") ? "=" : sign + score;
    }
}
