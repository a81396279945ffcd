/*
 * Thing subtype that carries no recipient data itself; only its class identifier differs from the
 * parent.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Thing;

public class EmailRecipients extends Thing {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#EmailRecipients";
    private static final long serialVersionUID = 1L;
    public EmailRecipients() {
        super();
    }

    /**
     * Hands the iri to the parent with a false flag.
     */
    public EmailRecipients(String iri) {
        super(iri, false);
    }

    public EmailRecipients(String iri, boolean forLoad) {
        super(iri, false);
    }


    @Override
    public void genURI() {
        super.genURI();
    }
}
