package com.wellevel.appengine.utils;

import com.wellevel.appengine.Wellevel;

/**
 * The API's to read/write session information. Use {@link SessionUtils#getInstance()} to get
 * instance of this.
 */
public final class SessionUtils extends AbstractFileUtils {

    private static SessionUtils sessionUtils = null;

    /**
     * To get instance of SessionUtils
     *
     * @return SessionUtils
     */
    public static synchronized SessionUtils getInstance() {
        // Creation is synchronized and lazy. Preferences are set up once with the Wellevel context
        // before the instance is returned.
        if (sessionUtils == null) {
            sessionUtils = new SessionUtils();
            sessionUtils.initPreferences(Wellevel.getInstance().getContext());
        }
        return sessionUtils;
    }

    @Override
    protected String getFileName() {
        return "wellevel-session";
    }
}
