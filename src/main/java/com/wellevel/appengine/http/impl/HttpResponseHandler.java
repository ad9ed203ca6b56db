/*
 * Turns the raw response or error text for one named request into typed results for a
 * WellevelResponseCallback. Three static maps tie request names to response classes: XML, plain
 * JSON, and JSON whose top level is an array. The name given to the constructor picks the parser
 * on both paths. handleResponse hands parsing to a background runnable, which delivers to onData.
 * handleError runs on the caller's thread, rewrites the error from XML fault formats or JSON error
 * fields, clears the session on an invalid-token code, and always ends in onError. The name
 * "nullResponse", or a name in no map, skips parsing and delivers null.
 */
package com.wellevel.appengine.http.impl;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.R;
import com.wellevel.appengine.account.response.CreateAccountResponse;
import com.wellevel.appengine.account.response.DeleteFederatedTokenResponse;
import com.wellevel.appengine.account.response.GetUserAttrListResponse;
import com.wellevel.appengine.account.response.GetUserValueListResponse;
import com.wellevel.appengine.account.response.Reason;
import com.wellevel.appengine.account.response.RequestFault;
import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.account.response.SystemLoginResponse;
import com.wellevel.appengine.account.response.UpdateFederatedTokenResponse;
import com.wellevel.appengine.account.response.UserLoginResponse;
import com.wellevel.appengine.alert.response.AddTriggerXMLResponse;
import com.wellevel.appengine.alert.response.GetTriggersListXMLResponse;
import com.wellevel.appengine.alert.response.IsMobilePhoneRegisteredResponse;
import com.wellevel.appengine.alert.response.RegisterMobilePhoneResponse;
import com.wellevel.appengine.alert.response.UnregisterMobilePhoneResponse;
import com.wellevel.appengine.alert.response.UpdateApplicationConfigurationXMLResponse;
import com.wellevel.appengine.alert.response.UpdateMobilePhoneResponse;
import com.wellevel.appengine.callback.WellevelResponseCallback;
import com.wellevel.appengine.cloud.response.GetServiceBuildTagsResponse;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.device.response.DeviceAuthResponse;
import com.wellevel.appengine.device.response.GetDeviceAttrListResponse;
import com.wellevel.appengine.device.response.GetDeviceAttributesWithValuesResponse;
import com.wellevel.appengine.device.response.GetDeviceListResponse;
import com.wellevel.appengine.device.response.GetDevicePresenceInfoResponse;
import com.wellevel.appengine.device.response.GetDeviceTS2Response;
import com.wellevel.appengine.device.response.GetDeviceTypeListResponse;
import com.wellevel.appengine.device.response.GetDeviceValueListResponse;
import com.wellevel.appengine.device.response.GetEcoDeviceMapsResponse;
import com.wellevel.appengine.device.response.json.DeviceEventsResponse;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.http.IHttpResponseHandler;
import com.wellevel.appengine.parser.IParser;
import com.wellevel.appengine.parser.ParserFactory;
import com.wellevel.appengine.parser.ParserType;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.Logger;
import com.wellevel.appengine.utils.SessionUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for parsing the http response to a specific java object and delivering
 * the result/s or the error to the given callback
 */
public class HttpResponseHandler implements IHttpResponseHandler {

    /**
     * Names whose responses and error bodies are XML; handleError checks this map before the JSON
     * ones.
     */
    private static final HashMap<String, Class<?>> response_mapper_xml = new HashMap<String, Class<?>>();
    /**
     * Names whose response body is a JSON object read straight into the mapped class.
     */
    private static final HashMap<String, Class<?>> response_mapper_json_simple = new HashMap<String, Class<?>>();
    /**
     * Names whose response body is a top-level JSON array, which parseAndSendResponse wraps before
     * parsing.
     */
    private static final HashMap<String, Class<?>> response_mapper_json_root_array = new HashMap<String, Class<?>>();

    /**
     * Map key that picks the parser; the value "nullResponse" means no body is parsed and errors
     * take the JSON path.
     */
    protected String mRequest;
    protected WellevelResponseCallback mCallback;

