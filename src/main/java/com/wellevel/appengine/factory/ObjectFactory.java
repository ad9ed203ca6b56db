/*
 * Keeps one shared factory per process that hands out one lazily created instance per management
 * interface. Each getter builds its instance on first call and returns that same instance
 * afterwards. The account, account V2, device and alert getters pick the demo implementation when
 * Wellevel's database caching type is DBCT_DEMO at that first call. resetObjectFactory clears the
 * cached instances so the next calls build new ones.
 */
package com.wellevel.appengine.factory;

import com.wellevel.appengine.Wellevel;
import com.wellevel.appengine.DatabaseCachingType;
import com.wellevel.appengine.account.IAccountMgmt;
import com.wellevel.appengine.account.IAccountMgmtV2;
import com.wellevel.appengine.account.impl.AccountMgmt;
import com.wellevel.appengine.account.impl.AccountMgmtV2;
import com.wellevel.appengine.account.impl.demo.AccountMgmtDemo;
import com.wellevel.appengine.account.impl.demo.AccountMgmtV2Demo;
import com.wellevel.appengine.alert.IAlertMgmt;
import com.wellevel.appengine.alert.impl.AlertMgmt;
import com.wellevel.appengine.alert.impl.demo.AlertMgmtDemo;
import com.wellevel.appengine.device.IDeviceMgmt;
import com.wellevel.appengine.device.impl.DeviceMgmt;
import com.wellevel.appengine.device.impl.demo.DeviceMgmtDemo;
import com.wellevel.appengine.periodicupdate.IPeriodicUpdate;
import com.wellevel.appengine.periodicupdate.impl.PeriodicUpdate;

final public class ObjectFactory {

	/**
	 * Created on the first getInstance call and never cleared, not even by resetObjectFactory.
	 */
	private static ObjectFactory objectFactory = null;
	private IAccountMgmt accountMgmt = null;
	private IAccountMgmtV2 accountMgmtV2 = null;
	private IDeviceMgmt deviceMgmt = null;
	private IAlertMgmt alertMgmt = null;
	private IPeriodicUpdate periodicUpdate = null;

	private ObjectFactory() {
	}

	/**
	 * Static synchronized locks on the class, so concurrent first calls still create only one
	 * factory.
	 */
	public static synchronized ObjectFactory getInstance() {
		if (null == objectFactory) {
			objectFactory = new ObjectFactory();
		}
		return objectFactory;
	}

	/**
	 * Instance methods lock on the factory itself, so two threads cannot both see null and build
	 * two instances.
	 */
	public synchronized IAccountMgmt getAccountMgmtInstance() {
		if (null == accountMgmt) {			
			// The caching type is read only while accountMgmt is null; if it changes later, the
			// cached instance stays until resetObjectFactory is called.
			if (DatabaseCachingType.DBCT_DEMO == Wellevel.getInstance()
					.getDatabaseCachingType()) {
				accountMgmt = new AccountMgmtDemo();
			} else {
				accountMgmt = new AccountMgmt();
			}
		}
		return accountMgmt;
	}

	public synchronized IAccountMgmtV2 getAccountMgmtV2Instance() {
		if (null == accountMgmtV2) {
			if (DatabaseCachingType.DBCT_DEMO == Wellevel.getInstance()
					.getDatabaseCachingType()) {
				accountMgmtV2 = new AccountMgmtV2Demo();
			} else {
				accountMgmtV2 = new AccountMgmtV2();
			}
		}
		return accountMgmtV2;
	}
	
	public synchronized IDeviceMgmt getDeviceMgmtInstance() {
		if (null == deviceMgmt) {
			if (DatabaseCachingType.DBCT_DEMO == Wellevel.getInstance()
					.getDatabaseCachingType()) {
				deviceMgmt = new DeviceMgmtDemo();
			} else {
				deviceMgmt = new DeviceMgmt();
			}
		}
		return deviceMgmt;
	}

	public synchronized IAlertMgmt getAlertMgmtInstance() {
		if (null == alertMgmt) {
			if (DatabaseCachingType.DBCT_DEMO == Wellevel.getInstance()
					.getDatabaseCachingType()) {
				alertMgmt = new AlertMgmtDemo();
			} else {
				alertMgmt = new AlertMgmt();
			}
		}
		return alertMgmt;
	}

	/**
	 * This getter has no demo variant, so it builds PeriodicUpdate whatever the caching type.
	 */
	public synchronized IPeriodicUpdate getPeriodicUpdateInstance() {
		if (null == periodicUpdate) {
			periodicUpdate = new PeriodicUpdate();
		}
		return periodicUpdate;
	}

	/**
	 * Clears all five cached instances but keeps the factory; the next getter call builds a new
	 * one and reads the caching type again, while callers still holding earlier references keep
	 * using the old instances.
	 */
	public synchronized void resetObjectFactory() {
		this.accountMgmt = null;
		this.accountMgmtV2 = null;
		this.deviceMgmt = null;
		this.alertMgmt = null;
		this.periodicUpdate = null;
	}
}
