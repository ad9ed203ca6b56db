/*
 * Backs a RecyclerView with a live list of devices, showing one read-only room cell per device
 * followed by a single add-device cell at the end. The item count comes from cachedSize, which
 * changes only in the constructor and setResults, and setResults always sends
 * notifyDataSetChanged. When automatic updates are on, one change listener follows the current
 * results and calls setResults on each change. Each room cell shows its device's scent color,
 * intensity, fill level and name, and reports clicks with the adapter position and device id.
 */
package io.realm;

import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.view.ReadOnlyRoomView;

import java.util.HashSet;

public class ReadOnlyRoomsAdapter extends RecyclerView.Adapter<ReadOnlyRoomsAdapter.DeviceViewHolder>
        implements io.intrepid.febrezehome.interfaces.RealmCache {

    private RoomClickListener roomClickListener;
    /**
     * Result count as of construction or the last setResults; getItemCount reads this rather than
     * the live results, so the count changes only when notifyDataSetChanged is also sent.
     */
    private int cachedSize = 0;
    private final RealmChangeListener<RealmResults<FebrezeDevice>> listener;
    protected RealmResults<FebrezeDevice> realmResults;
    /**
     * Holds the hashCode of each result at the last setResults; it is cleared on every refresh.
     */
    protected HashSet<Integer> hashSet = new HashSet<>();

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both view types get a ViewHolder, but add-device cells are never bound, so their views
        // are never filled in.
        int layoutResId = viewType == REALM_OBJECT_VIEWHOLDER_TYPE ? R.layout.read_only_room_cell : R.layout.small_add_device_cell;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        if (holder.getItemViewType() != ADD_DEVICE_VIEWHOLDER_TYPE) {
            holder.inflateViewHolderAtPosition(position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the add-device cell: with 3 devices the count is 4 and position 3
        // is add-device; with null results the count is 1.
        return cachedSize + 1; // add the "add device" viewholder
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the current result count are add-device cells; with null results,
        // every position is.
        return realmResults == null || position >= realmResults.size() ? ADD_DEVICE_VIEWHOLDER_TYPE : REALM_OBJECT_VIEWHOLDER_TYPE;
    }

    private static final int REALM_OBJECT_VIEWHOLDER_TYPE = 1;
    private static final int ADD_DEVICE_VIEWHOLDER_TYPE = 2;

    public ReadOnlyRoomsAdapter(RealmResults<FebrezeDevice> realmResults, boolean automaticUpdate) {
        this.realmResults = realmResults;
        if (realmResults != null){
            cachedSize = realmResults.size();
        }
        // With automaticUpdate false the listener is null, and the adapter then changes only
        // through updateRealmResults.
        listener = !automaticUpdate ? null : new RealmChangeListener<RealmResults<FebrezeDevice>>() {
            @Override
            public void onChange(RealmResults<FebrezeDevice> element) {
                setResults();
            }
        };

        if (listener != null && realmResults != null) {
            realmResults.addChangeListener(listener);
        }
    }

    private synchronized void setResults() {
        hashSet.clear();
        if (realmResults != null) {
            cachedSize = realmResults.size();
            for (FebrezeDevice result : realmResults) {
                hashSet.add(result.hashCode());
            }
        } else {
            cachedSize = 0;
        }

        notifyDataSetChanged();
    }

    /**
     * This method will cause the adapter to inflate the ViewHolders if needed and will load the
     * first set of visible items of the data.
     *
     * @param queryResults The new RealmResults, or null to clear.
     */
    public void updateRealmResults(RealmResults<FebrezeDevice> queryResults) {
        // The listener is detached from the old results before being attached to the new ones, so
        // only the current results can trigger setResults.
        if (listener != null) {
            if (this.realmResults != null) {
                this.realmResults.removeChangeListener(listener);
            }
            if (queryResults != null) {
                queryResults.addChangeListener(listener);
            }
        }
        realmResults = queryResults;
        setResults();
    }

    @Override
    public RealmObject fetchOriginalAtIndex(int index) {
        // Returns null past the end of the live results or when there are none, as at the
        // add-device position.
        if (realmResults != null && index < realmResults.size()) {
            return realmResults.get(index);
        }
        return null;
    }

    public abstract class DeviceViewHolder extends RecyclerView.ViewHolder{

        public DeviceViewHolder(View itemView){
            super(itemView);
        }

        abstract void inflateViewHolderAtPosition(int position);
    }

    public class ViewHolder extends DeviceViewHolder {

        protected ReadOnlyRoomView readOnlyRoomView;
        protected TextView temperature, humidity;

        public ViewHolder(View itemView) {
            super(itemView);
            readOnlyRoomView = (ReadOnlyRoomView) itemView.findViewById(R.id.room_view);

            temperature = (TextView) itemView.findViewById(R.id.temperature);
            humidity = (TextView) itemView.findViewById(R.id.humidity);
        }

        @Override
        void inflateViewHolderAtPosition(int position) {
            // Only room-type positions reach this, and getItemViewType gives that type only below
            // realmResults.size(), so the index is in range when the cell is bound.
            final FebrezeDevice device = realmResults.get(position);
            // The id is read at bind time, while the position is read from getAdapterPosition when
            // the click happens.
            final int devId = device.getId();
            Scent scent = DeviceUtils.getScentFromDevice(device);

            // Falls back to a fixed color resource when the device has no scent.
            int scentFgColor = scent != null ? scent.getForegroundColor() : R.color.scent_fg_aloha;

            readOnlyRoomView.setPrimaryColor(
                    ResourcesCompat.getColor(itemView.getResources(), scentFgColor, null)
            );
            readOnlyRoomView.setSecondaryColor(Color.LTGRAY);
            readOnlyRoomView.setIntensity(DeviceUtils.getCurrentIntensity(device));
            readOnlyRoomView.setLevel(device.getFillLevel());
            readOnlyRoomView.setText(DeviceUtils.getAbbreviatedName(device));

            readOnlyRoomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (roomClickListener != null) {
                        roomClickListener.onRoomClick(getAdapterPosition(), devId);
                    }
                }
            });
            // Both views must be found in the layout; a null temperature value shows as empty
            // text.
            if (temperature!=null && humidity!=null) {
                Integer temInt = DeviceUtils.getCorrectedCurrentTempInFahrenheit(device);
                String formattedTempText = temInt!=null ? itemView.getContext().getString(R.string.display_temp, temInt) :"";
                temperature.setText(formattedTempText);
                Integer humidityInt= DeviceUtils.getCurrentHumidity(device);
                String formattedHumidityText = itemView.getContext().getString(R.string.display_humidity,humidityInt);
                humidity.setText(formattedHumidityText);
            }

        }

    }

    /**
     * Receives the clicked cell's adapter position and its device id.
     */
    public interface RoomClickListener {
        void onRoomClick(int position, int id);
    }

    public void setRoomClickListener(RoomClickListener roomClickListener) {
        this.roomClickListener = roomClickListener;
    }
}
