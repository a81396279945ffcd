/*
 * Named property value of any type, with a flag marking multi-valued entries that is false by
 * default.
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

public class ProfileValue {

    public boolean isMultiValue = false;
    public String propertyName;
    public Object value;
    
    public ProfileValue() {
    }

    public ProfileValue(String name, Object val) {
        this.propertyName = name;
        this.value = val;
    }
}
