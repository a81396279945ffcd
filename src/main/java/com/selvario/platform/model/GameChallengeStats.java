/*
 * Holds challenge counts for a game as a Sort: a total, the number counted ok, a percent figure
 * and creation, modification and creator fields, all set and read through plain accessors. Every
 * field is a boxed type that starts as null.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Sort;

public class GameChallengeStats extends Sort {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#GameChallengeStats";
    private static final long serialVersionUID = 1L;
    private Integer totalChallenges;
    private Integer okChallenges;
    /**
     * Stored as given; no method here derives it from okChallenges and totalChallenges, so callers
     * keep the three consistent. With 3 of 4 challenges ok a caller could store 75 or 0.75, since
     * the code fixes neither scale, and a total of zero is left to the caller.
     */
    private Float percent;
    private Long creationDate;
    private Long modificationDate;
    private String createdBy;
    public GameChallengeStats() {
        super();
    }

    public GameChallengeStats(String iri) {
        super(iri, false);
    }

    public GameChallengeStats(String iri, boolean forLoad) {
        super(iri, false);
    }


    public void setTotalChallenges(Integer totalChallenges) {
        this.totalChallenges = totalChallenges;
    }

    public Integer getTotalChallenges() {
        return totalChallenges;
    }


    public void setOkChallenges(Integer okChallenges) {
        this.okChallenges = okChallenges;
    }

    public Integer getOkChallenges() {
        return okChallenges;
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
