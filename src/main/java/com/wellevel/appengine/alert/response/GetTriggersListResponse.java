/*
 * Holds a list of AlertsInfo trigger records as a WellevelResponse; the list comes in through the
 * constructor or is created empty on first read.
 */
package com.wellevel.appengine.alert.response;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.database.AlertsInfo;

import java.util.ArrayList;

public class GetTriggersListResponse extends WellevelResponse {
    private static final long serialVersionUID = 1418502613112211810L;

    private ArrayList<AlertsInfo> mAlertsInfoList;

    public GetTriggersListResponse() {

    }

    public GetTriggersListResponse(ArrayList<AlertsInfo> alertsInfoList) {
        mAlertsInfoList = alertsInfoList;
    }

    /**
     * Get the list of device triggers.
     *
     * @return List of trigger info
     */
    public ArrayList<AlertsInfo> getTriggersList() {
        // A null list is replaced with an empty one here, so callers never get null and anything
        // they add to the returned list stays in this response.
        if (this.mAlertsInfoList == null) {
            this.mAlertsInfoList = new ArrayList<AlertsInfo>();
        }
        return this.mAlertsInfoList;
    }
}
