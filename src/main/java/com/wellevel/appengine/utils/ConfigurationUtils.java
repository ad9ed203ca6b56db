package com.wellevel.appengine.utils;

import com.wellevel.appengine.Wellevel;

/**
 * The API's to read/write the configuration of the SDK (cloud URLs, application name, push
 * registration, caching type). Use {@link ConfigurationUtils#getInstance()} to get instance of
 * this. It is kept in its own file, so clearing the session does not clear the configuration.
 */
public final class ConfigurationUtils extends AbstractFileUtils {

    private static ConfigurationUtils configurationUtils = null;

    /**
     * To get instance of ConfigurationUtils
     *
     * @return ConfigurationUtils
     */
    public static synchronized ConfigurationUtils getInstance() {
        if (configurationUtils == null) {
            configurationUtils = new ConfigurationUtils();
            configurationUtils.initPreferences(Wellevel.getInstance().getContext());
        }
        return configurationUtils;
    }

    @Override
    protected String getFileName() {
        return "wellevel-configuration";
    }
}
