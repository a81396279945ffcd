/*
 * Groups a list of point ranking entries with the time the ranking was calculated and a flag
 * saying whether it is finished. Both wrappers and the list start null, so callers must check them
 * before unboxing or iterating.
 */
package com.selvario.imagamesrestclients.auxmodel;

import java.util.List;

public class PointRankingWithTime {

    private Long rankingCalcTime;
    private List<PointRankingItem> elements;
    private Boolean isFinished;

    public Long getRankingCalcTime() {
        return rankingCalcTime;
    }

    public void setRankingCalcTime(Long rankingCalcTime) {
        this.rankingCalcTime = rankingCalcTime;
    }

    public List<PointRankingItem> getElements() {
        return elements;
    }

    public void setElements(List<PointRankingItem> elements) {
        this.elements = elements;
    }

    public Boolean getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(Boolean isFinished) {
        this.isFinished = isFinished;
    }
}
