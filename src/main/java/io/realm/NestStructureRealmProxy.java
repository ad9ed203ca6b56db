/*
 * Maps the NestStructure model onto a database table through Realm. A subclass proxy reads and
 * writes every field directly from a table row. Static helpers create or check the table schema,
 * import objects from JSON, copy plain objects into a Realm, bulk-insert objects through native
 * table calls, and build detached plain copies. Column positions are resolved once into a
 * NestStructureColumnInfo, and every accessor reads its column through those indices. The two list
 * fields link to NestThermostat and NestSmokeAlarm rows, and each helper passes those children to
 * the matching proxy class's helper along with one shared cache, so an object reached twice maps
 * to one row. structureId is the primary key and cannot change once the row exists.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import io.intrepid.febrezehome.nest.NestSmokeAlarm;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.nest.NestThermostat;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A NestStructure whose accessors go to a table row instead of Java fields. The no-argument
 * constructor takes its realm, row and column info from the thread-local BaseRealm.objectContext.
 * For that reason, createOrUpdateUsingJsonObject and copyOrUpdate fill that context just before
 * they construct a proxy and clear it in a finally block right after.
 */
public class NestStructureRealmProxy extends io.intrepid.febrezehome.nest.NestStructure
        implements RealmObjectProxy, NestStructureRealmProxyInterface {

    /**
     * Holds the column index of each of the 16 NestStructure fields in the table as currently laid
     * out. It also holds a name-to-index map given to the base class. Accessors read these stored
     * indices instead of looking columns up by name on every call, so the indices must match the
     * table the row belongs to.
     */
    static final class NestStructureColumnInfo extends ColumnInfo
            implements Cloneable {

        /**
         * Position of the thermostats link-list column. Every read and write of that list, and the
         * native link-view calls in insert and insertOrUpdate, use this index. Each field below
         * plays the same role for its own column.
         */
        public long thermostatsIndex;
        public long smokeAlarmsIndex;
        public long nameIndex;
        public long awayIndex;
        public long structureIdIndex;
        public long smokeTotalIndex;
        public long thermoTotalIndex;
        public long allEmergenciesIndex;
        public long coEmergenciesIndex;
        public long smokeEmergenciesIndex;
        public long allWarningsIndex;
        public long coWarningsIndex;
        public long smokeWarningsIndex;
        public long nestDeviceIdIndex;
        /**
         * Index of the column named index, following the same naming pattern as the other fields.
         */
        public long indexIndex;
        public long timeLastUpdatedIndex;

        /**
         * Resolves each column by name through getValidColumnIndex, which also receives the file
         * path, table and class name, and stores each result both in its typed field and in
         * indicesMap under the field name. The entries are resolved in the same order as
         * FIELD_NAMES and the columns initTable creates.
         */
        NestStructureColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(16);
            this.thermostatsIndex = getValidColumnIndex(path, table, "NestStructure", "thermostats");
            indicesMap.put("thermostats", this.thermostatsIndex);
            this.smokeAlarmsIndex = getValidColumnIndex(path, table, "NestStructure", "smokeAlarms");
            indicesMap.put("smokeAlarms", this.smokeAlarmsIndex);
            this.nameIndex = getValidColumnIndex(path, table, "NestStructure", "name");
            indicesMap.put("name", this.nameIndex);
            this.awayIndex = getValidColumnIndex(path, table, "NestStructure", "away");
            indicesMap.put("away", this.awayIndex);
            this.structureIdIndex = getValidColumnIndex(path, table, "NestStructure", "structureId");
            indicesMap.put("structureId", this.structureIdIndex);
            this.smokeTotalIndex = getValidColumnIndex(path, table, "NestStructure", "smokeTotal");
            indicesMap.put("smokeTotal", this.smokeTotalIndex);
            this.thermoTotalIndex = getValidColumnIndex(path, table, "NestStructure", "thermoTotal");
            indicesMap.put("thermoTotal", this.thermoTotalIndex);
            this.allEmergenciesIndex = getValidColumnIndex(path, table, "NestStructure", "allEmergencies");
            indicesMap.put("allEmergencies", this.allEmergenciesIndex);
            this.coEmergenciesIndex = getValidColumnIndex(path, table, "NestStructure", "coEmergencies");
            indicesMap.put("coEmergencies", this.coEmergenciesIndex);
            this.smokeEmergenciesIndex = getValidColumnIndex(path, table, "NestStructure", "smokeEmergencies");
            indicesMap.put("smokeEmergencies", this.smokeEmergenciesIndex);
            this.allWarningsIndex = getValidColumnIndex(path, table, "NestStructure", "allWarnings");
            indicesMap.put("allWarnings", this.allWarningsIndex);
            this.coWarningsIndex = getValidColumnIndex(path, table, "NestStructure", "coWarnings");
            indicesMap.put("coWarnings", this.coWarningsIndex);
            this.smokeWarningsIndex = getValidColumnIndex(path, table, "NestStructure", "smokeWarnings");
            indicesMap.put("smokeWarnings", this.smokeWarningsIndex);
            this.nestDeviceIdIndex = getValidColumnIndex(path, table, "NestStructure", "nestDeviceId");
            indicesMap.put("nestDeviceId", this.nestDeviceIdIndex);
            this.indexIndex = getValidColumnIndex(path, table, "NestStructure", "index");
            indicesMap.put("index", this.indexIndex);
            this.timeLastUpdatedIndex = getValidColumnIndex(path, table, "NestStructure", "timeLastUpdated");
            indicesMap.put("timeLastUpdated", this.timeLastUpdatedIndex);

            // Registers the name-to-index map with the base ColumnInfo, so lookups by field name
            // give the same numbers as the typed fields above.
            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites every index and the map with the values held by another instance, so code
         * holding this object sees new column positions without swapping the reference. other must
         * be a NestStructureColumnInfo, or the cast throws ClassCastException before any field
         * changes.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final NestStructureColumnInfo otherInfo = (NestStructureColumnInfo) other;
            this.thermostatsIndex = otherInfo.thermostatsIndex;
            this.smokeAlarmsIndex = otherInfo.smokeAlarmsIndex;
            this.nameIndex = otherInfo.nameIndex;
            this.awayIndex = otherInfo.awayIndex;
            this.structureIdIndex = otherInfo.structureIdIndex;
            this.smokeTotalIndex = otherInfo.smokeTotalIndex;
            this.thermoTotalIndex = otherInfo.thermoTotalIndex;
            this.allEmergenciesIndex = otherInfo.allEmergenciesIndex;
            this.coEmergenciesIndex = otherInfo.coEmergenciesIndex;
            this.smokeEmergenciesIndex = otherInfo.smokeEmergenciesIndex;
            this.allWarningsIndex = otherInfo.allWarningsIndex;
            this.coWarningsIndex = otherInfo.coWarningsIndex;
            this.smokeWarningsIndex = otherInfo.smokeWarningsIndex;
            this.nestDeviceIdIndex = otherInfo.nestDeviceIdIndex;
            this.indexIndex = otherInfo.indexIndex;
            this.timeLastUpdatedIndex = otherInfo.timeLastUpdatedIndex;

            setIndicesMap(otherInfo.getIndicesMap());
        }

        /**
         * Copies through the base class's clone. The cast holds because Object.clone keeps the
         * runtime class, and the copy starts with the same index values as this object.
         */
        @Override
        public final NestStructureColumnInfo clone() {
            return (NestStructureColumnInfo) super.clone();
        }

    }
    /**
     * Column positions for the row this proxy wraps. injectObjectContext sets them from the
     * thread-local context, and the getters and setters read them.
     */
    private NestStructureColumnInfo columnInfo;
    /**
     * Realm, row, construction flag, default-value flag and excluded field names for this object.
     * The field has no initializer, so a value assigned while the base-class constructor runs is
     * not reset to null afterward. This lets the lazy injection in the accessors survive into
     * normal use.
     */
    private ProxyState proxyState;
    /**
     * Wrapper around the row's thermostats link list. The first call to realmGet$thermostats
     * builds it, and later calls return the same object. smokeAlarmsRealmList below does the same
     * for the other list.
     */
    private RealmList<NestThermostat> thermostatsRealmList;
    private RealmList<NestSmokeAlarm> smokeAlarmsRealmList;

    /**
     * Field names in the same order as the columns built by initTable and resolved by
     * NestStructureColumnInfo. The list is wrapped as unmodifiable and exposed through
     * getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("thermostats");
        fieldNames.add("smokeAlarms");
        fieldNames.add("name");
        fieldNames.add("away");
        fieldNames.add("structureId");
        fieldNames.add("smokeTotal");
        fieldNames.add("thermoTotal");
        fieldNames.add("allEmergencies");
        fieldNames.add("coEmergencies");
        fieldNames.add("smokeEmergencies");
        fieldNames.add("allWarnings");
        fieldNames.add("coWarnings");
        fieldNames.add("smokeWarnings");
        fieldNames.add("nestDeviceId");
        fieldNames.add("index");
        fieldNames.add("timeLastUpdated");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * If the base-class constructor already called an accessor, proxyState is set and the context
     * is not read a second time. Otherwise it is pulled here. Marking construction as finished
     * moves every setter from the default-value branch to the normal write branch. Any setter call
     * made before this point is treated as assigning a field default.
     */
    NestStructureRealmProxy() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the realm, row, column info, accept-default-value flag and excluded field names from
     * the thread-local context into this proxy. The caller must have filled the context on this
     * thread for the row being wrapped. Otherwise the proxy would bind to whatever the context
     * currently holds.
     */
    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (NestStructureColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<NestStructure>(NestStructure.class, this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the realm is still usable, then returns a RealmList backed by the row's link
     * list. The list is built once and cached in thermostatsRealmList, so repeated calls return
     * the same list object, and changes made through it go straight to the row.
     */
    @SuppressWarnings("cast")
    public RealmList<NestThermostat> realmGet$thermostats() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (thermostatsRealmList != null) {
            return thermostatsRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.thermostatsIndex);
            thermostatsRealmList = new RealmList<NestThermostat>(NestThermostat.class, linkView, proxyState.getRealm$realm());
            return thermostatsRealmList;
        }
    }

    /**
     * Replaces the whole thermostats link list with the elements of value, keeping their order. A
     * null value leaves the list empty. Elements must end up as valid managed objects of this same
     * Realm instance. During construction, an unmanaged list is first copied into the realm so
     * this rule can hold.
     */
    public void realmSet$thermostats(RealmList<NestThermostat> value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        // While the base-class constructor is assigning field defaults, the list is skipped in two
        // cases. The first is when the context does not accept default values. The second is when
        // thermostats is among the excluded fields, which createOrUpdateUsingJsonObject arranges
        // when the JSON carries that list and will fill it itself.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm() || proxyState.getExcludeFields$realm().contains("thermostats")) {
                return;
            }
            // An unmanaged list cannot be linked directly, so a new list is built in its place.
            // Each unmanaged item is replaced by the managed copy returned from copyToRealm, while
            // null items and items that are already managed pass through unchanged. For example, a
            // default list holding two new thermostats becomes a list of two newly stored rows.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<NestThermostat> original = value;
                value = new RealmList<NestThermostat>();
                for (NestThermostat item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }
        // The list is replaced by clearing the link list and then appending row indices, so the
        // stored order matches the order of value.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.thermostatsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Each element must be managed, still valid and owned by the same Realm instance, or
        // IllegalArgumentException is thrown. Because the list was cleared first, elements before
        // the failing one are already linked when the exception is thrown.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // A link stores only the target's row index, read from the element's own proxy state.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Uses the same caching scheme as realmGet$thermostats, over the smokeAlarms column, with
     * smokeAlarmsRealmList holding the single wrapper.
     */
    @SuppressWarnings("cast")
    public RealmList<NestSmokeAlarm> realmGet$smokeAlarms() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (smokeAlarmsRealmList != null) {
            return smokeAlarmsRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.smokeAlarmsIndex);
            smokeAlarmsRealmList = new RealmList<NestSmokeAlarm>(NestSmokeAlarm.class, linkView, proxyState.getRealm$realm());
            return smokeAlarmsRealmList;
        }
    }

    /**
     * Mirrors realmSet$thermostats for the smokeAlarms column. It has the same default-value skip
     * and exclusion check, copies unmanaged items during construction, and checks that every
     * element is managed, valid and from this Realm before linking it by row index.
     */
    public void realmSet$smokeAlarms(RealmList<NestSmokeAlarm> value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm() || proxyState.getExcludeFields$realm().contains("smokeAlarms")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<NestSmokeAlarm> original = value;
                value = new RealmList<NestSmokeAlarm>();
                for (NestSmokeAlarm item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.smokeAlarmsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Reads the nullable string column from the row on each call, with no caching. The realm check
     * runs first, so a closed realm or a call from the wrong context fails here instead of reading
     * stale data.
     */
    @SuppressWarnings("cast")
    public String realmGet$name() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    /**
     * Has two write paths. During construction the value is a field default and is written through
     * the table with a trailing true flag. After construction it is written through the row once
     * the realm has been checked. In both paths null writes a column null, not an empty string.
     */
    public void realmSet$name(String value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            // Defaults are dropped entirely when the context says not to accept them, so the
            // column keeps the value the row was created with.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            }
        } else {
            // After construction, the validity check comes before the write, so writes fail on a
            // closed realm instead of touching the row.
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.nameIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
            }
        }
    }

    /**
     * Reads a nullable string in the same way as realmGet$name; null means the column holds null.
     */
    @SuppressWarnings("cast")
    public String realmGet$away() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.awayIndex);
    }

    /**
     * Uses the same two-path write as realmSet$name, on the away column. A null value becomes a
     * column null in both the default-value path and the normal path.
     */
    public void realmSet$away(String value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.awayIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.awayIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.awayIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.awayIndex, value);
            }
        }
    }

    /**
     * Returns the primary key string. It can be null because the key column is nullable.
     */
    @SuppressWarnings("cast")
    public String realmGet$structureId() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.structureIdIndex);
    }

    /**
     * The primary key is fixed when the row is created. During construction any default is
     * ignored. Any later call throws RealmException after the validity check, even when value
     * equals the stored key. New keys can only be given through createObjectInternal or
     * addEmptyRowWithPrimaryKey in the helpers below.
     */
    public void realmSet$structureId(String value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }
        // Primary key fields are not allowed to be changed once set.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'structureId' cannot be changed after object was created.");
    }

    /**
     * A nullable string read straight from the smokeTotal column on each call.
     */
    @SuppressWarnings("cast")
    public String realmGet$smokeTotal() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.smokeTotalIndex);
    }

    /**
     * Uses the same two-path write as realmSet$name: a table write with the trailing flag during
     * construction, a row write afterward, and null stored as a column null.
     */
    public void realmSet$smokeTotal(String value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.smokeTotalIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.smokeTotalIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.smokeTotalIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.smokeTotalIndex, value);
            }
        }
    }

    /**
     * A nullable string read straight from the thermoTotal column.
     */
    @SuppressWarnings("cast")
    public String realmGet$thermoTotal() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.thermoTotalIndex);
    }

    /**
     * Default-value and normal write paths as in realmSet$name, for thermoTotal.
     */
    public void realmSet$thermoTotal(String value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thermoTotalIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.thermoTotalIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.thermoTotalIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.thermoTotalIndex, value);
            }
        }
    }

    /**
     * A nullable string read straight from the allEmergencies column.
     */
    @SuppressWarnings("cast")
    public String realmGet$allEmergencies() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.allEmergenciesIndex);
    }

    /**
     * Default-value and normal write paths as in realmSet$name, for allEmergencies. Defaults are
     * ignored when the context rejects them.
     */
    public void realmSet$allEmergencies(String value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.allEmergenciesIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.allEmergenciesIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.allEmergenciesIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.allEmergenciesIndex, value);
            }
        }
    }

    /**
     * A nullable string read straight from the coEmergencies column.
     */
    @SuppressWarnings("cast")
    public String realmGet$coEmergencies() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.coEmergenciesIndex);
    }

    /**
     * Default-value and normal write paths as in realmSet$name, for coEmergencies.
     */
    public void realmSet$coEmergencies(String value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.coEmergenciesIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.coEmergenciesIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.coEmergenciesIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.coEmergenciesIndex, value);
            }
        }
    }

    /**
     * A nullable string read straight from the smokeEmergencies column.
     */
    @SuppressWarnings("cast")
    public String realmGet$smokeEmergencies() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.smokeEmergenciesIndex);
    }

    /**
     * Default-value and normal write paths as in realmSet$name, for smokeEmergencies.
     */
    public void realmSet$smokeEmergencies(String value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.smokeEmergenciesIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.smokeEmergenciesIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.smokeEmergenciesIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.smokeEmergenciesIndex, value);
            }
        }
    }

    /**
     * A nullable string read straight from the allWarnings column.
     */
    @SuppressWarnings("cast")
    public String realmGet$allWarnings() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.allWarningsIndex);
    }

    /**
     * Default-value and normal write paths as in realmSet$name, for allWarnings.
     */
    public void realmSet$allWarnings(String value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.allWarningsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.allWarningsIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.allWarningsIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.allWarningsIndex, value);
            }
        }
    }

    /**
     * A nullable string read straight from the coWarnings column.
     */
    @SuppressWarnings("cast")
    public String realmGet$coWarnings() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.coWarningsIndex);
    }

    /**
     * Default-value and normal write paths as in realmSet$name, for coWarnings.
     */
    public void realmSet$coWarnings(String value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.coWarningsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.coWarningsIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.coWarningsIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.coWarningsIndex, value);
            }
        }
    }

    /**
     * A nullable string read straight from the smokeWarnings column.
     */
    @SuppressWarnings("cast")
    public String realmGet$smokeWarnings() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.smokeWarningsIndex);
    }

    /**
     * Default-value and normal write paths as in realmSet$name, for smokeWarnings.
     */
    public void realmSet$smokeWarnings(String value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.smokeWarningsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.smokeWarningsIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.smokeWarningsIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.smokeWarningsIndex, value);
            }
        }
    }

    /**
     * The column holds a 64-bit integer, and the (int) cast keeps only the low 32 bits. A stored
     * value of 2147483648, for example, would come back as -2147483648. Values written through
     * realmSet$nestDeviceId are ints, so they round-trip unchanged.
     */
    @SuppressWarnings("cast")
    public int realmGet$nestDeviceId() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.nestDeviceIdIndex);
    }

    /**
     * An int widens to long without loss. There is no null branch because the column is required
     * and the parameter is a primitive.
     */
    public void realmSet$nestDeviceId(int value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.nestDeviceIdIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.nestDeviceIdIndex, (long) value);
        }
    }

    /**
     * Narrowed from the stored long in the same way as realmGet$nestDeviceId.
     */
    @SuppressWarnings("cast")
    public int realmGet$index() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.indexIndex);
    }

    /**
     * Writes the required integer column through the table during construction and through the row
     * afterward, with no null case.
     */
    public void realmSet$index(int value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.indexIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.indexIndex, (long) value);
        }
    }

    /**
     * A long column read as is, with no narrowing.
     */
    @SuppressWarnings("cast")
    public long realmGet$timeLastUpdated() {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.timeLastUpdatedIndex);
    }

    /**
     * Writes the required long column through the table with the trailing flag during
     * construction, and through the checked row afterward.
     */
    public void realmSet$timeLastUpdated(long value) {
        if (proxyState == null) {
            // Called from a base class' constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.timeLastUpdatedIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.timeLastUpdatedIndex, (long) value);
        }
    }

    /**
     * Returns the schema for NestStructure, creating it when absent. Linked classes are created
     * first when missing, so that realmSchema.get returns a schema for each list property to point
     * at. String fields are optional and the three integer fields are required. structureId is the
     * indexed primary key and still allows null.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        RealmObjectSchema realmObjectSchema;
        if (!realmSchema.contains("NestStructure")) {
            realmObjectSchema = realmSchema.create("NestStructure");
            if (!realmSchema.contains("NestThermostat")) {
                NestThermostatRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add(new Property("thermostats", RealmFieldType.LIST, realmSchema.get("NestThermostat")));
            if (!realmSchema.contains("NestSmokeAlarm")) {
                NestSmokeAlarmRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add(new Property("smokeAlarms", RealmFieldType.LIST, realmSchema.get("NestSmokeAlarm")));
            realmObjectSchema.add(new Property("name", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("away", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("structureId", RealmFieldType.STRING, Property.PRIMARY_KEY, Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("smokeTotal", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("thermoTotal", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("allEmergencies", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("coEmergencies", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("smokeEmergencies", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("allWarnings", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("coWarnings", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("smokeWarnings", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("nestDeviceId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("index", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("timeLastUpdated", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
        } else {
            // An existing schema is returned as found. Its properties are not compared with the
            // ones listed above; that comparison is what validateTable does.
            realmObjectSchema = realmSchema.get("NestStructure");
        }
        return realmObjectSchema;
    }

    /**
     * Creates the class_NestStructure table and its columns in FIELD_NAMES order when the table is
     * missing. The linked tables are created first, so each addColumnLink has a target table. The
     * boolean given to addColumn makes the string columns nullable and the integer columns not
     * nullable, which matches the schema built above.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        Table table;
        if (!sharedRealm.hasTable("class_NestStructure")) {
            table = sharedRealm.getTable("class_NestStructure");
            if (!sharedRealm.hasTable("class_NestThermostat")) {
                NestThermostatRealmProxy.initTable(sharedRealm);
            }
            table.addColumnLink(RealmFieldType.LIST, "thermostats", sharedRealm.getTable("class_NestThermostat"));
            if (!sharedRealm.hasTable("class_NestSmokeAlarm")) {
                NestSmokeAlarmRealmProxy.initTable(sharedRealm);
            }
            table.addColumnLink(RealmFieldType.LIST, "smokeAlarms", sharedRealm.getTable("class_NestSmokeAlarm"));
            table.addColumn(RealmFieldType.STRING, "name", true);
            table.addColumn(RealmFieldType.STRING, "away", true);
            table.addColumn(RealmFieldType.STRING, "structureId", true);
            table.addColumn(RealmFieldType.STRING, "smokeTotal", true);
            table.addColumn(RealmFieldType.STRING, "thermoTotal", true);
            table.addColumn(RealmFieldType.STRING, "allEmergencies", true);
            table.addColumn(RealmFieldType.STRING, "coEmergencies", true);
            table.addColumn(RealmFieldType.STRING, "smokeEmergencies", true);
            table.addColumn(RealmFieldType.STRING, "allWarnings", true);
            table.addColumn(RealmFieldType.STRING, "coWarnings", true);
            table.addColumn(RealmFieldType.STRING, "smokeWarnings", true);
            table.addColumn(RealmFieldType.INTEGER, "nestDeviceId", false);
            table.addColumn(RealmFieldType.INTEGER, "index", false);
            table.addColumn(RealmFieldType.INTEGER, "timeLastUpdated", false);
            // The search index is added before structureId becomes the primary key. When the table
            // already exists, it is returned untouched.
            table.addSearchIndex(table.getColumnIndex("structureId"));
            table.setPrimaryKey("structureId");
        } else {
            table = sharedRealm.getTable("class_NestStructure");
        }
        return table;
    }

    /**
     * Checks that the stored table matches this class field by field and returns the column
     * indices to use. Any mismatch throws RealmMigrationNeededException with the file path and a
     * message naming the field, so a stale file is rejected before any accessor reads a wrong
     * column.
     */
    public static NestStructureColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_NestStructure")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'NestStructure' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_NestStructure");
        final long columnCount = table.getColumnCount();
        // For example, a table with 15 columns always fails. A table with 17 only logs at debug
        // level when allowExtraColumns is true, and fails otherwise.
        if (columnCount != 16) {
            if (columnCount < 16) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 16 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 16 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 16 but was " + columnCount);
            }
        }
        // Only the first 16 column positions are read into this name-to-type map, which the checks
        // below query by field name.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 16; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Building the column info resolves every field's index by name. The nullability checks
        // below then use those indices.
        final NestStructureColumnInfo columnInfo = new NestStructureColumnInfo(sharedRealm.getPath(), table);

        // A list field must exist and be of LIST type. Its target table must be present, and the
        // column's link target must share that table's schema.
        if (!columnTypes.containsKey("thermostats")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'thermostats'");
        }
        if (columnTypes.get("thermostats") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'NestThermostat' for field 'thermostats'");
        }
        if (!sharedRealm.hasTable("class_NestThermostat")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_NestThermostat' for field 'thermostats'");
        }
        Table table_1 = sharedRealm.getTable("class_NestThermostat");
        if (!table.getLinkTarget(columnInfo.thermostatsIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'thermostats': '" + table.getLinkTarget(columnInfo.thermostatsIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("smokeAlarms")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'smokeAlarms'");
        }
        if (columnTypes.get("smokeAlarms") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'NestSmokeAlarm' for field 'smokeAlarms'");
        }
        if (!sharedRealm.hasTable("class_NestSmokeAlarm")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_NestSmokeAlarm' for field 'smokeAlarms'");
        }
        Table table_2 = sharedRealm.getTable("class_NestSmokeAlarm");
        if (!table.getLinkTarget(columnInfo.smokeAlarmsIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'smokeAlarms': '" + table.getLinkTarget(columnInfo.smokeAlarmsIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        // Each string field must exist, be a STRING column and be nullable, matching the nullable
        // columns that initTable creates.
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("away")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'away' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("away") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'away' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.awayIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'away' is required. Either set @Required to field 'away' or migrate using RealmObjectSchema.setNullable().");
        }
        // structureId passes the usual string checks and then must also be the table's primary key
        // column and carry a search index.
        if (!columnTypes.containsKey("structureId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'structureId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("structureId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'structureId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.structureIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'structureId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("structureId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'structureId' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("structureId"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'structureId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("smokeTotal")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'smokeTotal' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("smokeTotal") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'smokeTotal' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.smokeTotalIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'smokeTotal' is required. Either set @Required to field 'smokeTotal' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("thermoTotal")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'thermoTotal' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("thermoTotal") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'thermoTotal' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.thermoTotalIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'thermoTotal' is required. Either set @Required to field 'thermoTotal' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("allEmergencies")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'allEmergencies' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("allEmergencies") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'allEmergencies' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.allEmergenciesIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'allEmergencies' is required. Either set @Required to field 'allEmergencies' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("coEmergencies")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'coEmergencies' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coEmergencies") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'coEmergencies' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.coEmergenciesIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'coEmergencies' is required. Either set @Required to field 'coEmergencies' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("smokeEmergencies")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'smokeEmergencies' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("smokeEmergencies") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'smokeEmergencies' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.smokeEmergenciesIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'smokeEmergencies' is required. Either set @Required to field 'smokeEmergencies' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("allWarnings")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'allWarnings' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("allWarnings") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'allWarnings' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.allWarningsIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'allWarnings' is required. Either set @Required to field 'allWarnings' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("coWarnings")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'coWarnings' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coWarnings") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'coWarnings' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.coWarningsIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'coWarnings' is required. Either set @Required to field 'coWarnings' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("smokeWarnings")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'smokeWarnings' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("smokeWarnings") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'smokeWarnings' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.smokeWarningsIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'smokeWarnings' is required. Either set @Required to field 'smokeWarnings' or migrate using RealmObjectSchema.setNullable().");
        }
        // Integer fields must be INTEGER columns that are not nullable, because their getters
        // return primitives and cannot show a null.
        if (!columnTypes.containsKey("nestDeviceId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'nestDeviceId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nestDeviceId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'nestDeviceId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.nestDeviceIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'nestDeviceId' does support null values in the existing Realm file. Use corresponding boxed type for field 'nestDeviceId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("index")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'index' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("index") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'index' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.indexIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'index' does support null values in the existing Realm file. Use corresponding boxed type for field 'index' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("timeLastUpdated")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'timeLastUpdated' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("timeLastUpdated") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'timeLastUpdated' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.timeLastUpdatedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'timeLastUpdated' does support null values in the existing Realm file. Use corresponding boxed type for field 'timeLastUpdated' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reaching this line means every check passed. The caller receives indices that match this
        // file's layout.
        return columnInfo;
    }

    /**
     * The same table name that initTable and validateTable use.
     */
    public static String getTableName() {
        return "class_NestStructure";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates one NestStructure from a JSONObject inside the caller's write transaction.
     * With update set, an existing row with the same key is wrapped and overwritten field by
     * field. Otherwise a new row is created with the key. Only keys present in the JSON are
     * written, so missing keys leave fields as they are.
     */
    @SuppressWarnings("cast")
    public static NestStructure createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // Names of list fields that this method fills itself. Passing them at creation keeps the
        // default-value path of the list setters from writing those lists first.
        final List<String> excludeFields = new ArrayList<String>(2);
        NestStructure obj = null;
        if (update) {
            Table table = realm.getTable(NestStructure.class);
            final long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // org.json's isNull is also true when the key is missing. So on update, JSON without
            // structureId looks for the row whose key is null.
            if (json.isNull("structureId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("structureId"));
            }
            // -1 means no row holds that key.
            if (rowIndex != -1L) {
                // The context is filled only for the constructor call and is cleared in finally.
                // This way a failing construction does not leave this row in the thread-local
                // context for the next proxy made on this thread.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // false turns off default values and the excluded list is empty, so wrapping
                    // the existing row changes nothing until the fields below are set.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(NestStructure.class), false, Collections.<String> emptyList());
                    obj = new io.realm.NestStructureRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached without update, or when no row has the key.
        if (obj == null) {
            if (json.has("thermostats")) {
                excludeFields.add("thermostats");
            }
            if (json.has("smokeAlarms")) {
                excludeFields.add("smokeAlarms");
            }
            // Without a structureId key the object cannot be created. A JSON null creates the row
            // with a null key.
            if (json.has("structureId")) {
                if (json.isNull("structureId")) {
                    obj = (io.realm.NestStructureRealmProxy) realm.createObjectInternal(NestStructure.class, null, true, excludeFields);
                } else {
                    // The key is given to createObjectInternal when the row is created. That is
                    // why structureId is not set again below, where its setter would throw.
                    obj = (io.realm.NestStructureRealmProxy) realm.createObjectInternal(NestStructure.class, json.getString("structureId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'structureId'.");
            }
        }
        final NestStructureRealmProxyInterface objProxy = (NestStructureRealmProxyInterface) obj;
        // A null list clears the links through the setter. An array first clears the current list
        // and then appends each element in array order, each built or updated by
        // NestThermostatRealmProxy with the same update flag. For example, an array of three
        // objects leaves exactly three links even if the row had five.
        if (json.has("thermostats")) {
            if (json.isNull("thermostats")) {
                objProxy.realmSet$thermostats(null);
            } else {
                objProxy.realmGet$thermostats().clear();
                JSONArray array = json.getJSONArray("thermostats");
                for (int i = 0; i < array.length(); i++) {
                    NestThermostat item = NestThermostatRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$thermostats().add(item);
                }
            }
        }
        // Replaced or cleared in the same way as thermostats, with each element built or updated
        // by NestSmokeAlarmRealmProxy.
        if (json.has("smokeAlarms")) {
            if (json.isNull("smokeAlarms")) {
                objProxy.realmSet$smokeAlarms(null);
            } else {
                objProxy.realmGet$smokeAlarms().clear();
                JSONArray array = json.getJSONArray("smokeAlarms");
                for (int i = 0; i < array.length(); i++) {
                    NestSmokeAlarm item = NestSmokeAlarmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$smokeAlarms().add(item);
                }
            }
        }
        // An absent key leaves the field untouched, so on update only the fields present in the
        // JSON change. A JSON null writes a column null. For example,
        // {"structureId":"a","name":null} on an existing row "a" nulls name and keeps every other
        // field.
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("away")) {
            if (json.isNull("away")) {
                objProxy.realmSet$away(null);
            } else {
                objProxy.realmSet$away((String) json.getString("away"));
            }
        }
        if (json.has("smokeTotal")) {
            if (json.isNull("smokeTotal")) {
                objProxy.realmSet$smokeTotal(null);
            } else {
                objProxy.realmSet$smokeTotal((String) json.getString("smokeTotal"));
            }
        }
        if (json.has("thermoTotal")) {
            if (json.isNull("thermoTotal")) {
                objProxy.realmSet$thermoTotal(null);
            } else {
                objProxy.realmSet$thermoTotal((String) json.getString("thermoTotal"));
            }
        }
        if (json.has("allEmergencies")) {
            if (json.isNull("allEmergencies")) {
                objProxy.realmSet$allEmergencies(null);
            } else {
                objProxy.realmSet$allEmergencies((String) json.getString("allEmergencies"));
            }
        }
        if (json.has("coEmergencies")) {
            if (json.isNull("coEmergencies")) {
                objProxy.realmSet$coEmergencies(null);
            } else {
                objProxy.realmSet$coEmergencies((String) json.getString("coEmergencies"));
            }
        }
        if (json.has("smokeEmergencies")) {
            if (json.isNull("smokeEmergencies")) {
                objProxy.realmSet$smokeEmergencies(null);
            } else {
                objProxy.realmSet$smokeEmergencies((String) json.getString("smokeEmergencies"));
            }
        }
        if (json.has("allWarnings")) {
            if (json.isNull("allWarnings")) {
                objProxy.realmSet$allWarnings(null);
            } else {
                objProxy.realmSet$allWarnings((String) json.getString("allWarnings"));
            }
        }
        if (json.has("coWarnings")) {
            if (json.isNull("coWarnings")) {
                objProxy.realmSet$coWarnings(null);
            } else {
                objProxy.realmSet$coWarnings((String) json.getString("coWarnings"));
            }
        }
        if (json.has("smokeWarnings")) {
            if (json.isNull("smokeWarnings")) {
                objProxy.realmSet$smokeWarnings(null);
            } else {
                objProxy.realmSet$smokeWarnings((String) json.getString("smokeWarnings"));
            }
        }
        // The integer columns cannot hold null, so a JSON null is rejected with
        // IllegalArgumentException. Fields written earlier in this method stay written within the
        // caller's transaction.
        if (json.has("nestDeviceId")) {
            if (json.isNull("nestDeviceId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'nestDeviceId' to null.");
            } else {
                objProxy.realmSet$nestDeviceId((int) json.getInt("nestDeviceId"));
            }
        }
        if (json.has("index")) {
            if (json.isNull("index")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'index' to null.");
            } else {
                objProxy.realmSet$index((int) json.getInt("index"));
            }
        }
        // getLong keeps the full 64-bit value for the long column, while the two int fields above
        // go through getInt.
        if (json.has("timeLastUpdated")) {
            if (json.isNull("timeLastUpdated")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeLastUpdated' to null.");
            } else {
                objProxy.realmSet$timeLastUpdated((long) json.getLong("timeLastUpdated"));
            }
        }
        // The result is the managed proxy, whether it was found by key or newly created.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into an unmanaged NestStructure, then stores it with
     * copyToRealm. It never looks up an existing row. TargetApi(11) marks that
     * android.util.JsonReader is used, which exists from API level 11.
     */
    @TargetApi(11)
    public static NestStructure createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // Records whether structureId appeared at all, including as an explicit null.
        boolean jsonHasPrimaryKey = false;
        // obj is a plain NestStructure created with new. The setter calls below therefore go to
        // the base class, not to this proxy's setters, whose key setter would reject the value.
        NestStructure obj = new NestStructure();
        final NestStructureRealmProxyInterface objProxy = (NestStructureRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A list is replaced by a fresh RealmList and filled element by element. Each child is
            // read by the matching proxy's createUsingJsonStream from the current reader position,
            // so the reader stays in step with the array.
            if (name.equals("thermostats")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$thermostats(null);
                } else {
                    objProxy.realmSet$thermostats(new RealmList<NestThermostat>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        NestThermostat item = NestThermostatRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$thermostats().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("smokeAlarms")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$smokeAlarms(null);
                } else {
                    objProxy.realmSet$smokeAlarms(new RealmList<NestSmokeAlarm>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        NestSmokeAlarm item = NestSmokeAlarmRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$smokeAlarms().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                } else {
                    objProxy.realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("away")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$away(null);
                } else {
                    objProxy.realmSet$away((String) reader.nextString());
                }
            } else if (name.equals("structureId")) {
                // A JSON null is consumed with skipValue before the setter runs, keeping the
                // reader positioned on the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$structureId(null);
                } else {
                    objProxy.realmSet$structureId((String) reader.nextString());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("smokeTotal")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$smokeTotal(null);
                } else {
                    objProxy.realmSet$smokeTotal((String) reader.nextString());
                }
            } else if (name.equals("thermoTotal")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$thermoTotal(null);
                } else {
                    objProxy.realmSet$thermoTotal((String) reader.nextString());
                }
            } else if (name.equals("allEmergencies")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$allEmergencies(null);
                } else {
                    objProxy.realmSet$allEmergencies((String) reader.nextString());
                }
            } else if (name.equals("coEmergencies")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$coEmergencies(null);
                } else {
                    objProxy.realmSet$coEmergencies((String) reader.nextString());
                }
            } else if (name.equals("smokeEmergencies")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$smokeEmergencies(null);
                } else {
                    objProxy.realmSet$smokeEmergencies((String) reader.nextString());
                }
            } else if (name.equals("allWarnings")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$allWarnings(null);
                } else {
                    objProxy.realmSet$allWarnings((String) reader.nextString());
                }
            } else if (name.equals("coWarnings")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$coWarnings(null);
                } else {
                    objProxy.realmSet$coWarnings((String) reader.nextString());
                }
            } else if (name.equals("smokeWarnings")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$smokeWarnings(null);
                } else {
                    objProxy.realmSet$smokeWarnings((String) reader.nextString());
                }
            } else if (name.equals("nestDeviceId")) {
                // Null for a primitive field is consumed first and then rejected with
                // IllegalArgumentException.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'nestDeviceId' to null.");
                } else {
                    objProxy.realmSet$nestDeviceId((int) reader.nextInt());
                }
            } else if (name.equals("index")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'index' to null.");
                } else {
                    objProxy.realmSet$index((int) reader.nextInt());
                }
            } else if (name.equals("timeLastUpdated")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timeLastUpdated' to null.");
                } else {
                    objProxy.realmSet$timeLastUpdated((long) reader.nextLong());
                }
            } else {
                // An unknown name is skipped whole, including any nested object or array, so extra
                // keys in the JSON do no harm.
                reader.skipValue();
            }
        }
        reader.endObject();
        // This check runs only after the whole object has been read, so a missing key is reported
        // after every other value has been parsed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'structureId'.");
        }
        // The plain object and its child lists become rows here. What is returned is the managed
        // copy, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed NestStructure for object. It returns object itself when it is already
     * managed at this path, the cached copy when this call chain has seen object before, an
     * existing row overwritten by update() when update is set and the key exists, and otherwise a
     * new row from copy().
     */
    public static NestStructure copyOrUpdate(Realm realm, NestStructure object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A managed object from a Realm on another thread is rejected before anything is read from
        // it.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm at the same path is returned as is, with no copy.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps source objects to their managed counterparts across the whole copy, so an
        // object met twice in the graph becomes a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (NestStructure) cachedRealmObject;
        } else {
            NestStructure realmObject = null;
            // canUpdate starts from update and drops to false when no row has the key, in which
            // case the object is created through copy instead.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(NestStructure.class);
                final long pkColumnIndex = table.getPrimaryKey();
                String value = ((NestStructureRealmProxyInterface) object).realmGet$structureId();
                long rowIndex = -1L;
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex != -1L) {
                    try {
                        // Wraps the found row without default values and caches it before update()
                        // runs, so children that link back to this object reuse this proxy.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(NestStructure.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.NestStructureRealmProxy();
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    canUpdate = false;
                }
            }
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row with newObject's structureId and copies every field into it. The row is
     * created without default values and cached before the lists are walked, so a child that links
     * back to this object finds it in the cache instead of creating a second row. Each child comes
     * from the cache or from the matching proxy's copyOrUpdate with the same update flag, in
     * source order.
     */
    public static NestStructure copy(Realm realm, NestStructure newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (NestStructure) cachedRealmObject;
        } else {
            NestStructure realmObject = realm.createObjectInternal(NestStructure.class, ((NestStructureRealmProxyInterface) newObject).realmGet$structureId(), false, Collections.<String> emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            // A null source list leaves the new row's list empty.
            RealmList<NestThermostat> thermostatsList = ((NestStructureRealmProxyInterface) newObject).realmGet$thermostats();
            if (thermostatsList != null) {
                RealmList<NestThermostat> thermostatsRealmList = ((NestStructureRealmProxyInterface) realmObject).realmGet$thermostats();
                for (int i = 0; i < thermostatsList.size(); i++) {
                    NestThermostat thermostatsItem = thermostatsList.get(i);
                    NestThermostat cachethermostats = (NestThermostat) cache.get(thermostatsItem);
                    if (cachethermostats != null) {
                        thermostatsRealmList.add(cachethermostats);
                    } else {
                        thermostatsRealmList.add(NestThermostatRealmProxy.copyOrUpdate(realm, thermostatsList.get(i), update, cache));
                    }
                }
            }
            RealmList<NestSmokeAlarm> smokeAlarmsList = ((NestStructureRealmProxyInterface) newObject).realmGet$smokeAlarms();
            if (smokeAlarmsList != null) {
                RealmList<NestSmokeAlarm> smokeAlarmsRealmList = ((NestStructureRealmProxyInterface) realmObject).realmGet$smokeAlarms();
                for (int i = 0; i < smokeAlarmsList.size(); i++) {
                    NestSmokeAlarm smokeAlarmsItem = smokeAlarmsList.get(i);
                    NestSmokeAlarm cachesmokeAlarms = (NestSmokeAlarm) cache.get(smokeAlarmsItem);
                    if (cachesmokeAlarms != null) {
                        smokeAlarmsRealmList.add(cachesmokeAlarms);
                    } else {
                        smokeAlarmsRealmList.add(NestSmokeAlarmRealmProxy.copyOrUpdate(realm, smokeAlarmsList.get(i), update, cache));
                    }
                }
            }
            ((NestStructureRealmProxyInterface) realmObject).realmSet$name(((NestStructureRealmProxyInterface) newObject).realmGet$name());
            ((NestStructureRealmProxyInterface) realmObject).realmSet$away(((NestStructureRealmProxyInterface) newObject).realmGet$away());
            ((NestStructureRealmProxyInterface) realmObject).realmSet$smokeTotal(((NestStructureRealmProxyInterface) newObject).realmGet$smokeTotal());
            ((NestStructureRealmProxyInterface) realmObject).realmSet$thermoTotal(((NestStructureRealmProxyInterface) newObject).realmGet$thermoTotal());
            ((NestStructureRealmProxyInterface) realmObject).realmSet$allEmergencies(((NestStructureRealmProxyInterface) newObject).realmGet$allEmergencies());
            ((NestStructureRealmProxyInterface) realmObject).realmSet$coEmergencies(((NestStructureRealmProxyInterface) newObject).realmGet$coEmergencies());
            ((NestStructureRealmProxyInterface) realmObject).realmSet$smokeEmergencies(((NestStructureRealmProxyInterface) newObject).realmGet$smokeEmergencies());
            ((NestStructureRealmProxyInterface) realmObject).realmSet$allWarnings(((NestStructureRealmProxyInterface) newObject).realmGet$allWarnings());
            ((NestStructureRealmProxyInterface) realmObject).realmSet$coWarnings(((NestStructureRealmProxyInterface) newObject).realmGet$coWarnings());
            ((NestStructureRealmProxyInterface) realmObject).realmSet$smokeWarnings(((NestStructureRealmProxyInterface) newObject).realmGet$smokeWarnings());
            ((NestStructureRealmProxyInterface) realmObject).realmSet$nestDeviceId(((NestStructureRealmProxyInterface) newObject).realmGet$nestDeviceId());
            ((NestStructureRealmProxyInterface) realmObject).realmSet$index(((NestStructureRealmProxyInterface) newObject).realmGet$index());
            ((NestStructureRealmProxyInterface) realmObject).realmSet$timeLastUpdated(((NestStructureRealmProxyInterface) newObject).realmGet$timeLastUpdated());
            // structureId is not copied again here because it was given when the row was created.
            return realmObject;
        }
    }

    /**
     * Writes one object and its children directly through native table calls, without building
     * proxies, and returns the row index. An object already managed at this path returns its own
     * row index. A key already in the table makes Table.throwDuplicatePrimaryKeyException fail the
     * insert. Otherwise a new row is added with that key.
     */
    public static long insert(Realm realm, NestStructure object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(NestStructure.class);
        long tableNativePtr = table.getNativeTablePointer();
        NestStructureColumnInfo columnInfo = (NestStructureColumnInfo) realm.schema.getColumnInfo(NestStructure.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        String primaryKeyValue = ((NestStructureRealmProxyInterface) object).realmGet$structureId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the children are walked, so a child list that points back here links to
        // this row instead of inserting it again.
        cache.put(object, rowIndex);
        // Lists are written only when the source list is non-null. The native link view obtained
        // for the row is released with nativeClose once its elements are added.
        RealmList<NestThermostat> thermostatsList = ((NestStructureRealmProxyInterface)object).realmGet$thermostats();
        if (thermostatsList != null) {
            long thermostatsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.thermostatsIndex, rowIndex);
            for (NestThermostat thermostatsItem : thermostatsList) {
                // The cache holds row indices, so a child already inserted in this call is linked
                // by its index. Otherwise it is inserted first through
                // NestThermostatRealmProxy.insert.
                Long cacheItemIndexthermostats = cache.get(thermostatsItem);
                if (cacheItemIndexthermostats == null) {
                    cacheItemIndexthermostats = NestThermostatRealmProxy.insert(realm, thermostatsItem, cache);
                }
                LinkView.nativeAdd(thermostatsNativeLinkViewPtr, cacheItemIndexthermostats);
            }
            LinkView.nativeClose(thermostatsNativeLinkViewPtr);
        }
        // Handled like thermostats, with children inserted through
        // NestSmokeAlarmRealmProxy.insert.
        RealmList<NestSmokeAlarm> smokeAlarmsList = ((NestStructureRealmProxyInterface)object).realmGet$smokeAlarms();
        if (smokeAlarmsList != null) {
            long smokeAlarmsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.smokeAlarmsIndex, rowIndex);
            for (NestSmokeAlarm smokeAlarmsItem : smokeAlarmsList) {
                Long cacheItemIndexsmokeAlarms = cache.get(smokeAlarmsItem);
                if (cacheItemIndexsmokeAlarms == null) {
                    cacheItemIndexsmokeAlarms = NestSmokeAlarmRealmProxy.insert(realm, smokeAlarmsItem, cache);
                }
                LinkView.nativeAdd(smokeAlarmsNativeLinkViewPtr, cacheItemIndexsmokeAlarms);
            }
            LinkView.nativeClose(smokeAlarmsNativeLinkViewPtr);
        }
        // Null strings are not written, leaving the column as the newly added row holds it. The
        // integer fields are written unconditionally.
        String realmGet$name = ((NestStructureRealmProxyInterface)object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$away = ((NestStructureRealmProxyInterface)object).realmGet$away();
        if (realmGet$away != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.awayIndex, rowIndex, realmGet$away, false);
        }
        String realmGet$smokeTotal = ((NestStructureRealmProxyInterface)object).realmGet$smokeTotal();
        if (realmGet$smokeTotal != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.smokeTotalIndex, rowIndex, realmGet$smokeTotal, false);
        }
        String realmGet$thermoTotal = ((NestStructureRealmProxyInterface)object).realmGet$thermoTotal();
        if (realmGet$thermoTotal != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thermoTotalIndex, rowIndex, realmGet$thermoTotal, false);
        }
        String realmGet$allEmergencies = ((NestStructureRealmProxyInterface)object).realmGet$allEmergencies();
        if (realmGet$allEmergencies != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.allEmergenciesIndex, rowIndex, realmGet$allEmergencies, false);
        }
        String realmGet$coEmergencies = ((NestStructureRealmProxyInterface)object).realmGet$coEmergencies();
        if (realmGet$coEmergencies != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coEmergenciesIndex, rowIndex, realmGet$coEmergencies, false);
        }
        String realmGet$smokeEmergencies = ((NestStructureRealmProxyInterface)object).realmGet$smokeEmergencies();
        if (realmGet$smokeEmergencies != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.smokeEmergenciesIndex, rowIndex, realmGet$smokeEmergencies, false);
        }
        String realmGet$allWarnings = ((NestStructureRealmProxyInterface)object).realmGet$allWarnings();
        if (realmGet$allWarnings != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.allWarningsIndex, rowIndex, realmGet$allWarnings, false);
        }
        String realmGet$coWarnings = ((NestStructureRealmProxyInterface)object).realmGet$coWarnings();
        if (realmGet$coWarnings != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coWarningsIndex, rowIndex, realmGet$coWarnings, false);
        }
        String realmGet$smokeWarnings = ((NestStructureRealmProxyInterface)object).realmGet$smokeWarnings();
        if (realmGet$smokeWarnings != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.smokeWarningsIndex, rowIndex, realmGet$smokeWarnings, false);
        }
        // The trailing false is the same flag position that the constructor-time setters fill with
        // true.
        Table.nativeSetLong(tableNativePtr, columnInfo.nestDeviceIdIndex, rowIndex, ((NestStructureRealmProxyInterface)object).realmGet$nestDeviceId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.indexIndex, rowIndex, ((NestStructureRealmProxyInterface)object).realmGet$index(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeLastUpdatedIndex, rowIndex, ((NestStructureRealmProxyInterface)object).realmGet$timeLastUpdated(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, native pointer, column info and key column are resolved
     * once, then each object is handled as insert handles it. Objects already in the cache are
     * skipped, and managed objects at this path are only recorded with their row index. A
     * duplicate key throws partway through, and earlier objects stay written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(NestStructure.class);
        long tableNativePtr = table.getNativeTablePointer();
        NestStructureColumnInfo columnInfo = (NestStructureColumnInfo) realm.schema.getColumnInfo(NestStructure.class);
        long pkColumnIndex = table.getPrimaryKey();
        NestStructure object = null;
        while (objects.hasNext()) {
            object = (NestStructure) objects.next();
            // An object met earlier, either in this iterator or as a child of an earlier object,
            // is not written twice.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = -1L;
            String primaryKeyValue = ((NestStructureRealmProxyInterface) object).realmGet$structureId();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            // Only a new key gets a row. An existing key goes to
            // throwDuplicatePrimaryKeyException, as in the single-object insert.
            if (rowIndex == -1L) {
                rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            // Child lists are linked through native link views exactly as in the single-object
            // insert, sharing the same cache.
            RealmList<NestThermostat> thermostatsList = ((NestStructureRealmProxyInterface)object).realmGet$thermostats();
            if (thermostatsList != null) {
                long thermostatsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.thermostatsIndex, rowIndex);
                for (NestThermostat thermostatsItem : thermostatsList) {
                    Long cacheItemIndexthermostats = cache.get(thermostatsItem);
                    if (cacheItemIndexthermostats == null) {
                        cacheItemIndexthermostats = NestThermostatRealmProxy.insert(realm, thermostatsItem, cache);
                    }
                    LinkView.nativeAdd(thermostatsNativeLinkViewPtr, cacheItemIndexthermostats);
                }
                LinkView.nativeClose(thermostatsNativeLinkViewPtr);
            }
            RealmList<NestSmokeAlarm> smokeAlarmsList = ((NestStructureRealmProxyInterface)object).realmGet$smokeAlarms();
            if (smokeAlarmsList != null) {
                long smokeAlarmsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.smokeAlarmsIndex, rowIndex);
                for (NestSmokeAlarm smokeAlarmsItem : smokeAlarmsList) {
                    Long cacheItemIndexsmokeAlarms = cache.get(smokeAlarmsItem);
                    if (cacheItemIndexsmokeAlarms == null) {
                        cacheItemIndexsmokeAlarms = NestSmokeAlarmRealmProxy.insert(realm, smokeAlarmsItem, cache);
                    }
                    LinkView.nativeAdd(smokeAlarmsNativeLinkViewPtr, cacheItemIndexsmokeAlarms);
                }
                LinkView.nativeClose(smokeAlarmsNativeLinkViewPtr);
            }
            // Null strings are skipped and integer fields always written, as in the single-object
            // form.
            String realmGet$name = ((NestStructureRealmProxyInterface)object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
            }
            String realmGet$away = ((NestStructureRealmProxyInterface)object).realmGet$away();
            if (realmGet$away != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.awayIndex, rowIndex, realmGet$away, false);
            }
            String realmGet$smokeTotal = ((NestStructureRealmProxyInterface)object).realmGet$smokeTotal();
            if (realmGet$smokeTotal != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.smokeTotalIndex, rowIndex, realmGet$smokeTotal, false);
            }
            String realmGet$thermoTotal = ((NestStructureRealmProxyInterface)object).realmGet$thermoTotal();
            if (realmGet$thermoTotal != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.thermoTotalIndex, rowIndex, realmGet$thermoTotal, false);
            }
            String realmGet$allEmergencies = ((NestStructureRealmProxyInterface)object).realmGet$allEmergencies();
            if (realmGet$allEmergencies != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.allEmergenciesIndex, rowIndex, realmGet$allEmergencies, false);
            }
            String realmGet$coEmergencies = ((NestStructureRealmProxyInterface)object).realmGet$coEmergencies();
            if (realmGet$coEmergencies != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.coEmergenciesIndex, rowIndex, realmGet$coEmergencies, false);
            }
            String realmGet$smokeEmergencies = ((NestStructureRealmProxyInterface)object).realmGet$smokeEmergencies();
            if (realmGet$smokeEmergencies != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.smokeEmergenciesIndex, rowIndex, realmGet$smokeEmergencies, false);
            }
            String realmGet$allWarnings = ((NestStructureRealmProxyInterface)object).realmGet$allWarnings();
            if (realmGet$allWarnings != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.allWarningsIndex, rowIndex, realmGet$allWarnings, false);
            }
            String realmGet$coWarnings = ((NestStructureRealmProxyInterface)object).realmGet$coWarnings();
            if (realmGet$coWarnings != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.coWarningsIndex, rowIndex, realmGet$coWarnings, false);
            }
            String realmGet$smokeWarnings = ((NestStructureRealmProxyInterface)object).realmGet$smokeWarnings();
            if (realmGet$smokeWarnings != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.smokeWarningsIndex, rowIndex, realmGet$smokeWarnings, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.nestDeviceIdIndex, rowIndex, ((NestStructureRealmProxyInterface)object).realmGet$nestDeviceId(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.indexIndex, rowIndex, ((NestStructureRealmProxyInterface)object).realmGet$index(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.timeLastUpdatedIndex, rowIndex, ((NestStructureRealmProxyInterface)object).realmGet$timeLastUpdated(), false);
        }
    }

    /**
     * Like insert, but an existing row with the same key is reused and overwritten instead of
     * rejected. The row may hold old data, so both link lists are cleared even when the source
     * list is null, and null strings are written as explicit nulls. For example, if the row had
     * name "A" and the object's name is null, the column becomes null.
     */
    public static long insertOrUpdate(Realm realm, NestStructure object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(NestStructure.class);
        long tableNativePtr = table.getNativeTablePointer();
        NestStructureColumnInfo columnInfo = (NestStructureColumnInfo) realm.schema.getColumnInfo(NestStructure.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        String primaryKeyValue = ((NestStructureRealmProxyInterface) object).realmGet$structureId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Unlike insert, a found row is kept and overwritten; only a missing key adds a row.
        if (rowIndex == -1L) {
            rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
        }
        cache.put(object, rowIndex);
        // Cleared first so the stored list ends up equal to the source list instead of being
        // appended to.
        long thermostatsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.thermostatsIndex, rowIndex);
        LinkView.nativeClear(thermostatsNativeLinkViewPtr);
        RealmList<NestThermostat> thermostatsList = ((NestStructureRealmProxyInterface)object).realmGet$thermostats();
        if (thermostatsList != null) {
            for (NestThermostat thermostatsItem : thermostatsList) {
                Long cacheItemIndexthermostats = cache.get(thermostatsItem);
                if (cacheItemIndexthermostats == null) {
                    // Children are also inserted or updated by their own keys, through the
                    // matching proxy.
                    cacheItemIndexthermostats = NestThermostatRealmProxy.insertOrUpdate(realm, thermostatsItem, cache);
                }
                LinkView.nativeAdd(thermostatsNativeLinkViewPtr, cacheItemIndexthermostats);
            }
        }
        LinkView.nativeClose(thermostatsNativeLinkViewPtr);
        long smokeAlarmsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.smokeAlarmsIndex, rowIndex);
        LinkView.nativeClear(smokeAlarmsNativeLinkViewPtr);
        RealmList<NestSmokeAlarm> smokeAlarmsList = ((NestStructureRealmProxyInterface)object).realmGet$smokeAlarms();
        if (smokeAlarmsList != null) {
            for (NestSmokeAlarm smokeAlarmsItem : smokeAlarmsList) {
                Long cacheItemIndexsmokeAlarms = cache.get(smokeAlarmsItem);
                if (cacheItemIndexsmokeAlarms == null) {
                    cacheItemIndexsmokeAlarms = NestSmokeAlarmRealmProxy.insertOrUpdate(realm, smokeAlarmsItem, cache);
                }
                LinkView.nativeAdd(smokeAlarmsNativeLinkViewPtr, cacheItemIndexsmokeAlarms);
            }
        }
        LinkView.nativeClose(smokeAlarmsNativeLinkViewPtr);
        // Every string column is written, either with the value or with an explicit null, so no
        // old value survives.
        String realmGet$name = ((NestStructureRealmProxyInterface)object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$away = ((NestStructureRealmProxyInterface)object).realmGet$away();
        if (realmGet$away != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.awayIndex, rowIndex, realmGet$away, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.awayIndex, rowIndex, false);
        }
        String realmGet$smokeTotal = ((NestStructureRealmProxyInterface)object).realmGet$smokeTotal();
        if (realmGet$smokeTotal != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.smokeTotalIndex, rowIndex, realmGet$smokeTotal, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.smokeTotalIndex, rowIndex, false);
        }
        String realmGet$thermoTotal = ((NestStructureRealmProxyInterface)object).realmGet$thermoTotal();
        if (realmGet$thermoTotal != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thermoTotalIndex, rowIndex, realmGet$thermoTotal, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.thermoTotalIndex, rowIndex, false);
        }
        String realmGet$allEmergencies = ((NestStructureRealmProxyInterface)object).realmGet$allEmergencies();
        if (realmGet$allEmergencies != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.allEmergenciesIndex, rowIndex, realmGet$allEmergencies, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.allEmergenciesIndex, rowIndex, false);
        }
        String realmGet$coEmergencies = ((NestStructureRealmProxyInterface)object).realmGet$coEmergencies();
        if (realmGet$coEmergencies != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coEmergenciesIndex, rowIndex, realmGet$coEmergencies, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.coEmergenciesIndex, rowIndex, false);
        }
        String realmGet$smokeEmergencies = ((NestStructureRealmProxyInterface)object).realmGet$smokeEmergencies();
        if (realmGet$smokeEmergencies != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.smokeEmergenciesIndex, rowIndex, realmGet$smokeEmergencies, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.smokeEmergenciesIndex, rowIndex, false);
        }
        String realmGet$allWarnings = ((NestStructureRealmProxyInterface)object).realmGet$allWarnings();
        if (realmGet$allWarnings != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.allWarningsIndex, rowIndex, realmGet$allWarnings, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.allWarningsIndex, rowIndex, false);
        }
        String realmGet$coWarnings = ((NestStructureRealmProxyInterface)object).realmGet$coWarnings();
        if (realmGet$coWarnings != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coWarningsIndex, rowIndex, realmGet$coWarnings, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.coWarningsIndex, rowIndex, false);
        }
        String realmGet$smokeWarnings = ((NestStructureRealmProxyInterface)object).realmGet$smokeWarnings();
        if (realmGet$smokeWarnings != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.smokeWarningsIndex, rowIndex, realmGet$smokeWarnings, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.smokeWarningsIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.nestDeviceIdIndex, rowIndex, ((NestStructureRealmProxyInterface)object).realmGet$nestDeviceId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.indexIndex, rowIndex, ((NestStructureRealmProxyInterface)object).realmGet$index(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeLastUpdatedIndex, rowIndex, ((NestStructureRealmProxyInterface)object).realmGet$timeLastUpdated(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the same skips for cached objects and for objects already
     * managed at this path. One native table pointer and one column info serve every object in the
     * iterator.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(NestStructure.class);
        long tableNativePtr = table.getNativeTablePointer();
        NestStructureColumnInfo columnInfo = (NestStructureColumnInfo) realm.schema.getColumnInfo(NestStructure.class);
        long pkColumnIndex = table.getPrimaryKey();
        NestStructure object = null;
        while (objects.hasNext()) {
            object = (NestStructure) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = -1L;
            String primaryKeyValue = ((NestStructureRealmProxyInterface) object).realmGet$structureId();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            // An existing key reuses its row; only a missing key adds one.
            if (rowIndex == -1L) {
                rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
            }
            cache.put(object, rowIndex);
            // Both lists are cleared and refilled for each object, as in the single-object form.
            long thermostatsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.thermostatsIndex, rowIndex);
            LinkView.nativeClear(thermostatsNativeLinkViewPtr);
            RealmList<NestThermostat> thermostatsList = ((NestStructureRealmProxyInterface)object).realmGet$thermostats();
            if (thermostatsList != null) {
                for (NestThermostat thermostatsItem : thermostatsList) {
                    Long cacheItemIndexthermostats = cache.get(thermostatsItem);
                    if (cacheItemIndexthermostats == null) {
                        cacheItemIndexthermostats = NestThermostatRealmProxy.insertOrUpdate(realm, thermostatsItem, cache);
                    }
                    LinkView.nativeAdd(thermostatsNativeLinkViewPtr, cacheItemIndexthermostats);
                }
            }
            LinkView.nativeClose(thermostatsNativeLinkViewPtr);
            long smokeAlarmsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.smokeAlarmsIndex, rowIndex);
            LinkView.nativeClear(smokeAlarmsNativeLinkViewPtr);
            RealmList<NestSmokeAlarm> smokeAlarmsList = ((NestStructureRealmProxyInterface)object).realmGet$smokeAlarms();
            if (smokeAlarmsList != null) {
                for (NestSmokeAlarm smokeAlarmsItem : smokeAlarmsList) {
                    Long cacheItemIndexsmokeAlarms = cache.get(smokeAlarmsItem);
                    if (cacheItemIndexsmokeAlarms == null) {
                        cacheItemIndexsmokeAlarms = NestSmokeAlarmRealmProxy.insertOrUpdate(realm, smokeAlarmsItem, cache);
                    }
                    LinkView.nativeAdd(smokeAlarmsNativeLinkViewPtr, cacheItemIndexsmokeAlarms);
                }
            }
            LinkView.nativeClose(smokeAlarmsNativeLinkViewPtr);
            // Null strings overwrite stored values with explicit nulls, matching the single-object
            // insertOrUpdate.
            String realmGet$name = ((NestStructureRealmProxyInterface)object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
            }
            String realmGet$away = ((NestStructureRealmProxyInterface)object).realmGet$away();
            if (realmGet$away != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.awayIndex, rowIndex, realmGet$away, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.awayIndex, rowIndex, false);
            }
            String realmGet$smokeTotal = ((NestStructureRealmProxyInterface)object).realmGet$smokeTotal();
            if (realmGet$smokeTotal != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.smokeTotalIndex, rowIndex, realmGet$smokeTotal, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.smokeTotalIndex, rowIndex, false);
            }
            String realmGet$thermoTotal = ((NestStructureRealmProxyInterface)object).realmGet$thermoTotal();
            if (realmGet$thermoTotal != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.thermoTotalIndex, rowIndex, realmGet$thermoTotal, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.thermoTotalIndex, rowIndex, false);
            }
            String realmGet$allEmergencies = ((NestStructureRealmProxyInterface)object).realmGet$allEmergencies();
            if (realmGet$allEmergencies != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.allEmergenciesIndex, rowIndex, realmGet$allEmergencies, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.allEmergenciesIndex, rowIndex, false);
            }
            String realmGet$coEmergencies = ((NestStructureRealmProxyInterface)object).realmGet$coEmergencies();
            if (realmGet$coEmergencies != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.coEmergenciesIndex, rowIndex, realmGet$coEmergencies, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.coEmergenciesIndex, rowIndex, false);
            }
            String realmGet$smokeEmergencies = ((NestStructureRealmProxyInterface)object).realmGet$smokeEmergencies();
            if (realmGet$smokeEmergencies != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.smokeEmergenciesIndex, rowIndex, realmGet$smokeEmergencies, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.smokeEmergenciesIndex, rowIndex, false);
            }
            String realmGet$allWarnings = ((NestStructureRealmProxyInterface)object).realmGet$allWarnings();
            if (realmGet$allWarnings != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.allWarningsIndex, rowIndex, realmGet$allWarnings, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.allWarningsIndex, rowIndex, false);
            }
            String realmGet$coWarnings = ((NestStructureRealmProxyInterface)object).realmGet$coWarnings();
            if (realmGet$coWarnings != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.coWarningsIndex, rowIndex, realmGet$coWarnings, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.coWarningsIndex, rowIndex, false);
            }
            String realmGet$smokeWarnings = ((NestStructureRealmProxyInterface)object).realmGet$smokeWarnings();
            if (realmGet$smokeWarnings != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.smokeWarningsIndex, rowIndex, realmGet$smokeWarnings, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.smokeWarningsIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.nestDeviceIdIndex, rowIndex, ((NestStructureRealmProxyInterface)object).realmGet$nestDeviceId(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.indexIndex, rowIndex, ((NestStructureRealmProxyInterface)object).realmGet$index(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.timeLastUpdatedIndex, rowIndex, ((NestStructureRealmProxyInterface)object).realmGet$timeLastUpdated(), false);
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links up to maxDepth levels. Links
     * beyond that depth are left null. Returns null for a null object or for a depth past
     * maxDepth.
     */
    public static NestStructure createDetachedCopy(NestStructure realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        NestStructure unmanagedObject;
        // cache maps each managed object to its unmanaged copy together with the shallowest depth
        // it was copied at.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            // A copy made at the same or a shallower depth is complete enough to reuse. When this
            // visit is shallower, the same unmanaged object is refilled below with the smaller
            // depth, so links cut off earlier get copied. For example, with maxDepth 2, an object
            // first seen at depth 2 has null lists. Seen again at depth 1, it is refilled and gets
            // its lists.
            if (currentDepth >= cachedObject.minDepth) {
                return (NestStructure) cachedObject.object;
            }
            unmanagedObject = (NestStructure) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new NestStructure();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        }
        // At maxDepth links stop, and the lists are set to null rather than to empty lists.
        if (currentDepth == maxDepth) {
            ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$thermostats(null);
        } else {
            // Each child is copied one level deeper through the matching proxy, sharing the cache,
            // and added in the same order.
            RealmList<NestThermostat> managedthermostatsList = ((NestStructureRealmProxyInterface)realmObject).realmGet$thermostats();
            RealmList<NestThermostat> unmanagedthermostatsList = new RealmList<NestThermostat>();
            ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$thermostats(unmanagedthermostatsList);
            int nextDepth = currentDepth + 1;
            int size = managedthermostatsList.size();
            for (int i = 0; i < size; i++) {
                NestThermostat item = NestThermostatRealmProxy.createDetachedCopy(managedthermostatsList.get(i), nextDepth, maxDepth, cache);
                unmanagedthermostatsList.add(item);
            }
        }
        if (currentDepth == maxDepth) {
            ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$smokeAlarms(null);
        } else {
            // smokeAlarms follows the same depth rule and cache as thermostats.
            RealmList<NestSmokeAlarm> managedsmokeAlarmsList = ((NestStructureRealmProxyInterface)realmObject).realmGet$smokeAlarms();
            RealmList<NestSmokeAlarm> unmanagedsmokeAlarmsList = new RealmList<NestSmokeAlarm>();
            ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$smokeAlarms(unmanagedsmokeAlarmsList);
            int nextDepth = currentDepth + 1;
            int size = managedsmokeAlarmsList.size();
            for (int i = 0; i < size; i++) {
                NestSmokeAlarm item = NestSmokeAlarmRealmProxy.createDetachedCopy(managedsmokeAlarmsList.get(i), nextDepth, maxDepth, cache);
                unmanagedsmokeAlarmsList.add(item);
            }
        }
        ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$name(((NestStructureRealmProxyInterface)realmObject).realmGet$name());
        ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$away(((NestStructureRealmProxyInterface)realmObject).realmGet$away());
        ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$structureId(((NestStructureRealmProxyInterface)realmObject).realmGet$structureId());
        ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$smokeTotal(((NestStructureRealmProxyInterface)realmObject).realmGet$smokeTotal());
        ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$thermoTotal(((NestStructureRealmProxyInterface)realmObject).realmGet$thermoTotal());
        ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$allEmergencies(((NestStructureRealmProxyInterface)realmObject).realmGet$allEmergencies());
        ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$coEmergencies(((NestStructureRealmProxyInterface)realmObject).realmGet$coEmergencies());
        ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$smokeEmergencies(((NestStructureRealmProxyInterface)realmObject).realmGet$smokeEmergencies());
        ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$allWarnings(((NestStructureRealmProxyInterface)realmObject).realmGet$allWarnings());
        ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$coWarnings(((NestStructureRealmProxyInterface)realmObject).realmGet$coWarnings());
        ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$smokeWarnings(((NestStructureRealmProxyInterface)realmObject).realmGet$smokeWarnings());
        ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$nestDeviceId(((NestStructureRealmProxyInterface)realmObject).realmGet$nestDeviceId());
        ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$index(((NestStructureRealmProxyInterface)realmObject).realmGet$index());
        ((NestStructureRealmProxyInterface) unmanagedObject).realmSet$timeLastUpdated(((NestStructureRealmProxyInterface)realmObject).realmGet$timeLastUpdated());
        // Scalar fields, including the primary key, are copied at every depth. Only the lists
        // depend on the depth.
        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed row with values from newObject. Both lists are cleared and
     * rebuilt in source order, and a null source list leaves them empty. Children come from the
     * cache or are copied or updated by key. The primary key is not touched, because both objects
     * already share it and its setter would throw.
     */
    static NestStructure update(Realm realm, NestStructure realmObject, NestStructure newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RealmList<NestThermostat> thermostatsList = ((NestStructureRealmProxyInterface) newObject).realmGet$thermostats();
        RealmList<NestThermostat> thermostatsRealmList = ((NestStructureRealmProxyInterface) realmObject).realmGet$thermostats();
        thermostatsRealmList.clear();
        if (thermostatsList != null) {
            for (int i = 0; i < thermostatsList.size(); i++) {
                NestThermostat thermostatsItem = thermostatsList.get(i);
                // A child already handled in this call chain is reused. Otherwise copyOrUpdate is
                // called with update forced to true.
                NestThermostat cachethermostats = (NestThermostat) cache.get(thermostatsItem);
                if (cachethermostats != null) {
                    thermostatsRealmList.add(cachethermostats);
                } else {
                    thermostatsRealmList.add(NestThermostatRealmProxy.copyOrUpdate(realm, thermostatsList.get(i), true, cache));
                }
            }
        }
        RealmList<NestSmokeAlarm> smokeAlarmsList = ((NestStructureRealmProxyInterface) newObject).realmGet$smokeAlarms();
        RealmList<NestSmokeAlarm> smokeAlarmsRealmList = ((NestStructureRealmProxyInterface) realmObject).realmGet$smokeAlarms();
        smokeAlarmsRealmList.clear();
        if (smokeAlarmsList != null) {
            for (int i = 0; i < smokeAlarmsList.size(); i++) {
                NestSmokeAlarm smokeAlarmsItem = smokeAlarmsList.get(i);
                // The same reuse-or-update rule applies to the smoke alarm children.
                NestSmokeAlarm cachesmokeAlarms = (NestSmokeAlarm) cache.get(smokeAlarmsItem);
                if (cachesmokeAlarms != null) {
                    smokeAlarmsRealmList.add(cachesmokeAlarms);
                } else {
                    smokeAlarmsRealmList.add(NestSmokeAlarmRealmProxy.copyOrUpdate(realm, smokeAlarmsList.get(i), true, cache));
                }
            }
        }
        ((NestStructureRealmProxyInterface) realmObject).realmSet$name(((NestStructureRealmProxyInterface) newObject).realmGet$name());
        ((NestStructureRealmProxyInterface) realmObject).realmSet$away(((NestStructureRealmProxyInterface) newObject).realmGet$away());
        ((NestStructureRealmProxyInterface) realmObject).realmSet$smokeTotal(((NestStructureRealmProxyInterface) newObject).realmGet$smokeTotal());
        ((NestStructureRealmProxyInterface) realmObject).realmSet$thermoTotal(((NestStructureRealmProxyInterface) newObject).realmGet$thermoTotal());
        ((NestStructureRealmProxyInterface) realmObject).realmSet$allEmergencies(((NestStructureRealmProxyInterface) newObject).realmGet$allEmergencies());
        ((NestStructureRealmProxyInterface) realmObject).realmSet$coEmergencies(((NestStructureRealmProxyInterface) newObject).realmGet$coEmergencies());
        ((NestStructureRealmProxyInterface) realmObject).realmSet$smokeEmergencies(((NestStructureRealmProxyInterface) newObject).realmGet$smokeEmergencies());
        ((NestStructureRealmProxyInterface) realmObject).realmSet$allWarnings(((NestStructureRealmProxyInterface) newObject).realmGet$allWarnings());
        ((NestStructureRealmProxyInterface) realmObject).realmSet$coWarnings(((NestStructureRealmProxyInterface) newObject).realmGet$coWarnings());
        ((NestStructureRealmProxyInterface) realmObject).realmSet$smokeWarnings(((NestStructureRealmProxyInterface) newObject).realmGet$smokeWarnings());
        ((NestStructureRealmProxyInterface) realmObject).realmSet$nestDeviceId(((NestStructureRealmProxyInterface) newObject).realmGet$nestDeviceId());
        ((NestStructureRealmProxyInterface) realmObject).realmSet$index(((NestStructureRealmProxyInterface) newObject).realmGet$index());
        ((NestStructureRealmProxyInterface) realmObject).realmSet$timeLastUpdated(((NestStructureRealmProxyInterface) newObject).realmGet$timeLastUpdated());
        return realmObject;
    }

    /**
     * Returns "Invalid object" for an object that RealmObject.isValid rejects. Otherwise it shows
     * each field inside braces, giving lists only as their size and null strings as the word null.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("NestStructure = [");
        stringBuilder.append("{thermostats:");
        // Reading the size goes through the cached RealmList and does not list the linked objects.
        stringBuilder.append("RealmList<NestThermostat>[").append(realmGet$thermostats().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{smokeAlarms:");
        stringBuilder.append("RealmList<NestSmokeAlarm>[").append(realmGet$smokeAlarms().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{away:");
        stringBuilder.append(realmGet$away() != null ? realmGet$away() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{structureId:");
        stringBuilder.append(realmGet$structureId() != null ? realmGet$structureId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{smokeTotal:");
        stringBuilder.append(realmGet$smokeTotal() != null ? realmGet$smokeTotal() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thermoTotal:");
        stringBuilder.append(realmGet$thermoTotal() != null ? realmGet$thermoTotal() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{allEmergencies:");
        stringBuilder.append(realmGet$allEmergencies() != null ? realmGet$allEmergencies() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coEmergencies:");
        stringBuilder.append(realmGet$coEmergencies() != null ? realmGet$coEmergencies() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{smokeEmergencies:");
        stringBuilder.append(realmGet$smokeEmergencies() != null ? realmGet$smokeEmergencies() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{allWarnings:");
        stringBuilder.append(realmGet$allWarnings() != null ? realmGet$allWarnings() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coWarnings:");
        stringBuilder.append(realmGet$coWarnings() != null ? realmGet$coWarnings() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{smokeWarnings:");
        stringBuilder.append(realmGet$smokeWarnings() != null ? realmGet$smokeWarnings() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nestDeviceId:");
        stringBuilder.append(realmGet$nestDeviceId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{index:");
        stringBuilder.append(realmGet$index());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeLastUpdated:");
        stringBuilder.append(realmGet$timeLastUpdated());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives helpers such as copyOrUpdate, insert and the list setters access to this object's
     * realm and row.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the row's identity, not its field values: the realm path, the table name and the row
     * index, combined with the 17/31 scheme. Two proxies on the same row therefore hash alike even
     * if they were built separately.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits the way Long.hashCode does. For example, index 5
        // contributes 5, and index 4294967296 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and point at the same row of the same
     * table in a file at the same path. Field values are not compared, which keeps equals in line
     * with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NestStructureRealmProxy aNestStructure = (NestStructureRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aNestStructure.proxyState.getRealm$realm().getPath();
        // Compares paths in a null-safe way: two null paths count as equal, and one null path
        // makes the objects unequal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aNestStructure.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is the last test. Rows at the same index in the same table of the same
        // file are one object.
        if (proxyState.getRow$realm().getIndex() != aNestStructure.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
