/*
 * Shows one device on a ViewPager page. It finds the device by its page index in the pager's
 * adapter, displays the device's room name, and toggles the alarm_enable attribute on tap. The
 * index comes from the arguments set in newInstance, and the adapter, cast to RealmCache, is kept
 * after the first view creation. Each tap reads the current alarm value and asks
 * DeviceAttributeUpdateService to write the opposite. The fragment stays registered on the bus
 * between onStart and onStop, and the body of its DeviceAttrUpdateFailedEvent handler is empty.
 */
package io.intrepid.febrezehome.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.event.DeviceAttrUpdateFailedEvent;
import io.intrepid.febrezehome.interfaces.RealmCache;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.FebrezeDeviceAttribute;
import io.intrepid.febrezehome.service.DeviceAttributeUpdateService;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.realm.RealmList;

public class DummyFragment extends Fragment {
    public static final String INDEX_KEY = "IndexKey";

    TextView textView;

    private int index;

    private FebrezeDevice device;
    private RealmCache cache;

    /**
     * Stores the page index under INDEX_KEY, and onCreate reads it back. If no arguments are set,
     * index stays 0.
     */
    public static DummyFragment newInstance(int n) {
        DummyFragment d = new DummyFragment();
        Bundle args = new Bundle();
        args.putInt(INDEX_KEY, n);
        d.setArguments(args);
        return d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            index = args.getInt(INDEX_KEY);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dummy, container, false);

        // container must be the ViewPager itself, and its adapter must implement RealmCache;
        // otherwise these casts throw.
        if (cache == null) {
            cache = (RealmCache) ((ViewPager) container).getAdapter();
        }

        //Get random ints
        int rand = (int) (Math.random() * 1000.0) % 1000;

        // rand runs from 0 to 999. Red stays 0, green is full when rand is divisible by 3, and
        // blue is full when it is divisible by 5. For example, rand 15 gives cyan and 7 gives
        // black.
        int r = 0;
        int g = rand % 3 == 0 ? 0xff : 0;
        int b = rand % 5 == 0 ? 0xff : 0;

        textView = (TextView) v.findViewById(R.id.textv);

        // This runs before the listener is attached. If there is no device or no room name, the
        // text keeps its layout default.
        syncUiToDevice();

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a device has been loaded.
                if (device != null) {
                    // Any nonzero alarm value counts as on, so 0 sends "1" and every other value
                    // sends "0".
                    int alarmOn = DeviceUtils.getIntAttrFromDevice(device,
                            "alarm_enable");
                    DeviceAttributeUpdateService.updateDeviceAttribute(device.getId(),
                            DeviceUtils.Attribute.ALARM_ENABLE,
                            alarmOn == 0 ? "1" : "0");
                }
            }
        });

        textView.setBackgroundColor(Color.rgb(r, g, b));

        return v;
    }

    public void onEvent(DeviceAttrUpdateFailedEvent event) {

    }

    private void syncUiToDevice() {
        // A Realm object stops being valid, for example when it is deleted or its Realm is closed.
        // In that case, or when no device is set, the device is fetched again from the cache by
        // index.
        if (device == null || !device.isValid()) {
            device = (FebrezeDevice) cache.fetchOriginalAtIndex(index);
            if (device == null) {
                return;
            }
        }
        RealmList<FebrezeDeviceAttribute> attr = device.getAttributes();
        // The room name is looked up only when the device has at least one attribute, and a null
        // name leaves the text unchanged.
        if (attr.size() > 0) {
            String name;
            name = DeviceUtils.getDeviceRoomName(device);

            if (name != null)
                textView.setText(name);
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens after super.onStart and ends in onStop, so bus events reach this
        // fragment only while it is started.
        FebrezeHomeApplication.bus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        FebrezeHomeApplication.bus.unregister(this);
    }

    /**
     * syncUiToDevice uses a device set here as is, for as long as it remains valid.
     */
    public void setDevice(FebrezeDevice device) {
        this.device = device;
    }

    public FebrezeDevice getDevice() {
        return device;
    }
}
