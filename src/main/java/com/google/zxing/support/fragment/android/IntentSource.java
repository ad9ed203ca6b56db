/*
 * Declares the same four constants as the other IntentSource, NONE last.
 */
package com.google.zxing.support.fragment.android;

public enum IntentSource {
  NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK,ZXING_LINK,NONE
}
