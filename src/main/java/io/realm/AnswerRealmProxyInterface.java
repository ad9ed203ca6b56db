/*
 * Declares the Realm get and set accessor pairs for each stored field of a questionnaire answer.
 */
package io.realm;

public interface AnswerRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$text();
    public int realmGet$index();
    public void realmSet$id(int value);
    public void realmSet$text(String value);
    public void realmSet$index(int value);
}
