/*
 * Declares the alert-trigger operations for structures and devices, each returned as an
 * Observable. The operations read a structure's triggers grouped by type, add or remove alarm and
 * home-status triggers, and clear one device's triggers.
 */
package io.intrepid.febrezehome.datastore;

import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.alert.response.AddTriggerResponse;

import io.intrepid.febrezehome.nest.NestAlert;
import io.intrepid.febrezehome.nest.NestAlertType;
import io.intrepid.febrezehome.nest.NestStructure;

import java.util.EnumMap;
import java.util.List;

import rx.Observable;

public interface AlertDatastore {

	Observable<EnumMap<NestAlertType.Group, List<NestAlert>>> getFilteredNestTriggersForStructure(int structureIndex);

	Observable<AddTriggerResponse> setHomeStatusTriggersForStructure(NestStructure nestStructure);

	Observable<AddTriggerResponse> setAlarmTriggersForStructure(NestStructure nestStructure);

	Observable<ReturnCodeResponse> removeAlarmTriggersForStructure(NestStructure nestStructure);

	Observable<ReturnCodeResponse> removeAllTriggersForFebrezeDevice(int febrezeId);

	Observable<ReturnCodeResponse> removeHomeStatusTriggersForStructure(NestStructure nestStructure);

	/**
	 * In the implementation, this removes every trigger aimed at the device first, then re-adds
	 * alarm and home triggers only for the groups the structure already uses.
	 */
	Observable<AddTriggerResponse> addAlertsOnFebrezeDeviceAdded(NestStructure nestStructure, int febrezeId);
}
