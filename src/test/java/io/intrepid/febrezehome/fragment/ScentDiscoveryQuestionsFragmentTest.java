/*
 * Drives the scent discovery questions through the real activity under Robolectric. Each answer is
 * a click on a row of the fragment's answer container. The scent the fragment posts on the
 * application bus is caught by a registered recorder and compared with the expected one. Each
 * answer list gets a fresh activity, so no answer carries over between cases.
 */
package io.intrepid.febrezehome.fragment;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.activity.ScentDiscoveryActivity;
import io.intrepid.febrezehome.event.ScentDiscoveryCompletedEvent;
import io.intrepid.febrezehome.model.Scent;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScentDiscoveryQuestionsFragmentTest {

    /** Receives the scent the questions fragment posts. */
    public static class Recorder {
        /**
         * Stays null until an event arrives, so a question flow that posts nothing makes scentFor
         * return null.
         */
        Scent scent;

        public void onEvent(ScentDiscoveryCompletedEvent event) {
            scent = event.getScent();
        }
    }

    /** Each answer counts one for every scent it lists; the scent counted most often wins. */
    @Test
    public void answersGiveTheMostCountedScent() {
        assertSame(Scent.HAWAIIAN_ALOHA, scentFor(0, 0, 2));
        assertSame(Scent.SPRING, scentFor(1, 0, 0));
        assertSame(Scent.SHIMMER_AND_SHINE, scentFor(2, 0, 3));
    }

    /**
     * Each int is a row index into the answer choices then shown, clicked in order; for example 0,
     * 0, 2 clicks the first row twice and then the third row.
     */
    private static Scent scentFor(int... choices) {
        ActivityController<ScentDiscoveryActivity> controller = Robolectric.buildActivity(ScentDiscoveryActivity.class).setup();
        ScentDiscoveryActivity host = controller.get();
        Recorder recorder = new Recorder();
        FebrezeHomeApplication.bus.register(recorder);
        try {
            for (int choice : choices) {
                // The fragment and its container are looked up anew on every pass rather than
                // held, so each click reaches whatever the fragment shows at that moment.
                ViewGroup rows = (ViewGroup) host.getSupportFragmentManager()
                        .findFragmentByTag(ScentDiscoveryQuestionsFragment.TAG).getView()
                        .findViewById(R.id.answer_choices_container);
                rows.getChildAt(choice).performClick();
                // Advancing the main looper two seconds lets work delayed after the click run
                // before the next row is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            }
            return recorder.scent;
        } finally {
            // Unregistering in finally keeps one call's recorder from catching events of the next,
            // even when a click throws.
            FebrezeHomeApplication.bus.unregister(recorder);
            // Takes the activity through the rest of its lifecycle so the next call's activity
            // starts alone.
            controller.pause().stop().destroy();
        }
    }
}
