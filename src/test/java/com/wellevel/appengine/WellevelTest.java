package com.wellevel.appengine;

import com.wellevel.appengine.exception.WellevelError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Wellevel.init: the API-key check.
 */
@RunWith(RobolectricTestRunner.class)
public class WellevelTest {

    @Test
    public void initRefusesKeyAndContext() throws Exception {
        // as in a fresh process: no test in this JVM has entered the SDK state yet
        for (String name : new String[] {"isValidApiKey", "mWellevel"}) {
            Field field = Wellevel.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("isValidApiKey") ? (Object) false : null);
        }

        WellevelError refused = assertThrows(WellevelError.class,
                () -> Wellevel.init(RuntimeEnvironment.getApplication(), "some-key"));
        assertEquals(2011, refused.getErrorCode());
        assertTrue(refused.getErrorMessage().contains("package name"));
        assertNull(Wellevel.getInstance());

        assertEquals(2011, assertThrows(WellevelError.class,
                () -> Wellevel.init(RuntimeEnvironment.getApplication(), "")).getErrorCode());
        assertEquals(2010, assertThrows(WellevelError.class, () -> Wellevel.init(null, "some-key")).getErrorCode());
        assertNull(Wellevel.getInstance());
    }
}
