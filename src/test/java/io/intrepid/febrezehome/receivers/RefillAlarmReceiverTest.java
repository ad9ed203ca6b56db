/*
 * Signs in and syncs a rooms account against a test cloud, then follows a refill reminder through
 * Robolectric's shadows of AlarmManager and NotificationManager. alarmFor finds a scheduled alarm
 * by the device_id extra of its PendingIntent. opens takes a notification by device id and returns
 * the last intent its tap would start, checking that it is RoomActivity. The first test fires the
 * alarm's intent into RefillAlarmReceiver by hand and launches RoomActivity with the resulting
 * intent. The second posts two notifications and checks that each keeps its own device.
 */
package io.intrepid.febrezehome.receivers;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wellevel.cloud.CloudDevices;
import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.intrepid.febrezehome.RoomsAccount;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.activity.RoomActivity;
import io.intrepid.febrezehome.utils.FebrezeNotificationUtils;

import static io.intrepid.febrezehome.RoomsAccount.BEDROOM;
import static io.intrepid.febrezehome.RoomsAccount.LIVING_ROOM;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The refill reminder: the sync arms an alarm per device at its refill due date, the alarm's
 * broadcast posts a notification, and the notification opens the rooms screen on that device.
 */
@RunWith(RobolectricTestRunner.class)
public class RefillAlarmReceiverTest {

    /**
     * One day in milliseconds, 86,400,000, the unit of the alarm's trigger time.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private final Application app = RuntimeEnvironment.getApplication();
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        RoomsAccount.signInAndSync(cloud);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void dueAlarmNotifiesAndTheNotificationOpensThatRoom() throws Exception {
        // the first sync starts the refill now, so the alarm is due 40 days on
        String refill = CloudDevices.attribute(cloud, BEDROOM, "last_refill_time");
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(BEDROOM);
        // If last_refill_time holds T milliseconds, the alarm is expected at T + 40 * 86,400,000.
        assertEquals(Long.parseLong(refill) + 40 * DAY, alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);

        // The alarm's PendingIntent keeps the broadcast intent it would send, so the test can
        // deliver it itself.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(RefillAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // onReceive is called directly with the application context; no alarm time has to pass.
        new RefillAlarmReceiver().onReceive(app, fired);

        Intent open = opens(BEDROOM);
        RoomActivity rooms = Robolectric.buildActivity(RoomActivity.class, open).setup().get();
        // The device id carried by the notification's intent decides which device the room screen
        // shows.
        assertEquals(BEDROOM, rooms.getCurrentDevice().getId());
    }

    @Test
    public void eachNotificationOpensItsOwnRoom() {
        FebrezeNotificationUtils.displayRefillNotification(app, LIVING_ROOM);
        FebrezeNotificationUtils.displayRefillNotification(app, BEDROOM);
        // Both notifications are still there because each is posted under its own device id; a
        // missing extra would read -1 and fail.
        assertEquals(LIVING_ROOM, opens(LIVING_ROOM).getIntExtra("device_id", -1));
        assertEquals(BEDROOM, opens(BEDROOM).getIntExtra("device_id", -1));
    }

    private ShadowAlarmManager.ScheduledAlarm alarmFor(int deviceId) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // An alarm without a device_id extra reads -1 and is passed over unless -1 is asked
            // for.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("device_id", -1) == deviceId) {
                return alarm;
            }
        }
        throw new AssertionError("no refill alarm for device " + deviceId);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notification(int deviceId) {
        // Notifications are looked up by id, and the device id serves as that id.
        return shadowOf(notificationManager()).getNotification(deviceId);
    }

    /** What tapping the device's notification starts: the last intent of its task stack. */
    private Intent opens(int deviceId) {
        PendingIntent tap = notification(deviceId).contentIntent;
        // The tap starts several intents as a back stack; the screen left on top is the last one.
        Intent[] stack = shadowOf(tap).getSavedIntents();
        Intent last = stack[stack.length - 1];
        assertEquals(RoomActivity.class.getName(), last.getComponent().getClassName());
        return last;
    }
}
