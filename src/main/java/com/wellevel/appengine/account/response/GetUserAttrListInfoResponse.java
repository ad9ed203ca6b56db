package com.wellevel.appengine.account.response;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.constants.APIDataSource;
import com.wellevel.appengine.database.UserAttributeDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class GetUserAttrListInfoResponse extends WellevelResponse {

    private static final long serialVersionUID = -2518480088686886327L;

    // Individual fields
    private List<UserAttributeDetailInfo> mAttrList;
    /**
     * Set only by the constructor and never changed afterwards. It is null if the caller passes
     * null.
     */
    private APIDataSource apiDataSource;

    /**
     * Constructor
     */
    public GetUserAttrListInfoResponse(List<UserAttributeDetailInfo> attrList, APIDataSource source) {
        // Initialize variables
        this.mAttrList = attrList;
        this.apiDataSource = source;
    }
    
    /**
     * Returns AttrList containing all the fields of
     * UserAttributeDetailInfo object
     *
     * @return a list of objects of UserAttributeDetailInfo
     */
    public List<UserAttributeDetailInfo> getAttrList() {
        // A null list is replaced by an empty one, which is kept. This never returns null, and
        // later calls return the same instance.
        if (null == mAttrList)
            mAttrList = new ArrayList<UserAttributeDetailInfo>();
        return mAttrList;
    }

    /**
     * Gets the value of apiDataSource.
     *
     */
    public APIDataSource getApiDataSource() {
        return apiDataSource;
    }
}
