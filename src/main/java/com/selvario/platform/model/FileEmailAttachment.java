/*
 * Email attachment whose content is a java.io.File, with a flag recording whether the file is to
 * be deleted once the mail is sent.
 */
package com.selvario.platform.model;

import java.io.File;

public class FileEmailAttachment extends EmailAttachment {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#FileEmailAttachment";
    private static final long serialVersionUID = 1L;
    private File file;
    /**
     * Boxed Boolean, so it starts as null rather than false; code unboxing it into a plain boolean
     * throws NullPointerException until it has been set.
     */
    private Boolean deleteAfterSend;
    public FileEmailAttachment() {
        super();
    }

    public FileEmailAttachment(String iri) {
        super(iri, false);
    }

    public FileEmailAttachment(String iri, boolean forLoad) {
        super(iri, false);
    }


    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }


    public void setDeleteAfterSend(Boolean deleteAfterSend) {
        this.deleteAfterSend = deleteAfterSend;
    }

    public Boolean getDeleteAfterSend() {
        return deleteAfterSend;
    }


    public void genURI() {
        super.genURI();
    }
}
