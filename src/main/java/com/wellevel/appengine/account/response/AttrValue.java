package com.wellevel.appengine.account.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Entry of a user value list. Inline lists of this type, as in GetUserValueListResponse, match
 * elements named valist.
 */
@Root(name = "valist")
public class AttrValue {

    @Element(required = true)
    protected String name;
    @Element(required = false)
    protected String value;

    /**
     * Gets the value of the name property.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the value of the value property.
     */
    public String getValue() {
        return value;
    }
}
