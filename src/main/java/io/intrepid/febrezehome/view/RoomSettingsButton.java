/*
 * A composite view that inflates a layout holding a button and two text views, binds them with
 * ButterKnife, and fills them from XML attributes. All four constructors route into init, so the
 * children are inflated and bound before hideText or showText can touch them.
 */
package io.intrepid.febrezehome.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.intrepid.febrezehome.R;

public class RoomSettingsButton extends FrameLayout {

    @InjectView(R.id.room_settings_button_label)
    TextView labelText;
    @InjectView(R.id.room_settings_button_name)
    TextView nameText;
    @InjectView(R.id.room_settings_button_button)
    Button button;

    public RoomSettingsButton(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public RoomSettingsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public RoomSettingsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoomSettingsButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final View view = LayoutInflater.from(context).inflate(R.layout.device_control_button,
                this, true);
        // Binding must follow inflation, because the injected fields are looked up among the
        // children just attached to this view.
        ButterKnife.inject(this, view);
        // With no attributes, as from the code-only constructor, the layout's own defaults stay in
        // place.
        if (attrs != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.RoomSettingsButton, defStyleAttr, defStyleRes);

            // Values are read by position, so indices 0, 1 and 2 must match the attribute order in
            // the styleable array; an unset attribute yields 0.
            final int btnImage = a.getResourceId(0, 0);
            final int nameRes = a.getResourceId(1, 0);
            final int labelRes = a.getResourceId(2, 0);

            // This runs even when btnImage is 0, which clears the button's background.
            button.setBackgroundResource(btnImage);
            // A zero id means the attribute was absent, so the layout's text is kept.
            if (nameRes != 0) {
                nameText.setText(nameRes);
            }
            if (labelRes != 0) {
                labelText.setText(labelRes);
            }

            // The array is recycled only after all three reads.
            a.recycle();
        }
    }

    public void hideText() {
        // INVISIBLE keeps the text views' space, so the button does not move.
        nameText.setVisibility(INVISIBLE);
        labelText.setVisibility(INVISIBLE);
    }

    public void showText() {
        nameText.setVisibility(VISIBLE);
        labelText.setVisibility(VISIBLE);
    }
}
