/*
 * Declares Realm get and set accessor pairs for a question: an id and text, plus RealmLists
 * linking it to its Answer and QuestionPath records.
 */
package io.realm;

import io.intrepid.febrezehome.model.questionnaire.Answer;
import io.intrepid.febrezehome.model.questionnaire.QuestionPath;

public interface QuestionRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$text();
    public RealmList<Answer> realmGet$answers();
    public RealmList<QuestionPath> realmGet$paths();
    public void realmSet$id(int value);
    public void realmSet$text(String value);
    public void realmSet$answers(RealmList<Answer> value);
    public void realmSet$paths(RealmList<QuestionPath> value);
}
