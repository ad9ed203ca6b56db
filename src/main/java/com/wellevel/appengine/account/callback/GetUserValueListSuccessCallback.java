package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.account.response.GetUserValueListResponse;

/**
 * The Interface GetUserValueListSuccessCallback.
 */
public interface GetUserValueListSuccessCallback {

      /**
       * On response.
       *
       * @param entity the response
       */
      void onResponse(GetUserValueListResponse entity);
}
