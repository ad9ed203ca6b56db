package com.wellevel.appengine.account.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Entry of a user attribute list. Inline lists of this type, as in GetUserAttrListResponse, match
 * elements named attrList.
 */
@Root(name = "attrList")
public class AttrName {

    @Element(required = true)
    protected String name;
    @Element(required = false)
    protected String displayName;

    /**
     * Gets the value of the name property.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the value of the displayName property.
     */
    public String getDisplayName() {
        return displayName;
    }
}
