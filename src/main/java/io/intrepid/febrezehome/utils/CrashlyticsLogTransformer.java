package io.intrepid.febrezehome.utils;

import rx.Observable;

/**
 * An RxJava Transformer that allows developers to specify the exact cause of the error.
 */
public class CrashlyticsLogTransformer<T> implements Observable.Transformer<T, T> {
    public CrashlyticsLogTransformer() {}

    public CrashlyticsLogTransformer(String message) {
        detailedErrorMessage = message;
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.doOnError(new CrashlyticsErrorLogger(this));
    }

    /**
     * Wraps the original throwable as the cause, so the logged report keeps both the detail
     * message and the original stack.
     */
    static class WrappedRxException extends Exception {
        public WrappedRxException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }

    /**
     * Package-visible and mutable because CrashlyticsErrorLogger appends to it.
     */
    String detailedErrorMessage;
}
