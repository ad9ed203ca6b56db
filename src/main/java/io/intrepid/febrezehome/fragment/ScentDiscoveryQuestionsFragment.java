/*
 * Runs a three-question scent quiz and turns the answers into one recommended scent. onCreateView
 * builds the question list, shows the first question and fades in its answer rows. Each tap adds
 * one point to every scent linked to the chosen answer in surveyResults, then either moves
 * currentQuestionIndex forward or, after the last question, calls returnResult. returnResult posts
 * a ScentDiscoveryCompletedEvent with the scent that has the highest count. The views, the
 * handler, the map and the question list are all created in onCreateView, so every other method
 * assumes it has already run.
 */
package io.intrepid.febrezehome.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.event.ScentDiscoveryCompletedEvent;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.utils.CustomAnimationUtils;
import io.intrepid.febrezehome.view.CircleProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScentDiscoveryQuestionsFragment extends Fragment {
    public static final String TAG = ScentDiscoveryQuestionsFragment.class.getSimpleName();

    /**
     * Gap in milliseconds between the start times of neighbouring rows in a staggered fade. For
     * four rows the fades start at 0, 150, 300 and 450 ms.
     */
    public static final int FADE_ANIM_SEQUENTIAL_DELAY = 150;
    /**
     * Length of each fade, in milliseconds. It is used for both fade-in and fade-out, and the
     * fade-out hand-off in animateToQuestionAtIndex relies on every fade having this same length.
     */
    public static final int FADE_ANIM_DURATION = 300;

    @InjectView(R.id.whiff_fill)
    CircleProgress circleProgress;

    @InjectView(R.id.question_text)
    TextView questionText;

    @InjectView(R.id.answer_choices_container)
    LinearLayout answerChoicesContainer;

    /**
     * Questions in the order they are asked. They are filled once by initQuestions and indexed by
     * currentQuestionIndex.
     */
    private ArrayList<ScentDiscoveryQuestion> scentDiscoveryQuestions;

    /**
     * Running tally of how many chosen answers named each scent. A scent that no chosen answer
     * names has no key.
     */
    private Map<Scent, Integer> surveyResults;
    /**
     * Index of the question on screen. Stays within 0 to size - 1 because it only moves after
     * hasNextQuestion or hasPreviousQuestion checks.
     */
    private int currentQuestionIndex;

    /**
     * Main-thread handler that runs the delayed, staggered fade steps.
     */
    private Handler handler;

    public ScentDiscoveryQuestionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scent_discovery_questions, container, false);
        ButterKnife.inject(this, rootView);

        handler = new Handler();
        surveyResults = new HashMap<>();
        initQuestions();
        currentQuestionIndex = 0;
        // The question text is set here directly. With an empty container,
        // animateToQuestionAtIndex goes straight to the fade-in and never touches questionText.
        questionText.setText(scentDiscoveryQuestions.get(currentQuestionIndex).getQuestion());
        animateToQuestionAtIndex(currentQuestionIndex);
        // With index 0 and three questions, the ring starts at 0 out of 3.
        updateCircleProgressFillLevel();
        return rootView;
    }

    /**
     * Builds the three questions in code, reading labels from string resources through
     * getActivity(), so it needs an attached activity. Question 1 has three choices, question 2
     * has two and question 3 has four. List order sets both the order of the questions and the
     * top-to-bottom order of the rows.
     */
    private void initQuestions() {
        scentDiscoveryQuestions = new ArrayList<>();

        // Question One
        String question = getActivity().getString(R.string.scent_discovery_question_one);

        ArrayList<AnswerChoice> answerChoices = new ArrayList<>();

        List<Scent> questionOneChoiceA = new ArrayList<>();
        questionOneChoiceA.add(Scent.CRISP_AND_CLEAN);
        questionOneChoiceA.add(Scent.LINEN_SKY);
        questionOneChoiceA.add(Scent.SPRING);
        questionOneChoiceA.add(Scent.MEDITERRANEAN_LAVENDER);
        questionOneChoiceA.add(Scent.HAWAIIAN_ALOHA);
        questionOneChoiceA.add(Scent.ISLAND_FRESH);
        questionOneChoiceA.add(Scent.FRESH_AND_FLIRTY);

        answerChoices.add(new AnswerChoice(getActivity().getString(R.string.scent_discovery_one_choice_a), questionOneChoiceA));

        List<Scent> questionOneChoiceB = new ArrayList<>();
        questionOneChoiceB.add(Scent.CRISP_AND_CLEAN);
        questionOneChoiceB.add(Scent.LINEN_SKY);
        questionOneChoiceB.add(Scent.MEADOW);
        questionOneChoiceB.add(Scent.SPRING);
        questionOneChoiceB.add(Scent.MEDITERRANEAN_LAVENDER);
        questionOneChoiceB.add(Scent.FRESH_AND_FLIRTY);

        answerChoices.add(new AnswerChoice(getActivity().getString(R.string.scent_discovery_one_choice_b), questionOneChoiceB));

        List<Scent> questionOneChoiceC = new ArrayList<>();
        questionOneChoiceC.add(Scent.LINEN_SKY);
        questionOneChoiceC.add(Scent.TIDE_ORIGINAL);
        questionOneChoiceC.add(Scent.MEADOW);
        questionOneChoiceC.add(Scent.SHIMMER_AND_SHINE);

        answerChoices.add(new AnswerChoice(getActivity().getString(R.string.scent_discovery_one_choice_c), questionOneChoiceC));

        ScentDiscoveryQuestion scentDiscoveryQuestion =
                new ScentDiscoveryQuestion(question, answerChoices);

        scentDiscoveryQuestions.add(scentDiscoveryQuestion);

        // Question Two
        question = getActivity().getString(R.string.scent_discovery_question_two);

        ArrayList<AnswerChoice> answerChoicesTwo = new ArrayList<>();

        List<Scent> questionTwoChoiceA = new ArrayList<>();
        questionTwoChoiceA.add(Scent.CRISP_AND_CLEAN);
        questionTwoChoiceA.add(Scent.TIDE_ORIGINAL);
        questionTwoChoiceA.add(Scent.SPRING);
        questionTwoChoiceA.add(Scent.HAWAIIAN_ALOHA);
        questionTwoChoiceA.add(Scent.SHIMMER_AND_SHINE);
        questionTwoChoiceA.add(Scent.FRESH_AND_FLIRTY);

        answerChoicesTwo.add(new AnswerChoice(getActivity().getString(R.string.scent_discovery_two_choice_a), questionTwoChoiceA));

        List<Scent> questionTwoChoiceB = new ArrayList<>();
        questionTwoChoiceB.add(Scent.LINEN_SKY);
        questionTwoChoiceB.add(Scent.TIDE_ORIGINAL);
        questionTwoChoiceB.add(Scent.MEADOW);
        questionTwoChoiceB.add(Scent.SPRING);
        questionTwoChoiceB.add(Scent.HAWAIIAN_ALOHA);
        questionTwoChoiceB.add(Scent.ISLAND_FRESH);
        answerChoicesTwo.add(new AnswerChoice(getActivity().getString(R.string.scent_discovery_two_choice_b), questionTwoChoiceB));

        ScentDiscoveryQuestion scentDiscoveryQuestionTwo =
                new ScentDiscoveryQuestion(question, answerChoicesTwo);

        scentDiscoveryQuestions.add(scentDiscoveryQuestionTwo);

        // Question Three
        question = getActivity().getString(R.string.scent_discovery_question_three);

        ArrayList<AnswerChoice> answerChoicesThree = new ArrayList<>();

        List<Scent> questionThreeChoiceA = new ArrayList<>();
        questionThreeChoiceA.add(Scent.SPRING);
        questionThreeChoiceA.add(Scent.HAWAIIAN_ALOHA);
        questionThreeChoiceA.add(Scent.ISLAND_FRESH);

        answerChoicesThree.add(new AnswerChoice(getActivity().getString(R.string.scent_discovery_three_choice_a), questionThreeChoiceA));

        List<Scent> questionThreeChoiceB = new ArrayList<>();
        questionThreeChoiceB.add(Scent.CRISP_AND_CLEAN);
        questionThreeChoiceB.add(Scent.LINEN_SKY);
        questionThreeChoiceB.add(Scent.MEADOW);
        questionThreeChoiceB.add(Scent.SPRING);
        questionThreeChoiceB.add(Scent.MEDITERRANEAN_LAVENDER);
        questionThreeChoiceB.add(Scent.HAWAIIAN_ALOHA);
        questionThreeChoiceB.add(Scent.ISLAND_FRESH);

        answerChoicesThree.add(new AnswerChoice(getActivity().getString(R.string.scent_discovery_three_choice_b), questionThreeChoiceB));

        List<Scent> questionThreeChoiceC = new ArrayList<>();
        questionThreeChoiceC.add(Scent.HAWAIIAN_ALOHA);
        questionThreeChoiceC.add(Scent.ISLAND_FRESH);

        answerChoicesThree.add(new AnswerChoice(getActivity().getString(R.string.scent_discovery_three_choice_c), questionThreeChoiceC));

        List<Scent> questionThreeChoiceD = new ArrayList<>();
        questionThreeChoiceD.add(Scent.SPRING);
        questionThreeChoiceD.add(Scent.MEDITERRANEAN_LAVENDER);
        questionThreeChoiceD.add(Scent.HAWAIIAN_ALOHA);
        questionThreeChoiceD.add(Scent.ISLAND_FRESH);
        questionThreeChoiceD.add(Scent.SHIMMER_AND_SHINE);
        questionThreeChoiceD.add(Scent.FRESH_AND_FLIRTY);

        answerChoicesThree.add(new AnswerChoice(getActivity().getString(R.string.scent_discovery_three_choice_d), questionThreeChoiceD));

        ScentDiscoveryQuestion scentDiscoveryQuestionThree =
                new ScentDiscoveryQuestion(question, answerChoicesThree);

        scentDiscoveryQuestions.add(scentDiscoveryQuestionThree);
    }

    /**
     * Swaps the answer rows over to the question at index. If there are no rows yet, it just fades
     * the new ones in. Otherwise it fades the old rows out one by one and shows the new rows only
     * after the last fade-out ends.
     */
    private void animateToQuestionAtIndex(int index) {
        final ScentDiscoveryQuestion question = scentDiscoveryQuestions.get(index);

        final int numAnswerChoicesCurrentlyVisible = answerChoicesContainer.getChildCount();

        if (numAnswerChoicesCurrentlyVisible == 0) {
            animateShowAnswerChoicesForQuestion(question);
        } else {
            // With three old rows, the fade-outs start at 0, 150 and 300 ms. The last one finishes
            // at about 600 ms, and only then are the new rows added.
            for (int i = 0; i < numAnswerChoicesCurrentlyVisible; i++) {
                final int answerChoiceIndex = i;
                final View answerChoiceView = answerChoicesContainer.getChildAt(i);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Animation fadeOut = CustomAnimationUtils.getFadeOutAnimation(FADE_ANIM_DURATION);

                        answerChoiceView.startAnimation(fadeOut);
                        fadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // Runs once for each old row, but always writes the same text. It
                                // reads currentQuestionIndex rather than index, and every caller
                                // passes currentQuestionIndex, so both point to the same question.
                                questionText.setText(scentDiscoveryQuestions.get(currentQuestionIndex).getQuestion());
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // INVISIBLE rather than GONE keeps each faded row's space, so rows
                                // still fading do not jump upward.
                                answerChoiceView.setVisibility(View.INVISIBLE);

                                // The last row's fade starts last and every fade has the same
                                // length, so it ends last. Clearing the container here removes all
                                // old rows together before the new set appears.
                                if (answerChoiceIndex == numAnswerChoicesCurrentlyVisible - 1) {
                                    answerChoicesContainer.removeAllViews();
                                    animateShowAnswerChoicesForQuestion(question);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) { }
                        });
                    }
                }, i * FADE_ANIM_SEQUENTIAL_DELAY);
            }
        }
    }

    /**
     * Adds one row per answer choice and fades them in at staggered delays. Each row is wired so
     * that a tap records that choice.
     */
    private void animateShowAnswerChoicesForQuestion(final ScentDiscoveryQuestion question) {
        ArrayList<AnswerChoice> answerChoices = question.getAnswerChoices();

        for (int i = 0; i < answerChoices.size(); i++) {
            final AnswerChoice answerChoice = answerChoices.get(i);

            final LinearLayout item = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.scent_discovery_answer_choice_item, null);

            TextView textView = (TextView) item.findViewById(R.id.answer_choice);
            textView.setText(answerChoice.getText());

            answerChoicesContainer.addView(item);

            // Hidden at first so a row does not show before its own delayed fade-in starts. It is
            // made visible when the fade-in ends.
            item.setVisibility(View.INVISIBLE);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the click listener from every row before handling the tap. This
                    // stops a second tap, on this row or another, from recording a second answer
                    // during the transition.
                    for (int j = 0; j < answerChoicesContainer.getChildCount(); j++) {
                        answerChoicesContainer.getChildAt(j).setOnClickListener(null);
                    }
                    onSelectAnswerChoice(answerChoice);
                }
            });

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation fadeInAnimation = CustomAnimationUtils.getFadeInAnimation(FADE_ANIM_DURATION);

                    fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            item.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    item.startAnimation(fadeInAnimation);
                }
            }, i * FADE_ANIM_SEQUENTIAL_DELAY);
        }
    }

    /**
     * Records the chosen answer and then moves on. Before the last question it advances to the
     * next one; on the last question it queues the final result.
     */
    private void onSelectAnswerChoice(final AnswerChoice answerChoice) {
        // A new Handler made here is bound to the calling thread's looper, which is the main
        // thread during a click. Its posts therefore run after this method returns and in the
        // order they were posted.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Adds one to each scent in the choice. For example, choice C of question 1 adds 1
                // each to LINEN_SKY, TIDE_ORIGINAL, MEADOW and SHIMMER_AND_SHINE.
                List<Scent> results = answerChoice.getResults();
                for (Scent scent : results) {
                    Integer previousValue = surveyResults.get(scent);
                    // A null lookup means this scent has not been counted yet, so it starts at 1.
                    // With three questions, no count can go above 3.
                    surveyResults.put(scent, previousValue == null ? 1 : previousValue + 1);
                }
            }
        });
        // When another question follows, the tally is still queued at this point. It runs after
        // the index change and animation setup, which do not read surveyResults.
        if (hasNextQuestion()) {
            currentQuestionIndex++;
            animateToQuestionAtIndex(currentQuestionIndex);
            updateCircleProgressFillLevel();
        } else {
            // Posted after the tally above so the last answer is counted
            handler.post(new Runnable() {
                @Override
                public void run() {
                    returnResult(surveyResults);
                }
            });
        }
    }

    /**
     * Redraws the progress ring as the number of questions already passed out of the total. With
     * three questions, the ring shows 0, 1 or 2 out of 3 for indices 0, 1 and 2.
     */
    private void updateCircleProgressFillLevel() {
        circleProgress.setFinishedColor(ContextCompat.getColor(getActivity(), R.color.white_nearly_transparent));
        circleProgress.setUnfinishedColor(android.R.color.transparent);
        circleProgress.setMax(scentDiscoveryQuestions.size());
        circleProgress.setProgress(currentQuestionIndex);
    }

    /**
     * True when currentQuestionIndex is 1 or more.
     */
    public boolean hasPreviousQuestion() {
        return currentQuestionIndex - 1 >= 0;
    }

    /**
     * With three questions, this is true only at indices 0 and 1, so the answer on index 2 leads
     * to returnResult.
     */
    public boolean hasNextQuestion() {
        return currentQuestionIndex < scentDiscoveryQuestions.size() - 1;
    }

    /**
     * Public step-back entry point. It does nothing on the first question; otherwise it lowers the
     * index, swaps the answer rows and redraws the ring.
     */
    public void animateToPreviousQuestion() {
        if (hasPreviousQuestion()) {
            currentQuestionIndex--;
            animateToQuestionAtIndex(currentQuestionIndex);
            updateCircleProgressFillLevel();
        }
    }

    /**
     * Finds the scent with the largest count and posts it on the application bus. It uses strict
     * greater-than, so on a tie the key met first in the map's iteration order wins, and a HashMap
     * does not define that order. For example, {SPRING=3, ISLAND_FRESH=2} gives SPRING. An empty
     * map posts nothing.
     */
    public void returnResult(Map<Scent, Integer> allChoices) {
        Set<Scent> keys = allChoices.keySet();
        // Used only if no count is above 0. The tally only ever stores values of 1 or more, so any
        // non-empty map replaces this default.
        Scent scentToRecommend = Scent.SPRING;
        int numOfTimes = 0;

        if (!keys.isEmpty()) {
            for (Scent key : keys) {
                if (allChoices.get(key) > numOfTimes) {
                    scentToRecommend = key;
                    numOfTimes = allChoices.get(key);
                }
            }

            FebrezeHomeApplication.bus.post(new ScentDiscoveryCompletedEvent(scentToRecommend));
        }
    }

    /**
     * One question: its prompt text plus the answer choices shown as rows. It keeps the list
     * passed to the constructor rather than a copy of it.
     */
    public static class ScentDiscoveryQuestion {
        private String question = "";
        private ArrayList<AnswerChoice> answerChoices;

        public ScentDiscoveryQuestion(String question, ArrayList<AnswerChoice> answerChoices) {
            this.question = question;
            this.answerChoices = answerChoices;
        }

        public String getQuestion() {
            return question;
        }

        public ArrayList<AnswerChoice> getAnswerChoices() {
            return answerChoices;
        }
    }

    /**
     * One answer row: its label plus the scents that each get one point when the row is tapped.
     * The results reference is final, but the list it points to is not copied.
     */
    public static class AnswerChoice {
        private final List<Scent> results;
        private String text;

        public AnswerChoice(String text, List<Scent> results) {
            this.results = results;
            this.text = text;
        }

        public List<Scent> getResults() {
            return results;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
