package com.wellevel.appengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wellevel.appengine.utils.ConfigurationUtils;
import com.wellevel.appengine.utils.SessionUtils;

import com.wellevel.appengine.database.provider.WellevelDatabaseHelper;
import com.wellevel.appengine.factory.ObjectFactory;
import com.wellevel.appengine.factory.internal.ObjectFactoryInternal;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test-only helper. No API key exists for this project, so Wellevel.init always refuses (2011).
 * Tests use this helper instead: it writes, by reflection, the same fields a successful init
 * writes, and then configures the SDK through its own setters. Nothing in src/main can do this.
 */
public final class WellevelTestState {

    /** Stored as the API key; it is never checked again after init. */
    public static final String TEST_API_KEY = "test-only-no-key";

    private WellevelTestState() {
    }

    /**
     * Puts Wellevel into the state a successful init(ctx, key) leaves, then sets the cloud URL
     * (V1, e.g. http://127.0.0.1:PORT/zdk/services/zamapi/; the V2 URL is derived from it), the
     * eco cloud URL (e.g. http://127.0.0.1:PORT/eco/) and the application name.
     *
     * @param ctx      the application context (e.g. RuntimeEnvironment.getApplication())
     * @param cloudUrl the V1 cloud URL, containing "zdk/services/zamapi/"
     * @param ecoUrl   the eco cloud base URL, or null to leave it unset
     * @param appName  the application name used by the V2 calls, or null to leave it unset
     */
    public static void enter(Context ctx, String cloudUrl, String ecoUrl, String appName) {
        try {
            // What Wellevel.init sets after its checks pass.
            setStatic(Wellevel.class, "isValidApiKey", true);
            setStatic(Wellevel.class, "mContext", ctx);
            setStatic(Wellevel.class, "mApiKey", TEST_API_KEY);
            setStatic(Wellevel.class, "mainThreadLooper", Looper.getMainLooper());
            setStatic(Wellevel.class, "mainThreadHandler", new Handler(Looper.getMainLooper()));
            // The preference stores bind to the context on first use. Dropping them lets them bind
            // to this context, as in a fresh process, instead of one left by an earlier test.
            setStatic(SessionUtils.class, "sessionUtils", null);
            setStatic(ConfigurationUtils.class, "configurationUtils", null);
            // Likewise the managers (demo or cloud) and the cache databases of an earlier test.
            setStatic(ObjectFactory.class, "objectFactory", null);
            setStatic(ObjectFactoryInternal.class, "objectFactoryInternal", null);
            ((Map<?, ?>) getStatic(WellevelDatabaseHelper.class, "helperMap")).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot set Wellevel state", e);
        }

        Wellevel wellevel = Wellevel.getInstance();
        if (cloudUrl != null) {
            wellevel.setCloudUrl(cloudUrl);
        }
        if (appName != null) {
            wellevel.setApplicationName(appName);
        }
        if (ecoUrl != null) {
            wellevel.setEcoCloudUrl(ecoUrl);
        }
    }

    /**
     * Convenience for a stand-in cloud on 127.0.0.1: V1 at /zdk/services/zamapi/ (V2 derived as
     * /acc/applications/) and eco at /eco/.
     */
    public static void enterLocal(Context ctx, int port, String appName) {
        String base = "http://127.0.0.1:" + port + "/";
        enter(ctx, base + "zdk/services/zamapi/", base + "eco/", appName);
    }

    private static Object getStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
