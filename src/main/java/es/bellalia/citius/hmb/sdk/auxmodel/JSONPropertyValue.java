/*
 * Serializable holder pairing a Property with a String value and a committed flag.
 */
package es.bellalia.citius.hmb.sdk.auxmodel;

import es.bellalia.citius.hmb.model.Property;

import java.io.Serializable;

public class JSONPropertyValue implements Serializable{
    private Property property;
    private String value;
    private boolean isCommitted;

    public JSONPropertyValue() {
    }

    /**
     * Without an explicit flag the value counts as committed. The no-argument constructor leaves
     * isCommitted false until setIsCommitted is called.
     */
    public JSONPropertyValue(Property property, String value) {
        this.property = property;
        this.value = value;
        isCommitted = true;
    }

    public JSONPropertyValue(Property property, String value, boolean isCommitted) {
        this.property = property;
        this.value = value;
        this.isCommitted = isCommitted;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setIsCommitted(boolean isCommitted) {
        this.isCommitted = isCommitted;
    }

    public Property getProperty() {
        return property;
    }

    public String getValue() {
        return value;
    }

    public boolean isCommitted() {
        return isCommitted;
    }
}
