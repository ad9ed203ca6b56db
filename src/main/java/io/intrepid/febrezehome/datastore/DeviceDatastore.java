/*
 * Declares access to stored devices and structures, mostly through Observables.
 * `AlertDatastoreImpl` uses `getAllDevicesForNestStructure` to collect the device ids its triggers
 * are built from.
 */
package io.intrepid.febrezehome.datastore;

import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.nest.NestStructure;

import java.util.List;

import rx.Observable;

public interface DeviceDatastore {
	Observable<List<FebrezeDevice>> getAllFebrezeDevices();

	Observable<List<NestStructure>> findAllNestStructuresObservable();

	/**
	 * This is the only lookup that returns a value directly instead of an Observable.
	 */
	NestStructure getNestStructureBlocking(String structureId);

	Observable<NestStructure> getNestStructureById(String structureId);

	Observable<List<NestStructure>> commitNestStructures(List<NestStructure> nestStructures);

	Observable<List<FebrezeDevice>> assignAllFebrezeDevicesToNestStructure(NestStructure structure);

	Observable<List<FebrezeDevice>> getAllDevicesForNestStructure(String structureId);

	void connectDeviceToStructure(int febrezeDeviceId, NestStructure selectedStructure);

	Observable<FebrezeDevice> getFebrezeDevicesWithOutdatedThermostats();

	void clearAllDevices();

	void clearAllNestDevices();
}
