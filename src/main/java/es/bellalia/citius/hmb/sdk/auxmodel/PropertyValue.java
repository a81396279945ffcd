/*
 * Serializable holder pairing a Property with a list of Sort values and a committed flag.
 */
package es.bellalia.citius.hmb.sdk.auxmodel;

import es.bellalia.citius.hmb.model.Property;
import es.bellalia.citius.hmb.model.Sort;

import java.io.Serializable;
import java.util.List;

public class PropertyValue implements Serializable {
    private Property property;
    private List<Sort> value;
    private boolean isCommitted;

    public PropertyValue() {
    }

    /**
     * Without an explicit flag the value counts as committed. The no-argument constructor leaves
     * isCommitted false.
     */
    public PropertyValue(Property property, List<Sort> value) {
        this.property = property;
        // The list reference is stored as given, so later changes to the caller's list show
        // through getValue.
        this.value = value;
        isCommitted = true;
    }


    public PropertyValue(Property property, List<Sort> value, boolean isCommitted) {
        this.property = property;
        this.value = value;
        this.isCommitted = isCommitted;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public void setValue(List<Sort> value) {
        this.value = value;
    }

    public void setIsCommitted(boolean isCommitted) {
        this.isCommitted = isCommitted;
    }

    public Property getProperty() {
        return property;
    }

    public List<Sort> getValue() {
        return value;
    }

    public boolean isCommitted() {
        return isCommitted;
    }
}
