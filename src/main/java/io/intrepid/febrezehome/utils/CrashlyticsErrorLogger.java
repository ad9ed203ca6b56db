/*
 * Reports an Rx stream's errors to Crashlytics, wrapping each in a WrappedRxException that carries
 * the transformer's detail message when one is set. It reads and writes the message field of the
 * CrashlyticsLogTransformer it was built with, so that field is state shared between the two.
 */
package io.intrepid.febrezehome.utils;

import com.wellevel.appengine.exception.WellevelError;
import com.crashlytics.android.Crashlytics;

import rx.functions.Action1;

class CrashlyticsErrorLogger implements Action1<Throwable> {
    final CrashlyticsLogTransformer transformer;

    CrashlyticsErrorLogger(CrashlyticsLogTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public void call(Throwable throwable) {
        if (throwable instanceof WellevelError) {
            // The server's error message is appended to the transformer's own field, not a local,
            // so the longer text stays on the transformer after this call.
            transformer.detailedErrorMessage = transformer.detailedErrorMessage + " WellevelError: "
                    + ((WellevelError) throwable).getErrorMessage();
        }

        // Without a detail message the original throwable is logged unwrapped.
        if (transformer.detailedErrorMessage != null) {
            throwable = new CrashlyticsLogTransformer.WrappedRxException(transformer.detailedErrorMessage, throwable);
        }

        Crashlytics.logException(throwable);
    }
}
