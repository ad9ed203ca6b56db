/*
 * Pairs a device presence state with the APIDataSource it came from, both fixed in the
 * constructor.
 */
package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.constants.APIDataSource;

/**
 * Holds the response information of a device presence request.
 */
public class GetDevicePresenceResponse extends WellevelResponse {
    private static final long serialVersionUID = -8051569181497140278L;

    /**
     * Boxed, so a null state can be held and returned.
     */
    private Integer state;
    private APIDataSource apiDataSource;

    public GetDevicePresenceResponse(Integer state, APIDataSource apiDataSource) {
        this.state = state;
        this.apiDataSource = apiDataSource;
    }

    public Integer getState() {
        return state;
    }

    public APIDataSource getApiDataSource() {
        return apiDataSource;
    }

}