    static {
        // fill in the maps for all the results parsers
        /* USER */
        response_mapper_xml.put("userLogin", UserLoginResponse.class);
        response_mapper_xml.put("systemLogin", SystemLoginResponse.class);
        response_mapper_xml.put("createNewUser", CreateAccountResponse.class);
        response_mapper_xml.put("deleteUser", ReturnCodeResponse.class);
        response_mapper_xml.put("setUserAttribute", ReturnCodeResponse.class);
        response_mapper_xml.put("logout", ReturnCodeResponse.class);
        response_mapper_xml.put("registerUser", ReturnCodeResponse.class);
        response_mapper_xml.put("activateUser", ReturnCodeResponse.class);
        response_mapper_xml.put("requestPasswordRecoveryCode", ReturnCodeResponse.class);
        response_mapper_xml.put("updateUserPassword", ReturnCodeResponse.class);
        response_mapper_xml.put("addEmailTemplate", ReturnCodeResponse.class);
        response_mapper_xml.put("removeDeviceFromUser", ReturnCodeResponse.class);
        response_mapper_xml.put("setMultiDeviceAttributes2", ReturnCodeResponse.class);
        response_mapper_xml.put("setMultiAttributeBy", ReturnCodeResponse.class);
        response_mapper_xml.put("deviceAuth", DeviceAuthResponse.class);
        response_mapper_xml.put("addDeviceToUser", ReturnCodeResponse.class);
        response_mapper_xml.put("getDeviceTypeList", GetDeviceTypeListResponse.class);
        response_mapper_xml.put("getDeviceAttrList", GetDeviceAttrListResponse.class);
        response_mapper_xml.put("getDeviceValueList", GetDeviceValueListResponse.class);
        response_mapper_xml.put("getDeviceAttributesWithValues", GetDeviceAttributesWithValuesResponse.class);
        response_mapper_xml.put("getUserAttrList", GetUserAttrListResponse.class);
        response_mapper_xml.put("getUserValueList", GetUserValueListResponse.class);
        response_mapper_xml.put("getDeviceList", GetDeviceListResponse.class);
        response_mapper_xml.put("getDevicePresenceInfo", GetDevicePresenceInfoResponse.class);
        response_mapper_xml.put("getDeviceAttributesWithValuesUpdatesSince", GetDeviceAttributesWithValuesResponse.class);
        // Filed among the user calls but put in the plain JSON map, so it is parsed as JSON.
        response_mapper_json_simple.put("largestrings", GetEcoDeviceMapsResponse.class);

        /* Alert */
        response_mapper_xml.put("addTrigger", AddTriggerXMLResponse.class);
        response_mapper_xml.put("updTrigger", ReturnCodeResponse.class);
        response_mapper_xml.put("removeTrigger", ReturnCodeResponse.class);
        response_mapper_xml.put("removeTriggersByUser", ReturnCodeResponse.class);
        response_mapper_xml.put("removeTriggersByDevice", ReturnCodeResponse.class);
        response_mapper_xml.put("updateTriggerEnableState", ReturnCodeResponse.class);
        response_mapper_xml.put("updateTriggersEnableStateByUser", ReturnCodeResponse.class);
        response_mapper_xml.put("updateTriggersEnableStateByDevice", ReturnCodeResponse.class);
        response_mapper_xml.put("getTriggerDetailListByUser", GetTriggersListXMLResponse.class);
        response_mapper_xml.put("getTriggerDetailListByDevice", GetTriggersListXMLResponse.class);
        response_mapper_xml.put("registerMobilePhone", RegisterMobilePhoneResponse.class);
        response_mapper_xml.put("unregisterMobilePhone", UnregisterMobilePhoneResponse.class);
        response_mapper_xml.put("updateMobilePhone", UpdateMobilePhoneResponse.class);
        response_mapper_xml.put("updateApplicationConfiguration", UpdateApplicationConfigurationXMLResponse.class);
        response_mapper_xml.put("isMobilePhoneRegistered", IsMobilePhoneRegisteredResponse.class);

        /* Cloud */
        response_mapper_xml.put("getDeviceTS2", GetDeviceTS2Response.class);
        response_mapper_xml.put("getDeviceDecimatedTS2", GetDeviceTS2Response.class);
        response_mapper_xml.put("getServiceBuildTags", GetServiceBuildTagsResponse.class);


        // UserLoginResponse also serves the XML "userLogin" entry, so that class is read by both
        // parsers.
        response_mapper_json_simple.put("sessions", UserLoginResponse.class);
        response_mapper_json_root_array.put("device_events", DeviceEventsResponse.class);
        response_mapper_json_simple.put("federatedtokens", UpdateFederatedTokenResponse.class);
        response_mapper_json_simple.put("deletefederatedtokens", DeleteFederatedTokenResponse.class);
    }

    public HttpResponseHandler(String request, WellevelResponseCallback callback) {
        this.mRequest = request;
        this.mCallback = callback;
    }

