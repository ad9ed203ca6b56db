package com.wellevel.appengine.account;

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
import com.wellevel.appengine.callback.WellevelErrorCallback;

import java.util.HashMap;

/**
 * Account related APIs.
 */
public interface IAccountMgmt {

      /**
       * Calls system login.
       *
       * @param tokenId              the token id
       * @param applicationName      the application name
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       */
      void systemLogin(String tokenId, String applicationName, SystemLoginSuccessCallback successCallback, WellevelErrorCallback wellevelErrorCallback);

      /**
       * Logs in the user.
       *
       * @param username             the username
       * @param password             the password
       * @param loginType            the login type
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       */
      @Deprecated
      void login(String username, String password, int loginType, UserLoginSuccessCallback successCallback,
                 WellevelErrorCallback wellevelErrorCallback);

      /**
       * Creates the account.
       *
       * @param username             the username
       * @param password             the password
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       */
      void createAccount(String username, String password,
                         CreateAccountSuccessCallback successCallback, WellevelErrorCallback wellevelErrorCallback);

      /**
       * Gets the account with account id.
       *
       * @param accountId            the account id
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       */
      void getAccount(int accountId, GetAccountSuccessCallback successCallback, WellevelErrorCallback wellevelErrorCallback);

      /**
       * Updates the account.
       *
       * @param accountDetails       the account details
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       */
      void updateAccount(HashMap<String, String> accountDetails, UpdateAccountSuccessCallback successCallback,
                         WellevelErrorCallback wellevelErrorCallback);

      /**
       * Delete logged in account.
       *
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       */
      void deleteLoggedInAccount(DeleteAccountSuccessCallback successCallback,
                                 WellevelErrorCallback wellevelErrorCallback);

      /**
       * Delete account.
       *
       * @param accountId            the account id
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       */
      void deleteAccount(int accountId, DeleteAccountSuccessCallback successCallback,
                         WellevelErrorCallback wellevelErrorCallback);

      /**
       * Gets the user attributes list.
       *
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       */
      void getUserAttributesList(GetUserAttributesListSuccessCallback successCallback,
                                 WellevelErrorCallback wellevelErrorCallback);

      /**
       * Registers user.
       *
       * @param firstName            the first name
       * @param lastName             the last name
       * @param email                the email
       * @param password             the password
       * @param locationID           the location id
       * @param zipCode              the zip code
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       */
      void registerUser(String firstName, String lastName, String email,
                        String password, int locationID, String zipCode,
                        RegisterUserSuccessCallback successCallback, WellevelErrorCallback wellevelErrorCallback);

      /**
       * Activates user.
       *
       * @param activationCode       the activation code
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       */
      void activateUser(String activationCode,
                        ActivateUserSuccessCallback successCallback, WellevelErrorCallback wellevelErrorCallback);

      /**
       * Updates user password.
       *
       * @param username             the username
       * @param currentPassword      the current password
       * @param newPassword          the new password
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       */
      void updateUserPassword(String username, String currentPassword, String newPassword,
                              UpdateUserPasswordSuccessCallback successCallback, WellevelErrorCallback wellevelErrorCallback);

      /**
       * Requests password recovery code.
       *
       * @param email                the email
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       */
      void requestPasswordRecoveryCode(String email,
                                       RequestPasswordRecoveryCodeSuccessCallback successCallback, WellevelErrorCallback wellevelErrorCallback);

      /**
       * Adds an email template.
       *
       * @param accountOwnerTokenId the account owner token id
       * @param typeId              the type id
       * @param subject             the subject
       * @param header              the header
       * @param body                the body
       * @param footer              the footer
       * @param localeId            the locale id
       * @param successCallback     the success callback
       * @param wellevelErrorCallback the error callback
       */
      void addEmailTemplate(int accountOwnerTokenId, String typeId, String subject, String header, String body,
                            String footer, String localeId, AddEmailTemplateSuccessCallback successCallback,
                            WellevelErrorCallback wellevelErrorCallback);

      /**
       * Update federated token.
       *
       * @param addInFederation      the add in federation
       * @param token                the token
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       */
      void updateFederatedToken(String addInFederation, String token, UpdateFederatedTokenSuccessCallback successCallback,
                                WellevelErrorCallback wellevelErrorCallback);

      /**
       * Unfederate ecosystem.
       *
       * @param add_in_defederation  the add in defederation
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       */
      void unfederateEcosystem(String add_in_defederation, DeleteFederatedTokenSuccessCallback successCallback,
                               WellevelErrorCallback wellevelErrorCallback);

      /**
       * Logout.
       *
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       */
      void logout(LogoutSuccessCallback successCallback, WellevelErrorCallback wellevelErrorCallback);
}
