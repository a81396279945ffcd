/*
 * Property name with its list of Sort values, null until set.
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

import es.bellalia.citius.hmb.model.Sort;

import java.util.List;

public class PropertyValue {
    public String name;
    public List<Sort> value = null;
}
