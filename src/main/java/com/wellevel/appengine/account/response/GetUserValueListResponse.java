package com.wellevel.appengine.account.response;

import com.wellevel.appengine.WellevelResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Response carrying a user id and the user's attribute values.
 */
@Root(name = "getUserValueListResponse")
public class GetUserValueListResponse extends WellevelResponse {
    
    private static final long serialVersionUID = 2385276864633348260L;
    
    @Element(required = true)
    protected int userId;
    /**
     * Inline: AttrValue elements sit directly under the root, next to the userId element.
     */
    @ElementList(inline = true, required = true)
    protected List<AttrValue> valist;

    /**
     * Gets the value of the userId property.
     * 
     */
    public int getUserId() {
        return userId;
    }

    /**
     * Sets the value of the userId property.
     * 
     */
    public void setUserId(int value) {
        this.userId = value;
    }

    /**
     * Gets the value of the valist property.
     * 
     * @return the list of {@link AttrValue }, never null
     *     
     */
    public List<AttrValue> getValist() {
        // Never returns null. A missing list is replaced by an empty one that is stored, so adding
        // to the returned list changes this response.
        if (
        		null == valist) {
        	valist = new ArrayList<AttrValue>();
        }
        return valist;
    }
}
