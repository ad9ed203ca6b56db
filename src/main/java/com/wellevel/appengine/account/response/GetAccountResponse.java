/*
 * Holds a list of UserAttributesInfoResponse records and an APIDataSource, both set once by the
 * constructor since no setters exist. Unlike the Simple XML responses beside it, it carries no XML
 * annotations.
 */
package com.wellevel.appengine.account.response;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.constants.APIDataSource;

import java.util.ArrayList;

public class GetAccountResponse extends WellevelResponse {
    
    private static final long serialVersionUID = -3609081189841423368L;
    
    // Individual fields
    private ArrayList<UserAttributesInfoResponse> userAttributesInfoResponseList;

    private APIDataSource apiDataSource;

    /**
     * Constructor
     */
    public GetAccountResponse(ArrayList<UserAttributesInfoResponse> userAttributesInfoResponseList, APIDataSource source) {
        // Initialize variables
        this.userAttributesInfoResponseList = userAttributesInfoResponseList;
        // The list is kept by reference, so later changes the caller makes to it show through the
        // getter.
        this.apiDataSource = source;
    }
    
    /**
     * Returns the Arraylist containing UserAttributesInfoResponse records
     *
     * @return ArrayList of UserAttributesInfoResponse  
     */
    public ArrayList<UserAttributesInfoResponse> getUserAttributesInfoResponseList() {
        // Returns the stored list as is, which is null if the constructor got null; no empty list
        // is substituted.
        return userAttributesInfoResponseList;
    }

    /**
     * Gets the value of apiDataSource.
     *
     */
    public APIDataSource getApiDataSource() {
        return apiDataSource;
    }
}
