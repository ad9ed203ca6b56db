/*
 * Realm record wrapping a single path string; that string is the primary key, so each stored path
 * text must be unique among QuestionPath rows.
 */
package io.intrepid.febrezehome.model.questionnaire;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class QuestionPath extends RealmObject {

    public QuestionPath(final String path) {
        this.path = path;
    }

    public QuestionPath() {
    }

    @PrimaryKey
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(final String path) {
        this.path = path;
    }
}
