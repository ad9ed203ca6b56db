package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.account.response.GetUserAttrListInfoResponse;

/**
 * The Interface GetUserAttributesListSuccessCallback.
 */
public interface GetUserAttributesListSuccessCallback {

      /**
       * On response.
       *
       * @param entity the response
       */
      void onResponse(GetUserAttrListInfoResponse entity);
}
