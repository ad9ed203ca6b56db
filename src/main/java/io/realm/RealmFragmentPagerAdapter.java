package io.realm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.activity.RoomActivity;
import io.intrepid.febrezehome.event.DeviceRefreshEvent;
import io.intrepid.febrezehome.fragment.AddDeviceFragment;
import io.intrepid.febrezehome.fragment.DummyFragment;
import io.intrepid.febrezehome.fragment.RoomFragment;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.utils.RxUtils;

import java.util.HashSet;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

/**
 * This FragmentPagerAdapter is intended to be used with the Realm Android database.
 */
public abstract class RealmFragmentPagerAdapter<T extends RealmObject> extends FragmentStatePagerAdapter
        implements io.intrepid.febrezehome.interfaces.RealmCache {
    /**
     * hashSet holds getHashCode for every current result; subclasses check it to decide whether a
     * page's device is still present.
     */
    protected RealmResults<T> realmResults;
    protected HashSet<Integer> hashSet = new HashSet<>();
    /**
     * The result count at the last updateResults. The results are live, so counting them directly
     * would change the page count before the pager is notified.
     */
    protected int cachedSize;

    protected Observable<RealmResults<T>> realmResultsObservable;
    protected Subscription subscription;
    protected Action1<RealmResults<T>> externalSubscriber;

    public RealmFragmentPagerAdapter(FragmentManager fm, RealmResults<T> realmResults) {
        super(fm);
        // Later updates arrive through a debounced observable (500 ms), so a burst of changes yields
        // one refresh. Nothing is delivered until subscribe is called.
        realmResultsObservable = RxUtils.debounceObservableFromRealmResults(realmResults, RoomActivity.DEBOUNCE_TIME_MILLIS);
        // The initial results are applied at once; they must not be null, since updateResults
        // calls size() on them.
        updateResults(realmResults);
    }

    /**
     * The set is rebuilt before notifyDataSetChanged because the pager calls getItemPosition
     * during that refresh. DeviceRefreshEvent is posted only after the pager has been notified.
     */
    protected synchronized void updateResults(RealmResults<T> queryResults) {
        Timber.d("Adapter updateResults (" + queryResults.size() + ")");
        this.realmResults = queryResults;
        cachedSize = queryResults.size();
        hashSet.clear();
        for (T result : queryResults) {
            hashSet.add(getHashCode(result));
        }

        notifyDataSetChanged();

        FebrezeHomeApplication.bus.post(new DeviceRefreshEvent());
    }

    protected abstract int getHashCode(T object);

    @Override
    public int getCount() {
        // One extra page for "add device"; null results still give a count of 1.
        return realmResults != null ? cachedSize + 1 : 1;
    }

    @Override
    public T fetchOriginalAtIndex(int index) {
        if (realmResults != null && index < realmResults.size()) {
            return realmResults.get(index);
        }
        return null;
    }

    /**
     * Only one external action is kept. Each emission updates the adapter first, then passes the
     * same results to that action.
     */
    public void subscribe(Action1<RealmResults<T>> action1) {
        externalSubscriber = action1;
        if (realmResultsObservable != null) {
            subscription = realmResultsObservable.subscribe(new Action1<RealmResults<T>>() {
                @Override
                public void call(RealmResults<T> results) {
                    updateResults(results);
                    if (externalSubscriber != null) {
                        externalSubscriber.call(results);
                    }
                }
            });
        }
    }

    /**
     * Before any subscribe, only the external action is cleared.
     */
    public void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        externalSubscriber = null;
    }

    public static class ViewPagerAdapter extends RealmFragmentPagerAdapter<FebrezeDevice> {
        public ViewPagerAdapter(FragmentManager fm, RealmResults<FebrezeDevice> realmResults) {
            super(fm, realmResults);
        }

        @Override
        protected int getHashCode(FebrezeDevice object) {
            // The device id is the identity stored in the hash set, so two objects with the same
            // id count as one.
            return object.getId();
        }

        @Override
        public Fragment getItem(int i) {
            // if realmResults are null, the adapter will return
            // with "add device" as the only child
            if (realmResults == null || i >= cachedSize) {
                return AddDeviceFragment.newInstance();
            }

            return RoomFragment.newInstance(i);
        }

        @Override
        public int getItemPosition(Object object) {
            // A RoomFragment whose device is still valid and still the one at its recorded index
            // stays there. Anything else, including the add-device page, a deleted device or a
            // device that another now precedes, is dropped and recreated.
            if (object instanceof RoomFragment) {
                RoomFragment roomFragment = (RoomFragment) object;
                FebrezeDevice atIndex = fetchOriginalAtIndex(roomFragment.getIndex());
                if (roomFragment.getDevice().isValid() && atIndex != null
                        && atIndex.getId() == roomFragment.getDevice().getId()) {
                    return roomFragment.getIndex();
                }
            }
            return POSITION_NONE;
        }
    }

    /**
     * Pages are DummyFragments; a page is recreated once its valid device is no longer in the results.
     */
    public static class DummyFragmentPagerAdapter extends RealmFragmentPagerAdapter<FebrezeDevice> {
        public DummyFragmentPagerAdapter(FragmentManager fm, RealmResults<FebrezeDevice> realmResults) {
            super(fm, realmResults);
        }

        @Override
        protected int getHashCode(FebrezeDevice object) {
            return object.getId();
        }

        public Fragment getItem(int i) {
            return DummyFragment.newInstance(i);
        }

        @Override
        public int getItemPosition(Object object) {
            // Casts unconditionally, so every page must be a DummyFragment; getItem guarantees
            // this.
            FebrezeDevice device = ((DummyFragment) object).getDevice();
            // A valid device whose id is no longer in the set has its page removed; otherwise the
            // default position handling applies.
            if (device != null && device.isValid() && !hashSet.contains(getHashCode(device))) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }
}
