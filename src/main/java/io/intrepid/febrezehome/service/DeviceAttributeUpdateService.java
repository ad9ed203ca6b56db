/*
 * Sends attribute changes for one device to the Wellevel server and copies each accepted batch
 * into local storage. A single value or a whole map goes into updateDeviceAttributes, which splits
 * the entries into batches of up to seven and releases one batch per second. Each batch becomes a
 * name-to-value MultiMap and goes to sendMap, which writes it locally on success or records a
 * failure for the device.
 */
package io.intrepid.febrezehome.service;

import android.support.annotation.NonNull;
import android.util.Log;

import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.device.callback.UpdateDeviceSuccessCallback;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.utils.MultiMap;

import io.intrepid.febrezehome.network.WellevelApi;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.utils.DeviceUtils.Attribute;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Used to update the attributes of a device
 */
public class DeviceAttributeUpdateService {

    public static void updateDeviceAttribute(final int deviceId, Attribute attribute, String
            attrVal) {
        // Wraps the single pair in a map so it follows the same batched path as bulk updates.
        Map<Attribute, String> attrMap = new HashMap<>();
        attrMap.put(attribute, attrVal);
        updateDeviceAttributes(deviceId, attrMap);
    }

    @NonNull
    public static String dumpMapToString(MultiMap<String, String> wellevelMap) {
        // Each entry becomes its own line, indented four spaces, as "key : value"; an empty map
        // yields an empty string.
        String out = "";
        for (Map.Entry<String, String> entry : wellevelMap.entrySet()) {
            out += "    " + entry.getKey() + " : " + entry.getValue() + "\n";
        }
        return out;
    }


    /**
     * interval emits its first tick at once and then one per second, on RxJava's computation
     * scheduler by default, so sendMap runs off the calling thread. For example, fifteen entries
     * form batches of 7, 7 and 1, sent at 0, 1 and 2 seconds. HashMap iteration order decides
     * which entries share a batch.
     */
    public static void updateDeviceAttributes(final int deviceId, final Map<Attribute, String>
            attributeMap) {
        // The Long tick from the interval only paces the batches and is ignored; each attribute is
        // sent under its name, with its value formatted by getValueString.
        Func2<List<Map.Entry<Attribute, String>>, Long, MultiMap<String, String>> zipTransformer =
                new Func2<List<Map.Entry<Attribute, String>>, Long, MultiMap<String, String>>() {
                    @Override
                    public MultiMap<String, String> call(List<Map.Entry<Attribute, String>> entries, Long aLong) {
                        MultiMap<String, String> wellevelMap = new MultiMap<>();
                        for (Map.Entry<Attribute, String> entry : entries) {
                            Attribute attribute = entry.getKey();
                            wellevelMap.put(attribute.getName(), attribute.getValueString(entry.getValue()));
                        }
                        return wellevelMap;
                    }
                };

        //break the send into batches of up to seven, one batch per second
        Observable.from(attributeMap.entrySet())
                .buffer(7)
                .zipWith(Observable.interval(0, 1, TimeUnit.SECONDS), zipTransformer)
                .subscribe(new Action1<MultiMap<String, String>>() {
                    @Override
                    public void call(MultiMap<String, String> stringStringMultiMap) {
                        sendMap(deviceId, stringStringMultiMap);

                    }
                });

    }

    private static void sendMap(final int deviceId, final MultiMap<String, String> wellevelMap) {
        // On success the map that was sent is written locally as it is; on failure the device id
        // is logged and passed to writeFailure.
        WellevelApi.updateDevice(deviceId, wellevelMap, new UpdateDeviceSuccessCallback() {
            @Override
            public void onResponse(ReturnCodeResponse returnCodeResponse) {
                DeviceUtils.writeDeviceAttributes(deviceId, wellevelMap);
            }
        }, new WellevelErrorCallback() {
            @Override
            public void onResponse(WellevelError wellevelError) {
                Log.d("febhome", "Updating FAIL: " + deviceId);
                DeviceUtils.writeFailure(deviceId);
            }
        });
    }
}
