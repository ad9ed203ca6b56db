package com.wellevel.appengine;

/**
 * Specifies the caching type.
 */
public enum DatabaseCachingType {
      /**
       * These numbers are stored as settings, and fromInteger matches them literally, so both
       * places must change together.
       */
      DBCT_DEMO(-1), DBCT_FULL(0), DBCT_MINIMAL(1);

      private int value;

      DatabaseCachingType(int value) {
            this.value = value;
      }

      public int getValue() {
            return this.value;
      }

      public void setValue(int value) {
            this.value = value;
      }


      /**
       * Any value other than -1, 0 or 1 yields null.
       */
      public static DatabaseCachingType fromInteger(int value) {
            switch (value) {
                  case -1:
                        return DBCT_DEMO;
                  case 0:
                        return DBCT_FULL;
                  case 1:
                        return DBCT_MINIMAL;
            }
            return null;
      }
}
