/*
 * Signals success with no payload, since onResponse takes no arguments.
 */
package com.wellevel.appengine.device.callback;

public interface RefreshEcoSystemNamesSuccessCallback {
   void onResponse();
}
