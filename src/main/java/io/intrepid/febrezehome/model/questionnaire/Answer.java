/*
 * Realm-stored answer record keyed by its integer id and holding display text and an index; the
 * one-argument constructor sets only the id, leaving text null and index 0 until the setters run.
 */
package io.intrepid.febrezehome.model.questionnaire;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Answer extends RealmObject {

    public Answer(final int id) {
        this.id = id;
    }

    /**
     * Realm needs a public no-argument constructor to create instances itself.
     */
    public Answer() {
    }

    @PrimaryKey
    private int id;
    private String text;
    private int index;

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

    public int getIndex() {
        return index;
    }

    public void setIndex(final int index) {
        this.index = index;
    }
}
