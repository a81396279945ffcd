/*
 * Thing subtype holding a piece of feedback: its text, the id of the evaluated user, a score, a
 * creation date as a long and its creator, each read and written through a plain accessor pair.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Thing;

public class UserFeedback extends Thing {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#UserFeedback";
    private static final long serialVersionUID = 1L;
    private String text;
    /**
     * Kept as an id string, not a linked object.
     */
    private String evaluatedUserId;
    /**
     * Boxed, so an unset score is null rather than zero, and no range is enforced.
     */
    private Integer score;
    /**
     * A Long with no unit fixed here, and null until set.
     */
    private Long creationDate;
    private String createdBy;
    public UserFeedback() {
        super();
    }

    public UserFeedback(String iri) {
        super(iri, false);
    }

    public UserFeedback(String iri, boolean forLoad) {
        super(iri, false);
    }


    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }


    public void setEvaluatedUserId(String evaluatedUserId) {
        this.evaluatedUserId = evaluatedUserId;
    }

    public String getEvaluatedUserId() {
        return evaluatedUserId;
    }


    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getScore() {
        return score;
    }


    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    public Long getCreationDate() {
        return creationDate;
    }


    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }


    @Override
    public void genURI() {
        super.genURI();
    }
}
