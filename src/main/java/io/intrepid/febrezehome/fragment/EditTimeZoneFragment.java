/*
 * Shows a time zone picker for one device and keeps its clock display current while the screen is
 * visible. onCreateView binds the picker and hands it an EditTimeZonePresenter as click listener;
 * the presenter answers through setTimeZoneSelected and updateTime. Between onResume and onStop a
 * receiver for the system's minute tick passes the current time to the presenter. On done the
 * presenter's chosen offset string is returned to the activity as its result and the activity
 * finishes.
 */
package io.intrepid.febrezehome.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.presenters.EditTimeZonePresenter;
import io.intrepid.febrezehome.view.TimeZonePickerView;

import java.util.Calendar;

public class EditTimeZoneFragment extends Fragment implements EditTimeZonePresenter.Callbacks {

    private EditTimeZonePresenter presenter;

    @InjectView(R.id.time_zone_picker)
    TimeZonePickerView timeZonePicker;

    /**
     * Non-null exactly while the receiver is registered; onResume and onStop use that to avoid
     * registering twice or unregistering an unregistered receiver.
     */
    private BroadcastReceiver timeTickReceiver;

    public static EditTimeZoneFragment newInstance(int deviceId) {
        Bundle args = new Bundle();
        args.putInt("device_id", deviceId);
        EditTimeZoneFragment fragment = new EditTimeZoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_time_zone, container, false);
        ButterKnife.inject(this, view);

        // No null check on the arguments, so the fragment must be built through newInstance.
        int deviceId = getArguments().getInt("device_id");
        presenter = new EditTimeZonePresenter(this, deviceId);

        timeZonePicker.setOnTimeZoneClickListener(presenter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Already registered if resumed without having been stopped
        if (timeTickReceiver != null) {
            return;
        }
        // ACTION_TIME_TICK arrives once a minute, so the presenter can refresh the displayed time.
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                    // Passes the current wall-clock time in milliseconds; formatting for the
                    // selected zone is left to the presenter, which replies through updateTime.
                    presenter.onTimeChanged(Calendar.getInstance().getTimeInMillis());
                }
            }
        };

        getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void setTimeZoneSelected(int selectedTimezoneIndex) {
        timeZonePicker.setTimeZoneSelected(selectedTimezoneIndex);
    }

    @Override
    public void updateTime(String time) {
        timeZonePicker.updateTime(time);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop pairs with registering in onResume; nulling the field lets the
        // next onResume register a fresh receiver.
        if (timeTickReceiver != null) {
            getActivity().unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }
    }

    @OnClick(R.id.time_zone_done)
    public void onDoneClick() {
        presenter.onDoneClick();
    }

    @Override
    public void closeScreenWithResult(String tzOffset) {
        Intent data = new Intent();
        data.putExtra("tz_offset", tzOffset);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
