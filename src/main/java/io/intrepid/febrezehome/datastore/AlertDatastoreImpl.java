/*
 * Manages alert triggers on the backend through `WellevelApi` callbacks wrapped in RxJava
 * Observables. Reads start from one fetch of all alerts, which is converted to `NestAlert`s and
 * then filtered by structure, target device or group. Writes turn a list of alert ids or
 * `TriggerConfig`s into deferred single-call Observables. `concatenateReduction` chains these so
 * that each backend call starts only after the previous one completes. Device ids come from
 * `DeviceDatastore`, and `AlertBuilder` builds the configs.
 */
package io.intrepid.febrezehome.datastore;

import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.alert.TriggerConfig;
import com.wellevel.appengine.alert.response.AddTriggerResponse;
import com.wellevel.appengine.database.AlertsInfo;

import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.nest.AlertBuilder;
import io.intrepid.febrezehome.nest.NestAlert;
import io.intrepid.febrezehome.nest.NestAlertType;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.nest.NestUtils;
import io.intrepid.febrezehome.network.WellevelApi;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class AlertDatastoreImpl implements AlertDatastore {

	private final DeviceDatastore deviceDatastore;
	/**
	 * Lazily built shared alert stream, guarded by the synchronized getter so that only one
	 * instance is created.
	 */
	private Observable<NestAlert> getNestAlertsObservable;

	public AlertDatastoreImpl(DeviceDatastore deviceDatastore) {
		this.deviceDatastore = deviceDatastore;
	}

	@Override
	public Observable<EnumMap<NestAlertType.Group, List<NestAlert>>> getFilteredNestTriggersForStructure(int structureIndex) {
		// Example: the structure has alerts a1 (ALARM), a2 (HOME) and a3 (ALARM). The map emitted
		// is ALARM→[a1,a3], HOME→[a2]. The seed map must hold a list for every group, because the
		// result of `get` is used without a null check.
		return getNestAlertsForStructureObservable(structureIndex)
				.reduce(NestUtils.newEmptyAlertContainer(),
						(groupListHashMap, nestAlert) -> {
							List<NestAlert> alertList = groupListHashMap.get(nestAlert.getNestAlertType().getGroup());
							alertList.add(nestAlert);
							return groupListHashMap;
						});
	}

	private synchronized Observable<NestAlert> getNestAlertsObservable() {
		if (getNestAlertsObservable == null) {
			// The call runs only on subscription. The response's trigger list is flattened into
			// single alerts, and alerts that `fromAlertInfo` maps to null are dropped. `share()`
			// lets subscribers that join while a request is in flight reuse that single
			// `getAlerts` call.
			getNestAlertsObservable = Observable.<List<AlertsInfo>>create(subscriber -> {
				WellevelApi.getAlerts(response -> {
					subscriber.onNext(response.getTriggersList());
					subscriber.onCompleted();
				}, subscriber::onError);
			}).flatMap(Observable::from).map(NestAlert::fromAlertInfo).filter(alert -> alert != null).share();
		}
		return getNestAlertsObservable;
	}

	private Observable<NestAlert> getNestAlertsForStructureObservable(int structureIndex) {
		return getNestAlertsObservable().filter(alert -> alert.getStructureIndex() == structureIndex);
	}

	/**
	 * Returns the ids of all Febreze devices on the structure with the given id.
	 */
	public Observable<List<Integer>> getDeviceIdListForStructure(String structureId) {
		// `toList` emits an empty list when the structure has no devices.
		return deviceDatastore.getAllDevicesForNestStructure(structureId)
				.flatMap(Observable::from)
				.map(FebrezeDevice::getId)
				.toList();
	}

	@Override
	public Observable<AddTriggerResponse> setHomeStatusTriggersForStructure(NestStructure nestStructure) {
		return setTriggersForStructure(nestStructure,
				febrezeIdList -> AlertBuilder.buildHomeStatusTriggers(nestStructure.getIndex(), nestStructure.getNestDeviceId(), febrezeIdList));
	}

	@Override
	public Observable<AddTriggerResponse> setAlarmTriggersForStructure(NestStructure nestStructure) {
		return setTriggersForStructure(nestStructure,
				febrezeIdList -> AlertBuilder.buildAlarmTriggers(nestStructure.getIndex(), nestStructure.getNestDeviceId(), febrezeIdList));
	}

	@Override
	public Observable<ReturnCodeResponse> removeAlarmTriggersForStructure(NestStructure nestStructure) {
		return removeTriggersForStructure(nestStructure, NestAlertType.Group.ALARM);
	}

	@Override
	public Observable<ReturnCodeResponse> removeAllTriggersForFebrezeDevice(int deviceId) {
		// Matches alerts on target device id across every structure, not just one.
		return removeTriggers(getNestAlertsObservable().filter(nestAlert -> nestAlert.getTargetDeviceId() == deviceId));
	}

	@Override
	public Observable<ReturnCodeResponse> removeHomeStatusTriggersForStructure(NestStructure nestStructure) {
		return removeTriggersForStructure(nestStructure, NestAlertType.Group.HOME);
	}

	private Observable<ReturnCodeResponse> removeTriggersForStructure(NestStructure nestStructure, NestAlertType.Group alertTypeGroup) {
		return removeTriggers(getNestAlertsForStructureObservable(nestStructure.getIndex())
				.filter(alert -> alert.getNestAlertType().isInGroup(alertTypeGroup)));
	}

	private Observable<ReturnCodeResponse> removeTriggers(Observable<NestAlert> observable) {
		// Each id is wrapped in `Observable.just(...)` so that `flatMap` emits the deferred call
		// itself instead of subscribing to it. This keeps all removals from firing at once, and
		// `concatenateReduction` then runs them in order.
		return observable.map(NestAlert::getAlertId)
				.flatMap(triggerId -> Observable.just(Observable.create((Observable.OnSubscribe<ReturnCodeResponse>) subscriber -> WellevelApi.removeTrigger(triggerId, response -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError))))
				.compose(concatenateReduction());
	}

	/**
	 * Concatenates the emitted observables so that they run one after another.
	 */
	private <T> Observable.Transformer<Observable<T>, T> concatenateReduction() {
		// For inner Observables o1, o2 and o3, `reduce` builds
		// empty.concatWith(o1).concatWith(o2).concatWith(o3), and `flatMap` subscribes to that
		// chain once. Each call starts after the previous one completes, and an error stops the
		// rest. If there are no inner Observables, the empty seed is emitted and the result
		// completes with no items.
		return observableObservable -> observableObservable.reduce(Observable.<T>empty(), Observable::concatWith)
				.flatMap(observable -> observable);
	}


	public Observable<AddTriggerResponse> setTriggersForStructure(NestStructure nestStructure, Func1<List<Integer>, List<TriggerConfig>> alertsFunction) {
		// An empty config list is turned into an error instead of a silent completion, so callers
		// can see that nothing was set.
		return getDeviceIdListForStructure(nestStructure.getStructureId())
				.map(alertsFunction)
				.flatMap(configs -> configs.isEmpty() ? Observable.<AddTriggerResponse>error(new RuntimeException("Error - trying to set triggers on empty structure")) : addAllTriggers(configs));
	}

	/**
	 * Adds all triggers to the Febreze backend one after another and emits each returned response.  If adding any
	 * individual trigger fails, the error is passed on.
	 */
	private Observable<AddTriggerResponse> addAllTriggers(List<TriggerConfig> configs) {
		// The empty check lets `addPreExistingAlertsForDeviceObservable` complete with no items
		// when the structure has no alarm or home alerts.
		return configs.isEmpty() ? Observable.empty()
				: Observable.from(configs)
				.flatMap(triggerConfig -> Observable.just(Observable.create((Observable.OnSubscribe<AddTriggerResponse>) subscriber ->
						WellevelApi.setTrigger(triggerConfig,
								response -> {
									subscriber.onNext(response);
									subscriber.onCompleted();
								},
								subscriber::onError)
				)))
				.compose(concatenateReduction());
	}


	/**
	 * This function does three things:
	 * <ul>
	 * <li>Delete all existing triggers on the Febreze backend referring to the newly added Febreze.</li>
	 * <li>Build new triggers from the newly added Febreze device and associated Nest device.</li>
	 * <li>Set those triggers.</li>
	 * </ul>
	 */
	@Override
	public Observable<AddTriggerResponse> addAlertsOnFebrezeDeviceAdded(NestStructure nestStructure, int febrezeId) {
		// `toCompletable` discards the removal responses. `andThen` subscribes to the add step
		// only after every removal succeeds, so a failed removal skips the re-adding.
		return removeAllTriggersForFebrezeDevice(febrezeId).toCompletable()
				.andThen(addPreExistingAlertsForDeviceObservable(nestStructure, febrezeId));

	}

	/**
	 * This method takes pre-existing alerts and re-creates them for the Febreze device to replace ones we deleted earlier.
	 */
	private Observable<AddTriggerResponse> addPreExistingAlertsForDeviceObservable(NestStructure nestStructure, int febrezeId) {
		// The trigger read is subscribed only after the removals finish, because it is passed to
		// `andThen`.
		return getFilteredNestTriggersForStructure(nestStructure.getIndex())
				.map(alertContainer -> {
					List<TriggerConfig> triggerConfigs = new ArrayList<>();
					// Triggers are built only for the new device id, and only for groups that
					// already have at least one alert on the structure. If only HOME has alerts,
					// just the home-status triggers are added.
					if (alertContainer.get(NestAlertType.Group.ALARM).size() > 0) {
						triggerConfigs.addAll(AlertBuilder.buildAlarmTriggers(nestStructure.getIndex(), nestStructure.getNestDeviceId(), febrezeId));
					}
					if (alertContainer.get(NestAlertType.Group.HOME).size() > 0) {
						triggerConfigs.addAll(AlertBuilder.buildHomeStatusTriggers(nestStructure.getIndex(), nestStructure.getNestDeviceId(), febrezeId));
					}
					return triggerConfigs;
				})
				.flatMap(this::addAllTriggers);
	}
}
