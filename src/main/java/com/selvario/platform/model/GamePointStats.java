/*
 * Point counterpart of the challenge stats: a Sort recording total points, earned points, a
 * percent and creation, modification and creator fields, with no child objects, so genURI only
 * runs the superclass method.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Sort;

public class GamePointStats extends Sort {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#GamePointStats";
    private static final long serialVersionUID = 1L;
    private Integer totalPoints;
    private Integer earnedPoints;
    /**
     * Not computed from earnedPoints and totalPoints anywhere in this class; callers set all three
     * and must avoid dividing by a totalPoints of zero or null. For 30 earned of 120 total the
     * ratio is 0.25, which a caller might store as 0.25 or as 25.
     */
    private Float percent;
    private Long creationDate;
    private Long modificationDate;
    private String createdBy;
    public GamePointStats() {
        super();
    }

    public GamePointStats(String iri) {
        super(iri, false);
    }

    public GamePointStats(String iri, boolean forLoad) {
        super(iri, false);
    }


    public void setTotalPoints(Integer totalPoints) {
        this.totalPoints = totalPoints;
    }

    public Integer getTotalPoints() {
        return totalPoints;
    }


    public void setEarnedPoints(Integer earnedPoints) {
        this.earnedPoints = earnedPoints;
    }

    public Integer getEarnedPoints() {
        return earnedPoints;
    }


    public void setPercent(Float percent) {
        this.percent = percent;
    }

    public Float getPercent() {
        return percent;
    }


    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    public Long getCreationDate() {
        return creationDate;
    }


    public void setModificationDate(Long modificationDate) {
        this.modificationDate = modificationDate;
    }

    public Long getModificationDate() {
        return modificationDate;
    }


    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }


    public void genURI() {
        super.genURI();
    }
}
