/*
 * Carries the trigger id returned when a trigger is added, as a WellevelResponse; the id is set
 * through the one-argument constructor or through setTriggerId after the no-argument constructor.
 */
package com.wellevel.appengine.alert.response;

import com.wellevel.appengine.WellevelResponse;

public class AddTriggerResponse extends WellevelResponse {

    private static final long serialVersionUID = 1418502613112211810L;
    /**
     * A boxed Integer, so it stays null until one of those two sets it.
     */
    private Integer mTriggerId;

    public AddTriggerResponse() {
    }

    public AddTriggerResponse(Integer triggerId) {
        mTriggerId = triggerId;
    }

    /**
     * Trigger id
     *
     * @return trigger id
     */
    public Integer getTriggerId() {
        return mTriggerId;
    }

    /**
     * Set trigger id
     *
     * @param triggerId Trigger id
     */
    public void setTriggerId(Integer triggerId) {
        this.mTriggerId = triggerId;
    }
}
