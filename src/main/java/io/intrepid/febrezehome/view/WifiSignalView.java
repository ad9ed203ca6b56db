/*
 * A composite view that shows a network's name and signal strength as labelled text plus a signal
 * icon. Every constructor funnels into init, which inflates the layout into this RelativeLayout
 * and then binds the annotated fields. The two setters format string resources with their argument
 * and write into those fields, so they depend on init having run.
 */
package io.intrepid.febrezehome.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.utils.DeviceSignalStrength;

public class WifiSignalView extends RelativeLayout {
    @InjectView(R.id.wifi_name)
    TextView wifiName;
    @InjectView(R.id.wifi_signal_drawable)
    ImageView wifiDrawableView;
    @InjectView(R.id.wifi_signal_strength)
    TextView wifiSignalStrength;

    public WifiSignalView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public WifiSignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public WifiSignalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    /**
     * RelativeLayout's four-argument constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(21)
    public WifiSignalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Inflation must come before injection, because the injector requires each annotated id to
        // exist in this view's hierarchy.
        LayoutInflater.from(context).inflate(R.layout.wifi_signal_view_layout, this, true);
        ButterKnife.inject(this);
    }

    public void setWifiName(String name) {
        String nameLabel = getContext().getString(R.string.device_about_network_name, name);
        wifiName.setText(nameLabel);

    }

    public void setWifiSignalStrength(DeviceSignalStrength signalStrength) {
        String signalLabel = getContext().getString(R.string.device_about_signal_strength, signalStrength.getTextLabel());
        wifiSignalStrength.setText(signalLabel);
        // The signal strength value supplies both the label text and the drawable resource, so the
        // icon and text stay consistent.
        wifiDrawableView.setImageResource(signalStrength.getWifiDrawable());
    }
}
