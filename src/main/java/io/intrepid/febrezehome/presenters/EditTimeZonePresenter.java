/*
 * Shows a device's current time in a chosen time zone and records that choice as an offset in
 * minutes. The constructor loads the device's zone and stored offset, prints the time and marks
 * the matching choice. A click on a zone replaces the offset and reprints the time, and done
 * returns the offset as a string.
 */
package io.intrepid.febrezehome.presenters;

import android.util.SparseIntArray;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.view.TimeZonePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class EditTimeZonePresenter implements TimeZonePickerView.TimeZoneClickListener {

  /**
   * Locale.US keeps the AM/PM marker in English. The formatter runs in the phone's default zone,
   * so onTimeChanged shifts the instant instead of setting a zone.
   */
  private static final SimpleDateFormat AM_PM_DATE_FORMAT = new SimpleDateFormat("h:mm a", Locale.US);
  private static final int ONE_HOUR_IN_MINUTES = 60;

  private static final int HAST_GMT_OFFSET = -10; // Hawaii-Aleutian Time
  private static final int AKST_GMT_OFFSET = -9; // Alaska Time
  private static final int PST_GMT_OFFSET = -8; // Pacific Time
  private static final int MST_GMT_OFFSET = -7; // Mountain Time
  private static final int CST_GMT_OFFSET = -6; // Central Time
  private static final int EST_GMT_OFFSET = -5; // Eastern Time

  /**
   * Maps each picker view id to its whole-hour GMT offset.
   */
  private static final SparseIntArray ID_VALUES_MAP = createSparseArray();

  private Callbacks callbacks;
  private FebrezeDevice device;
  private TimeZone deviceTimeZone;
  /**
   * Offset from GMT in minutes, e.g. -300 for Eastern.
   */
  private int tzOffset;

  static SparseIntArray createSparseArray() {
    SparseIntArray sparseArray = new SparseIntArray();
    sparseArray.put(R.id.time_zone_hast, HAST_GMT_OFFSET);
    sparseArray.put(R.id.time_zone_akst, AKST_GMT_OFFSET);
    sparseArray.put(R.id.time_zone_pst, PST_GMT_OFFSET);
    sparseArray.put(R.id.time_zone_mst, MST_GMT_OFFSET);
    sparseArray.put(R.id.time_zone_cst, CST_GMT_OFFSET);
    sparseArray.put(R.id.time_zone_est, EST_GMT_OFFSET);

    return sparseArray;
  }

  public interface Callbacks {
    void updateTime(String time);

    void setTimeZoneSelected(int id);

    void closeScreenWithResult(String result);
  }

  public EditTimeZonePresenter(Callbacks callbacks, int deviceId) {
    this.callbacks = callbacks;
    device = DeviceUtils.getDeviceById(deviceId);
    deviceTimeZone = DeviceUtils.timeZoneFromDevice(device);
    // Both calls below read these three fields.
    tzOffset = DeviceUtils.getDeviceTzOffset(device);

    onTimeChanged(Calendar.getInstance().getTimeInMillis());
    updateUi();
  }

  private void updateUi() {
    int hoursSelected = tzOffset / ONE_HOUR_IN_MINUTES; // -5 if tzOffset is -300
    // Gives the position counted from Hawaii: -300 minutes gives -5 hours, (-5 - -10) * -1 = -5,
    // abs gives 5, and -600 gives 0.
    int indexId = (hoursSelected - HAST_GMT_OFFSET) * -1;
    indexId = Math.abs(indexId);
    callbacks.setTimeZoneSelected(indexId);
  }

  public void onTimeChanged(long timeInMillis) {
    // Together the two steps give timeInMillis - defaultRaw + tzOffset millis; raw offsets leave
    // out daylight saving. With the phone at -5 h and tzOffset -480, the instant moves back 3 h.
    long timeWithDeviceTimeZone = timeInMillis - (TimeZone.getDefault().getRawOffset() - deviceTimeZone.getRawOffset());
    long correctTimeZoneMillis = deviceTimeZone.getRawOffset() - TimeUnit.MINUTES.toMillis(tzOffset);

    Date date = new Date(timeWithDeviceTimeZone - correctTimeZoneMillis);
    String time = AM_PM_DATE_FORMAT.format(date);
    callbacks.updateTime(time);
  }

  @Override public void onTimeZoneClick(int id) {
    // An id not in the map falls back to Eastern: -5 * 60 = -300.
    tzOffset = ID_VALUES_MAP.get(id, EST_GMT_OFFSET) * ONE_HOUR_IN_MINUTES;
    onTimeChanged(Calendar.getInstance().getTimeInMillis());
  }

  public void onDoneClick() {
    callbacks.closeScreenWithResult(String.valueOf(tzOffset));
  }
}
