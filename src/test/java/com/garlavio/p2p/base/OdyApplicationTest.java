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
    public void allGettersAndSettersShareOneStore() {
        OdyApplication.putString("nick", "小王");
        assertEquals("小王", OdyApplication.getValueByKey("nick", ""));

        OdyApplication.putValueByKey("mobile", "13800000000");
        assertEquals("13800000000", OdyApplication.getString("mobile", ""));

        OdyApplication.putValueByKey("count", 3);
        assertEquals(3, OdyApplication.getInt("count", 0));
        assertEquals(Boolean.TRUE, OdyApplication.getValueByKey("missing", true));
    }

    @Test
    public void objectValuesAreKeptAndReplacedByPlainValues() {
        List<String> list = Collections.singletonList("ad");
        OdyApplication.putValueByKey("list", list);
        assertSame(list, OdyApplication.getValueByKey("list"));

        OdyApplication.putValueByKey("list", "text");
        assertEquals("text", OdyApplication.getValueByKey("list", ""));
    }
}
