/*
 * Gathers string and int constants used across the SDK: keys for stored settings, API operation
 * names, request, body and header parameter names, base service addresses, and SQL fragments.
 * Nothing here is computed, so a value only matters where another class passes it on. CloudMgmt
 * shows the pattern: it reads CUSTOMER_SECURITY_TOKEN, SYSTEM_SECURITY_TOKEN and CLOUD_VERSION as
 * SessionUtils keys and sends GET_SERVICE_BUILD_TAGS as the request operation. Changing a key
 * string makes values already stored under the old string unreachable.
 */
package com.wellevel.appengine.constants;

public class WellevelConstants {
    public static final String TAG = "AppEngineLog";
    /**
     * Lowercase snake-case key strings of the same form as the SessionUtils keys CloudMgmt reads.
     * Keys are matched as exact strings, so their case and spelling must stay fixed.
     */
    public static final String CLOUD_URL = "cloud_url";
    public static final String ECO_CLOUD_URL = "eco_cloud_url";

    public static final String APP_ID = "app_id";
    public static final String CLOUD_V2_URL = "cloud_v2_url";
    public static final String APPLICATION_NAME = "application_name";
    public static final String SYSTEM_USER_NAME = "system_user_name";
    public static final String SYSTEM_SECURITY_TOKEN = "system_security_token";
    public static final String CUSTOMER_SECURITY_TOKEN = "customer_security_token";
    public static final String USER_NAME = "user_name";

    public static final String USER_ID = "user_id";
    public static final String PHONE_ID = "phone_id";
    public static final String NULL_RESPONSE = "nullResponse";
    public static final String API_KEY = "apikey";
    public static final String SENDER_ID = "sender_id";
    public static final String PUSH_NOTIFICATION = "push_notification";
    /**
     * Unlike its neighbours, this value is uppercase, and an exact-string lookup will not match a
     * lowercase spelling.
     */
    public static final String LOG_LEVEL = "LOG_LEVEL";

    /**
     * Short path-like words, as opposed to the camel-case operation names further down.
     */
    public static final String CUSTOM_ENDPOINT_FOR_DEVICES = "devices";
    public static final String CUSTOM_ENDPOINT_FOR_USERS = "users";
    public static final String CUSTOM_ENDPOINT_FOR_DATAMART = "datamart";
    public static final String CUSTOM_ENDPOINT_ON_SELF_USER = "me";
    public static final String CUSTOM_ENDPOINT_ON_DIMENSIONS = "dimensions";
    public static final String CUSTOM_ENDPOINT_DOM = "dom";
    public static final String ENDPOINT_SESSIONS = "sessions";

    /**
     * Each base address ends with a slash, so a segment joined to it needs no separator of its
     * own.
     */
    public static final String URL_PRODUCTION = "https://dev-cluster07-api.cloudvendor.example:8081/zdk/services/zamapi/";
    public static final String URL_PRODUCTION_V2 = "https://dev-cluster07-api.cloudvendor.example:8081/acc/applications/";
    public static final String URL_PRODUCTION_API_2 = "https://api2.cloudvendor.example:8081/zdk/services/zamapi/";
    public static final String URL_SANDBOX = "https://test.cloudvendor.example:8081/zdk/services/zamapi/";
    public static final String JSON_KEY_ROOT_ARRAY = "rootObjArray";
    public static final String ECO_TRANSLATE_FLAG = "ecoTranslateFlag";

    /**
     * Used by CloudMgmt both as the HttpRequest operation and as the HttpResponseHandler key.
     */
    public static final String GET_SERVICE_BUILD_TAGS = "getServiceBuildTags";
    /**
     * SessionUtils key holding a cached cloud version; when it is absent, isCloudOlderThanVersion
     * falls back to the network lookup.
     */
    public static final String CLOUD_VERSION = "cloud_version";

    public static final String USER_LOGOUT = "logout";

