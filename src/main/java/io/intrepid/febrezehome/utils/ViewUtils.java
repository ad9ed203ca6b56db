/*
 * Static helpers for views. Two of them pick the API call that matches the device's SDK level. The
 * batch setters apply visibility, alpha or clickability to many views, silently ignoring
 * out-of-range values and null collections. The class also lists a group's direct children and
 * makes part of a formatted string clickable.
 */
package io.intrepid.febrezehome.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    @SuppressWarnings("deprecation") //getDrawable(int) is deprecated but needed on older versions
    @SuppressLint("NewApi") //suppressing new API error for Build.VERSION_CODES.LOLLIPOP since we already handled backwards compatibility
    public static void setViewBackgroundCompat(View v, int resId, Context context) {
        // Up to and including Lollipop, the one-argument getDrawable is used; newer levels pass a
        // null theme.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            v.setBackground(context.getResources().getDrawable(resId));
        } else {
            v.setBackground(context.getResources().getDrawable(resId, null));
        }
    }

    @SuppressWarnings("deprecation") //supressing since we already handled backwards compatibility
    @SuppressLint("NewApi") //suppressing new API error for JELLY_BEAN since we already handled backwards compatibility
    public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Below Jelly Bean, only the older method name is available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * An invalid constant or a null array returns without changing anything; elements must be
     * non-null, since each one is dereferenced.
     */
    public static void setViewVisibility(int viewVisibility, View... views) {
        //check for valid visibility value
        if (viewVisibility != View.VISIBLE && viewVisibility != View.INVISIBLE && viewVisibility != View.GONE) {
            return;
        }
        //check for null
        if (views == null) {
            return;
        }
        //set visibility
        for (View v : views) {
            v.setVisibility(viewVisibility);
        }
    }

    /**
     * Same checks as the varargs version, for a List.
     */
    public static void setViewVisibility(int viewVisibility, List<View> views) {
        //check for valid visibility value
        if (viewVisibility != View.VISIBLE && viewVisibility != View.INVISIBLE && viewVisibility != View.GONE) {
            return;
        }
        //check for null
        if (views == null) {
            return;
        }
        //set visibility
        for (View v : views) {
            v.setVisibility(viewVisibility);
        }
    }

    /**
     * Values outside [0, 1] are ignored and no view changes.
     */
    public static void setViewAlpha(float alpha, View... views) {
        //check for valid alpha value
        if (alpha < 0 || alpha > 1) {
            return;
        }
        //check for null
        if (views == null) {
            return;
        }
        //set alpha
        for (View v : views) {
            v.setAlpha(alpha);
        }
    }

    public static void setViewClickable(boolean isClickable, View... views) {
        //check for null
        if (views == null) {
            return;
        }
        //set clickable
        for (View v : views) {
            v.setClickable(isClickable);
        }
    }

    /**
     * Never returns null: a null parent gives an empty list. Only direct children are included,
     * not deeper descendants.
     */
    public static List<View> getAllDirectChildViews(ViewGroup parentView) {
        ArrayList<View> viewArrayList = new ArrayList<>();
        //check for null
        if (parentView == null) {
            return viewArrayList;
        }
        //get all the child views of the parentView
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View childView = parentView.getChildAt(i);
            viewArrayList.add(childView);
        }
        return viewArrayList;
    }

    /**
     * Formats the outer string with the inner string as its argument and makes that inner text
     * clickable. Example: "Tap %1$s now" with "here" gives "Tap here now", with a span from 4 to
     * 8. The outer string must contain its argument, otherwise indexOf returns -1 and setSpan gets
     * a negative start.
     */
    public static void setEmbeddedClickableSpanOnTextView(Context context,TextView textView, int spannableTextOuter,
                                                          int spannableTextInner, final View.OnClickListener onClickListener) {
        Resources res = context.getResources();
        String blueMessage = res.getString(spannableTextInner);
        String buttonText = res.getString(spannableTextOuter, blueMessage);
        SpannableString modeDetailsSS = new SpannableString(buttonText);

        ClickableSpan modeDetailsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClickListener.onClick(widget);
            }
        };
        // Only the first occurrence of the inner text gets the span.
        int start = buttonText.indexOf(blueMessage);
        int end = start + blueMessage.length();
        modeDetailsSS.setSpan(modeDetailsClickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(modeDetailsSS);
        // Without LinkMovementMethod, touches would not reach the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
