/*
 * Checks the app's static key-value store. An object put under a key comes back as the very same
 * instance. A plain string put under that key then replaces it, and the getter with a default
 * reads it back.
 */
package com.garlavio.p2p.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = OdyApplication.class)
public class OdyApplicationTest {

    @Test
    public void objectValuesAreKeptAndReplacedByPlainValues() {
        List<String> list = Collections.singletonList("ad");
        OdyApplication.putValueByKey("list", list);
        assertSame(list, OdyApplication.getValueByKey("list"));

        OdyApplication.putValueByKey("list", "text");
        assertEquals("text", OdyApplication.getValueByKey("list", ""));
    }
}
