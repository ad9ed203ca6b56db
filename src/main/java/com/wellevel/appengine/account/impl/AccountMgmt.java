/*
 * Wraps the account endpoints of the Wellevel cloud, and the federation endpoints of a separate
 * ecosystem cloud, in asynchronous calls that share state through the SessionUtils store.
 * systemLogin saves app_id and system_security_token, which createAccount, deleteAccount and
 * addEmailTemplate read. login saves user_id, user_name and customer_security_token, which the
 * attribute, deletion, federation and logout calls read, so the matching login has to finish
 * before those calls can pass their checks. Each request goes through
 * HttpRequestManagerFactory.getHttpRequestManager(null) with a named HttpResponseHandler. Its
 * WellevelResponseCallback casts the response, updates the session or the local database tables,
 * and forwards the result. The federation calls translate ecosystem error codes and chain a
 * device-map lookup after a token is stored.
 */
package com.wellevel.appengine.account.impl;

import android.text.TextUtils;

import com.wellevel.appengine.Wellevel;
import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.R;
import com.wellevel.appengine.account.IAccountMgmt;
import com.wellevel.appengine.account.callback.ActivateUserSuccessCallback;
import com.wellevel.appengine.account.callback.AddEmailTemplateSuccessCallback;
import com.wellevel.appengine.account.callback.CreateAccountSuccessCallback;
import com.wellevel.appengine.account.callback.DeleteAccountSuccessCallback;
import com.wellevel.appengine.account.callback.DeleteFederatedTokenSuccessCallback;
import com.wellevel.appengine.account.callback.GetAccountSuccessCallback;
import com.wellevel.appengine.account.callback.GetUserAttributesListSuccessCallback;
import com.wellevel.appengine.account.callback.LogoutSuccessCallback;
import com.wellevel.appengine.account.callback.RegisterUserSuccessCallback;
import com.wellevel.appengine.account.callback.RequestPasswordRecoveryCodeSuccessCallback;
import com.wellevel.appengine.account.callback.SystemLoginSuccessCallback;
import com.wellevel.appengine.account.callback.UpdateAccountSuccessCallback;
import com.wellevel.appengine.account.callback.UpdateFederatedTokenSuccessCallback;
import com.wellevel.appengine.account.callback.UpdateUserPasswordSuccessCallback;
import com.wellevel.appengine.account.callback.UserLoginSuccessCallback;
import com.wellevel.appengine.account.response.AttrName;
import com.wellevel.appengine.account.response.AttrValue;
import com.wellevel.appengine.account.response.CreateAccountResponse;
import com.wellevel.appengine.account.response.DeleteFederatedTokenResponse;
import com.wellevel.appengine.account.response.GetAccountResponse;
import com.wellevel.appengine.account.response.GetUserAttrListInfoResponse;
import com.wellevel.appengine.account.response.GetUserAttrListResponse;
import com.wellevel.appengine.account.response.GetUserValueListResponse;
import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.account.response.SystemLoginResponse;
import com.wellevel.appengine.account.response.UpdateFederatedTokenResponse;
import com.wellevel.appengine.account.response.UserAttributesInfoResponse;
import com.wellevel.appengine.account.response.UserLoginResponse;
import com.wellevel.appengine.account.response.UsersInfoResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.callback.WellevelResponseCallback;
import com.wellevel.appengine.cloud.CloudMgmt;
import com.wellevel.appengine.cloud.callback.IsCloudOlderThanVersionCallback;
import com.wellevel.appengine.constants.APICallerOrigin;
import com.wellevel.appengine.constants.APIDataSource;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.database.UserAttributeDetailInfo;
import com.wellevel.appengine.database.UserAttributesInfo;
import com.wellevel.appengine.database.UsersInfo;
import com.wellevel.appengine.database.utils.AlertsDBUtils;
import com.wellevel.appengine.database.utils.DevicesDBUtils;
import com.wellevel.appengine.database.utils.UserAttributeDetailDBUtils;
import com.wellevel.appengine.database.utils.UserAttributesDBUtils;
import com.wellevel.appengine.database.utils.UsersDBUtil;
import com.wellevel.appengine.device.callback.GetEcoDeviceMapsSuccessCallback;
import com.wellevel.appengine.device.response.GetEcoDeviceMapsResponse;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.http.HttpRequest;
import com.wellevel.appengine.http.HttpRequestManagerFactory;
import com.wellevel.appengine.http.impl.HttpResponseHandler;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.SessionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Account operations against the Wellevel cloud. Each method checks the stored session and its
 * inputs first and reports problems through errorCallback without sending a request: 2003 for a
 * missing login and 2001 for empty input. Cloud success results are posted with
 * CommonUtils.runOnMainThread, and local caches are updated from the response data.
 */
