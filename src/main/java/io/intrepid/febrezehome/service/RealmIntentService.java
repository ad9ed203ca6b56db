/*
 * Abstract IntentService base whose constructor passes the worker thread name through.
 */
package io.intrepid.febrezehome.service;

import android.app.IntentService;

public abstract class RealmIntentService extends IntentService {


    public RealmIntentService(String name) {
        super(name);
    }
}
