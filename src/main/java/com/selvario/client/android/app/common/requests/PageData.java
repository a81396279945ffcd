package com.selvario.client.android.app.common.requests;

import com.selvario.client.android.app.common.model2.ItemBase;
import com.selvario.platform.model.TaskQuestFeedback;

import java.util.List;

public final class PageData {

    private List<? extends ItemBase> games;
    private List<? extends ProfileLoader.Badge2> params;
    private Integer pageNumber;
    private List<? extends TaskQuestFeedback> taskQuestFeedbacks;

    public final List<ItemBase> getGames() {
        return (List<ItemBase>)games;
    }

    public final void setGames(List<? extends ItemBase> games) {
        this.games = games;
    }

    public final List<ProfileLoader.Badge2> getParams() {
        return (List<ProfileLoader.Badge2>)params;
    }

    public final void setParams(List<? extends ProfileLoader.Badge2> params) {
        this.params = params;
    }
    public final void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public final Integer getPageNumber() {
        return pageNumber;
    }


    public final void setTaskQuestFeedbacks(List<? extends TaskQuestFeedback> taskQuestFeedbacks) {
        this.taskQuestFeedbacks = taskQuestFeedbacks;
    }

    public final List<TaskQuestFeedback> getTaskQuestFeedbacks() {
        return (List<TaskQuestFeedback>)taskQuestFeedbacks;
    }
}