    /*
     * (non-JSDoc)
     *
     * @see com.wellevel.appengine.http.IHttpResponseHandler#handleResponse
     */
    @Override
    public void handleResponse(final String response) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                parseAndSendResponse(response);
            }
        };
        // Parsing is not run on the caller's thread, so onData or a parse error reaches the
        // callback from that runnable.
        CommonUtils.runOnNonUIThread(runnable);
    }

    /*
     * (non-JSDoc)
     *
     * @see com.wellevel.appengine.http.IHttpResponseHandler#handleError
     */
    @Override
    public void handleError(WellevelError error) {
        try {
            // A null message makes the contains calls below throw; the catch turns that into the
            // generic parse error.
            String errRes = error.getErrorMessage();
            if (response_mapper_xml.containsKey(mRequest)) {
                // the errors are encoded in XML
                IParser parser = ParserFactory.getParser(ParserType.PT_XML);
                // DOTALL lets the match span newlines and the lazy group stops at the first
                // closing tag, e.g. "<faultstring>Bad\nid</faultstring>" yields "Bad\nid".
                Pattern pt = Pattern.compile("<faultstring>(.*?)</faultstring>", Pattern.DOTALL);
                // Tried in order: a requestFault element wins over Reason, which wins over a bare
                // faultstring; if none is present the incoming error is kept.
                if (errRes.contains(":requestFault")) {
                    RequestFault requestFault = (RequestFault) parser.read(RequestFault.class, errRes);
                    error = new WellevelError(requestFault.getErrorCode(), CommonUtils.getLocalizedString(requestFault));
                } else if (errRes.contains(":Reason")) {
                    Reason reason = (Reason) parser.read(Reason.class, errRes);
                    error = new WellevelError(ErrorCodes.INVALID_INPUT, reason.getText());
                } else if (errRes.contains("faultstring")) {
                    Matcher m = pt.matcher(errRes);
                    if (m.find()) {
                        String faultstring = m.group(1);
                        error = new WellevelError(ErrorCodes.INVALID_INPUT, faultstring);
                    }
                }
            }

            else if (mRequest.equals("nullResponse") || response_mapper_json_simple.containsKey(mRequest)
                    || response_mapper_json_root_array.containsKey(mRequest)) {

                // Only the first occurrence is renamed so that the RequestFault JSON fields match,
                // e.g. {"ErrorCode":106,"ErrorMessage":"x"} becomes
                // {"errorCode":106,"errorMessage":"x"}.
                if (errRes.contains("ErrorCode")) {
                    errRes = errRes.replaceFirst("ErrorCode", "errorCode");
                }
                if (errRes.contains("ErrorMessage")) {
                    errRes = errRes.replaceFirst("ErrorMessage", "errorMessage");
                }

                if(errRes.contains("errorCode")) {
                    IParser parser = ParserFactory.getParser(ParserType.PT_JSON);
                    RequestFault requestFault = (RequestFault) parser.read(RequestFault.class, errRes);
                    error = new WellevelError(requestFault.getErrorCode(), CommonUtils.getLocalizedString(requestFault));
                }
                else {
                    // With no error code in the body, the whole text becomes the message under a
                    // parse-error code.
                    error = new WellevelError(ErrorCodes.NETWORK_DATA_PARSE_ERROR, errRes);
                }
            }

            // error code 106 invalidates the current session
            if (error.getErrorCode() == ErrorCodes.INVALID_SECURITY_TOKEN) {
                // Applies to any code 106, including an error passed in unchanged from the request
                // layer.
                SessionUtils.getInstance().clearAll();
            }
        } catch (Exception e) {
            Logger.e("AppEngineLog", e.getLocalizedMessage(), e);
            // Any failure in the rewriting replaces the error with a generic one and drops the
            // session check; the original message survives only in the log.
            error = new WellevelError(ErrorCodes.NETWORK_DATA_PARSE_ERROR, CommonUtils.getString(R.string.parse_response_error));
        }
        // send the error to the callback
        Logger.e("AppEngineLog", error.toString());
        // Reached on every path, so each handleError call produces exactly one onError.
        mCallback.onError(error);
    }

    /* parses the response string and deliver the parsed java object to the callback
     *
     * @param response
     */
    protected void parseAndSendResponse(String response) {
        // Stays null for "nullResponse" and for names in no map, so onData then receives null.
        WellevelResponse responseObj = null;
        try {
            if (!mRequest.equals("nullResponse")) {
                // The XML map is consulted first, then plain JSON, then root-array JSON.
                if (response_mapper_xml.containsKey(mRequest)) {
                    responseObj = (WellevelResponse) ParserFactory.getParser(ParserType.PT_XML).read(response_mapper_xml.get(mRequest),
                            response);
                } else if (response_mapper_json_simple.containsKey(mRequest)) {
                    responseObj = (WellevelResponse) ParserFactory.getParser(ParserType.PT_JSON).read(response_mapper_json_simple.get(mRequest),
                            response);
                } else if (response_mapper_json_root_array.containsKey(mRequest)) {
                    // Wraps the array so the parser sees an object with a single rootObjArray key,
                    // e.g. [{"a":1}] becomes {"rootObjArray":[{"a":1}]}.
                    String responseTemp = "{\"rootObjArray\":" + response + "}";
                    responseObj = (WellevelResponse) ParserFactory.getParser(ParserType.PT_JSON).read(
                    		response_mapper_json_root_array.get(mRequest), responseTemp);
                }
            }
        } catch (Exception e) {
            Logger.e("AppEngineLog", e.getLocalizedMessage(), e);
            // Returns so onData is not called as well; this path uses PARSE_RESPONSE_ERROR, not
            // the NETWORK_DATA_PARSE_ERROR that handleError uses.
            mCallback.onError(new WellevelError(ErrorCodes.PARSE_RESPONSE_ERROR, CommonUtils.getString(R.string.parse_response_error)));
            return;
        }
        mCallback.onData(responseObj);
    }

}
