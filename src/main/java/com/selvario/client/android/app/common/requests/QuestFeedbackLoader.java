/*
 * Collects into a PageData what a page needs for one quest task: the game list from
 * CaseListLoader, the badges and points the task awards, and the feedback history when the task is
 * linked to a selected game. Badges, points and feedback come from case properties read through
 * one CasePropertyLoader, keyed by the task's title, subtitle and name. Each of those lookups
 * treats NotFoundException as absence and leaves its part empty. Badge ids are resolved against
 * BadgeLoader's full catalogue.
 */
package com.selvario.client.android.app.common.requests;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.config.AppConfig;
import com.selvario.client.android.app.common.model2.ItemBase;
import com.selvario.client.android.app.common.model2.TaskItem;
import com.selvario.client.android.app.common.network2.NotFoundException;
import com.selvario.client.android.app.common.remote.calls.BadgeLoader;
import com.selvario.client.android.app.common.remote.calls.CaseListLoader;
import com.selvario.client.android.app.common.remote.calls.CasePropertyLoader;
import com.selvario.client.android.app.common.task.BackgroundTask;

import org.jetbrains.annotations.NotNull;

import es.bellalia.citius.hmb.model.GiveBadgeInfo;
import es.bellalia.citius.hmb.model.GivePointsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This is a task that launches some asynchronous calls in the background to obtain the following data:
 * <ul>
 *     <li>List of games (cases)</li>
 *     <li>Badges associated to the quest</li>
 *     <li>Points associated to the quest</li>
 *     <li>If the quest is linked to a game, the feedback from previous games</li>
 * </ul>
 */
public final class QuestFeedbackLoader extends BackgroundTask<TaskItem, PageData> {
    /**
     * Can become true in the constructor even when the caller passed false.
     */
    private boolean forceRefresh;
    private boolean includeFeedback;

    public QuestFeedbackLoader(@NotNull Context context, @NotNull String id, boolean forceRefresh, boolean includeFeedback) {
        super(context, id);
        this.forceRefresh = forceRefresh;

        SelvarioApplication app = SelvarioApplication.get(context);

        AppConfig appConfig = app.getApiServices();

        // A refreshable AppConfig overrides a caller's false. A null config keeps the caller's
        // value.
        if(appConfig != null && appConfig.isRefreshable()) {
            this.forceRefresh = true;
        }

        this.includeFeedback = includeFeedback;
    }

    @Override
    protected PageData runInBackground(TaskItem... params) throws Exception {
        TaskItem taskItem = params[0];

        PageData data = new PageData();

        // The game list is requested with the fixed arguments 0 and 70 and false for feedback. Any
        // exception from getCases propagates out of this method, because only the property lookups
        // below catch NotFoundException.
        data.setGames(new CaseListLoader(this, 0, 70, forceRefresh, false)
                .getCases());


        CasePropertyLoader cpl = new CasePropertyLoader(this);


        //BADGE
        List<String> badgeIds = null;
        try {
            GiveBadgeInfo badgeInfo = null;

            List<GiveBadgeInfo> badgeInfoList = cpl.getPropertyValues(taskItem.getTitle(),
                    taskItem.getSubtitle(),
                    taskItem.getName(),
                    "give_badge_info");

            // Only the first badge entry is used, and its taskId must equal the task's name.
            // Otherwise badgeIds stays null and no badge lookup follows.
            if (badgeInfoList != null && badgeInfoList.size() > 0) {
                badgeInfo = badgeInfoList.get(0);

                if (badgeInfo != null && badgeInfo.getTaskId() != null && badgeInfo.getTaskId().equals(taskItem.getName())) {

                    badgeIds = new ArrayList<>();
                    badgeIds.addAll(badgeInfo.getBadgeId());
                }
            }
        }
        catch(NotFoundException e)
        {
            //No badge info found for the task in the quest
        }


        List<ProfileLoader.BadgeItem> resultBadges = new ArrayList<>();
        // The full catalogue is fetched only when there are ids to resolve, which saves that
        // remote call for tasks without badges.
        if (badgeIds != null && badgeIds.size() > 0) {

            final List<ProfileLoader.BadgeItem> allBadges = new BadgeLoader(this)
                    .getAllBadges();

            for (String badgeId : badgeIds) {

                // A linear search runs for each id and stops at the first match. For ids b1 and b2
                // with only b2 in the catalogue, the result is just b2. Repeated ids add the badge
                // again.
                for (ProfileLoader.BadgeItem badge : allBadges) {
                    if (Objects.equals(badge.getBadgeId(), badgeId)) {
                        resultBadges.add(badge);
                        break;
                    }
                }

            }
        }

        // Always set, so the page receives an empty list rather than null when the task has no
        // badges.
        data.setBadges(resultBadges);




        try {
            //POINTS
            List<GivePointsInfo> pointInfoList = cpl.getPropertyValues(taskItem.getTitle(),
                    taskItem.getSubtitle(),
                    taskItem.getName(),
                    "give_points_info");

            if (pointInfoList != null && pointInfoList.size() > 0) {
                GivePointsInfo pointsInfo = pointInfoList.get(0);

                // Uses the same first-entry and taskId check as the badges. If it fails, setPoints
                // is never called.
                if (pointsInfo != null && pointsInfo.getTaskId() != null && pointsInfo.getTaskId().equals(taskItem.getName())) {
                    data.setPoints(pointsInfo.getPoints());
                }
            }
        }
        catch(NotFoundException e)
        {
            //No points info in the quest
        }



        //FEEDBACK
        if(data.getGames() != null) {
            //If the task is linked to a game, find it
            boolean taskWithGame = false;


            // The loop does not stop at a match: any selected game whose workflow URI equals the
            // task's URI sets the flag.
            for(ItemBase game : data.getGames())
            {
                if(Objects.equals(taskItem.getUri(), game.getWorkflow().uri) && game.isSelected())
                    taskWithGame = true;
            }


            if(taskWithGame) {

                try {
                // The feedback entries are handed to PageData as returned. An empty or null list
                // leaves the task feedbacks unset.
                List feedbacksList = cpl.getPropertyValues(taskItem.getTitle(),
                        taskItem.getSubtitle(),
                        taskItem.getName(),
                        "quest_feedback_history");

                if (feedbacksList != null && feedbacksList.size() > 0) {
                    data.setTaskQuestFeedbacks(feedbacksList);
                }
                }
                catch(NotFoundException e)
                {
                    //No feedback or games associated
                }
            }
        }


        return data;
    }
}
