/*
 * Realm-stored result keyed by an integer id that links to a list of QuestionPath records, the
 * same type Question uses; paths stays null until setPaths assigns it.
 */
package io.intrepid.febrezehome.model.questionnaire;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Result extends RealmObject {

    public Result() {
    }

    public Result(final int id) {
        this.id = id;
    }

    @PrimaryKey
    private int id;
    private RealmList<QuestionPath> paths;

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public RealmList<QuestionPath> getPaths() {
        return paths;
    }

    public void setPaths(final RealmList<QuestionPath> paths) {
        this.paths = paths;
    }
}
