package io.intrepid.febrezehome.utils;

import io.intrepid.febrezehome.model.questionnaire.Question;
import io.intrepid.febrezehome.model.questionnaire.Result;
import io.realm.Realm;

public class QuestionUtils {
    /** Convert a path of bytes (paths.path in {@link Question} and {@link Result}) to a {@link String} that can be searched for in the database*/
    public static String getPathString(byte[] path) {
        // Bytes are joined as decimal with no separator, so {1, 12} and {11, 2} both give "112". A
        // null or empty path gives "".
        String pathString = "";
        for (int i = 0; path != null && i < path.length; i++) {
            pathString += path[i];
        }
        return pathString;
    }

    /** Find the {@link Question} corresponding to the given byte[] path. If no question matches,
     * returns null. */
    public static Question findQuestionForPath(byte[] path) {
        return Realm.getDefaultInstance()
                .where(Question.class)
                .equalTo("paths.path", getPathString(path))
                .findFirst();
    }

    /** Find the {@link Result} corresponding to the given byte[] path. If no result matches,
     * returns null. */
    public static Result findResultForPath(byte[] path) {
        return Realm.getDefaultInstance()
                .where(Result.class)
                .equalTo("paths.path", getPathString(path))
                .findFirst();
    }

    /** Returns the root question (the question with the empty path) */
    public static Question findRootQuestion() {
        // A null path produces the empty path string, which marks the root question.
        return findQuestionForPath(null);
    }
}
