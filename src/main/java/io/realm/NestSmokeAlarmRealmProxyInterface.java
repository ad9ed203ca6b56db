/*
 * Declares Realm get and set accessor pairs for a smoke alarm's stored fields. Every field,
 * including online status and the alarm states, is typed String, so callers read text rather than
 * flags.
 */
package io.realm;

public interface NestSmokeAlarmRealmProxyInterface {
    public String realmGet$name();
    public String realmGet$deviceId();
    public String realmGet$isOnline();
    public String realmGet$coAlarmState();
    public String realmGet$smokeAlarmState();
    public String realmGet$uiColorState();
    public void realmSet$name(String value);
    public void realmSet$deviceId(String value);
    public void realmSet$isOnline(String value);
    public void realmSet$coAlarmState(String value);
    public void realmSet$smokeAlarmState(String value);
    public void realmSet$uiColorState(String value);
}
