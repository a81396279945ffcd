/*
 * UserFeedback subtype that links two User objects, the one who created the feedback and the one
 * being evaluated; genURI extends identifier generation to both.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.User;

public class ExtendedUserFeedback extends UserFeedback {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#ExtendedUserFeedback";
    private static final long serialVersionUID = 1L;
    private User createdByUser;
    private User evaluatedUser;
    public ExtendedUserFeedback() {
        super();
    }

    public ExtendedUserFeedback(String iri) {
        super(iri, false);
    }

    public ExtendedUserFeedback(String iri, boolean forLoad) {
        super(iri, false);
    }


    public void setCreatedByUser(User createdByUser) {
        this.createdByUser = createdByUser;
    }

    public User getCreatedByUser() {
        return createdByUser;
    }


    public void setEvaluatedUser(User evaluatedUser) {
        this.evaluatedUser = evaluatedUser;
    }

    public User getEvaluatedUser() {
        return evaluatedUser;
    }


    /**
     * Either user may be left null; each non-null user gets its own genURI call after the
     * superclass, the creator before the evaluated user.
     */
    public void genURI() {
        super.genURI();
        if (createdByUser != null) {
            createdByUser.genURI();
        }

        if (evaluatedUser != null) {
            evaluatedUser.genURI();
        }
    }
}
