/*
 * Checks three compiled patterns against names built around one fixed 32-character hex hash. The
 * suffixed method name must reduce to the bare name, and two class-name patterns must tell a
 * dollar-joined name from a plain one.
 */
package com.flyjingfish.android_aop_annotation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WovenNameLookupTest {
    private static final String HASH = "1a0279c553c63c305e2bf28933f13f22";

    @Test
    public void wovenNamesAreFoundAndTheOriginalNameRestored() {
        assertEquals("onMethodCall", d_2.a.matcher("onMethodCall$$" + HASH + "$$AndroidAOP").replaceAll(""));
        assertFalse(d_2.a.matcher("onMethodCall").find());
        // One extra character after the suffix is enough for the name to be rejected.
        assertFalse(d_2.a.matcher("onMethodCall$$" + HASH + "$$AndroidAOPx").find());

        assertTrue(d_2.b.matcher("a.Plugin$Invoke" + HASH).find());
        assertFalse(d_2.b.matcher("a.PluginInvoke" + HASH).find());
        assertTrue(d_2.c.matcher("a.PluginInvoke" + HASH).find());
        assertFalse(d_2.c.matcher("a.Plugin$Invoke" + HASH.substring(1)).find());
    }
}
