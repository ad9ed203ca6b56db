/*
 * Declares Realm get and set accessor pairs for a result: an id plus a RealmList of QuestionPath
 * records.
 */
package io.realm;

import io.intrepid.febrezehome.model.questionnaire.QuestionPath;

public interface ResultRealmProxyInterface {
    public int realmGet$id();
    public RealmList<QuestionPath> realmGet$paths();
    public void realmSet$id(int value);
    public void realmSet$paths(RealmList<QuestionPath> value);
}
