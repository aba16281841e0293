/*
 * Static helpers that check whether a string holds a usable value and whether it parses as JSON.
 */
package com.fenberio.insta99.util.utility;

import org.json.JSONArray;
import org.json.JSONObject;

public class Util {

    /**
     * False for null, blank text and the text "null", which String.valueOf gives for a missing
     * value.
     */
    public static boolean hasValue(String value) {
        // Because the text is trimmed first, "  null " also counts as having no value.
        return value != null && value.trim().length() > 0 && !value.trim().equals("null");
    }

    /**
     * True when the text parses as a JSON object or a JSON array.
     */
    public static boolean isValidJSON(String text) {
        try {
            new JSONObject(text);
        } catch (Exception notAnObject) {
            // This parse is tried only after the object parse fails, so "[1,2]" returns true and
            // "abc" returns false.
            try {
                new JSONArray(text);
            } catch (Exception notAnArray) {
                return false;
            }
        }
        return true;
    }
}
