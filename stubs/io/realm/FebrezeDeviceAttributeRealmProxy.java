// Stand-in for Realm's API (io.realm) as this app uses it: the managed form of
// FebrezeDeviceAttribute, which Realm generates. Once stored, each realmSet$ needs an open write
// transaction on this thread.
package io.realm;

import io.intrepid.febrezehome.model.FebrezeDeviceAttribute;

public class FebrezeDeviceAttributeRealmProxy extends FebrezeDeviceAttribute {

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
    public void realmSet$compoundKey(String value) {
        if (store() != null) {
            throw new IllegalStateException("Primary key field 'compoundKey' cannot be changed after object was created.");
        }
        super.realmSet$compoundKey(value);
    }

    @Override
    public void realmSet$deviceId(int value) {
        checkWrite();
        super.realmSet$deviceId(value);
    }

    @Override
    public void realmSet$attrName(String value) {
        checkWrite();
        super.realmSet$attrName(value);
    }

    @Override
    public void realmSet$attrValue(String value) {
        checkWrite();
        super.realmSet$attrValue(value);
    }

    @Override
    public void realmSet$updateTime(long value) {
        checkWrite();
        super.realmSet$updateTime(value);
    }
}
