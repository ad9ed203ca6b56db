/*
 * Realm-stored question keyed by an integer id, linking through RealmLists to its answers and to
 * QuestionPath records. Both lists stay null on a newly constructed instance until setPaths or
 * setAnswers assigns them, so callers reading them from such an object must expect null.
 */
package io.intrepid.febrezehome.model.questionnaire;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Question extends RealmObject {

    public Question(final int id) {
        this.id = id;
    }

    public Question() {
    }

    @PrimaryKey
    private int id;
    private String text;
    /**
     * Holds QuestionPath records, the same type Result lists, so a question and a result can point
     * at the same path rows.
     */
    private RealmList<QuestionPath> paths;
    private RealmList<Answer> answers;

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public RealmList<QuestionPath> getPaths() {
        return paths;
    }

    public void setPaths(final RealmList<QuestionPath> paths) {
        this.paths = paths;
    }

    public RealmList<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(final RealmList<Answer> answers) {
        this.answers = answers;
    }
}
