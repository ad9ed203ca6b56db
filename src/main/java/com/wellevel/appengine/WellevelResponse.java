package com.wellevel.appengine;

import java.io.Serializable;

/**
 * The Class WellevelResponse.
 */
public class WellevelResponse implements Serializable {
      /**
       * Kept fixed so serialized instances stay readable while the class shape is unchanged.
       */
      private static final long serialVersionUID = -5246646269604614361L;
}
