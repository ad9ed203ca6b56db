package com.wellevel.appengine.alert.response;

import com.wellevel.appengine.WellevelResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * TriggerId of the created trigger.
 */
@Root(name = "addTriggerResponse")
public class AddTriggerXMLResponse extends WellevelResponse {

    /**
     * Bound to the addTriggerResponse element. triggerId is required, so parsing fails when it is
     * absent, and as an int it is never null.
     */
    private static final long serialVersionUID = 7938574127096527937L;
    /**
     * Trigger id
     */
    @Element(required = true)
    protected int triggerId;

    /**
     * Gets the value of the triggerId property.
     *
     * @return the trigger id
     */
    public int getTriggerId() {
        return triggerId;
    }

    /**
     * Sets the value of the triggerId property.
     *
     */
    public void setTriggerId(int value) {
        this.triggerId = value;
    }

}