    public static final String REQUEST_PARAM_FRIENDLY_NAME = "friendlyName";
    public static final String REQUEST_PARAM_PROP_NAME = "propName";
    public static final String REQUEST_PARAM_DEVICE_ID = "devId";
    public static final String REQUEST_PARAM_START_TIMESTAMP = "start";
    public static final String REQUEST_PARAM_END_TIMESTAMP = "end";
    public static final String REQUEST_PARAM_DATA_POINTS = "pts";
    public static final String REQUEST_PARAM_TIMESTAMP = "timestamp";
    public static final String REQUEST_PARAM_USER_ID = "userId";
    /**
     * REQUEST_PARAM_SEC_TOKEN and REQUEST_PARAM_SECURITY_TOKEN hold the same text, so either name
     * produces the same parameter key.
     */
    public static final String REQUEST_PARAM_SEC_TOKEN = "secToken";
    public static final String REQUEST_PARAM_PAGE_ID = "page";
    public static final String REQUEST_PARAM_RESPONSE_PER_PAGE = "rpp";
    public static final String REQUEST_PARAM_QUERY = "q";
    public static final String REQUEST_PARAM_ECO_DEVICE_ID = "id";
    public static final String REQUEST_PARAM_NATIVE_ID = "nativeId";
    public static final String REQUEST_PARAM_NATIVE_SEC_TOKEN = "nativeSecurityToken";
    public static final String REQUEST_PARAM_DEVICE_TYPE_ID = "deviceTypeId";
    public static final String REQUEST_PARAM_SECURITY_TOKEN = "secToken";
    public static final String REQUEST_PARAM_PHONE_ID = "phoneId";
    public static final String REQUEST_PARAM_OS = "operatingSystem";
    public static final String OS_ANDROID = "android";
    public static final String REQUEST_PARAM_MOBILE_APP_ID = "mobileAppId";
    public static final String REQUEST_PARAM_MOBILE_APP_NAME = "mobileAppName";

    public static final String DEVICE_AUTH = "deviceAuth";
    public static final String USER_LOGIN = "userLogin";
    public static final String GET_LARGE_STRING = "largestrings";
    public static final String UPDATE_MOBILE_PHONE = "updateMobilePhone";
    public static final String UPDATE_APPLICATION_CONFIGURATION = "updateApplicationConfiguration";
    public static final String SYSTEM_LOGIN = "systemLogin";
    public static final String UPDATE_FEDERATED_TOKEN = "federatedtokens";
    public static final String DELETE_FEDERATED_TOKEN = "deletefederatedtokens";
    public static final String GET_DEVICE_VALUE_LIST = "getDeviceValueList";
    /**
     * A prefix that expects something appended after its trailing underscore. The staging prefix
     * below begins with this one, so a startsWith test against this value also matches staging
     * keys.
     */
    public static final String UPDATE_SINCE_FOR_DEVICE_PREFIX = "update_since_for_device_";
    public static final String UPDATE_SINCE_FOR_DEVICE_STAGING_PREFIX = "update_since_for_device_staging_";
    public static final String GET_DEVICE_ATTR_LIST = "getDeviceAttrList";
    public static final String GET_DEVICE_ATTR_VALUE_LIST = "getDeviceAttributesWithValues";
    public static final String GET_DEVICE_ATTRIBUTES_WITH_VALUES_UPDATES_SINCE = "getDeviceAttributesWithValuesUpdatesSince";
    public static final String SET_MULTI_DEVICE_ATTRIBUTE_BY = "setMultiAttributeBy";
    public static final String SET_MULTI_DEVICE_ATTRIBUTE2 = "setMultiDeviceAttributes2";
    public static final String GET_DEVICE_TYPE_LIST = "getDeviceTypeList";
    public static final String GET_DEVICE_LIST = "getDeviceList";
    public static final String GET_DEVICE_PRESENCE_INFO = "getDevicePresenceInfo";
    public static final String GET_DEVICE_TS2 = "getDeviceTS2";
    public static final String GET_DEVICE_DECIMATED_TS2 = "getDeviceDecimatedTS2";

    public static final String IS_MOBILE_PHONE_REGISTERED = "isMobilePhoneRegistered";
    public static final String REGISTER_MOBILE_PHONE = "registerMobilePhone";
    public static final String UNREGISTER_MOBILE_PHONE = "unregisterMobilePhone";

    public static final String GET_USER_ATTR_LIST = "getUserAttrList";
    public static final String GET_USER_VALUE_LIST = "getUserValueList";
    public static final String SET_USER_ATTRIBUTE = "setUserAttribute";

    public static final String CREATE_NEW_USER = "createNewUser";
    public static final String REGISTER_USER = "registerUser";
    public static final String DELETE_USER = "deleteUser";
    public static final String ACTIVATE_USER = "activateUser";

    public static final String UPDATE_TRIGGER = "updTrigger";
    public static final String REMOVE_TRIGGER = "removeTrigger";
    public static final String REMOVE_TRIGGERS_BY_DEVICE = "removeTriggersByDevice";
    public static final String REMOVE_TRIGGERS_BY_USER = "removeTriggersByUser";
    public static final String ADD_TRIGGER = "addTrigger";

    public static final String ADD_EMAIL_TEMPLATE = "addEmailTemplate";

    public static final String REMOVE_DEVICE_FROM_USER = "removeDeviceFromUser";
    public static final String ADD_DEVICE_TO_USER = "addDeviceToUser";
    public static final String REQUEST_PASSWORD_RECOVERY_CODE = "requestPasswordRecoveryCode";

