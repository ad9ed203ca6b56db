/*
 * A settings cell that stacks a title above a content area, taking the title from the SettingsCell
 * styled attributes when one is given. init runs the base setup first, then reads the title, then
 * looks up the title and content views. The two public setters write to those views, so they only
 * work once init has assigned them.
 */
package io.intrepid.febrezehome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.intrepid.febrezehome.R;

public class TitledSettingsCell extends SettingsCell {

    private LinearLayout cellContent;
    private TextView titleTextView;

    public TitledSettingsCell(Context context) {
        super(context);
    }

    public TitledSettingsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitledSettingsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TitledSettingsCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.titled_settings_cell_layout;
    }

    @Override
    protected void setStartingOrientation() {
        // Vertical orientation puts the children one above another rather than side by side.
        setOrientation(VERTICAL);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsCell, 0, 0);

        String initTitle;
        try {
            // index of the title attribute in the SettingsCell styleable
            initTitle = typedArray.getString(2);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the string throws.
            typedArray.recycle();
        }

        titleTextView =  (TextView) findViewById(R.id.titled_settings_cell_title);
        cellContent = (LinearLayout) findViewById(R.id.titled_settings_cell_content);

        // A null title means the attribute was not given, so the title view is left untouched.
        if (initTitle != null) {
            setTitleText(initTitle);
        }

    }

    public void setTitleText(CharSequence title) {
        titleTextView.setText(title);
    }

    public void setContentViewVisibility(int visibility) {
        cellContent.setVisibility(visibility);
    }
}
