package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.account.response.GetAccountResponse;

/**
 * The Interface GetAccountSuccessCallback.
 */
public interface GetAccountSuccessCallback {

      /**
       * On response.
       *
       * @param entity the response
       */
      void onResponse(GetAccountResponse entity);
}
