/*
 * A settings row with a main text and exactly one of four accessory views beside it (a switch, an
 * image, a text or a progress bar), chosen by a Mode. The cell reads its initial text, mode and
 * image from XML, inflates its layout and hands the child views to a nested presenter. Every
 * public setter then forwards to that presenter, which owns the visibility switching. The cell
 * keeps the switch listener itself so setSwitchValue can detach and reattach it around a change
 * made from code.
 */
package io.intrepid.febrezehome.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.intrepid.febrezehome.R;

public class SettingsCell extends LinearLayout {

    /**
     * Held here so setSwitchValue can restore it after muting the switch.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Created in init, so it is set for every method called after construction.
     */
    SettingsCellPresenter settingsCellPresenter;

    public SettingsCell(Context context) {
        super(context);
        init(context, null);
    }

    public SettingsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingsCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingsCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void setSwitchToggleListener(CompoundButton.OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
        settingsCellPresenter.setSwitchToggleListener(listener);
    }

    /**
     * Detaching the listener first means a value set from code does not fire the listener as if
     * the user had toggled it. The listener is then restored from onCheckedChangeListener, which
     * stays null until setSwitchToggleListener is called.
     */
    public void setSwitchValue(boolean newValue) {
        settingsCellPresenter.setSwitchToggleListener(null);
        settingsCellPresenter.setSwitchValue(newValue);
        settingsCellPresenter.setSwitchToggleListener(onCheckedChangeListener);
    }

    public void setRightText(CharSequence text) {
        settingsCellPresenter.setRightText(text);
    }

    public void setDrawable(@DrawableRes int imageId) {
        settingsCellPresenter.setDrawable(imageId);
    }

    public void setMainText(CharSequence text) {
        settingsCellPresenter.setMainText(text);
    }

    public void setMainTextColor(@ColorInt int color) {
        settingsCellPresenter.setMainTextColor(color);
    }

