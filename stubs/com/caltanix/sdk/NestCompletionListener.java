// Stand-in for com.caltanix.sdk.NestCompletionListener (the Nest client library, not served): turns a
// Firebase write's completion into the Callback's success or failure.
package com.caltanix.sdk;

import android.support.annotation.NonNull;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

class NestCompletionListener implements Firebase.CompletionListener {
    private final Callback mCallback;

    NestCompletionListener(@NonNull Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onComplete(FirebaseError firebaseError, Firebase firebase) {
        if (firebaseError == null) {
            mCallback.onSuccess();
        } else {
            mCallback.onFailure(new NestException(firebaseError.getMessage(), firebaseError.toException()));
        }
    }
}
