/*
 * EmailAttachment subtype that adds nothing but its class identifier constant.
 */
package com.selvario.platform.model;

public class UrlEmailAttachment extends EmailAttachment {
    /**
     * Identifier whose fragment is this type's name.
     */
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#UrlEmailAttachment";
    private static final long serialVersionUID = 1L;
    public UrlEmailAttachment() {
        super();
    }

    /**
     * Passes the iri on with a false flag.
     */
    public UrlEmailAttachment(String iri) {
        super(iri, false);
    }

    public UrlEmailAttachment(String iri, boolean forLoad) {
        super(iri, false);
    }


    @Override
    public void genURI() {
        super.genURI();
    }
}