    /**
     * Called from every constructor. getLayoutResId and setStartingOrientation run here, during
     * construction, so a subclass override runs before that subclass's own fields are initialized.
     */
    protected void init(Context ctx, AttributeSet attrs) {

        CharSequence mainText = null;
        Mode newMode = Mode.NONE;
        int rightDrawableId = 0;
        // Index 1 is the main text, 0 the mode integer (default -1, which maps to NONE) and 3 the
        // right drawable (default 0). These positions follow the order of the SettingsCell
        // styleable.
        TypedArray a = ctx.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsCell, 0, 0);
        try {
            mainText = a.getString(1);
            newMode = Mode.modeForIndex(a.getInteger(0, -1));
            rightDrawableId = a.getResourceId(3, 0);
        } finally {
            // The finally block recycles the TypedArray even if a read throws, and the array is
            // not touched afterwards.
            a.recycle();
        }
        // The layout comes from an overridable method, but any layout supplied must still contain
        // all five ids looked up below; otherwise the presenter receives a null or wrongly typed
        // child.
        LayoutInflater.from(ctx).inflate(getLayoutResId(), this, true);
        setStartingOrientation();
        setGravity(Gravity.CENTER_VERTICAL);
        SwitchCompat switchView = (SwitchCompat) findViewById(R.id.settings_cell_switch);
        TextView rightTextView = (TextView) findViewById(R.id.settings_cell_right_text);
        TextView mainTextView = (TextView) findViewById(R.id.settings_cell_main_text);
        ProgressBar progressView = (ProgressBar) findViewById(R.id.settings_cell_progress);
        View imageView = findViewById(R.id.settings_cell_right_img);
        // The presenter is built only after inflation because it keeps direct references to the
        // inflated children.
        settingsCellPresenter = new SettingsCellPresenter(switchView, rightTextView, imageView, mainTextView, progressView);
        // The presenter starts in NONE, so when the XML gives no mode this call changes nothing
        // and the children keep the visibility set in the layout.
        settingsCellPresenter.switchMode(newMode);
        // An empty or missing attribute leaves the layout's own main text in place.
        if (!TextUtils.isEmpty(mainText)) {
            settingsCellPresenter.setMainText(mainText);
        }
        // Only a positive resource id is applied; 0 means the attribute was absent.
        if (rightDrawableId > 0) {
            settingsCellPresenter.setDrawable(rightDrawableId);
        }
    }

    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.settings_cell_layout;
    }

    protected void setStartingOrientation() {
        setOrientation(HORIZONTAL);
    }

    public void switchMode(Mode newMode) {
        settingsCellPresenter.switchMode(newMode);
    }

    /**
     * Each mode's index is also its slot in the presenter's childViews array, and NONE's -1
     * matches no slot.
     */
    public enum Mode {
        NONE(-1),
        SWITCH(0),
        DRAWABLE(1),
        TEXT(2),
        LOADING(3);

        /**
         * Maps the XML integer to a mode. The values 0 to 3 give SWITCH, DRAWABLE, TEXT and
         * LOADING, and anything else, such as the default -1 or 7, gives NONE.
         */
        public static Mode modeForIndex(int index) {
            Mode mode;
            switch (index) {
                case 0:
                    mode = SWITCH;
                    break;
                case 1:
                    mode = DRAWABLE;
                    break;
                case 2:
                    mode = TEXT;
                    break;
                case 3:
                    mode = LOADING;
                    break;
                default:
                    mode = NONE;
                    break;
            }
            return mode;
        }

        private final int index;

        private Mode(int index) {
            this.index = index;
        }
    }

    /**
     * Holds the main text view and the four accessory views, and makes at most one accessory
     * visible at a time according to the current mode.
     */
    public static class SettingsCellPresenter {

        final TextView mainText;
        /**
         * Slot order is fixed by the mode indexes, and the setters below cast by slot, so slot 0
         * must hold a SwitchCompat and slot 2 a TextView.
         */
        final View[] childViews;
        /**
         * Starts as NONE before any child visibility is changed.
         */
        private Mode currentMode;

        public SettingsCellPresenter(SwitchCompat switchView, TextView textView, View imageView, TextView mainTextView, ProgressBar progressView) {
            currentMode = Mode.NONE;
            mainText = mainTextView;
            childViews = new View[4];
            childViews[Mode.SWITCH.index] = switchView;
            childViews[Mode.DRAWABLE.index] = imageView;
            childViews[Mode.TEXT.index] = textView;
            childViews[Mode.LOADING.index] = progressView;
        }

        /**
         * Switching to the current mode again does nothing. Otherwise the one child whose slot
         * equals the mode's index becomes VISIBLE and the rest become GONE. For example, TEXT (2)
         * shows the right text and hides the switch, image and progress bar, while NONE hides all
         * four.
         */
        public void switchMode(Mode newMode) {
            if (newMode != currentMode) {
                for (int i = 0; i < childViews.length; i++) {
                    childViews[i].setVisibility((i == newMode.index) ? VISIBLE : GONE);
                }
                currentMode = newMode;
            }
        }

        public void setSwitchToggleListener(CompoundButton.OnCheckedChangeListener listener) {
            final SwitchCompat switchView = (SwitchCompat) childViews[Mode.SWITCH.index];
            switchView.setOnCheckedChangeListener(listener);
        }

        public void setRightText(CharSequence text) {
            final TextView textView = (TextView) childViews[Mode.TEXT.index];
            textView.setText(text);
        }

        public void setSwitchValue(boolean newValue) {
            final SwitchCompat switchView = (SwitchCompat) childViews[Mode.SWITCH.index];
            switchView.setChecked(newValue);
        }

        public void setMainTextColor(@ColorInt int color) {
            mainText.setTextColor(color);
        }

        public void setMainText(CharSequence text) {
            mainText.setText(text);
        }

        /**
         * Sets the image as the background of the image slot whatever the current mode is, so it
         * appears once DRAWABLE mode is shown.
         */
        public void setDrawable(@DrawableRes int imageId) {
            childViews[Mode.DRAWABLE.index].setBackgroundResource(imageId);
        }

        public Mode getCurrentMode() {
            return currentMode;
        }
    }
}
