/*
 * Translation subtype with no fields of its own, marked by a class identifier constant.
 */
package com.selvario.platform.model;

import es.bellalia.citius.hmb.model.Translation;

public class DownloadItemTranslation extends Translation {
    /**
     * Identifier of this class, ending in the type's name after the hash.
     */
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#DownloadItemTranslation";
    private static final long serialVersionUID = 1L;
    public DownloadItemTranslation() {
        super();
    }

    public DownloadItemTranslation(String iri) {
        super(iri, false);
    }

    public DownloadItemTranslation(String iri, boolean forLoad) {
        super(iri, false);
    }


    /**
     * Keeps the parent's URI generation.
     */
    @Override
    public void genURI() {
        super.genURI();
    }
}
