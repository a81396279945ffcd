/*
 * Gathers the data for one page: game items, badge items, a point total and task-quest feedback.
 * All fields are mutable and start null until their setters run. Setters accept lists of subtypes,
 * and the getters cast back to the base element type, so callers get plain typed lists without
 * copying.
 */
package com.selvario.client.android.app.common.requests;

import com.selvario.client.android.app.common.model2.ItemBase;
import com.selvario.platform.model.TaskQuestFeedback;

import java.util.List;

public final class PageData {

    private List<? extends ItemBase> games;
    private List<? extends ProfileLoader.BadgeItem> badges;
    private Integer points;
    private List<? extends TaskQuestFeedback> taskQuestFeedbacks;

    /**
     * Unchecked cast of the stored wildcard list; returns null if setGames was never called.
     */
    public final List<ItemBase> getGames() {
        return (List<ItemBase>)games;
    }

    public final void setGames(List<? extends ItemBase> games) {
        this.games = games;
    }

    /**
     * Same unchecked cast as getGames, for badges; null until setBadges runs.
     */
    public final List<ProfileLoader.BadgeItem> getBadges() {
        return (List<ProfileLoader.BadgeItem>)badges;
    }

    public final void setBadges(List<? extends ProfileLoader.BadgeItem> badges) {
        this.badges = badges;
    }
    public final void setPoints(Integer points) {
        this.points = points;
    }

    public final Integer getPoints() {
        return points;
    }


    public final void setTaskQuestFeedbacks(List<? extends TaskQuestFeedback> taskQuestFeedbacks) {
        this.taskQuestFeedbacks = taskQuestFeedbacks;
    }

    /**
     * Returns null when no task-quest feedback was set, so callers must check before iterating.
     */
    public final List<TaskQuestFeedback> getTaskQuestFeedbacks() {
        return (List<TaskQuestFeedback>)taskQuestFeedbacks;
    }
}
