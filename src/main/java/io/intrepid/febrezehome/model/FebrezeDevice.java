/*
 * Stores one device as a Realm record: its identity, sync flags, status values, a list of
 * attributes, and an optional link to a Nest structure along with thermostat and time settings.
 * Each public getter and setter goes through a matching realmGet$ or realmSet$ method. On a plain
 * instance these read or write the field directly, and Realm's proxy can replace them once the
 * object is managed. getRealmLastUpdateTime combines the device's own update time with its
 * structure's. initStructure links the device to a structure looked up or created by id in the
 * default Realm.
 */
package io.intrepid.febrezehome.model;

import io.intrepid.febrezehome.nest.NestStructure;
import io.realm.FebrezeDeviceRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FebrezeDevice extends RealmObject implements FebrezeDeviceRealmProxyInterface {

    @PrimaryKey
    private int id;

    private long timeLastUpdated;

    /**
     * Starts true in both constructors, as does lastUpdateSuccessful.
     */
    private boolean foundOnLastSync;

    private boolean lastUpdateSuccessful;

    private String name;

    private String typeName;

    private int userId;

    private int state;

    private int fillLevel;

    /**
     * Attribute rows for this device. Each FebrezeDeviceAttribute also keeps a device id as a
     * plain int, separate from this list.
     */
    private RealmList<FebrezeDeviceAttribute> attributes;

    /** Nest attributes */

    private NestStructure nestStructure;

    private String thermostatId;

    private boolean displayThermostatsMode;

    private int tzOffset;

    private boolean usingDst;

    private long refillNotificationTimeMillis;

    public FebrezeDevice() {
        super();
        // A new instance counts as found and successfully updated until something sets these flags
        // to false.
        setFoundOnLastSync(true);
        setLastUpdateSuccessful(true);
    }
    /**
     * Same defaults as the no-argument constructor, plus the given primary key.
     */
    public FebrezeDevice(int id) {
        super();
        setFoundOnLastSync(true);
        setLastUpdateSuccessful(true);

        setId(id);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        this.realmSet$id(id);
    }

    public long getTimeLastUpdated() {
        return realmGet$timeLastUpdated();
    }

    /**
     * Get the time of the most recent update to anything under this device.
     * @return The time that a device or any of its sub-parts were last updated
     */
    public long getRealmLastUpdateTime() {
        // Takes the later of the device's own time and its structure's time. For example, device
        // 1000 and structure 1500 give 1500, and with no structure the device's 1000 is returned.
        long lastUpdateTime = getTimeLastUpdated();
        NestStructure structure = getNestStructure();
        if (structure != null && structure.getTimeLastUpdated() > lastUpdateTime) {
            lastUpdateTime = structure.getTimeLastUpdated();
        }
        return lastUpdateTime;
    }

    public void setTimeLastUpdated(long timeLastUpdated) {
        this.realmSet$timeLastUpdated(timeLastUpdated);
    }

    public boolean isFoundOnLastSync() {
        return realmGet$foundOnLastSync();
    }

    public void setFoundOnLastSync(boolean foundOnLastSync) {
        this.realmSet$foundOnLastSync(foundOnLastSync);
    }

    public boolean isLastUpdateSuccessful() {
        return realmGet$lastUpdateSuccessful();
    }

    public void setLastUpdateSuccessful(boolean lastUpdateSuccess) {
        this.realmSet$lastUpdateSuccessful(lastUpdateSuccess);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public String getTypeName() {
        return realmGet$typeName();
    }

    public void setTypeName(String typeName) {
        this.realmSet$typeName(typeName);
    }

    public int getUserId() {
        return realmGet$userId();
    }

    public void setUserId(int userId) {
        this.realmSet$userId(userId);
    }

    public int getState() {
        return realmGet$state();
    }

    public void setState(int state) {
        this.realmSet$state(state);
    }

    public int getFillLevel() {
        return realmGet$fillLevel();
    }

    public void setFillLevel(int fillLevel) {
        realmSet$fillLevel(fillLevel);
    }

    public RealmList<FebrezeDeviceAttribute> getAttributes() {
        return realmGet$attributes();
    }

    public void setAttributes(RealmList<FebrezeDeviceAttribute> attributes) {
        this.realmSet$attributes(attributes);
    }

    /**
     * Links the device to the structure with this id. A null id, or a linked structure that
     * already has this id, leaves the link unchanged.
     */
    public void initStructure(String structureId) {
        // Don't recreate if already set.
        if (realmGet$nestStructure() == null ||
                !realmGet$nestStructure().getStructureId().equals(structureId)) {
            if (structureId != null) {
                // createObject, and setting a link on a managed device, need an open write
                // transaction, so callers must already be inside one on this thread's default
                // Realm.
                Realm realm = Realm.getDefaultInstance();
                // Reusing an existing structure means every device given the same id shares one
                // structure record.
                NestStructure structure = realm.where(NestStructure.class)
                        .equalTo("structureId", structureId)
                        .findFirst();
                if (structure == null) {
                    // The id becomes the new structure's primary key, so a later lookup by the
                    // same id finds this record.
                    structure = realm.createObject(NestStructure.class, structureId);
                }
                setNestStructure(structure);
                // Closing releases only the reference taken by getDefaultInstance above. A
                // caller's own instance and its transaction stay open.
                realm.close();
            }
        }
    }

    public NestStructure getNestStructure() {
        return realmGet$nestStructure();
    }

    public void setNestStructure(NestStructure structure) {
        this.realmSet$nestStructure(structure);
    }

    public String getThermostatId() {
        return realmGet$thermostatId();
    }

    public void setThermostatId(String thermostatId) {
        this.realmSet$thermostatId(thermostatId);
    }

    public boolean isDisplayThermostatsMode() {
        return realmGet$displayThermostatsMode();
    }

    public void setDisplayThermostatsMode(boolean mode) {
        this.realmSet$displayThermostatsMode(mode);
    }

    public int getTzOffset() {
        return realmGet$tzOffset();
    }

    public void setTzOffset(int offset) {
        this.realmSet$tzOffset(offset);
    }

    public boolean isUsingDst() {
        return realmGet$usingDst();
    }

    public void setUsingDst(boolean on) {
        this.realmSet$usingDst(on);
    }

    public long getRefillNotificationTimeMillis() {
        return realmGet$refillNotificationTimeMillis();
    }

    public void setRefillNotificationTimeMillis(long millis) {
        this.realmSet$refillNotificationTimeMillis(millis);
    }

    /**
     * The realmGet$ and realmSet$ methods from here on are the plain-field versions. They let each
     * public accessor above work on an unmanaged instance and still be replaced by Realm's proxy
     * for a managed one.
     */
    @Override
    public RealmList realmGet$attributes() {
        return attributes;
    }

    @Override
    public boolean realmGet$displayThermostatsMode() {
        return displayThermostatsMode;
    }

    @Override
    public int realmGet$fillLevel() {
        return fillLevel;
    }

    @Override
    public boolean realmGet$foundOnLastSync() {
        return foundOnLastSync;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$lastUpdateSuccessful() {
        return lastUpdateSuccessful;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public NestStructure realmGet$nestStructure() {
        return nestStructure;
    }

    @Override
    public long realmGet$refillNotificationTimeMillis() {
        return refillNotificationTimeMillis;
    }

    @Override
    public int realmGet$state() {
        return state;
    }

    @Override
    public String realmGet$thermostatId() {
        return thermostatId;
    }

    @Override
    public long realmGet$timeLastUpdated() {
        return timeLastUpdated;
    }

    @Override
    public String realmGet$typeName() {
        return typeName;
    }

    @Override
    public int realmGet$tzOffset() {
        return tzOffset;
    }

    @Override
    public int realmGet$userId() {
        return userId;
    }

    @Override
    public boolean realmGet$usingDst() {
        return usingDst;
    }

    /**
     * This plain-field version stores the list reference as passed, without copying it.
     */
    @Override
    public void realmSet$attributes(RealmList _attributes) {

        attributes = _attributes;
    }

    @Override
    public void realmSet$displayThermostatsMode(boolean _displayThermostatsMode) {

        displayThermostatsMode = _displayThermostatsMode;
    }

    @Override
    public void realmSet$fillLevel(int _fillLevel) {

        fillLevel = _fillLevel;
    }

    @Override
    public void realmSet$foundOnLastSync(boolean _foundOnLastSync) {

        foundOnLastSync = _foundOnLastSync;
    }

    @Override
    public void realmSet$id(int _id) {

        id = _id;
    }

    @Override
    public void realmSet$lastUpdateSuccessful(boolean _lastUpdateSuccessful) {

        lastUpdateSuccessful = _lastUpdateSuccessful;
    }

    @Override
    public void realmSet$name(String _name) {

        name = _name;
    }

    @Override
    public void realmSet$nestStructure(NestStructure _nestStructure) {

        nestStructure = _nestStructure;
    }

    @Override
    public void realmSet$refillNotificationTimeMillis(long _refillNotificationTimeMillis) {

        refillNotificationTimeMillis = _refillNotificationTimeMillis;
    }

    @Override
    public void realmSet$state(int _state) {

        state = _state;
    }

    @Override
    public void realmSet$thermostatId(String _thermostatId) {

        thermostatId = _thermostatId;
    }

    @Override
    public void realmSet$timeLastUpdated(long _timeLastUpdated) {

        timeLastUpdated = _timeLastUpdated;
    }

    @Override
    public void realmSet$typeName(String _typeName) {

        typeName = _typeName;
    }

    @Override
    public void realmSet$tzOffset(int _tzOffset) {

        tzOffset = _tzOffset;
    }

    @Override
    public void realmSet$userId(int _userId) {

        userId = _userId;
    }

    @Override
    public void realmSet$usingDst(boolean _usingDst) {

        usingDst = _usingDst;
    }
}
