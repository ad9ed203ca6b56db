package com.wellevel.appengine.account.callback;

/**
 * The Interface PushRegistrationCallback.
 */
public interface PushRegistrationCallback {

      /**
       * On response.
       *
       * @param registrationId the registration id
       */
      void onResponse(String registrationId);
}
