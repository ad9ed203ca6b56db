package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.account.response.DeleteFederatedTokenResponse;

/**
 * The Interface DeleteFederatedTokenSuccessCallback.
 */
public interface DeleteFederatedTokenSuccessCallback {

      /**
       * On response.
       *
       * @param entity the response
       */
      void onResponse(DeleteFederatedTokenResponse entity);
}
