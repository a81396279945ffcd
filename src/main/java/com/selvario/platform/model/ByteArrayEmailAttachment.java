/*
 * Email attachment whose content is held in memory as a byte array, beside the name and mimetype
 * inherited from EmailAttachment.
 */
package com.selvario.platform.model;

public class ByteArrayEmailAttachment extends EmailAttachment {
    public static final String RDFS_CLASS = "http://matrix.platform.selvario.com/modelv2.owl#ByteArrayEmailAttachment";
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to an empty array rather than null; setData keeps the caller's array, so later
     * writes to it change this attachment.
     */
    private byte[] data = new byte[0];
    public ByteArrayEmailAttachment() {
        super();
    }

    public ByteArrayEmailAttachment(String iri) {
        super(iri, false);
    }

    public ByteArrayEmailAttachment(String iri, boolean forLoad) {
        super(iri, false);
    }


    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }


    public void genURI() {
        super.genURI();
    }
}
