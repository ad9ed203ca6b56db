/*
 * Opens the settings list for a claimed device on a fresh test cloud, then works through each row.
 * Rows that open DeviceSettingActivity are started from the list's queued intent, edited by touch,
 * and their result is handed back to the list by hand. The name and room rows open
 * DeviceEditDetailActivity instead. Each test then waits until the cloud holds the new attribute
 * and the list subtitle or Realm shows it. Reset and remove go through confirm dialogs. Most steps
 * act and then drain the main looper, so posted work runs before the next step.
 */
package io.intrepid.febrezehome.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.service.DeviceAttributeUpdateService;
import io.intrepid.febrezehome.utils.DeviceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device settings list and the editors it opens, each change followed to the cloud stand-in
 * and back into Realm and the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsListActivityTest {

    private CloudStandIn cloud;
    private DeviceSettingsListActivity list;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        ClaimedDevice.setUp(cloud);
        list = Robolectric.buildActivity(DeviceSettingsListActivity.class,
                DeviceSettingsListActivity.newIntent(RuntimeEnvironment.getApplication(), ClaimedDevice.ID))
                .setup().get();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void nightlightScheduleAndColourReachTheCloud() throws Exception {
        // Before any edit the stored schedule reads 6:00PM - 6:00AM, and the drag below starts
        // from that.
        assertEquals("6:00PM - 6:00AM", subtitle(R.id.nightlight_cell));
        Activity editor = openEditor(R.id.nightlight_cell);
        // start thumb from 6:00 PM to 8:00 PM; the end stays at 6:00 AM
        drag(editor.findViewById(R.id.nightlight_scheduler_rangebar), 1080, 1200, 2880);
        // two colours on from the stored one (0 reads as warm white) is purple, Wellevel 12
        pickColour(editor, 2);
        // The colour label must change as soon as the strip settles, before done is pressed.
        assertEquals("Color: Purple", text(editor, R.id.led_color_stripe_label));
        click(editor.findViewById(R.id.nightlight_done));
        // Without handBack the list never receives the editor's result, so nothing would be sent.
        handBack(editor);

        // Schedule and colour are separate attributes and each is awaited. The subtitle must then
        // show the new start time.
        ClaimedDevice.awaitCloud("led_schedule", "127,1200,600");
        ClaimedDevice.awaitCloud("led_color", "255,0,12,0,0");
        TestCloud.waitFor(() -> "8:00PM - 6:00AM".equals(subtitle(R.id.nightlight_cell)));
    }

    @Test
    public void pathlightDurationAndColourReachTheCloud() throws Exception {
        Activity editor = openEditor(R.id.pathlight_cell);
        // the dots are 8 s, 15 s, 30 s, 1 min, 2 min: tap the fourth
        drag(editor.findViewById(R.id.duration_selection_seekbar), 3, 3, 4);
        pickColour(editor, 1);
        click(editor.findViewById(R.id.pathlight_done));
        handBack(editor);

        // Duration and colour go out as separate attributes, so each is awaited before the
        // subtitle is checked.
        ClaimedDevice.awaitCloud("motion_detect", "0,0,60,0");
        ClaimedDevice.awaitCloud("led_color", "255,0,0,3,0");
        TestCloud.waitFor(() -> "1 minute".equals(subtitle(R.id.pathlight_cell)));
    }

    @Test
    public void timeZoneReachesTheCloudAndTheDevice() throws Exception {
        Activity editor = openEditor(R.id.time_zone_cell);
        // PST must end up as an offset of -480 both in the cloud and on the Realm device.
        click(editor.findViewById(R.id.time_zone_pst));
        click(editor.findViewById(R.id.time_zone_done));
        handBack(editor);

        ClaimedDevice.awaitCloud("tz_offset", "-480");
        TestCloud.waitFor(() -> DeviceUtils.getDeviceById(ClaimedDevice.ID).getTzOffset() == -480);
    }

    @Test
    public void aboutShowsTheDeviceAndDoneCloses() throws Exception {
        Activity about = openEditor(R.id.about_cell);
        // About returns nothing to the list, so no handBack is needed. Done only has to finish it.
        assertEquals("Firmware version: 1.0.7", text(about, R.id.about_device_firmware_version));
        click(about.findViewById(R.id.about_device_done));
        assertTrue(about.isFinishing());
    }

    @Test
    public void deviceNameReachesTheCloud() throws Exception {
        // The name row starts DeviceEditDetailActivity, which finishes with next_btn. The cloud
        // gets the change with no result handed back.
        click(list.findViewById(R.id.device_name_cell));
        Activity editor = startNext(DeviceEditDetailActivity.class);
        ((TextView) editor.findViewById(R.id.device_name_edittext)).setText("Reading Nook");
        click(editor.findViewById(R.id.next_btn));
        assertTrue(editor.isFinishing());

        ClaimedDevice.awaitCloud("DeviceName", "Reading Nook");
        TestCloud.waitFor(() -> "Reading Nook".equals(subtitle(R.id.device_name_cell)));
    }

    @Test
    public void roomTypeReachesTheCloud() throws Exception {
        click(list.findViewById(R.id.room_type_cell));
        Activity editor = startNext(DeviceEditDetailActivity.class);
        ListView rooms = editor.findViewById(R.id.listview);
        // Item 1 of the room list must be Kitchen.
        shadowOf(rooms).performItemClick(1);
        click(editor.findViewById(R.id.next_btn));

        ClaimedDevice.awaitCloud("room", "Kitchen");
        TestCloud.waitFor(() -> "Kitchen".equals(subtitle(R.id.room_type_cell)));
    }

    @Test
    public void cancelledResetShowsNoSuccessLater() throws Exception {
        click(list.findViewById(R.id.reset_device_btn));
        // The negative button cancels the reset, so no reset may be sent.
        click(latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE));

        // a later device change must not be taken for the end of a reset
        DeviceAttributeUpdateService.updateDeviceAttribute(ClaimedDevice.ID, DeviceUtils.Attribute.ROOM, "Kitchen");
        // Waiting for the room subtitle proves that change came back. The extra second of looper
        // time lets any reset success dialog that is wrongly pending appear.
        TestCloud.waitFor(() -> "Kitchen".equals(subtitle(R.id.room_type_cell)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(resetSuccessShown());
        // Because no reset was sent, the cloud has no device_reset attribute and cloudValue
        // returns null.
        assertEquals(null, ClaimedDevice.cloudValue("device_reset"));
    }

    @Test
    public void confirmedResetReachesTheCloudAndShowsSuccess() throws Exception {
        click(list.findViewById(R.id.reset_device_btn));
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));

        ClaimedDevice.awaitCloud("device_reset", "1");
        // The success dialog is polled only after the cloud holds the reset.
        TestCloud.waitFor(this::resetSuccessShown);
    }

    @Test
    public void confirmedRemoveReleasesTheDevice() throws Exception {
        click(list.findViewById(R.id.remove_device_btn));
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));

        // Confirming closes the list at once. Realm loses the device later, so that part is
        // polled.
        assertTrue(list.isFinishing());
        TestCloud.waitFor(() -> DeviceUtils.getDeviceById(ClaimedDevice.ID) == null);
        // the cloud no longer gives the device to this account
        assertEquals(null, ClaimedDevice.cloudValue("scent"));
    }

    // ---- helpers

    /** Clicks, then runs the main looper: dialog buttons answer through it, and ButterKnife re-arms clicks there. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String subtitle(int cellId) {
        // Reads the subtitle text inside a list row, looked up by the row's id.
        return text(list.findViewById(cellId), R.id.device_settings_subtitle);
    }

    private static String text(Activity activity, int id) {
        // Searches from the window's decor view, so any view in the activity is found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks a row that opens DeviceSettingActivity for a result, and starts that screen. */
    private Activity openEditor(int cellId) {
        click(list.findViewById(cellId));
        return startNext(DeviceSettingActivity.class);
    }

    private Activity startNext(Class<? extends Activity> type) {
        // Peeking leaves the intent queued. The test asserts the expected screen class, then
        // builds that screen from the list's own intent.
        Intent next = shadowOf(list).peekNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the editor's result back to the list, as the system does when it finishes. */
    private void handBack(Activity editor) {
        assertTrue(editor.isFinishing());
        // receiveResult matches this intent to the list's pending request, then delivers the
        // editor's result code and data.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(request.intent, shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
    }

    /** Touches a seek bar stand-in at one value and lets go at another (its track spans min 0 to max). */
    private static void drag(View bar, float from, float to, float max) {
        // Touch x is radius + value / max * span, where span is the width less a 12 dp inset at
        // each end. For example, 1080 of 2880 lands 0.375 of the way along the track.
        float radius = 12 * bar.getResources().getDisplayMetrics().density;
        float span = bar.getWidth() - 2 * radius;
        // All three events share one timestamp, and y is the bar's vertical middle.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // DOWN lands at the start value, then MOVE and UP at the end value. When from equals to,
        // the gesture is a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, radius + from / max * span, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, radius + to / max * span, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, radius + to / max * span, y, 0));
    }

    /** Scrolls the colour strip by some colours and lets it settle. */
    private static void pickColour(Activity editor, int steps) {
        RecyclerView strip = editor.findViewById(R.id.color_picker_recyclerview);
        // With integer math this scrolls width * steps / 7 pixels, so each step is one seventh of
        // the strip width: two sevenths for steps 2.
        strip.smoothScrollBy(strip.getWidth() * steps / 7, 0);
        // Three seconds of looper time let the smooth scroll run out and the strip settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private boolean resetSuccessShown() {
        String success = list.getString(R.string.device_settings_reset_success);
        // Every shown dialog is checked, not only the latest, because another dialog may have
        // opened after the success message. Only a dialog still showing counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            // Dialogs without the standard message view are skipped.
            if (dialog.isShowing() && message != null && success.contentEquals(message.getText())) {
                return true;
            }
        }
        return false;
    }
}
