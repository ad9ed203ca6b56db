package io.intrepid.febrezehome.utils;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.wellevel.cloud.CloudDevices;
import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.TimeUnit;

import io.intrepid.febrezehome.RoomsAccount;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.realm.Realm;

import static io.intrepid.febrezehome.RoomsAccount.BEDROOM;
import static io.intrepid.febrezehome.RoomsAccount.LIVING_ROOM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * DeviceUtils.updateRemainingScent, run on each sync: which refill time counts, the fill level it
 * gives, and the refill due date it arms.
 */
@RunWith(RobolectricTestRunner.class)
public class RemainingScentTest {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private final Application app = RuntimeEnvironment.getApplication();
    private CloudStandIn cloud;
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        RoomsAccount.signInAndSync(cloud);
        // Realm is opened after the sync so the device rows the tests query already exist.
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        realm.close();
        cloud.stop();
    }

    @Test
    public void resetSinceTheLastRefillRestartsTheRefill() throws Exception {
        long now = System.currentTimeMillis();
        long reset = now - 10 * DAY;
        // The reset, 10 days back, is newer than the other refill time, 20 days back, so it is the
        // one the expected values count from.
        DeviceUtils.updateRemainingScent(app, BEDROOM, reset, now - 20 * DAY, now);

        // 10 of 40 days used: 75 left, 71 on the 0..95 fill scale
        assertEquals(71, device(BEDROOM).getFillLevel());
        // The due date is counted from the chosen refill time, not from now: the reset plus the 40
        // days a refill lasts.
        assertEquals(reset + 40 * DAY, alarmFor(BEDROOM).triggerAtTime);
        // The chosen time is also expected on the cloud device's last_refill_time attribute,
        // checked through TestCloud.waitFor rather than read at once.
        TestCloud.waitFor(() -> String.valueOf(reset).equals(CloudDevices.attribute(cloud, BEDROOM, "last_refill_time")));
    }

    @Test
    public void overdueRefillNotifiesOnce() throws Exception {
        long now = System.currentTimeMillis();
        // With no reset, the 45-day-old refill counts, and 45 days exceed the 40-day life, so the
        // level is 0.
        DeviceUtils.updateRemainingScent(app, LIVING_ROOM, 0, now - 45 * DAY, now);
        assertEquals(0, device(LIVING_ROOM).getFillLevel());
        assertNotNull(notification(LIVING_ROOM));

        // Cancelling first means any notification found after the second call was newly posted by
        // it.
        notificationManager().cancelAll();
        DeviceUtils.updateRemainingScent(app, LIVING_ROOM, 0, now - 45 * DAY, now);
        assertNull(notification(LIVING_ROOM));
    }

    private FebrezeDevice device(int deviceId) {
        return realm.where(FebrezeDevice.class).equalTo("id", deviceId).findFirst();
    }

    private ShadowAlarmManager.ScheduledAlarm alarmFor(int deviceId) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // The alarm is matched by the device_id extra of its PendingIntent. The -1 default
            // means an intent without that extra matches no device.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("device_id", -1) == deviceId) {
                return alarm;
            }
        }
        // Throwing here turns a missing alarm into a test failure that names the device.
        throw new AssertionError("no refill alarm for device " + deviceId);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private android.app.Notification notification(int deviceId) {
        // The lookup relies on the notification being posted with the device id as its id.
        return shadowOf(notificationManager()).getNotification(deviceId);
    }
}
