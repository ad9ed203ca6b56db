package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.account.response.UsersInfoResponse;

/**
 * The Interface SystemLoginSuccessCallback.
 */
public interface SystemLoginSuccessCallback {

      /**
       * On response.
       *
       * @param usersInfoResponse the response
       */
      void onResponse(UsersInfoResponse usersInfoResponse);
}
