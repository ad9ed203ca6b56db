package io.intrepid.febrezehome.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Delivers items on the main thread. Subscription stays on the calling thread, so Realm
 * observables are still created on their own thread.
 */
public class MainThreadTransformer<T> implements Observable.Transformer<T, T> {

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.observeOn(AndroidSchedulers.mainThread());
    }
}
