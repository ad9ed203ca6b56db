package com.wellevel.appengine.alert.response;

import com.wellevel.appengine.WellevelResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "getTriggerDetailListByDeviceResponse")
public class GetTriggersListXMLResponse extends WellevelResponse {

    private static final long serialVersionUID = -4370490689143098992L;

    /**
     * inline=true means each trigList entry sits directly under the root with no wrapper element.
     * required=false lets a reply with no triggers parse, leaving the field null.
     */
    @ElementList(inline=true, required = false)
    protected List<XMLTriggerInfo> trigList;

    /**
     * Gets the value of the trigList property.
     *
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTrigList().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLTriggerInfo }
     *
     *
     */
    public List<XMLTriggerInfo> getTrigList() {
        // The list is created on first use, so callers get an empty list, never null, when no
        // triggers were parsed.
        if (trigList == null) {
            trigList = new ArrayList<XMLTriggerInfo>();
        }
        return this.trigList;
    }

}
