// Stand-in for Realm's API (io.realm) as this app uses it: the managed form of FebrezeDevice, which
// Realm generates. Once stored, each realmSet$ needs an open write transaction on this thread;
// a link or list set here is stored (upserted) first.
package io.realm;

import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.nest.NestStructure;

public class FebrezeDeviceRealmProxy extends FebrezeDevice {

    /** The store holding this object; null while the constructor runs. */
    private RealmStore store() {
        return ((RealmObject) this).realmStore;
    }

    private void checkWrite() {
        if (store() != null) {
            store().checkWritable(this);
        }
    }

    @Override
    public void realmSet$id(int value) {
        if (store() != null) {
            throw new IllegalStateException("Primary key field 'id' cannot be changed after object was created.");
        }
        super.realmSet$id(value);
    }

    @Override
    public void realmSet$userId(int value) {
        checkWrite();
        super.realmSet$userId(value);
    }

    @Override
    public void realmSet$state(int value) {
        checkWrite();
        super.realmSet$state(value);
    }

    @Override
    public void realmSet$name(String value) {
        checkWrite();
        super.realmSet$name(value);
    }

    @Override
    public void realmSet$thermostatId(String value) {
        checkWrite();
        super.realmSet$thermostatId(value);
    }

    @Override
    public void realmSet$tzOffset(int value) {
        checkWrite();
        super.realmSet$tzOffset(value);
    }

    @Override
    public void realmSet$timeLastUpdated(long value) {
        checkWrite();
        super.realmSet$timeLastUpdated(value);
    }

    @Override
    public void realmSet$fillLevel(int value) {
        checkWrite();
        super.realmSet$fillLevel(value);
    }

    @Override
    public void realmSet$refillNotificationTimeMillis(long value) {
        checkWrite();
        super.realmSet$refillNotificationTimeMillis(value);
    }

    @Override
    public void realmSet$typeName(String value) {
        checkWrite();
        super.realmSet$typeName(value);
    }

    @Override
    public void realmSet$usingDst(boolean value) {
        checkWrite();
        super.realmSet$usingDst(value);
    }

    @Override
    public void realmSet$foundOnLastSync(boolean value) {
        checkWrite();
        super.realmSet$foundOnLastSync(value);
    }

    @Override
    public void realmSet$lastUpdateSuccessful(boolean value) {
        checkWrite();
        super.realmSet$lastUpdateSuccessful(value);
    }

    @Override
    public void realmSet$displayThermostatsMode(boolean value) {
        checkWrite();
        super.realmSet$displayThermostatsMode(value);
    }

    @Override
    public void realmSet$attributes(RealmList value) {
        checkWrite();
        super.realmSet$attributes(store() == null ? value : (RealmList) store().toManaged(this, "attributes", value));
    }

    @Override
    public void realmSet$nestStructure(NestStructure value) {
        checkWrite();
        super.realmSet$nestStructure(store() == null ? value : (NestStructure) store().toManaged(this, "nestStructure", value));
    }
}
