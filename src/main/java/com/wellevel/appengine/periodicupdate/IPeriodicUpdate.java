/*
 * Declares a service that starts a Timer to call a chosen API type repeatedly, given a delay, a
 * period, parameters and callbacks.
 */
package com.wellevel.appengine.periodicupdate;

import com.wellevel.appengine.callback.WellevelErrorCallback;

import java.util.ArrayList;
import java.util.Timer;

/**
 * An interface for periodic update services
 */
public interface IPeriodicUpdate {
	public Timer startTimerForUpdates(APIType apiType, int delay, int period, ArrayList<Object> paramList, Object successCallback, WellevelErrorCallback errorCallback);
}
