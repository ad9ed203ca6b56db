package io.intrepid.febrezehome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.intrepid.febrezehome.R;

/**
 * The last page of the rooms pager. Its button calls RoomActivity.addNewDevice through
 * android:onClick in the layout.
 */
public class AddDeviceFragment extends Fragment {

    public static AddDeviceFragment newInstance() {
        return new AddDeviceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_device, container, false);
    }
}
