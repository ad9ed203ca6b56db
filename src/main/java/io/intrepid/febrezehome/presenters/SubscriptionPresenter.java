/*
 * Base for presenters: it gathers Rx subscriptions in one CompositeSubscription so they can be
 * cancelled together, and turns errors into display text.
 */
package io.intrepid.febrezehome.presenters;

import com.wellevel.appengine.exception.WellevelError;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SubscriptionPresenter {

    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    public void unsubscribeAll() {
        // clear() unsubscribes everything but, unlike unsubscribe(), keeps the composite open for
        // later registrations.
        compositeSubscription.clear();
    }

    public void registerSubscription(Subscription subscription){
        compositeSubscription.add(subscription);
    }

    /**
     * Returns the Wellevel message only for WellevelError, and "" for any other Throwable.
     */
    protected String getMoreInfoFromThrowable(final Throwable throwable) {
        String error = "";
        if (throwable instanceof WellevelError) {
            error = ((WellevelError) throwable).getErrorMessage();
        }
        return error;
    }
}
