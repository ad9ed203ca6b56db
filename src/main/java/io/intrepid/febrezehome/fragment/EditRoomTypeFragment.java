/*
 * Shows the room types from a string array resource as a list and lets the user pick one,
 * highlighting the current choice. newInstance stores the starting room type and a scent's name in
 * the fragment arguments. onCreateView injects the views, reads those arguments to set the scent's
 * background and find the starting row, then builds the adapter and wires the list. Tapping a row
 * updates selectedRoomType, which the adapter reads when it draws rows, and posts a
 * RoomTypeEditedEvent on the application bus.
 */
package io.intrepid.febrezehome.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.event.RoomTypeEditedEvent;
import io.intrepid.febrezehome.model.Scent;

public class EditRoomTypeFragment extends Fragment {

    public static String TAG = EditRoomTypeFragment.class.getSimpleName();

    private RoomTypeAdapter adapter;

    private String[] roomTypes;

    @InjectView(R.id.container)
    LinearLayout container;

    @InjectView(R.id.listview)
    ListView listView;

    /**
     * Shared with the adapter's getView, which colours the matching row cyan; it is null until
     * arguments or a tap set it.
     */
    private String selectedRoomType;

    /**
     * Only the scent's name goes into the arguments, so scent must be non-null; initUiFromBundle
     * looks the Scent up again by that name.
     */
    public static EditRoomTypeFragment newInstance(String roomType, Scent scent) {
        EditRoomTypeFragment editRoomTypeFragment = new EditRoomTypeFragment();

        Bundle args = new Bundle();
        args.putString("room_type", roomType);
        args.putString("scent_name", scent.getName());
        editRoomTypeFragment.setArguments(args);

        return editRoomTypeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here so that onCreateView, which runs later, can build the adapter and look up
        // indexes.
        roomTypes = getResources().getStringArray(R.array.room_types);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_room_type, container, false);
        ButterKnife.inject(this, rootView);

        // Must run after ButterKnife.inject because it sets the background on the injected
        // container; the returned index is 0 without arguments and -1 when the room type is not in
        // the list.
        int selectedIndex = initUiFromBundle();
        adapter = new RoomTypeAdapter(getActivity(), roomTypes);
        initListView();
        if (selectedIndex != -1) {
            listView.setSelection(selectedIndex);
        }

        return rootView;
    }

    private void initListView() {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedRoomType = roomTypes[position];
                // Redraws the visible rows so the newly tapped row turns cyan and the previous one
                // turns back to white.
                adapter.notifyDataSetChanged();

                RoomTypeEditedEvent event = new RoomTypeEditedEvent(selectedRoomType);
                FebrezeHomeApplication.bus.post(event);
            }
        });
    }


    private int initUiFromBundle() {
        Bundle args = getArguments();
        if (args == null) {
            return 0;
        }

        String scentName = args.getString("scent_name");
        Scent scent = Scent.scentByName(scentName);

        String roomType = args.getString("room_type");
        int index = indexOfRoomType(roomType);
        selectedRoomType = roomType;


        container.setBackground(ContextCompat.getDrawable(getActivity(), scent.getBackgroundImageResource()));
        return index;

    }

    /**
     * Matches exactly, including case: with the array ["Kitchen", "Bedroom"], "Bedroom" gives 1,
     * while "bedroom", null or "" give -1.
     */
    private int indexOfRoomType(String roomType) {
        if (!TextUtils.isEmpty(roomType)) {
            for (int i = 0; i < roomTypes.length; i++) {
                if (roomTypes[i].equals(roomType)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public class RoomTypeAdapter extends ArrayAdapter<String> {

        public RoomTypeAdapter(Context context, String[] roomTypes) {
            // The resource id is 0 because getView inflates room_type_item itself instead of using
            // ArrayAdapter's default view.
            super(context, 0, roomTypes);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            String roomType = getItem(position);

            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.room_type_item, parent, false);
            }

            // Lookup view for data population
            TextView roomTypeTextView = (TextView) convertView.findViewById(R.id.room_type);

            // Populate the data into the template view using the data object
            roomTypeTextView.setText(roomType);
            // Both colours are set on every call because recycled views may still carry the
            // highlight; TextUtils.equals also handles a null selectedRoomType.
            roomTypeTextView.setTextColor((TextUtils.equals(roomType, selectedRoomType)) ? Color.CYAN : Color.WHITE);
            // Return the completed view to render on screen
            return convertView;
        }
    }
}
