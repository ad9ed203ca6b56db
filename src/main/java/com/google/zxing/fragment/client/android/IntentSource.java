/*
 * Declares four plain constants with no fields or methods, NONE last.
 */
package com.google.zxing.fragment.client.android;

public enum IntentSource {
  NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK,ZXING_LINK,NONE
}
