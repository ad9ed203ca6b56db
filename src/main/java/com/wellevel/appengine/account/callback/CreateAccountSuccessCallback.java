package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.account.response.UsersInfoResponse;

/**
 * The Interface CreateAccountSuccessCallback.
 */
public interface CreateAccountSuccessCallback {

      /**
       * On response.
       *
       * @param usersInfoResponse the users info response
       */
      void onResponse(UsersInfoResponse usersInfoResponse);
}
