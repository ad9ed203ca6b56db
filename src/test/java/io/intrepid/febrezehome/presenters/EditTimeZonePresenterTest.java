package io.intrepid.febrezehome.presenters;

import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.activity.ClaimedDevice;

import static org.junit.Assert.assertEquals;

/**
 * The time zone editor's rules beside DeviceSettingsListActivityTest's pick: an id that is no zone
 * is returned as Eastern, and the clock shows the picked zone's time.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTimeZonePresenterTest implements EditTimeZonePresenter.Callbacks {

    private CloudStandIn cloud;
    private String time;
    private String result;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        ClaimedDevice.setUp(cloud); // tz_offset -300, use_dst 1
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void idThatIsNoZoneFallsBackToEastern() {
        EditTimeZonePresenter presenter = new EditTimeZonePresenter(this, ClaimedDevice.ID);
        presenter.onTimeZoneClick(R.id.time_zone_pst);
        presenter.onTimeZoneClick(0);
        presenter.onDoneClick();
        assertEquals("-300", result);
    }

    @Test
    public void clockShowsThePickedZonesTime() {
        EditTimeZonePresenter presenter = new EditTimeZonePresenter(this, ClaimedDevice.ID);
        presenter.onTimeZoneClick(R.id.time_zone_hast);
        presenter.onTimeChanged(1705350600000L); // 2024-01-15 20:30 GMT
        assertEquals("10:30 AM", time);
    }

    @Override
    public void updateTime(String time) {
        this.time = time;
    }

    @Override
    public void setTimeZoneSelected(int id) {
    }

    @Override
    public void closeScreenWithResult(String result) {
        this.result = result;
    }
}
