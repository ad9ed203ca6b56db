package com.wellevel.appengine.factory.internal;

import com.wellevel.appengine.Wellevel;
import com.wellevel.appengine.DatabaseCachingType;
import com.wellevel.appengine.device.impl.DeviceMgmtV2;
import com.wellevel.appengine.device.impl.demo.DeviceMgmtV2Demo;
import com.wellevel.appengine.device.internal.IDeviceMgmtV2;

/**
 *
 *         This ObjectFactory class internal to Wellevel SDK is used to inject appropriate Wellevel SDK implementation
 *         in the Wellevel SDK Mgmt class (ex. DeviceMgmtV2) based on which DatabaseCachingType has been set by the host
 *         app. This class must be added to each Wellevel SDK MgmtClass to get the matching impl injected.
 */
public class ObjectFactoryInternal {
    private IDeviceMgmtV2 deviceMgmtV2;
    private static ObjectFactoryInternal objectFactoryInternal;

    private ObjectFactoryInternal() {

    }

    public synchronized static ObjectFactoryInternal getInstance() {
        if (objectFactoryInternal == null) {
            objectFactoryInternal = new ObjectFactoryInternal();
        }
        return objectFactoryInternal;
    }


    /**
     * The implementation is picked once, on first call, from the caching type current then. Later
     * changes to the caching type take effect only after resetObjectFactory.
     */
    public synchronized IDeviceMgmtV2 getDeviceMgmtV2Instance() {
        if (deviceMgmtV2 == null) {
            if (DatabaseCachingType.DBCT_DEMO == Wellevel.getInstance().getDatabaseCachingType()) {
                deviceMgmtV2 = new DeviceMgmtV2Demo();
            } else {
                deviceMgmtV2 = new DeviceMgmtV2();
            }
        }
        return deviceMgmtV2;
    }
    
    /**
     * The next getDeviceMgmtV2Instance call builds a new implementation from the caching type
     * current at that time.
     */
    public synchronized void resetObjectFactory() {
        deviceMgmtV2 = null;
    }
}
