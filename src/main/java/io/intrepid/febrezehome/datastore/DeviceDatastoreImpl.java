/*
 * Stores Febreze devices and Nest structures, thermostats and smoke alarms in one shared Realm,
 * and exposes most reads as RxJava Observables. Writes run between beginTransaction and
 * commitTransaction on that same realm. Reads either query directly or wrap RealmResults so that
 * first() emits a single snapshot and then completes. commitNestStructures reconciles the stored
 * structures against a freshly fetched list. The device-assignment and outdated-thermostat streams
 * both build on getAllFebrezeDevices.
 */
package io.intrepid.febrezehome.datastore;

import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.FebrezeDeviceAttribute;
import io.intrepid.febrezehome.nest.NestSmokeAlarm;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.nest.NestThermostat;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class DeviceDatastoreImpl implements DeviceDatastore {

    /**
     * A dotted path that follows each device's nestStructure link, so devices are matched by the
     * linked structure's structureId.
     */
    public static final String NEST_STRUCTURE_ID_FIELD_NAME = "nestStructure.structureId";
    private final Realm realm;

    public DeviceDatastoreImpl(Realm realm) {
        this.realm = realm;
    }

    @Override
    public void clearAllDevices() {
        // Both deletes sit in one transaction, so attributes and devices are committed together.
        realm.beginTransaction();
        realm.delete(FebrezeDeviceAttribute.class);
        realm.delete(FebrezeDevice.class);
        realm.commitTransaction();
    }

    @Override
    public void clearAllNestDevices() {
        realm.beginTransaction();
        realm.delete(NestThermostat.class);
        realm.delete(NestSmokeAlarm.class);
        realm.delete(NestStructure.class);
        realm.commitTransaction();
    }

    @Override
    public void connectDeviceToStructure(int febrezeDeviceId, NestStructure nestStructure) {
        // The device is looked up before the transaction opens; only the changes made to the
        // managed object need to happen inside it.
        FebrezeDevice device = realm.where(FebrezeDevice.class)
                .equalTo("id", febrezeDeviceId)
                .findFirst();

        realm.beginTransaction();
        device.setNestStructure(nestStructure);
        device.setDisplayThermostatsMode(false); //reset to false since this is a new structure
        realm.commitTransaction();
    }

    @Override
    public Observable<List<NestStructure>> findAllNestStructuresObservable() {
        // first() keeps only the initial emission of the results, so subscribers get one snapshot
        // rather than further updates; map only widens RealmResults to List.
        return realm.where(NestStructure.class)
                .findAll()
                .asObservable()
                .first()
                .map(new Func1<RealmResults<NestStructure>, List<NestStructure>>() {
                    @Override
                    public List<NestStructure> call(RealmResults<NestStructure> nestStructures) {
                        return nestStructures;
                    }
                });
    }

    @Override
    public Observable<List<NestStructure>> commitNestStructures(final List<NestStructure> freshStructures) {
        return Observable.create(new Observable.OnSubscribe<List<NestStructure>>() {
            @Override
            public void call(Subscriber<? super List<NestStructure>> subscriber) {
                // The existing rows are matched against the fresh list by structureId, e.g. stored
                // {A, B} and fresh {B, C}: A is removed, B is stamped, and B and C are then
                // upserted.
                RealmResults<NestStructure> existingStructures = realm.where(NestStructure.class).findAll();

                realm.beginTransaction();

                // Walking from the last index down means a deletion by removeStructure cannot
                // shift the positions still to be visited.
                for (int i = existingStructures.size() - 1; i >= 0; i--) {
                    NestStructure existingStructure = existingStructures.get(i);

                    boolean stillExists = false;
                    for (int j = 0; j < freshStructures.size(); j++) {
                        NestStructure freshStructure = freshStructures.get(j);

                        if (freshStructure.getStructureId().equals(existingStructure.getStructureId())) {
                            // Only fresh structures already in the database get a new timestamp;
                            // brand-new ones keep whatever timeLastUpdated they arrived with.
                            freshStructure.setTimeLastUpdated(System.currentTimeMillis());
                            stillExists = true;
                            break;
                        }
                    }

                    if (!stillExists) {
                        // If the nest structure still exists in the database but does not
                        // exist in the freshStructures list, it is not reachable anymore and
                        // should be deleted.  This will remove the nest device from all febreze devices
                        // that this structure is connected to.
                        removeStructure(existingStructure);
                    }
                }

                // Inserts or overwrites rows by primary key and returns managed copies, which are
                // emitted in place of the caller's unmanaged objects.
                List<NestStructure> commitedStructures = realm.copyToRealmOrUpdate(freshStructures);
                realm.commitTransaction();

                // The body runs once per subscription, so each subscriber triggers its own
                // reconciliation, then receives one list and completion.
                subscriber.onNext(commitedStructures);
                subscriber.onCompleted();
            }
        });
    }

    private void removeStructure(NestStructure nestStructure) {
        // The alarm and thermostat lists are deleted first, because they are reached through the
        // structure object, which deleteFromRealm removes last.
        nestStructure.getSmokeAlarms().deleteAllFromRealm();
        nestStructure.getThermostats().deleteAllFromRealm();
        nestStructure.deleteFromRealm();
    }

    @Override
    public Observable<NestStructure> getNestStructureById(String structureId) {
        return structureByIdQuery(structureId)
                .findAll()
                .asObservable()
                .map(new Func1<RealmResults<NestStructure>, NestStructure>() {
                    @Override
                    public NestStructure call(RealmResults<NestStructure> nestStructures) {
                        // An empty result maps to null, so a subscriber may receive a null
                        // structure; first() then completes after that single value.
                        return nestStructures == null || nestStructures.isEmpty() ? null : nestStructures.get(0);
                    }
                })
        .first();
    }

    @Override
    public NestStructure getNestStructureBlocking(String structureId) {
        // Synchronous counterpart of getNestStructureById; returns null when no structure has the
        // id.
        return structureByIdQuery(structureId).findFirst();
    }

    private RealmQuery<NestStructure> structureByIdQuery(String structureId) {
        return realm.where(NestStructure.class).equalTo("structureId", structureId);
    }

    @Override
    public Observable<List<FebrezeDevice>> getAllDevicesForNestStructure(String structureId) {
        return observableFromDeviceResults(realm.where(FebrezeDevice.class)
                .equalTo(NEST_STRUCTURE_ID_FIELD_NAME, structureId)
                .findAll());
    }

    @Override
    public Observable<List<FebrezeDevice>> getAllFebrezeDevices() {
        return observableFromDeviceResults(realm.where(FebrezeDevice.class).findAll());
    }

    @Override
    public Observable<List<FebrezeDevice>> assignAllFebrezeDevicesToNestStructure(final NestStructure nestStructure) {
        // doOnNext performs the write as a side effect on the one emitted list and then passes
        // that same list downstream.
        return getAllFebrezeDevices()
                .doOnNext(new Action1<List<FebrezeDevice>>() {
                    @Override
                    public void call(List<FebrezeDevice> febrezeDevices) {
                        realm.beginTransaction();

                        for (int i = 0; i < febrezeDevices.size(); i++) {
                            FebrezeDevice device = febrezeDevices.get(i);

                            device.setNestStructure(nestStructure);
                            device.setDisplayThermostatsMode(false); //reset to false since this is a new structure
                        }

                        // Writes the modified devices back by primary key within the same
                        // transaction.
                        realm.copyToRealmOrUpdate(febrezeDevices);
                        realm.commitTransaction();
                    }
                });
    }

    @Override
    public Observable<FebrezeDevice> getFebrezeDevicesWithOutdatedThermostats() {
        return getAllFebrezeDevices()
                .flatMap(new Func1<List<FebrezeDevice>, Observable<FebrezeDevice>>() {
                    @Override
                    public Observable<FebrezeDevice> call(List<FebrezeDevice> febrezeDevices) {
                        return Observable.from(febrezeDevices);
                    }
                })
                .filter(new Func1<FebrezeDevice, Boolean>() {
                    @Override
                    public Boolean call(FebrezeDevice febrezeDevice) {
                        // Keeps devices whose thermostat id matches no stored NestThermostat
                        // deviceId; e.g. thermostatId "t1" with no thermostat having deviceId "t1"
                        // is emitted, while devices with a null id are skipped.
                        return febrezeDevice.getThermostatId() != null
                                && realm.where(NestThermostat.class)
                                .equalTo("deviceId", febrezeDevice.getThermostatId())
                                .count() == 0;
                    }
                });
    }

    /**
     * Shared by both device queries: map widens the results to a List, and first() limits the
     * stream to one snapshot followed by completion.
     */
    private <T extends RealmObject> Observable<List<T>> observableFromDeviceResults(RealmResults<T> devices) {
        Observable<List<T>> filteredObserver = devices.asObservable()
        .map(new Func1<RealmResults<T>, List<T>>() {
            @Override
            public List<T> call(RealmResults<T> devices) {
                return devices;
            }
        })
        .first();

        return filteredObserver;
    }
}
