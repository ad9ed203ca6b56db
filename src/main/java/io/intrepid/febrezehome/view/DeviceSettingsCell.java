/*
 * A bordered settings row that shows an icon, a title, a subtitle and a tinted light-color image.
 * Every constructor funnels into init, which inflates the row layout into this view, binds the
 * children and fills the icon and title from the DeviceSettingsCell XML attributes. The public
 * setters later change the subtitle and the light image's tint and visibility.
 */
package io.intrepid.febrezehome.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.intrepid.febrezehome.R;

public class DeviceSettingsCell extends RelativeLayout {

    @InjectView(R.id.device_settings_cell_image)
    ImageView settingsIcon;

    @InjectView(R.id.device_settings_title)
    TextView title;

    @InjectView(R.id.device_settings_subtitle)
    TextView subtitle;

    @InjectView(R.id.device_settings_drawable)
    ImageView lightColorView;

    public DeviceSettingsCell(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public DeviceSettingsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public DeviceSettingsCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public DeviceSettingsCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Inflation has to come before ButterKnife.inject, because the injected fields are looked
        // up among the children that inflate attaches to this view.
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        ButterKnife.inject(this);
        setBackgroundResource(R.drawable.btn_white_outline_rect);

        // Only the attribute set is read here, since zero is passed for both the default style
        // attribute and the default style resource, so a theme style cannot supply the title or
        // icon.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DeviceSettingsCell, 0, 0);

        int titleRes;
        int icRes;

        try {

            // Attribute indices: 0 = title, 1 = icon
            titleRes = ta.getResourceId(0, 0);
            icRes = ta.getResourceId(1, 0);

        } finally {
            ta.recycle();
        }

        // A zero id means the attribute was absent, so the icon or title from the layout is left
        // as it is.
        if (icRes != 0) {
            settingsIcon.setImageResource(icRes);
        }

        if (titleRes != 0) {
            title.setText(context.getString(titleRes));
        }
    }

    private int getLayoutResId() {
        return R.layout.device_settings_list_cell_layout;
    }

    public void setSubtitle(String subtitleText) {
        subtitle.setText(subtitleText);
    }

    public void setLightColor(@ColorRes int res) {
        int color = ContextCompat.getColor(getContext(), res);

        Drawable drawable = lightColorView.getDrawable();
        // mutate gives this view its own drawable state, so the SRC_IN tint, which keeps the
        // image's shape but paints it in the given color, does not spread to other users of the
        // same drawable. The image view must already hold a drawable.
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        lightColorView.setImageDrawable(drawable);
    }

    public void showLightColor() {
        lightColorView.setVisibility(VISIBLE);
    }

    public void hideLightColor() {
        lightColorView.setVisibility(GONE);
    }

}
