package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.account.response.UpdateFederatedTokenResponse;

/**
 * The Interface UpdateFederatedTokenSuccessCallback.
 */
public interface UpdateFederatedTokenSuccessCallback {

      /**
       * On response.
       *
       * @param entity the response
       */
      void onResponse(UpdateFederatedTokenResponse entity);
}
