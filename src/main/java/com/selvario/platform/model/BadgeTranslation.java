/*
 * Translation subtype that adds only its class identifier constant to the parent's behaviour.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Translation;

public class BadgeTranslation extends Translation {
    /**
     * Class identifier whose fragment is the type name.
     */
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#BadgeTranslation";
    private static final long serialVersionUID = 1L;
    public BadgeTranslation() {
        super();
    }

    public BadgeTranslation(String iri) {
        super(iri, false);
    }

    public BadgeTranslation(String iri, boolean forLoad) {
        super(iri, false);
    }


    /**
     * Delegates to the parent unchanged.
     */
    @Override
    public void genURI() {
        super.genURI();
    }
}
