/*
 * Reports a Wi-Fi network by its SSID, together with whether it is connected. Both values are
 * fixed at construction.
 */
package io.intrepid.febrezehome.event;

public class FebrezeWifiConnectedEvent {

    private String ssid;
    private boolean connected;

    public FebrezeWifiConnectedEvent(String ssid, boolean connected) {
        this.ssid = ssid;
        this.connected = connected;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean isConnected() {
        return connected;
    }
}
