package com.wellevel.appengine.account.response;

import com.wellevel.appengine.WellevelResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Response carrying the list of user attribute names.
 */
@Root(name = "getUserAttrListResponse")
public class GetUserAttrListResponse extends WellevelResponse {
    
    private static final long serialVersionUID = -2518480088686886327L;
    
    /**
     * Inline: each AttrName element sits directly under getUserAttrListResponse, with no wrapping
     * list element.
     */
    @ElementList(inline = true, required = true)
    protected List<AttrName> attrList;

    /**
     * Gets the value of the attrList property
     * 
     */
    public List<AttrName> getAttrList() {
        // Null until deserialized. It is then replaced by a stored empty list, so additions stick.
        if (null == attrList)
            attrList = new ArrayList<AttrName>();
        return attrList;
    }

}
