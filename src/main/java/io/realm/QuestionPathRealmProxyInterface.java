/*
 * Declares the Realm get and set accessors for one stored path string.
 */
package io.realm;

public interface QuestionPathRealmProxyInterface {
    public String realmGet$path();
    public void realmSet$path(String value);
}
