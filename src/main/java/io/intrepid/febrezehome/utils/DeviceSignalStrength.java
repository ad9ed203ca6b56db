/*
 * Maps a signal reading given as text to one of four levels, each with a display label and a Wi-Fi
 * icon. Text that is not an integer means NOT_CONNECTED, and numbers are bucketed by two
 * thresholds.
 */
package io.intrepid.febrezehome.utils;

import android.support.annotation.DrawableRes;

import io.intrepid.febrezehome.R;

public enum DeviceSignalStrength {
    NOT_CONNECTED("Not Connected", R.drawable.icon_wifi_2),
    WEAK("Weak", R.drawable.icon_wifi_3),
    OKAY("Okay", R.drawable.icon_wifi_4),
    STRONG("Strong", R.drawable.icon_wifi_5);

    private String strength;

    @DrawableRes
    private int wifiDrawable;

    DeviceSignalStrength(String strengthLabel, @DrawableRes int wifiDrawable) {
        strength = strengthLabel;
        this.wifiDrawable = wifiDrawable;
    }

    public static DeviceSignalStrength getDeviceSignalStrengthFromRfrssi(String rfrssiString) {
        int rfrssiInt;
        try {
            // Integer.valueOf throws NumberFormatException on null, empty or non-numeric text, and
            // each of these gives NOT_CONNECTED.
            rfrssiInt = Integer.valueOf(rfrssiString);
        } catch (NumberFormatException e) {
            return NOT_CONNECTED;
        }

        // Thresholds are inclusive: -80 or below is WEAK, -79 to -65 is OKAY and above -65 is
        // STRONG, so -70 gives OKAY; any number that parses, even 0, never gives NOT_CONNECTED.
        return rfrssiInt <= -80 ? DeviceSignalStrength.WEAK :
                rfrssiInt <= -65 ? DeviceSignalStrength.OKAY : DeviceSignalStrength.STRONG;
    }

    public String getTextLabel() {
        return strength;
    }

    @DrawableRes
    public int getWifiDrawable() {
        return wifiDrawable;
    }
}
