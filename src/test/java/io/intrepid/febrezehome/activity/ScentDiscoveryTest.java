/*
 * Walks the scent quiz from the rooms screen: clicking discover must start ScentDiscoveryActivity,
 * which the test then builds from that same intent. answer() clicks an answer row by its position
 * in the container, and settle() advances the looper so the row fade finishes before the next
 * question is read.
 */
package io.intrepid.febrezehome.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.fragment.ScentDiscoveryQuestionsFragment;
import io.intrepid.febrezehome.fragment.ScentDiscoveryResultsFragment;
import io.intrepid.febrezehome.model.Scent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScentDiscoveryTest {

    @Test
    public void answersQuestionsWithBackToRecommendedScent() {
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class).setup().get();
        room.findViewById(R.id.discover_btn).performClick();
        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(ScentDiscoveryActivity.class.getName(), started.getComponent().getClassName());
        ScentDiscoveryActivity discovery = Robolectric.buildActivity(ScentDiscoveryActivity.class, started).setup().get();

        // Choice 2 on question one moves on to question two; back returns to question one instead
        // of leaving the quiz.
        answer(discovery, 2);
        assertEquals(discovery.getString(R.string.scent_discovery_question_two), question(discovery));
        discovery.onBackPressed();
        settle();
        assertEquals(discovery.getString(R.string.scent_discovery_question_one), question(discovery));
        // Three answers from question one, 0, 0 and 2, end the quiz on the results fragment, which
        // must name Hawaiian Aloha.
        answer(discovery, 0);
        answer(discovery, 0);
        answer(discovery, 2);

        Fragment result = discovery.getSupportFragmentManager().findFragmentByTag(ScentDiscoveryResultsFragment.TAG);
        TextView scentName = (TextView) result.getView().findViewById(R.id.scent_name);
        assertEquals(Scent.HAWAIIAN_ALOHA.getLabel(discovery.getResources()), scentName.getText().toString());
        // On the results, back finishes the activity rather than returning to the questions.
        discovery.onBackPressed();
        assertTrue(discovery.isFinishing());
    }

    private static String question(ScentDiscoveryActivity activity) {
        return ((TextView) questions(activity).findViewById(R.id.question_text)).getText().toString();
    }

    private static ViewGroup questions(ScentDiscoveryActivity activity) {
        return (ViewGroup) activity.getSupportFragmentManager()
                .findFragmentByTag(ScentDiscoveryQuestionsFragment.TAG).getView();
    }

    private static void answer(ScentDiscoveryActivity activity, int choice) {
        // Rows are picked by child index, so reordering the answer rows changes which answer each
        // number selects.
        ViewGroup rows = (ViewGroup) questions(activity).findViewById(R.id.answer_choices_container);
        rows.getChildAt(choice).performClick();
        settle();
    }

    /** Lets the answer rows fade out and in. */
    private static void settle() {
        // Runs every task that falls due within two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
