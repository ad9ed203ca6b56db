package io.intrepid.febrezehome.utils;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.presenters.ErrorMessageCallbacks;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Rx helpers whose debounce and delay steps are skipped in test mode, so tests run synchronously.
 */
public class RxUtils {

    /** Obtain a debounce {@link rx.Observable.Transformer} that can be passed to {@link rx.Observable#compose(rx.Observable.Transformer)}.
     * This will apply a debounce to in-application calls to the observable, but if
     * {@link FebrezeHomeApplication#isTestMode() test mode is enabled},
     * the original observable will be returned without applying the debounce.
     * @param debounceTimeMillis   The time for the debounce in millis
     * @param <T> The return type of the observables on which the transformer will be applied
     */
    public static <T> Observable.Transformer<T, T> debounceTransformer(final long debounceTimeMillis) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // throttleWithTimeout emits an item only after debounceTimeMillis pass with no
                // newer item, and each newer item drops the earlier one.
                return FebrezeHomeApplication.isTestMode() ?
                        tObservable : tObservable.throttleWithTimeout(debounceTimeMillis, TimeUnit.MILLISECONDS);
            }
        };
    }

    /**
     * Return an observable from the given {@link RealmResults} that
     * is debounced (unless {@link FebrezeHomeApplication#isTestMode() test mode is enabled})
     * and composed with {@link MainThreadTransformer}
     * @param realmResults  The {@link RealmResults} to convert to a debounced observable
     * @param debounceTimeMillis The time for the debounce in milliseconds
     * @param <T>   The type of the RealmObjects in the {@link RealmResults}
     * @return  The observable
     */
    public static <T extends RealmObject> Observable<RealmResults<T>> debounceObservableFromRealmResults(RealmResults<T> realmResults, long debounceTimeMillis) {
        // The debounce is applied before the hop to the main thread, so the timing happens off the
        // main thread's emission.
        return realmResults.asObservable()
                .compose(RxUtils.<RealmResults<T>>debounceTransformer(debounceTimeMillis))
                .compose(new MainThreadTransformer<RealmResults<T>>());
    }

    /**
     * Creates a retry function to be passed into {@link Observable#retryWhen(Func1)}.
     * <p/>
     * The function creates zip observable from: <br>
     * <li> - errors from the source observable </li>
     * <li> - range observable that is used to track the number of errors from the source </li>
     * <p/>
     * The zipped observable is then flat mapped to return a timer if the number of errors is smaller
     * to specified number of retries, or to return an error observable caused by original observable.
     *
     * @param retryNumber number of retries
     * @param error       The error caused by original observable
     * @param delay       time delay (milliseconds) between retries
     * @return retry function to be passed into {@link Observable#retryWhen(Func1)}
     */
    public static Func1<Observable<? extends Throwable>, Observable<?>> retryFunction(final int
                                                                                              retryNumber, final Throwable error, final long delay) {
        return new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                // Each source error is paired with the next number from 0..retryNumber-1. With
                // retryNumber 3, errors 0 and 1 retry after the delay and the third emits error.
                // So there are retryNumber-1 retries.
                return observable
                        .zipWith(
                                Observable.range(0, retryNumber),
                                new Func2<Throwable, Integer, Integer>() {
                                    @Override
                                    public Integer call(Throwable throwable, Integer n) {
                                        return n;
                                    }
                                }
                        )
                        .flatMap(new Func1<Integer, Observable<?>>() {
                            @Override
                            public Observable<?> call(Integer n) {
                                // The throwable from the source is discarded here. The caller's
                                // error is what reaches the subscriber.
                                return n == retryNumber - 1 ?
                                        Observable.error(error) :
                                        Observable.timer(delay, TimeUnit.MILLISECONDS);
                            }
                        });
            }
        };
    }

    /**
     * Run given {@link Runnable} on the main thread after a random delay to simulate network delay
     * (or run it on the calling thread and immediately return <code>null</code>
     * if {@link FebrezeHomeApplication#isTestMode() test mode is enabled})
     */
    public static Subscription runOpAsyncWithRandomDelay(final Runnable runnable) {
        Subscription subscription;
        // In test mode the runnable runs immediately on this thread and null is returned, so
        // callers must accept a null subscription.
        if (FebrezeHomeApplication.isTestMode()) {
            runnable.run();
            subscription = null;
        } else {
            // The delay is 250..999 ms from getRandomNetworkRequestTime.
            subscription = runOpAsyncWithDelay(runnable,
                    Schedulers.io(), AndroidSchedulers.mainThread(), MockUtils.getRandomNetworkRequestTime());
        }
        return subscription;
    }

    /**
     * Start a timer on the subscription scheduler and run the {@link Runnable} on the observe scheduler
     * once the given delay has passed
     *
     * @param runnable runnable to run
     * @return subscription
     */
    private static Subscription runOpAsyncWithDelay(final Runnable runnable,
                                                    Scheduler subScheduler,
                                                    Scheduler obsScheduler,
                                                    long timeInMillis) {
        // The timer waits on subScheduler, and the runnable runs on obsScheduler.
        return rx.Observable.timer(timeInMillis, TimeUnit.MILLISECONDS)
                .subscribeOn(subScheduler)
                .observeOn(obsScheduler)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        runnable.run();
                    }
                });
    }

    /**
     * Shows the spinner on subscribe and hides it on either terminal event. Items are ignored, and
     * errors are not passed to the ErrorMessageCallbacks.
     */
    public static class SpinnerSubscriber<T> extends Subscriber<T> {

        private final SpinnerCallbacks spinnerCallbacks;

        public SpinnerSubscriber(SpinnerCallbacks spinnerCallbacks) {
            this.spinnerCallbacks = spinnerCallbacks;
        }

        @Override
        public void onStart() {
            super.onStart();
            spinnerCallbacks.showLoadingSpinner();
        }

        @Override
        public void onCompleted() {
            spinnerCallbacks.hideLoadingSpinner();
        }

        @Override
        public void onError(Throwable e) {
            spinnerCallbacks.hideLoadingSpinner();
        }

        @Override
        public void onNext(T t) {

        }
    }

    public interface SpinnerCallbacks extends ErrorMessageCallbacks {
        void showLoadingSpinner();

        void hideLoadingSpinner();
    }
}
