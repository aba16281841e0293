/*
 * Checks SharedPrefsManager's string round trip on one file and key. Reading a key never set must
 * throw an Exception with the message "Key not found", a value written with setStringPref must
 * read back unchanged, and after removeKey the read must throw again. The steps share one
 * preferences file, so their order matters: the first read relies on the key being absent when the
 * test starts.
 */
package com.fenberio.insta99.util.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsManagerTest {

    @Test
    public void missingKeyThrowsAndStoredValueReadsBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try {
            SharedPrefsManager.getStringPref(context, "Shared_Pref_Login", "Key_Location_Latitude");
            fail("a missing key must throw");
        } catch (Exception expected) {
            assertEquals("Key not found", expected.getMessage());
        }
        // Written after the failing read, so the read below proves the value was stored.
        SharedPrefsManager.setStringPref(context, "Shared_Pref_Login", "Key_Location_Latitude", "12.5");
        assertEquals("12.5", SharedPrefsManager.getStringPref(context, "Shared_Pref_Login", "Key_Location_Latitude"));
        SharedPrefsManager.removeKey(context, "Shared_Pref_Login", "Key_Location_Latitude");
        try {
            SharedPrefsManager.getStringPref(context, "Shared_Pref_Login", "Key_Location_Latitude");
            fail("a removed key must throw");
        } catch (Exception expected) {
            assertEquals("Key not found", expected.getMessage());
        }
    }
}
