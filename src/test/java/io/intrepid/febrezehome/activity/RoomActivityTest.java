package io.intrepid.febrezehome.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellevel.cloud.CloudDevices;
import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.RoomsAccount;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.fragment.RoomFragment;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.view.LiquidCircleView;

import static io.intrepid.febrezehome.RoomsAccount.BEDROOM;
import static io.intrepid.febrezehome.RoomsAccount.LIVING_ROOM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rooms screen with the stand-in's two devices synced; each change is checked where it must
 * end up: in the cloud's stored device attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

    private CloudStandIn cloud;
    private RoomActivity activity;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        RoomsAccount.signInAndSync(cloud);
        activity = Robolectric.buildActivity(RoomActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void aPagePerDeviceThenTheAddDevicePage() {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Fresh and Flirty", text(page(LIVING_ROOM), R.id.scent_label));
        assertEquals("Bedroom", text(page(BEDROOM), R.id.device_label));

        pager.setCurrentItem(2, false);
        idle();
        tap(activity.findViewById(R.id.add_device_button));
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NetworkScanActivity.class.getName(), next.intent.getComponent().getClassName());
    }

    @Test
    public void roomArcSendsAndCachesTheIntensity() throws Exception {
        View arc = page(LIVING_ROOM).findViewById(R.id.scent_intensity);
        // the arc's 3 o'clock point is 83 of 100, which is 88 on the device's 30..100 scale
        tap(arc, arc.getWidth() - 2, arc.getHeight() / 2f);
        awaitCloud(LIVING_ROOM, "scene_1", "88,45,15,88,45,15");
        assertEquals("88,45,15,88,45,15", CloudDevices.attribute(cloud, LIVING_ROOM, "cached_scene"));
        assertEquals("0", CloudDevices.attribute(cloud, LIVING_ROOM, "master_override"));
    }

    @Test
    public void boostSnoozeAndBackToNormal() throws Exception {
        View mode = activity.findViewById(R.id.room_settings_intensity_button);
        tap(mode);
        tap(activity.findViewById(R.id.boost_btn_container));
        awaitCloud(LIVING_ROOM, "home_sched_mask", "2");
        assertTrue(Long.parseLong(CloudDevices.attribute(cloud, LIVING_ROOM, "boost_expire_time")) > System.currentTimeMillis());
        assertEquals("0", CloudDevices.attribute(cloud, LIVING_ROOM, "snooze_expire_time"));
        assertTrue(CloudDevices.attribute(cloud, LIVING_ROOM, "trigger_1").endsWith(",60,2"));

        tap(mode);
        tap(activity.findViewById(R.id.snooze_btn_container));
        awaitCloud(LIVING_ROOM, "boost_expire_time", "0");
        assertTrue(Long.parseLong(CloudDevices.attribute(cloud, LIVING_ROOM, "snooze_expire_time")) > System.currentTimeMillis());
        assertTrue(CloudDevices.attribute(cloud, LIVING_ROOM, "trigger_1").endsWith(",60,0"));

        tap(mode);
        tap(mode);
        awaitCloud(LIVING_ROOM, "home_sched_mask", "0");
        assertEquals("0", CloudDevices.attribute(cloud, LIVING_ROOM, "snooze_expire_time"));
        assertEquals("0,0,0,0", CloudDevices.attribute(cloud, LIVING_ROOM, "trigger_1"));
    }

    @Test
    public void nightPathAndOff() throws Exception {
        View light = activity.findViewById(R.id.room_settings_light_button);
        tap(light);
        tap(activity.findViewById(R.id.night_btn_container));
        awaitCloud(LIVING_ROOM, "led_mode", "2");
        tap(light);
        tap(activity.findViewById(R.id.path_btn_container));
        awaitCloud(LIVING_ROOM, "led_mode", "3");
        tap(light);
        // a device update while the light menu is open leaves the button on Off
        RoomsAccount.runStartedSync();
        idle();
        assertEquals("Off", ((TextView) light).getText().toString());
        tap(light);
        awaitCloud(LIVING_ROOM, "led_mode", "0");
        assertEquals("2", CloudDevices.attribute(cloud, BEDROOM, "led_mode"));
    }

    @Test
    public void homeArcSetsEveryRoomAndUndoRestoresThem() throws Exception {
        tap(activity.findViewById(R.id.home_button));
        View arc = activity.findViewById(R.id.home_seek_arc);
        tap(arc, arc.getWidth() - 20, arc.getHeight() / 2f);
        awaitCloud(LIVING_ROOM, "scene_1", "88,45,15,88,45,15");
        awaitCloud(BEDROOM, "scene_1", "88,45,15,88,45,15");
        assertEquals("1", CloudDevices.attribute(cloud, BEDROOM, "master_override"));
        assertEquals("80,45,15,80,45,15", CloudDevices.attribute(cloud, BEDROOM, "cached_scene"));

        tapWedge(activity.findViewById(R.id.undo_button));
        awaitCloud(LIVING_ROOM, "scene_1", "65,45,15,65,45,15");
        awaitCloud(BEDROOM, "scene_1", "80,45,15,80,45,15");
        assertEquals("0", CloudDevices.attribute(cloud, BEDROOM, "master_override"));
    }

    @Test
    public void homeStripShowsEachRoomsTemperatureAndHumidity() throws Exception {
        tap(activity.findViewById(R.id.home_button));
        CloudDevices.report(cloud, LIVING_ROOM, "current_temperature", "25");
        CloudDevices.report(cloud, LIVING_ROOM, "current_humidity", "60");
        CloudDevices.report(cloud, LIVING_ROOM, "DeviceName", " Den");
        RoomsAccount.runStartedSync();
        idle();

        RecyclerView strip = activity.findViewById(R.id.recycler);
        View livingRoom = strip.getChildAt(0);
        assertEquals(View.VISIBLE, livingRoom.findViewById(R.id.temperature).getVisibility());
        assertEquals("77°F", text(livingRoom, R.id.temperature));
        assertEquals("60% humidity", text(livingRoom, R.id.humidity));
        assertEquals("52% humidity", text(strip.getChildAt(1), R.id.humidity));
        assertEquals("D", DeviceUtils.getAbbreviatedName(DeviceUtils.getDeviceById(LIVING_ROOM)));
    }

    @Test
    public void refillWedgeOpensTheShop() {
        tapWedge(page(LIVING_ROOM).findViewById(R.id.refill_button));
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("http://shop.example/refills/", shop.getDataString());
    }

    @Test
    public void liquidViewHearsTheBusOnlyWhileAttached() {
        View liquid = page(LIVING_ROOM).findViewById(R.id.liquid_circle_view);
        ViewGroup parent = (ViewGroup) liquid.getParent();
        int index = parent.indexOfChild(liquid);
        parent.removeView(liquid);
        assertFalse(FebrezeHomeApplication.bus.isRegistered(liquid));
        parent.addView(liquid, index);
        assertTrue(FebrezeHomeApplication.bus.isRegistered(liquid));
        assertFalse(FebrezeHomeApplication.bus.isRegistered(new LiquidCircleView(activity)));
    }

    private View page(int deviceId) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RoomFragment && ((RoomFragment) fragment).getDevice().getId() == deviceId) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for device " + deviceId);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void tap(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Taps the middle of the wedge a WedgeArcButton draws at the bottom of its ring. */
    private void tapWedge(View wedge) {
        int radius = (Math.min(wedge.getWidth(), wedge.getHeight()) - wedge.getPaddingLeft()) / 2;
        float stroke = activity.getResources().getDimensionPixelSize(R.dimen.arc_width);
        tap(wedge, wedge.getWidth() / 2f, wedge.getHeight() / 2f + (float) Math.cos(Math.toRadians(17)) * (radius + stroke / 4));
    }

    /** A finger down and up at a point of the view, sent through the window as a touch is. */
    private void tap(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    private void awaitCloud(int deviceId, String name, String value) throws Exception {
        TestCloud.waitFor(() -> value.equals(CloudDevices.attribute(cloud, deviceId, name)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
