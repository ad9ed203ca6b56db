/*
 * Shows a scrolling list whose first row is a header with two alert-group switches, followed by
 * one row per device that links the device to a thermostat. Only thermostats whose fan flag is
 * "true" are kept, and each device row lists all of them as tappable cells with a checkmark on the
 * selected one. The adapter keeps a reference to the last bound header so outside callers can set
 * a group's switch state or visibility. If no header has been bound yet, those calls are stored
 * and replayed on the next header bind. Device row events write through DeviceUtils: the link
 * between device and thermostat, and whether the device is in thermostat display mode.
 */
package io.intrepid.febrezehome.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.nest.NestAlertType;
import io.intrepid.febrezehome.nest.NestThermostat;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.view.SettingsCell;
import io.intrepid.febrezehome.view.TitledSettingsCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceAndThermostatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType: only position 0 is the header, and every other
     * position is a device row.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;
    private final CompoundButton.OnCheckedChangeListener homeToggleListener;
    private final CompoundButton.OnCheckedChangeListener protectToggleListener;
    /**
     * Built once in the constructor and never changed afterwards. Whether it is empty decides if
     * any device rows appear, and every device row shows these same thermostats in this order.
     */
    private final List<NestThermostat> filteredThermostats;
    private final List<FebrezeDevice> febrezeDevices;

    /**
     * Stays null until the first header bind, so setToggleState and setToggleVisibility queue
     * their values until then.
     */
    private HeaderCellViewHolder boundHeader;
    /**
     * Pending switch values keyed by group. Because it is a map, a repeated call for the same
     * group keeps only the latest value.
     */
    private HashMap<NestAlertType.Group, Boolean> toggleEventsToConsume = new HashMap<>();
    private HashMap<NestAlertType.Group, Boolean> displayEventsToConsume = new HashMap<>();

    public DeviceAndThermostatAdapter(List<FebrezeDevice> febrezeDevices,
                                      List<NestThermostat> thermostats,
                                      CompoundButton.OnCheckedChangeListener homeToggleListener,
                                      CompoundButton.OnCheckedChangeListener protectToggleListener) {
        this.febrezeDevices = febrezeDevices;
        filteredThermostats = new ArrayList<>();
        for (NestThermostat thermostat : thermostats) {
            // The constant is the receiver, so a null fan flag is simply skipped. The match is
            // case-sensitive, so only the exact string "true" qualifies.
            if (Boolean.TRUE.toString().equals(thermostat.getHasFan())) {
                filteredThermostats.add(thermostat);
            }
        }
        this.homeToggleListener = homeToggleListener;
        this.protectToggleListener = protectToggleListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nest_device_cell, parent, false);
            return new CellViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nest_structures_header, parent, false);
        return new HeaderCellViewHolder(view, homeToggleListener, protectToggleListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CellViewHolder) {
            CellViewHolder cellViewHolder = (CellViewHolder) holder;
            final FebrezeDevice febrezeDevice = getItem(position);
            cellViewHolder.fillInData(febrezeDevice);
        } else if (holder instanceof HeaderCellViewHolder) {
            // Stored so that later setToggle calls go straight to this holder instead of being
            // queued.
            boundHeader = (HeaderCellViewHolder) holder;
            if (!displayEventsToConsume.isEmpty()) {
                for (NestAlertType.Group group : displayEventsToConsume.keySet()) {
                    boundHeader.setToggleVisibility(group, displayEventsToConsume.get(group));
                }
                // Cleared after replay so a later rebind of the header does not reapply stale
                // values over newer direct updates.
                displayEventsToConsume.clear();
            }
            if (!toggleEventsToConsume.isEmpty()) {
                for (NestAlertType.Group group : toggleEventsToConsume.keySet()) {
                    boundHeader.setToggleState(group, toggleEventsToConsume.get(group));
                }
                toggleEventsToConsume.clear();
            }
        }
    }

    private FebrezeDevice getItem(int position) {
        // Shifts past the header row, so position 1 maps to index 0 and position 3 maps to index
        // 2.
        return febrezeDevices.get(position - 1);
    }


    @Override
    public int getItemCount() {
        // With no qualifying thermostats only the header is shown, whatever the device count. For
        // example, 4 devices with 0 thermostats gives a count of 1, and with 2 thermostats it
        // gives 5.
        if (filteredThermostats.isEmpty()) {
            return 1;
        }
        return febrezeDevices.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Applies the value to the bound header if there is one; otherwise it queues the value for the
     * next header bind.
     */
    public void setToggleState(final NestAlertType.Group group, final boolean state) {
        if (boundHeader != null) {
            boundHeader.setToggleState(group, state);
        } else {
            toggleEventsToConsume.put(group, state);
        }
    }

    public void setToggleVisibility(final NestAlertType.Group group, final boolean state) {
        if (boundHeader != null) {
            boundHeader.setToggleVisibility(group, state);
        } else {
            displayEventsToConsume.put(group, state);
        }
    }


    class HeaderCellViewHolder extends RecyclerView.ViewHolder {

        private TitledSettingsCell homeSettingsCell;
        private TitledSettingsCell protectSettingsCell;

        public HeaderCellViewHolder(final View itemView,
                                    final CompoundButton.OnCheckedChangeListener homeToggleListener,
                                    final CompoundButton.OnCheckedChangeListener protectToggleListener) {
            super(itemView);

            homeSettingsCell = (TitledSettingsCell) itemView.findViewById(R.id.nest_home_cell);
            homeSettingsCell.setSwitchToggleListener(homeToggleListener);
            protectSettingsCell = (TitledSettingsCell) itemView.findViewById(R.id.nest_protect_cell);
            protectSettingsCell.setSwitchToggleListener(protectToggleListener);

        }

        public void setToggleVisibility(final NestAlertType.Group group, final boolean state) {
            // Any group other than HOME targets the protect cell.
            final View cellView = (group == NestAlertType.Group.HOME) ? homeSettingsCell : protectSettingsCell;
            // GONE also removes the cell's space from the layout, unlike INVISIBLE.
            cellView.setVisibility(state ? View.VISIBLE : View.GONE);
        }

        public void setToggleState(final NestAlertType.Group group, final boolean state) {
            final TitledSettingsCell cellView = (group == NestAlertType.Group.HOME) ? homeSettingsCell : protectSettingsCell;
            cellView.setSwitchValue(state);
        }
    }

    class CellViewHolder extends RecyclerView.ViewHolder {

        TitledSettingsCell toggleCell;
        LinearLayout thermostatContainer;

        List<SettingsCell> thermostatCells;
        /**
         * Starts invalid until fillInData runs. The switch and click listeners read this field
         * when the event fires, so after a rebind they act on the newly bound device.
         */
        int febrezeDeviceId = DeviceUtils.INVALID_DEVICE_ID;

        public CellViewHolder(final View itemView) {
            super(itemView);

            thermostatContainer = (LinearLayout) itemView.findViewById(
                    R.id.device_cell_thermostat_container);

            toggleCell = (TitledSettingsCell) itemView.findViewById(R.id.device_cell_toggle);
            toggleCell.setSwitchToggleListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    if (!isChecked) {
                        // Turning the switch off writes an empty thermostat id for the device.
                        DeviceUtils.connectFebrezeDeviceToThermostat(
                                febrezeDeviceId, "");
                    } else {
                        // A device row can only exist when filteredThermostats is non-empty, so
                        // index 0 is present here.
                        selectFirstThermostat(febrezeDeviceId);
                    }

                    // The display-mode flag is stored separately from the link, so fillInData can
                    // still show the container after unchecking has cleared the thermostat id.
                    DeviceUtils.setFebrezeDeviceToDisplayThermostatMode(febrezeDeviceId, isChecked);

                    thermostatContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });

            // The thermostat cells are built once per holder and reused on every rebind; only
            // their checkmarks change.
            thermostatCells = new ArrayList<>();
            for (NestThermostat thermostat : filteredThermostats) {
                final SettingsCell settingsCell = buildCellForThermostat(thermostat);
                thermostatContainer.addView(settingsCell);
                thermostatCells.add(settingsCell);
            }
        }

        private void selectFirstThermostat(final int febrezeDeviceId) {
            final String thermostatId = filteredThermostats.get(0).getDeviceId();
            selectThermostat(thermostatId);
            persistSelection(febrezeDeviceId, thermostatId);
        }

        private SettingsCell buildCellForThermostat(final NestThermostat thermostat) {
            final SettingsCell settingsCell = new SettingsCell(itemView.getContext());
            settingsCell.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            settingsCell.switchMode(SettingsCell.Mode.NONE);
            settingsCell.setDrawable(R.drawable.checkmark_dark);
            settingsCell.setBackgroundResource(R.drawable.settings_cell_transparent_selector);
            settingsCell.setMainText(thermostat.getName());
            // The tag carries the thermostat id. The click handler reads it back, and
            // selectThermostat compares against it.
            settingsCell.setTag(thermostat.getDeviceId());
            settingsCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    String thermostatId = (String) v.getTag();
                    selectThermostat(thermostatId);
                    persistSelection(febrezeDeviceId, thermostatId);
                }
            });

            return settingsCell;
        }

        private void selectThermostat(String deviceId) {
            for (SettingsCell cell : thermostatCells) {
                // Exactly the cells whose id equals the given one get the checkmark drawable. A
                // null or unknown id leaves every cell unmarked.
                boolean match = cell.getTag().equals(deviceId);
                cell.switchMode(match ? SettingsCell.Mode.DRAWABLE : SettingsCell.Mode.NONE);
            }
        }

        public void persistSelection(int febrezeDeviceId, String thermostatId) {
            DeviceUtils.connectFebrezeDeviceToThermostat(febrezeDeviceId, thermostatId);
        }

        public void fillInData(final FebrezeDevice febrezeDevice) {
            // Set first so that any listener callback fired during the steps below sees this
            // device's id.
            this.febrezeDeviceId = febrezeDevice.getId();

            final String deviceName = DeviceUtils.getDeviceName(febrezeDevice);

            if (!TextUtils.isEmpty(deviceName)) {
                toggleCell.setTitleText(deviceName.toUpperCase());
            } else {
                toggleCell.setTitleText("");
            }

            String thermostatId = febrezeDevice.getThermostatId();

            // Reduces to "has a thermostat id, or display mode is on". For example, an id of "t1"
            // with the mode off gives true, an empty id with the mode on gives true, and an empty
            // id with the mode off gives false.
            final boolean shouldDisplayThermos = !(TextUtils.isEmpty(thermostatId)
                    && !febrezeDevice.isDisplayThermostatsMode());

            thermostatContainer.setVisibility(shouldDisplayThermos ? View.VISIBLE : View.GONE);
            toggleCell.setSwitchValue(shouldDisplayThermos);

            // Restores the checkmark from the stored link, which also clears any mark left over
            // from the device this holder showed before.
            selectThermostat(febrezeDevice.getThermostatId());
        }

    }
}
