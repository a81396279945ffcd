/*
 * Base email attachment type, a Thing with a name and a mimetype, which the byte-array and file
 * attachment types extend with where the content comes from.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Thing;

public class EmailAttachment extends Thing {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#EmailAttachment";
    private static final long serialVersionUID = 1L;
    private String name;
    private String mimetype;
    public EmailAttachment() {
        super();
    }

    public EmailAttachment(String iri) {
        super(iri, false);
    }

    public EmailAttachment(String iri, boolean forLoad) {
        super(iri, false);
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public String getMimetype() {
        return mimetype;
    }


    /**
     * Neither field is an object with its own identifier, so only the superclass method runs; both
     * subclasses reach it through super.genURI.
     */
    public void genURI() {
        super.genURI();
    }
}