    public static final String ENABLE_TRIGGER = "updateTriggerEnableState";
    public static final String ENABLE_TRIGGERS_BY_DEVICE = "updateTriggersEnableStateByDevice";
    public static final String ENABLE_TRIGGERS_BY_USER = "updateTriggersEnableStateByUser";
    public static final String GET_TRIGGERS_BY_DEVICE = "getTriggerDetailListByDevice";
    public static final String GET_TRIGGERS_BY_USER = "getTriggerDetailListByUser";
    public static final String UPDATE_USER_PASSWORD = "updateUserPassword";
    public static final String BODY_PARAM_USERNAME = "username";
    public static final String BODY_PARAM_EMAIL = "email";
    public static final String BODY_PARAM_PASSWORD = "password";
    public static final String BODY_PARAM_RECOVERY_CODE = "recoveryCode";
    public static final String BODY_PARAM_FULLNAME = "fullname";
    public static final String BODY_PARAM_ACTIVATION_CODE = "activationCode";
    public static final String BODY_PARAM_USER_ID = "userId";

    public static final String BODY_PARAM_ATTR_NAME = "name";
    public static final String BODY_PARAM_ATTR_VALUE = "value";
    public static final String BODY_PARAM_LOCALE = "locale";
    public static final String BODY_PARAM_APPLICATION_ID = "applicationId";
    public static final String BODY_PARAM_ECO_SYSTEM_NAME = "anEcosystemName";
    public static final String BODY_PARAM_FEDERATED_TOKEN = "anAccessToken";

    public static final String BODY_PARAM_NOTIFICATION_STAGE = "notificationStage";

    public static final String BODY_PARAM_SUBJECT = "subject";
    public static final String BODY_PARAM_FROM_EMAIL = "fromEmail";
    public static final String BODY_PARAM_FROM_NAME = "fromName";
    public static final String BODY_PARAM_CONTENT = "content";

    /**
     * These attribute types are digit strings, so they compare with equals against text, not as
     * ints; the text 0 differs from the int 0.
     */
    public static final String DEVICE_ATTRIBUTE_TYPE_BOTH = "0";
    public static final String DEVICE_ATTRIBUTE_TYPE_SERVER = "1";
    public static final String DEVICE_ATTRIBUTE_TYPE_HARDWARE = "2";

    public static final String HEADER_PARAM_ACCEPT_LANGUAGE = "Accept-Language";
    public static final String HEADER_PARAM_AUTHORIZATION = "Authorization";

    public static final String NEST_ECOSYSTEM = "Nest";
    /**
     * An int limit, unlike the string constants around it.
     */
    public static final int FRIENDLY_NAME_MAX_LENGTH = 32;

    public static final String DATABASE_CACHING_TYPE = "database_caching_type";
    public static final String DATABASE_NAME = "database_name";
    public static final String DEVICE_EVENTS = "device_events";
    public static final String INDEX_DEVICE_TYPES_ID = "Index_DeviceTypes_Id";
    /**
     * SQL fragments carry leading spaces so they can be appended straight after a column name.
     * Example: a column followed by DB_WHERE_CLAUSE_BETWEEN reads column BETWEEN ? and ?, which
     * needs two bound arguments in low, high order.
     */
    public static final String DB_WHERE_CLAUSE_AND = " and ";
    public static final String DB_WHERE_CLAUSE_OR = " or ";
    /**
     * Each ? is a placeholder that takes one bound argument instead of inlined text.
     */
    public static final String DB_WHERE_CLAUSE_EQUALS_VALUE = " = ?";
    public static final String DB_WHERE_CLAUSE_BETWEEN = " BETWEEN ? and ?";
    public static final String DB_WHERE_CLAUSE_GREATER_THAN_OR_EQUALS_VALUE = " >= ?";
    /**
     * Ends with a space, ready for the row count to be appended.
     */
    public static final String DB_LIMIT = " LIMIT ";
    /**
     * Leading spaces let these follow a column name in an ORDER BY clause directly.
     */
    public static final String DB_SORT_ORDER_ASCENDING = " ASC";
    public static final String DB_SORT_ORDER_DESCENDING = " DESC";

    public static final String TAG_QR_CODE_ERROR_CALLBACK = "QR_CODE_ERROR_CALLBACK";
    public static final String TAG_QR_CODE_SUCCESS_CALLBACK = "QR_CODE_SUCCESS_CALLBACK";
    public static final String SET_FOREIGN_KEY_CONSTRAINTS_ENABLED = "PRAGMA foreign_keys=ON;";
}