public class AccountMgmt implements IAccountMgmt {
	/**
	 * Creating a new Wellevel User Account. Requires a prior system login.
	 *
	 * @param userName name of user for the account to be created
	 * @param userPassword password of user for the account to be created
	 * @param successCallback invoked when success response is received
     * @param errorCallback invoked when error response is received
	 */
	@Override
	public void createAccount(final String userName, final String userPassword, final CreateAccountSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
        // Only the system token is accepted here; a customer login alone fails with
        // INVALID_PERMISSION. The token is checked before the inputs, so an empty name with no
        // system login reports the permission error, not the input error.
        String sysSecToken = SessionUtils.getInstance().getString("system_security_token", null);
        if(TextUtils.isEmpty(sysSecToken)) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.create_account_sysaccount_error)));
        } else if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPassword)) {
            // Name and password are only checked for emptiness; any further rule on them is left
            // to the cloud's reply.
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_name_password)));
        } else {
            HashMap<String, String> requestParam = new HashMap<>();
            requestParam.put("name", userName);
            requestParam.put("password", userPassword);
            requestParam.put("sysSecToken", sysSecToken);
            WellevelResponseCallback callback = new WellevelResponseCallback() {
                @Override
                public void onError(WellevelError error) {
                    errorCallback.onResponse(error);
                }

                @Override
                public void onData(WellevelResponse data) {
                    CreateAccountResponse createAccountResponse = (CreateAccountResponse) data;
                    // app_id is the value systemLogin stored; if the session lacks it, the local
                    // UsersInfo gets -1. The new account is only reported, not written to the
                    // users table, and the session keeps the system login instead of switching to
                    // the new user.
                    int appId = SessionUtils.getInstance().getInt("app_id", -1);

					UsersInfo usersInfo = new UsersInfo(createAccountResponse.getUserId(), userName, appId);
                    final UsersInfoResponse usersInfoResponse = new UsersInfoResponse(usersInfo);
					// For sending success response on Main thread
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(usersInfoResponse);
                        }
                    };

                    CommonUtils.runOnMainThread(runnable);
                }
            };
            // The call returns as soon as the request is handed over; the outcome arrives only
            // through the callback above, on whatever thread the HTTP manager uses before it is
            // moved to the main thread.
            HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("createNewUser", requestParam)
                    , new HttpResponseHandler("createNewUser", callback));
        }
    }

	/**
	 * Updates an Wellevel User Account with user defined attribute name value pairs.
	 * One request is sent per attribute.
	 *
	 * @param attributeValueMap attribute name value pairs
	 */
	@Override
	public void updateAccount(final HashMap<String, String> attributeValueMap, final UpdateAccountSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
		// Attribute updates need the customer token from login; a system login alone is rejected
		// even though it may be stored.
		String userSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
		if (TextUtils.isEmpty(userSecToken)) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
		} else if (attributeValueMap == null || attributeValueMap.isEmpty()) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_attributes_list)));
		} else {
			// user_id is the one saved by login; if none is stored, -1 is sent as the userId
			// parameter.
			final int userId = SessionUtils.getInstance().getInt("user_id", -1);

			// Each entry becomes its own POST. A map of three attributes therefore yields three
			// requests and up to three calls to successCallback or errorCallback, one per entry,
			// in the order the responses arrive. There is no combined result, and one failure does
			// not stop the other requests.
			for (final Map.Entry<String, String> entry : attributeValueMap.entrySet()) {
				HashMap<String, String> postBodyParams = new HashMap<>();
				postBodyParams.put("secToken", userSecToken);
				postBodyParams.put("userId", String.valueOf(userId));
				postBodyParams.put("name", entry.getKey());
				postBodyParams.put("value", entry.getValue());
				WellevelResponseCallback callback = new WellevelResponseCallback() {
					@Override
					public void onError(WellevelError error) {
						errorCallback.onResponse(error);
					}

					@Override
					public void onData(WellevelResponse data) {
						final ReturnCodeResponse updateAccountResponse = (ReturnCodeResponse) data;
						// The cloud's message is replaced by local text naming the attribute. For
						// example, key color with value red gives the update_success string
						// followed by " color =  red".
						updateAccountResponse.setRetMsg(CommonUtils.getString(R.string.update_success) + " " + entry.getKey() + " =  " + entry.getValue());
						// For sending success response on Main thread
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								successCallback.onResponse(updateAccountResponse);
							}
						};
						CommonUtils.runOnMainThread(runnable);

						// The local attribute row is written only after the cloud accepted the
						// value, and after the success runnable was handed to runOnMainThread. A
						// failed request leaves the cached value unchanged.
						UserAttributesDBUtils.updateUserAttribute(userId, entry.getKey(), entry.getValue());
					}
				};

				// Unlike most calls here, this one is an explicit POST with a form-encoded body
				// built from postBodyParams.
				HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest(HttpRequest.POST, null, "setUserAttribute", null, null, postBodyParams,
								"application/x-www-form-urlencoded")
						, new HttpResponseHandler("setUserAttribute", callback));
			}
		}
	}

	/**
	 * login needs no stored token. appId comes from the caller and is not written to the session,
	 * so app_id from systemLogin is kept as it was.
	 */
	@Override
	public void login(final String name, final String password, final int appId, final UserLoginSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
		if(TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			// An empty name or password fails before anything is sent, and the session is left
			// untouched.
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_name_password)));
		} else {
			HashMap<String, String> requestParam = new HashMap<>();
			requestParam.put("name", name);
			requestParam.put("password", password);
			requestParam.put("appId", String.valueOf(appId));
			WellevelResponseCallback callback = new WellevelResponseCallback() {
				@Override
				public void onError(WellevelError error) {
					errorCallback.onResponse(error);
				}

				@Override
				public void onData(WellevelResponse data) {
					UserLoginResponse userLoginResponse = (UserLoginResponse) data;
                    // The session is updated before success is posted, so code reacting to the
                    // callback already finds user_id, user_name and customer_security_token for
                    // the later calls in this class. A new login overwrites the previous user's
                    // values.
                    SessionUtils.getInstance().setInt("user_id", userLoginResponse.getUserId());
                    SessionUtils.getInstance().setString("user_name", name);
                    SessionUtils.getInstance().setString("customer_security_token", userLoginResponse.getSecurityToken());

					UsersInfo usersInfo = new UsersInfo(userLoginResponse.getUserId(), name, appId);
                    final UsersInfoResponse usersInfoResponse = new UsersInfoResponse(usersInfo);
					// For sending success response on Main thread
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							successCallback.onResponse(usersInfoResponse);
						}
					};
					CommonUtils.runOnMainThread(runnable);

					// Keeps the users table in step with the login. A missing row is added, a row
					// that differs by UsersInfo.equals is replaced, and an equal row is left as it
					// is.
					UsersInfo currUser = UsersDBUtil.getUserById(userLoginResponse.getUserId());
					if (currUser == null) {
						UsersDBUtil.addUser(usersInfo);
					} else if(!currUser.equals(usersInfo)){
						UsersDBUtil.updateUser(usersInfo);
					}
				}
			};

			// Login credentials and appId go out as plain request parameters; no security token is
			// attached.
			HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("userLogin", requestParam)
					, new HttpResponseHandler("userLogin", callback));
		}
	}

	/**
	 * systemLogin writes only system-level keys; user_id, user_name and customer_security_token
	 * from an earlier login stay in the session.
	 */
	@Override
	public void systemLogin(final String sysName, final String sysPassword, final SystemLoginSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
		if(TextUtils.isEmpty(sysName) || TextUtils.isEmpty(sysPassword)) {
			WellevelError error = new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_name_password));
			errorCallback.onResponse(error);
		} else {
			HashMap<String, String> requestParam = new HashMap<>();
			requestParam.put("name", sysName);
			requestParam.put("password", sysPassword);
			WellevelResponseCallback callback = new WellevelResponseCallback() {
				@Override
				public void onError(WellevelError error) {
					errorCallback.onResponse(error);
				}

				@Override
				public void onData(WellevelResponse data) {
					SystemLoginResponse systemLoginResponse = (SystemLoginResponse) data;
					// app_id comes from the cloud's answer, not from the caller. createAccount
					// later reads it back for the UsersInfo it reports.
					SessionUtils.getInstance().setInt("app_id", systemLoginResponse.getAppId());
					SessionUtils.getInstance().setString("system_user_name", sysName);
					SessionUtils.getInstance().setString("system_security_token", systemLoginResponse.getSecurityToken());

					// A system login has no user id, so the reported UsersInfo carries null for
					// it, and nothing is written to the users table.
					UsersInfo usersInfo = new UsersInfo(null, sysName, systemLoginResponse.getAppId());
					final UsersInfoResponse usersInfoResponse = new UsersInfoResponse(usersInfo);
					// For sending success response on Main thread
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							successCallback.onResponse(usersInfoResponse);
						}
					};

					CommonUtils.runOnMainThread(runnable);
				}
			};

			// The request carries only the system name and password.
			HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("systemLogin", requestParam)
					, new HttpResponseHandler("systemLogin", callback));
		}
	}

	/**
	 * Logout of an already logged-in user. The stored session is cleared on success.
	 *
	 * @param successCallback invoked when success response is received
	 * @param errorCallback invoked when error response is received
	 */
	@Override
	public void logout(final LogoutSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
		// The logout request is sent only when CloudMgmt reports true for version 1.12. On false,
		// the session is cleared locally and success is reported without contacting the cloud.
		IsCloudOlderThanVersionCallback isCloudOlderThanVersionCallback = new IsCloudOlderThanVersionCallback() {
			@Override
			public void onResponse(Boolean response) {
				if (response) {
					// The customer token is preferred. The system token is used only when no
					// customer token is stored, and with neither the call fails before any request
					// is made. The StringBuilder lets the fallback overwrite the same holder in
					// place.
					StringBuilder secToken = new StringBuilder(SessionUtils.getInstance().getString("customer_security_token", ""));
					if(TextUtils.isEmpty(secToken)) {
						secToken.replace(0, secToken.length(), SessionUtils.getInstance().getString("system_security_token", ""));
						if (TextUtils.isEmpty(secToken)) {
							errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
							return;
						}
					}
					// Only login stores user_name; systemLogin writes system_user_name instead. A
					// session holding only a system login therefore stops here with
					// INVALID_PERMISSION.
					String userName = SessionUtils.getInstance().getString("user_name", null);
					if(TextUtils.isEmpty(userName)) {
						errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
						return;
					}

					HashMap<String, String> requestParam = new HashMap<>();
					requestParam.put("secToken", secToken.toString());
					requestParam.put("username", userName);
					WellevelResponseCallback callback = new WellevelResponseCallback() {
						@Override
						public void onError(WellevelError error) {
							errorCallback.onResponse(error);
						}

						@Override
						public void onData(WellevelResponse data) {
							// The returned message is replaced with the local logout_success text,
							// whatever the cloud sent.
							final ReturnCodeResponse logoutResponse = (ReturnCodeResponse) data;
							// clearAll runs before success is posted, so tokens, app_id and
							// user_id are gone when the callback sees the result. The users and
							// attribute tables are not touched by this method. On error, the
							// session is kept.
							logoutResponse.setRetMsg(CommonUtils.getString(R.string.logout_success));

							// Clearing everything
							SessionUtils.getInstance().clearAll();


							// For sending success response on Main thread
							Runnable runnable = new Runnable() {
								@Override
								public void run() {
									successCallback.onResponse(logoutResponse);
								}
							};

							CommonUtils.runOnMainThread(runnable);

						}
					};

					// The request sends whichever token was chosen above, together with user_name.
					HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("logout", requestParam)
							, new HttpResponseHandler("logout", callback));
				} else {
					// In this branch successCallback runs directly on the thread that delivered
					// the version check, not through runOnMainThread. The result is built locally
					// with code 0.
					SessionUtils.getInstance().clearAll();

					successCallback.onResponse(new ReturnCodeResponse(0, CommonUtils.getString(R.string.logout_success)));
				}
			}
		};
		CloudMgmt.isCloudOlderThanVersion("1.12", isCloudOlderThanVersionCallback, APICallerOrigin.ACO_SDK);
	}

	/**
	 * Delete an Wellevel User Account using the system security token and a user id.
	 *
	 * @param userId id of user whose account is to be deleted
     * @param successCallback invoked when success response is received
     * @param errorCallback invoked when error response is received
	 */
	@Override
	public void deleteAccount(final int userId, final DeleteAccountSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
        // Removes any user id given, using the system token. userId is not compared with the
        // stored user_id, and the session is kept even if the deleted user is the one logged in.
        String sysSecToken = SessionUtils.getInstance().getString("system_security_token", null);
        if(TextUtils.isEmpty(sysSecToken)) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.create_account_sysaccount_error)));
        } else {
            HashMap<String, String> requestParam = new HashMap<>();
            requestParam.put("userId", String.valueOf(userId));
            requestParam.put("sysSecToken", sysSecToken);
            WellevelResponseCallback callback = new WellevelResponseCallback() {
                @Override
                public void onError(WellevelError error) {
                    errorCallback.onResponse(error);
                }

                @Override
                public void onData(WellevelResponse data) {
                    final ReturnCodeResponse deleteAccountResponse = (ReturnCodeResponse) data;
                    // The message appends the id, e.g. userId 42 gives the remove_success text
                    // followed by " user = 42".
                    deleteAccountResponse.setRetMsg(CommonUtils.getString(R.string.remove_success) + " user = " + userId);
                    // For sending success response on Main thread
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(deleteAccountResponse);
                        }
                    };
                    CommonUtils.runOnMainThread(runnable);

					// The users table row is removed only after the cloud confirmed the deletion.
					// Cached attributes for that user are not removed here.
					UsersDBUtil.deleteUserById(userId);
                }
            };

            // The same deleteUser endpoint serves deleteLoggedInAccount; the two methods differ
            // only in which token they send and in clearing the session.
            HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("deleteUser", requestParam)
                    , new HttpResponseHandler("deleteUser", callback));
        }
    }

	/**
	 * Delete the Wellevel User Account of the logged-in user using the customer security token.
	 * The stored session is cleared on success.
	 *
     * @param successCallback invoked when success response is received
     * @param errorCallback invoked when error response is received
	 */
	@Override
	public void deleteLoggedInAccount(final DeleteAccountSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
		// -1 is the default when login never stored a user id. The token is checked first, so a
		// missing token is what gets reported when both are absent.
		final int userId = SessionUtils.getInstance().getInt("user_id", -1);
		String customerSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
		if(TextUtils.isEmpty(customerSecToken)) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else if(userId == -1) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
		} else {
            HashMap<String, String> requestParam = new HashMap<>();
            requestParam.put("userId", String.valueOf(userId));
            // The customer token is sent under the sysSecToken key, the same parameter that
            // deleteAccount fills with the system token.
            requestParam.put("sysSecToken", customerSecToken);
            WellevelResponseCallback callback = new WellevelResponseCallback() {
                @Override
                public void onError(WellevelError error) {
                    errorCallback.onResponse(error);
                }

                @Override
                public void onData(WellevelResponse data) {
                    final ReturnCodeResponse deleteAccountResponse = (ReturnCodeResponse) data;
                    deleteAccountResponse.setRetMsg(CommonUtils.getString(R.string.remove_success) + " user = " + userId);
                    // For sending success response on Main thread
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(deleteAccountResponse);
                        }
                    };
                    CommonUtils.runOnMainThread(runnable);
					// The users row goes before the session is cleared. Once both are done, no
					// stored token or id points at the removed account.
					UsersDBUtil.deleteUserById(userId);
					SessionUtils.getInstance().clearAll();
                }
            };

            HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("deleteUser", requestParam)
                    , new HttpResponseHandler("deleteUser", callback));
        }
    }

    /**
	 * Get a list of user attributes defined along with their values for a particular Wellevel User Account ID
	 *
	 * @param userId user id whose user attributes are to be retrieved
	 * @param successCallback invoked when success response is received
     * @param errorCallback invoked when error response is received
	 */
	@Override
	public void getAccount(final int userId, final GetAccountSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
		// The customer token is required even when userId names another user. userName always
		// comes from the session, and becomes an empty string if login never stored one.
		String userSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
		if (TextUtils.isEmpty(userSecToken)) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
		} else {
			HashMap<String, String> requestParam = new HashMap<>();
			requestParam.put("secToken", userSecToken);
			requestParam.put("userName", SessionUtils.getInstance().getString("user_name", ""));
			requestParam.put("userId", String.valueOf(userId));
			WellevelResponseCallback callbackGetUserValueList = new WellevelResponseCallback() {
				@Override
				public void onError(WellevelError error) {
					// Fall back to the cached attributes
					if (ErrorCodes.NO_NETWORK == error.getErrorCode()) {
						// Only NO_NETWORK falls back to the cache; every other error is forwarded.
						// The cache is read for the userId argument, the result is tagged
						// SDK_CACHE, and no display name is set. It is delivered directly on the
						// calling thread, and an empty cache still yields success with an empty
						// list.
						ArrayList<UserAttributesInfo> userAttributesInfoList = UserAttributesDBUtils.getUserAttributesByUserId(userId);
						ArrayList<UserAttributesInfoResponse> userAttributesInfoResponseList = new ArrayList<>();
						for (UserAttributesInfo userAttributesInfo : userAttributesInfoList) {
							userAttributesInfoResponseList.add(new UserAttributesInfoResponse(userId, userAttributesInfo.getName(), null, userAttributesInfo.getValue()));
						}
						GetAccountResponse getAccountResponse = new GetAccountResponse(userAttributesInfoResponseList, APIDataSource.SDK_CACHE);
						successCallback.onResponse(getAccountResponse);
					} else {
						errorCallback.onResponse(error);
					}
				}

				@Override
				public void onData(WellevelResponse data) {
					final GetUserValueListResponse getUserValueListResponse = (GetUserValueListResponse) data;
					// This userId comes from the response and shadows the argument. The list and
					// the cache sync below therefore use the id the cloud answered for.
					final int userId = getUserValueListResponse.getUserId();
					List<AttrValue> attrValueList = getUserValueListResponse.getValist();
					final HashMap<String, UserAttributesInfo> userAttributesInfoMap = new HashMap<>();
					final ArrayList<UserAttributesInfoResponse> userAttributesInfoResponseList = new ArrayList<>();
					// Attributes are keyed by UserAttributesInfo.getKey(). If the cloud repeats a
					// key, the map keeps the last entry, while the response list keeps every
					// entry.
					for (AttrValue attrValue : attrValueList){
						UserAttributesInfo userAttributesInfo = new UserAttributesInfo(userId, attrValue.getName(), attrValue.getValue());
						userAttributesInfoMap.put(userAttributesInfo.getKey(), userAttributesInfo);
						userAttributesInfoResponseList.add(new UserAttributesInfoResponse(userId, attrValue.getName(), null, attrValue.getValue()));
					}
					// Results from this path are tagged WELLEVEL_CLOUD, so callers can tell fresh
					// data from the SDK_CACHE fallback above.
					final GetAccountResponse getAccountResponse = new GetAccountResponse(userAttributesInfoResponseList, APIDataSource.WELLEVEL_CLOUD);
					// For sending success response on Main thread
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							successCallback.onResponse(getAccountResponse);
						}
					};

					// The caller is notified before the cache is synced, so the database may still
					// hold the old values when the callback runs.
					CommonUtils.runOnMainThread(runnable);

					// Sync the cached attributes with the cloud values
					ArrayList<UserAttributesInfo> userAttributesInfoList = UserAttributesDBUtils.getUserAttributesByUserId(userId);
					// The sync is a diff between the cloud map and the cached rows for the same
					// user. For example, cloud {a=1, b=2} against cached {b=3, c=4} adds a,
					// updates b and deletes c. Matched keys are removed from the DB map, so
					// whatever remains was not sent by the cloud.
					HashMap<String, UserAttributesInfo> userAttributesInfoDBMap = new HashMap<>();
					for (UserAttributesInfo userAttributesInfo : userAttributesInfoList) {
						userAttributesInfoDBMap.put(userAttributesInfo.getKey(), userAttributesInfo);
					}
					for (Map.Entry<String, UserAttributesInfo> entry : userAttributesInfoMap.entrySet()) {
						UserAttributesInfo userAttributesInfo = userAttributesInfoDBMap.get(entry.getKey());
						if (userAttributesInfo == null) {
							// A key absent from the cache is inserted without touching the DB map,
							// which never held it.
							UserAttributesDBUtils.addUserAttribute(entry.getValue());
						} else if (entry.getValue().equals(userAttributesInfo)){
							userAttributesInfoDBMap.remove(userAttributesInfo.getKey());
						} else {
							userAttributesInfoDBMap.remove(userAttributesInfo.getKey());
							UserAttributesDBUtils.updateUserAttribute(entry.getValue());
						}
					}
					// The leftovers are rows for this user that the cloud no longer returns; each
					// one is deleted.
					for (Map.Entry<String, UserAttributesInfo> entry : userAttributesInfoDBMap.entrySet()) {
						UserAttributesDBUtils.deleteUserAttribute(entry.getValue());
					}
				}
			};
			HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("getUserValueList", requestParam)
					, new HttpResponseHandler("getUserValueList", callbackGetUserValueList));
		}
	}

	@Override
	public void getUserAttributesList(final GetUserAttributesListSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
		// The customer token is preferred. The system token is read only when the customer one is
		// empty, and the request then sends it as sysSecToken instead of secToken.
		String cusSecToken = null;
		String sysSecToken = null;
		cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
		if (TextUtils.isEmpty(cusSecToken)) {
			sysSecToken = SessionUtils.getInstance().getString("system_security_token", null);
			if (TextUtils.isEmpty(sysSecToken)) {
				errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
				return;
			}
		}
		HashMap<String, String> requestParam = new HashMap<>();
		if (cusSecToken != null) {
			requestParam.put("secToken", cusSecToken);
		} else {
			requestParam.put("sysSecToken", sysSecToken);
		}
		WellevelResponseCallback callback = new WellevelResponseCallback() {
			@Override
			public void onError(WellevelError error) {
				// Fall back to the cached attribute list
				if (ErrorCodes.NO_NETWORK == error.getErrorCode()) {
					// When offline, the full cached attribute list is returned, tagged SDK_CACHE,
					// directly on the calling thread; an empty table gives an empty list.
					ArrayList<UserAttributeDetailInfo> userAttrList = UserAttributeDetailDBUtils.getAllUserAttributeDetail();
					successCallback.onResponse(new GetUserAttrListInfoResponse(userAttrList, APIDataSource.SDK_CACHE));
				} else {
					errorCallback.onResponse(error);
				}
			}

			@Override
			public void onData(WellevelResponse data) {
				GetUserAttrListResponse userAttrListResponse = (GetUserAttrListResponse)data;
				final ArrayList<UserAttributeDetailInfo> userAttrList = new ArrayList<>();
				// The list keeps cloud order for the caller, while the map, keyed by name, drives
				// the cache diff. Duplicate names keep the last entry in the map.
				HashMap<String, UserAttributeDetailInfo> attrMapInCloud = new HashMap<>();
				for (AttrName userAttr : userAttrListResponse.getAttrList()) {
					UserAttributeDetailInfo userAttrInfo = new UserAttributeDetailInfo(userAttr.getName(), userAttr.getDisplayName());
					userAttrList.add(userAttrInfo);
					attrMapInCloud.put(userAttr.getName(), userAttrInfo);
				}
				// For sending success response on Main thread
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						successCallback.onResponse(new GetUserAttrListInfoResponse(userAttrList, APIDataSource.WELLEVEL_CLOUD));
					}
				};

				// As in getAccount, the caller is notified before the local attribute table is
				// brought in line.
				CommonUtils.runOnMainThread(runnable);

                // Sync the cached attribute list with the cloud values
                ArrayList<UserAttributeDetailInfo> userAttrListInDB = UserAttributeDetailDBUtils.getAllUserAttributeDetail();
                // This is the same diff as in getAccount, keyed by attribute name. New names are
                // added, changed ones updated, unchanged ones dropped from the map, and names left
                // only in the database are deleted in the final loop.
                HashMap<String, UserAttributeDetailInfo> attrMapInDB = new HashMap<>();
                for (UserAttributeDetailInfo info : userAttrListInDB) {
                    attrMapInDB.put(info.getName(), info);
                }

                for (Map.Entry<String, UserAttributeDetailInfo> entry : attrMapInCloud.entrySet()) {
                    UserAttributeDetailInfo userAttrDetail = attrMapInDB.get(entry.getKey());
                    if (userAttrDetail == null) {
                        UserAttributeDetailDBUtils.addUserAttributeDetail(entry.getValue());
                    } else if (entry.getValue().equals(userAttrDetail)) {
                        attrMapInDB.remove(entry.getKey());
                    } else {
                        attrMapInDB.remove(entry.getKey());
                        UserAttributeDetailDBUtils.updateUserAttribute(entry.getValue());
                    }
                }

                for (Map.Entry<String, UserAttributeDetailInfo> entry : attrMapInDB.entrySet()) {
                    UserAttributeDetailDBUtils.deleteUserAttribute(entry.getValue());
                }
			}
		};
		HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("getUserAttrList", requestParam)
				, new HttpResponseHandler("getUserAttrList", callback));
	}

	@Override
	public void registerUser(String username, String password, String email, String fullname, int applicationId, String language, final RegisterUserSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
		// username, password and email are required. fullname and language are optional,
		// applicationId is sent as given, and no session token is needed.
		if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(email)) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_input)));
		} else {
			WellevelResponseCallback callback = new WellevelResponseCallback() {
				@Override
				public void onError(WellevelError error) {
					errorCallback.onResponse(error);
				}

				@Override
				public void onData(WellevelResponse data) {
					final ReturnCodeResponse registerUserResponse = (ReturnCodeResponse) data;
					// As in the other ReturnCodeResponse calls, the cloud's message is replaced
					// with a local string, while the return code stays as received.
					registerUserResponse.setRetMsg(CommonUtils.getString(R.string.register_user_success));

					// For sending success response on Main thread
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							successCallback.onResponse(registerUserResponse);
						}
					};

					CommonUtils.runOnMainThread(runnable);
				}
			};
			// The Accept-Language header is built only when a language is given; otherwise
			// HttpRequest receives null headers.
			HashMap<String, String> headerParams = null;
			if (!TextUtils.isEmpty(language)) {
				headerParams = new HashMap<>();
				headerParams.put("Accept-Language", language);
			}
			HashMap<String, String> postBodyParams = new HashMap<>();
			postBodyParams.put("username", username);
			postBodyParams.put("password", password);
			postBodyParams.put("email", email);
			// An empty full name is left out of the body entirely rather than sent as an empty
			// value.
			if (!TextUtils.isEmpty(fullname)) {
				postBodyParams.put("fullname", fullname);
			}
			postBodyParams.put("applicationId", String.valueOf(applicationId));

			HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest(HttpRequest.POST, null, "registerUser", null, headerParams, postBodyParams,
							"application/x-www-form-urlencoded")
					, new HttpResponseHandler("registerUser", callback));

		}
	}

	@Override
	public void activateUser(String activationCode, final ActivateUserSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
		// Activation needs no session; only the code is posted, and no local state changes on
		// success.
		if(TextUtils.isEmpty(activationCode)) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_input)));
		} else {
			WellevelResponseCallback callback = new WellevelResponseCallback() {
				@Override
				public void onError(WellevelError error) {
					errorCallback.onResponse(error);
				}

				@Override
				public void onData(WellevelResponse data) {
					final ReturnCodeResponse activateUserResponse = (ReturnCodeResponse) data;
					activateUserResponse.setRetMsg(CommonUtils.getString(R.string.activate_user_success));

					// For sending success response on Main thread
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							successCallback.onResponse(activateUserResponse);
						}
					};

					CommonUtils.runOnMainThread(runnable);
				}
			};
			HashMap<String, String> postBodyParams = new HashMap<>();
			// The activation code is the only field in the form body.
			postBodyParams.put("activationCode", activationCode);

			HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest(HttpRequest.POST, null, "activateUser", null, null, postBodyParams,
							"application/x-www-form-urlencoded")
					, new HttpResponseHandler("activateUser", callback));
		}
	}

	@Override
	public void requestPasswordRecoveryCode(String email, final RequestPasswordRecoveryCodeSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
		// Recovery works without a session; only the email is posted, and nothing is stored
		// locally on success.
		if(TextUtils.isEmpty(email)) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_input)));
		} else {
			WellevelResponseCallback callback = new WellevelResponseCallback() {
				@Override
				public void onError(WellevelError error) {
					errorCallback.onResponse(error);
				}

				@Override
				public void onData(WellevelResponse data) {
					final ReturnCodeResponse requestPasswordResponse = (ReturnCodeResponse) data;
					requestPasswordResponse.setRetMsg(CommonUtils.getString(R.string.request_password_recovery_code_success));

					// For sending success response on Main thread
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							successCallback.onResponse(requestPasswordResponse);
						}
					};

					CommonUtils.runOnMainThread(runnable);
				}
			};
			HashMap<String, String> postBodyParams = new HashMap<>();
			postBodyParams.put("email", email);

			HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest(HttpRequest.POST, null, "requestPasswordRecoveryCode", null, null, postBodyParams,
							"application/x-www-form-urlencoded")
					, new HttpResponseHandler("requestPasswordRecoveryCode", callback));
		}
	}

	@Override
	public void updateUserPassword(String username, String password, String recoveryCode, final UpdateUserPasswordSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
		// Resetting a password needs no session. The username, new password and recovery code must
		// all be non-empty, and together they make up the whole request.
		if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(recoveryCode)) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_input)));
		} else {
			WellevelResponseCallback callback = new WellevelResponseCallback() {
				@Override
				public void onError(WellevelError error) {
					errorCallback.onResponse(error);
				}

				@Override
				public void onData(WellevelResponse data) {
					final ReturnCodeResponse updateUserPasswordResponse = (ReturnCodeResponse) data;
					updateUserPasswordResponse.setRetMsg(CommonUtils.getString(R.string.update_user_password_success));

					// For sending success response on Main thread
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							successCallback.onResponse(updateUserPasswordResponse);
						}
					};

					CommonUtils.runOnMainThread(runnable);
				}
			};
			HashMap<String, String> postBodyParams = new HashMap<>();
			postBodyParams.put("username", username);
			postBodyParams.put("password", password);
			postBodyParams.put("recoveryCode", recoveryCode);

			HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest(HttpRequest.POST, null, "updateUserPassword", null, null, postBodyParams,
							"application/x-www-form-urlencoded")
					, new HttpResponseHandler("updateUserPassword", callback));
		}
	}

	@Override
	public void addEmailTemplate(int applicationId, String notificationStage, String locale, String fromEmail, String fromName, String subject, String content, final AddEmailTemplateSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
		// Needs the system token, which is sent here under secToken. applicationId comes from the
		// argument, not from the app_id stored in the session.
		String sysSecToken = SessionUtils.getInstance().getString("system_security_token", null);
		if(TextUtils.isEmpty(sysSecToken)) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
		} else if(TextUtils.isEmpty(notificationStage) || TextUtils.isEmpty(locale) || TextUtils.isEmpty(fromEmail) || TextUtils.isEmpty(fromName) || TextUtils.isEmpty(subject) || TextUtils.isEmpty(content) ) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_input)));
		} else {
			WellevelResponseCallback callback = new WellevelResponseCallback() {
				@Override
				public void onError(WellevelError error) {
					errorCallback.onResponse(error);
				}

				@Override
				public void onData(WellevelResponse data) {
					final ReturnCodeResponse addEmailTemplateResponse = (ReturnCodeResponse) data;
					addEmailTemplateResponse.setRetMsg(CommonUtils.getString(R.string.add_email_template_success));

					// For sending success response on Main thread
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							successCallback.onResponse(addEmailTemplateResponse);
						}
					};

					CommonUtils.runOnMainThread(runnable);
				}
			};
			HashMap<String, String> postBodyParams = new HashMap<>();
			postBodyParams.put("secToken", sysSecToken);
			postBodyParams.put("applicationId", String.valueOf(applicationId));
			postBodyParams.put("notificationStage", notificationStage);
			postBodyParams.put("locale", locale);
			postBodyParams.put("fromEmail", fromEmail);
			postBodyParams.put("fromName", fromName);
			postBodyParams.put("subject", subject);
			postBodyParams.put("content", content);

			HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest(HttpRequest.POST, null, "addEmailTemplate", null, null, postBodyParams,
							"application/x-www-form-urlencoded")
					, new HttpResponseHandler("addEmailTemplate", callback));
		}
	}

	/**
	 * Federates the logged-in user with an ecosystem. The token is first sent with POST
	 * and resent with PUT when the cloud answers with error 4118.
	 *
	 * @param accessToken access token of the ecosystem
	 * @param ecoSystemName name of the ecosystem
	 * @param successCallback invoked when success response is received
	 * @param errorCallback invoked when error response is received
	 */
	@Override
	public void updateFederatedToken(String accessToken, String ecoSystemName, final UpdateFederatedTokenSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
		// urlParams is created here but filled only just before the POST. The PUT retry is sent
		// from postCallback and reuses this same map, so it carries the same secToken, ecosystem
		// name and access token.
		final HashMap<String, String> urlParams = new HashMap<>();
		String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
		if (TextUtils.isEmpty(cusSecToken)) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
		} else if (TextUtils.isEmpty(accessToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_access_token)));
        } else if (TextUtils.isEmpty(ecoSystemName)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_ecosystem_name)));
        } else if (TextUtils.isEmpty(Wellevel.getInstance().getEcoCloudUrl())) {
            // The ecosystem cloud URL must be set on the Wellevel instance; both the POST and any
            // PUT retry go to it.
            errorCallback.onResponse(new WellevelError(ErrorCodes.ECO_ADP_ERR_URL_NOT_SET, CommonUtils.getString(R.string.eco_cloud_url)));
        } else {
			final WellevelResponseCallback putCallback = new WellevelResponseCallback() {
				@Override
				public void onError(WellevelError error) {
					// Unlike the POST handler, this one has no range check. Apart from the raw
					// invalid-security-token code, every code is raised by 4000, so a raw code r
					// becomes r + 4000.
					if (error.getErrorCode() == ErrorCodes.ECO_ADP_ERR_INVALID_SECURITY_TOKEN_RAWCODE) {
						error.setErrorCode(ErrorCodes.ECO_ADP_ERR_INVALID_SECURITY_TOKEN);
					} else {
						error.setErrorCode(error.getErrorCode() + 4000);
					}
					errorCallback.onResponse(error);
				}

				@Override
				public void onData(WellevelResponse data) {
					final UpdateFederatedTokenResponse updateFederatedTokenResponse = (UpdateFederatedTokenResponse) data;
					try {
						// Pauses two seconds on the thread running this callback before the device
						// map is requested.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Success is posted only after getEcoDeviceMaps has stored the map for the
					// device id the cloud returned. A failed lookup is reported as
					// ECO_ADP_ERR_UNABLE_TO_GET_ECO_DEVICE_MAP, even though the PUT itself
					// succeeded.
					getEcoDeviceMaps(updateFederatedTokenResponse.getDeviceId(), new GetEcoDeviceMapsSuccessCallback() {
						@Override
						public void onResponse(GetEcoDeviceMapsResponse response) {
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								successCallback.onResponse(updateFederatedTokenResponse);
							}
						};
						CommonUtils.runOnMainThread(runnable);
						}
					}, new WellevelErrorCallback() {
						@Override
						public void onResponse(WellevelError error) {
							// Whatever code the lookup failed with, including a missing login or a
							// device id of 0, is replaced by this single code.
							error.setErrorCode(ErrorCodes.ECO_ADP_ERR_UNABLE_TO_GET_ECO_DEVICE_MAP);
							errorCallback.onResponse(error);
						}
					});
				}
			};

			WellevelResponseCallback postCallback = new WellevelResponseCallback() {
				@Override
				public void onError(WellevelError wellevelError) {
                    // Only codes between ECO_ADP_ERR_LIMIT_LOWER and ECO_ADP_ERR_LIMIT_UPPER are
                    // translated. The raw invalid-token code maps to
                    // ECO_ADP_ERR_INVALID_SECURITY_TOKEN, the rest gain 4000, and codes outside
                    // the range pass through unchanged.
                    if (wellevelError.getErrorCode() >= ErrorCodes.ECO_ADP_ERR_LIMIT_LOWER && wellevelError.getErrorCode() <= ErrorCodes.ECO_ADP_ERR_LIMIT_UPPER) {
                        if (wellevelError.getErrorCode() == ErrorCodes.ECO_ADP_ERR_INVALID_SECURITY_TOKEN_RAWCODE) {
                            wellevelError.setErrorCode(ErrorCodes.ECO_ADP_ERR_INVALID_SECURITY_TOKEN);
                        } else {
                            wellevelError.setErrorCode(wellevelError.getErrorCode() + 4000);
                        }
                    }

                    // On error 4118 the same token is resent as a PUT request
                    if (wellevelError.getErrorCode() == ErrorCodes.ECO_ADP_ERR_USE_PUT_METHOD) {
                        // The PUT check runs on the translated code, so for in-range raw codes it
                        // matches the offset value. This is the only path that uses putCallback,
                        // and a second ECO_ADP_ERR_USE_PUT_METHOD from the PUT is reported, not
                        // retried.
                        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(
                                new HttpRequest(HttpRequest.PUT, Wellevel.getInstance().getEcoCloudUrl(), "federatedtokens", urlParams, null, "application/json")
                                , new HttpResponseHandler("federatedtokens", putCallback));
                    } else {
                        // Every other failure of the POST, translated or not, goes straight to the
                        // caller.
                        errorCallback.onResponse(wellevelError);
                    }
				}

				@Override
				public void onData(WellevelResponse data) {
					final UpdateFederatedTokenResponse updateFederatedTokenResponse = (UpdateFederatedTokenResponse) data;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// This is the same follow-up as in putCallback: the device map must load
					// before success is posted, so a POST that stored the token can still end in
					// errorCallback.
					getEcoDeviceMaps(updateFederatedTokenResponse.getDeviceId(), new GetEcoDeviceMapsSuccessCallback() {
						@Override
						public void onResponse(GetEcoDeviceMapsResponse response) {
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								successCallback.onResponse(updateFederatedTokenResponse);
							}
						};
						CommonUtils.runOnMainThread(runnable);
						}
					}, new WellevelErrorCallback() {
						@Override
						public void onResponse(WellevelError error) {
							error.setErrorCode(ErrorCodes.ECO_ADP_ERR_UNABLE_TO_GET_ECO_DEVICE_MAP);
							errorCallback.onResponse(error);
						}
					});
				}
			};

			// These entries must be in place before the POST is sent, because the PUT retry reads
			// them from the same map.
			urlParams.put("secToken", cusSecToken);
			urlParams.put("anEcosystemName", ecoSystemName);
			urlParams.put("anAccessToken", accessToken);
			HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(
					new HttpRequest(HttpRequest.POST, Wellevel.getInstance().getEcoCloudUrl(), "federatedtokens", urlParams, null, "application/json")
					, new HttpResponseHandler("federatedtokens", postCallback));
		}
    }

	@Override
	public void unfederateEcosystem(String ecoSystemName, final DeleteFederatedTokenSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
		// Mirrors the checks of updateFederatedToken without the access token; the DELETE carries
		// only the customer token and the ecosystem name.
		HashMap<String, String> urlParams = new HashMap<>();
		String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
		if (TextUtils.isEmpty(cusSecToken)) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
		} else if (TextUtils.isEmpty(ecoSystemName)) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_ecosystem_name)));
		} else if (TextUtils.isEmpty(Wellevel.getInstance().getEcoCloudUrl())) {
			errorCallback.onResponse(new WellevelError(ErrorCodes.ECO_ADP_ERR_URL_NOT_SET, CommonUtils.getString(R.string.eco_cloud_url)));
		} else {
			WellevelResponseCallback postCallback = new WellevelResponseCallback() {
				@Override
				public void onError(WellevelError wellevelError) {
					// Uses the same range-limited translation as the POST handler in
					// updateFederatedToken, but no retry follows, so every error ends in
					// errorCallback.
					if (wellevelError.getErrorCode() >= ErrorCodes.ECO_ADP_ERR_LIMIT_LOWER && wellevelError.getErrorCode() <= ErrorCodes.ECO_ADP_ERR_LIMIT_UPPER) {
						if (wellevelError.getErrorCode() == ErrorCodes.ECO_ADP_ERR_INVALID_SECURITY_TOKEN_RAWCODE) {
							wellevelError.setErrorCode(ErrorCodes.ECO_ADP_ERR_INVALID_SECURITY_TOKEN);
						} else {
							wellevelError.setErrorCode(wellevelError.getErrorCode() + 4000);
						}
					}

					errorCallback.onResponse(wellevelError);
				}

				@Override
				public void onData(WellevelResponse data) {
					final DeleteFederatedTokenResponse deleteFederatedTokenResponse = (DeleteFederatedTokenResponse) data;
					// Local traces of the device are removed before success is posted: its cached
					// ecosystem map, its alerts and its device row, all keyed by the device id
					// from the response.
					CommonUtils.deleteEcoDeviceMap(deleteFederatedTokenResponse.getDeviceId());
					AlertsDBUtils.deleteAlertsByDeviceId(deleteFederatedTokenResponse.getDeviceId());
					DevicesDBUtils.deleteDeviceById(deleteFederatedTokenResponse.getDeviceId());
					// For sending success response on Main thread
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							successCallback.onResponse(deleteFederatedTokenResponse);
						}
					};

					CommonUtils.runOnMainThread(runnable);
				}
			};
			urlParams.put("secToken", cusSecToken);
			urlParams.put("anEcosystemName", ecoSystemName);
			// The handler is named deletefederatedtokens here, while the POST and PUT handlers
			// share federatedtokens; the endpoint name is the same for all three.
			HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(
					new HttpRequest(HttpRequest.DELETE, Wellevel.getInstance().getEcoCloudUrl(), "federatedtokens", urlParams, null, "application/json")
					, new HttpResponseHandler("deletefederatedtokens", postCallback));
		}
	}


	// Returns the first key whose value matches the given value, ignoring case
	private String getKeyByValue(Set<Map.Entry<String, String>> entrySet, String value) {
		// value must not be null, because equalsIgnoreCase is called on it. With no match or an
		// empty set, null is returned. With several matches, the set's iteration order decides
		// which key is returned.
		String key = null;
		for (Map.Entry<String, String> entry : entrySet) {
			if (value.equalsIgnoreCase(entry.getValue())) {
				key = entry.getKey();
				break;
			}
		}
		return key;
	}
    /**
     * Fetches the ecosystem device map for one device from the largestrings endpoint of the
     * ecosystem cloud, and stores it with CommonUtils.setEcoDeviceMap before posting success. In
     * this class it is reached only from updateFederatedToken, after a token was stored. A device
     * id of 0 is rejected as invalid input, and errors get the same range-limited code translation
     * as the federation calls.
     */
    private void getEcoDeviceMaps(final int deviceId, final GetEcoDeviceMapsSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        if (TextUtils.isEmpty(cusSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else if (deviceId == 0) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_device_id)));
        } else {
            WellevelResponseCallback callback = new WellevelResponseCallback() {
                @Override
                public void onError(WellevelError error) {
                    if (error.getErrorCode() >= ErrorCodes.ECO_ADP_ERR_LIMIT_LOWER && error.getErrorCode() <= ErrorCodes.ECO_ADP_ERR_LIMIT_UPPER) {
                        if (error.getErrorCode() == ErrorCodes.ECO_ADP_ERR_INVALID_SECURITY_TOKEN_RAWCODE) {
                            error.setErrorCode(ErrorCodes.ECO_ADP_ERR_INVALID_SECURITY_TOKEN);
                        } else {
                            error.setErrorCode(error.getErrorCode() + 4000);
                        }
                    }

                    errorCallback.onResponse(error);
                }

                @Override
                public void onData(WellevelResponse data) {
                    final GetEcoDeviceMapsResponse getEcoDeviceMapsResponse = (GetEcoDeviceMapsResponse) data;
                    // The map is cached before success is posted, so when updateFederatedToken
                    // reports its own success the map is already stored.
                    CommonUtils.setEcoDeviceMap(deviceId, getEcoDeviceMapsResponse);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(getEcoDeviceMapsResponse);
                        }
                    };
                    CommonUtils.runOnMainThread(runnable);
                }
            };

            HashMap<String, String> requestBodyParams = new HashMap<>();
            requestBodyParams.put("secToken", cusSecToken);
            // The id goes out as a decimal string, e.g. 57 becomes "57". For this GET the
            // parameters sit in the same HttpRequest argument that the federation calls fill with
            // urlParams.
            requestBodyParams.put("id", "" + deviceId);
            HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest(HttpRequest.GET, Wellevel.getInstance().getEcoCloudUrl(), "largestrings", requestBodyParams, null, null)
                    , new HttpResponseHandler("largestrings", callback));
        }
    }
}
