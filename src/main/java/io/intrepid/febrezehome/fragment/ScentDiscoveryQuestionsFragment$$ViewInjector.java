/*
 * Binds the three views of the questions layout to the fragment's fields and later clears them.
 * Each view is looked up by id in the given source and cast to its field's type. If a view is
 * missing or of the wrong type, findRequiredView or castView fails with a message naming that
 * field.
 */
package io.intrepid.febrezehome.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.view.CircleProgress;

public class ScentDiscoveryQuestionsFragment$$ViewInjector<T extends ScentDiscoveryQuestionsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.whiff_fill, "field 'circleProgress'");
    target.circleProgress = (CircleProgress) finder.castView(view, R.id.whiff_fill, "field 'circleProgress'");
    view = finder.findRequiredView(source, R.id.question_text, "field 'questionText'");
    target.questionText = (TextView) finder.castView(view, R.id.question_text, "field 'questionText'");
    view = finder.findRequiredView(source, R.id.answer_choices_container, "field 'answerChoicesContainer'");
    target.answerChoicesContainer = (LinearLayout) finder.castView(view, R.id.answer_choices_container, "field 'answerChoicesContainer'");
  }

  /**
   * Nulls every bound field so the fragment stops holding the old view hierarchy.
   */
  @Override public void reset(T target) {
    target.circleProgress = null;
    target.questionText = null;
    target.answerChoicesContainer = null;
  }
}
