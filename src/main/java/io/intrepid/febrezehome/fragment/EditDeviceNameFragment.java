/*
 * Edits a device name and reports every change as a DeviceNameEditedEvent on the bus. newInstance
 * packs the name, the scent's name and the room type into the arguments. onCreateView binds the
 * views, attaches the text watcher and then fills the views from the arguments. The room type also
 * serves as the fallback name whenever the input is empty. Events are posted during setup as well
 * as on each later text change.
 */
package io.intrepid.febrezehome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.event.DeviceNameEditedEvent;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.utils.TextChangeListener;

/**
 * Fragment that allows the user to edit the name of a device. A careful reader will note that
 * this Fragment never persists any value, but rather presumes that its parent will listen to and
 * persist the event that updates with the edits made in this Fragment.
 */
public class EditDeviceNameFragment extends Fragment {

    public final static String TAG = EditDeviceNameFragment.class.getSimpleName();

    @InjectView(R.id.container)
    LinearLayout container;
    @InjectView(R.id.device_name_edittext)
    EditText deviceNameInput;
    @InjectView(R.id.scent_name)
    TextView scentHeader;
    @InjectView(R.id.room_type)
    TextView roomTypeHeader;

    /**
     * Set from the room type in configureViews, and used both as the input hint and as the name
     * reported when the input is empty.
     */
    private String defaultDeviceName;

    public static EditDeviceNameFragment newInstance(String deviceName, String roomType,
                                                     Scent scent) {
        EditDeviceNameFragment editDeviceNameFragment = new EditDeviceNameFragment();

        Bundle args = new Bundle();
        // A null or empty name is left out of the arguments, and configureViews then reads it back
        // as the empty string.
        if (!TextUtils.isEmpty(deviceName)) {
            args.putString("device_name", deviceName);
        }
        // scent must be non-null. Only its name is stored, and configureViews looks the Scent up
        // again by that name.
        args.putString("scent_name", scent.getName());
        args.putString("room_type", roomType);
        editDeviceNameFragment.setArguments(args);

        return editDeviceNameFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_device_name, container, false);
        ButterKnife.inject(this, rootView);

        // The watcher is attached before configureViews, so the setText call there also passes
        // through the watcher.
        initDeviceNameTextWatcher();
        configureViews(getArguments());

        return rootView;
    }

    private void configureViews(Bundle args) {
        String scentName = args.getString("scent_name");
        // The background image and the header label both come from the Scent found by name.
        Scent scent = Scent.scentByName(scentName);
        container.setBackground(ContextCompat.getDrawable(getActivity(),
                scent.getBackgroundImageResource()));

        scentHeader.setText(scent.getLabel(getResources()));

        String roomType = args.getString("room_type");
        roomTypeHeader.setText(roomType);
        // This is assigned before the setText below, so any watcher call that setText triggers
        // already has the fallback name.
        defaultDeviceName = roomType;

        String deviceName = args.getString("device_name", "");
        deviceNameInput.setText(deviceName);
        deviceNameInput.setHint(defaultDeviceName);
        deviceNameInput.requestFocus();

        // Posts the starting name explicitly. For example, an empty stored name with room type
        // "Kitchen" posts "Kitchen".
        setDeviceName(deviceName);
    }

    private void initDeviceNameTextWatcher() {
        deviceNameInput.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setDeviceName(s.toString());
            }
        });
    }

    private void setDeviceName(String deviceName) {
        // Empty input falls back to the room type, so the posted name is empty or null only when
        // the room type is.
        String s = TextUtils.isEmpty(deviceName) ? defaultDeviceName : deviceName;
        FebrezeHomeApplication.bus.post(new DeviceNameEditedEvent(s));
    }
}
