/*
 * Covers the splash screen's three exits: with no stored account it opens sign-up after its delay,
 * with a stored account it logs in and opens the rooms screen, and on a test-keys build it shows a
 * rooted warning whose OK closes it. Time moves only through idle(ms), which advances the main
 * looper clock by that many milliseconds. The stored-account test also runs the device sync
 * service by hand to check that a cloud list without the kept device empties Realm and the pager.
 */
package io.intrepid.febrezehome.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.TestAccounts;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.service.DeviceDataService;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Rule
    public final TestCloud.Running cloud = new TestCloud.Running();

    @Test
    public void withoutStoredAccountOpensSignUpAfterSplash() {
        // The app went on past the failed key check (2011) of its start.
        assertTrue(ShadowLog.getLogsForTag("FebrezeHomeApplication").stream()
                .anyMatch(item -> item.msg.startsWith("Wellevel init failed: 2011")));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // With nothing launched at 1900 ms and sign-up launched by 2100 ms, the splash delay lies
        // between those two times.
        idle(1900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(200);
        assertEquals(SignUpActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedAccountLogsInAndOpensRoomsThatSyncAnEmptyList() throws Exception {
        TestAccounts.signedIn(cloud.get(), "stored.user@example.com", "Abcdefg1!");
        // A device kept from an earlier session that the cloud no longer lists.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new FebrezeDevice(99));
        realm.commitTransaction();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TestCloud.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), next.getComponent().getClassName());

        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, next).setup().get();
        ViewPager pager = room.findViewById(R.id.view_pager);
        // Two pages: the device kept in Realm plus the add-device page.
        assertEquals(2, pager.getAdapter().getCount());
        // idle(0) runs what is already due, letting the room screen start the sync service, which
        // Robolectric records but does not run.
        idle(0);
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DeviceDataService.class.getName(), sync.getComponent().getClassName());
        // The service's worker thread: onHandleIntent waits there for answers on the main thread.
        int pending = DeviceDataService.activeIntents.get();
        DeviceDataService service = Robolectric.buildIntentService(DeviceDataService.class, sync).create().get();
        new Thread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, sync))).start();
        // The counter dropping below the reading taken before the thread started marks the end of
        // this sync.
        TestCloud.waitFor(() -> DeviceDataService.activeIntents.get() < pending);
        idle(0);
        // After idle delivers the results, the screen stays open, Realm loses device 99 and only
        // the add-device page remains.
        assertFalse(room.isFinishing());
        assertEquals(0, realm.where(FebrezeDevice.class).findAll().size());
        assertEquals(1, pager.getAdapter().getCount());
        realm.close();
    }

    @Test
    public void rootedDeviceShowsDialogAndOkCloses() {
        // test-keys build tags make the splash treat the device as rooted.
        ShadowBuild.setTags("test-keys");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.error_rooted), shadowOf(dialog).getMessage().toString());
        // Three seconds pass, beyond the normal splash delay, without any launch: the dialog holds
        // navigation until OK closes the activity.
        idle(3000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(splash.isFinishing());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
