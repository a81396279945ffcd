/*
 * Gives user-group translations a Translation subtype with their own class IRI. Each constructor
 * and genURI simply hand off to Translation.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Translation;

public class UserGroupTranslation extends Translation {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#UserGroupTranslation";
    private static final long serialVersionUID = 1L;
    public UserGroupTranslation() {
        super();
    }

    public UserGroupTranslation(String iri) {
        super(iri, false);
    }

    /**
     * Passes false to Translation whatever forLoad holds, just as the one-argument form does.
     */
    public UserGroupTranslation(String iri, boolean forLoad) {
        super(iri, false);
    }


    @Override
    public void genURI() {
        super.genURI();
    }
}
