package com.wellevel.appengine.account.response;

import com.wellevel.appengine.WellevelResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * XML response carrying the list of user attribute names.
 */
@Root(name = "getUserAttrListResponse")
public class GetUserAttrListResponseXML extends WellevelResponse {
    
    private static final long serialVersionUID = -2518480088686886327L;
    
    /**
     * Same root name, list mapping and serialVersionUID as GetUserAttrListResponse, so both map
     * the same XML.
     */
    @ElementList(inline = true, required = true)
    protected List<AttrName> attrList;

    /**
     * Gets the value of the attrList property
     * 
     */
    public List<AttrName> getAttrList() {
        // Never returns null. The empty list created here is stored.
        if (null == attrList)
            attrList = new ArrayList<AttrName>();
        return attrList;
    }

}
