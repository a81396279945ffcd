/*
 * Thing subtype with no fields of its own, distinguished only by its class identifier.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Thing;

public class Email extends Thing {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#Email";
    private static final long serialVersionUID = 1L;
    public Email() {
        super();
    }

    public Email(String iri) {
        super(iri, false);
    }

    public Email(String iri, boolean forLoad) {
        super(iri, false);
    }


    /**
     * Uses the parent's URI generation as it is.
     */
    @Override
    public void genURI() {
        super.genURI();
    }
}
