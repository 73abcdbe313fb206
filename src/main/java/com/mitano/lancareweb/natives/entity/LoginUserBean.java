/*
 * Holds a login result: a session id, a code string and an info map of string pairs. The nested
 * map adds JSON-object-style lookups on top of HashMap.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.HashMap;

import org.json.JSONException;

public class LoginUserBean {

    private String SESSIONID;
    private String code;
    private LoginStringMap info;

    public String getSESSIONID() {
        return SESSIONID;
    }

    public void setSESSIONID(String SESSIONID) {
        this.SESSIONID = SESSIONID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public LoginStringMap getInfo() {
        return info;
    }

    public void setInfo(LoginStringMap info) {
        this.info = info;
    }

    public static class LoginStringMap extends HashMap<String, String> {

        /**
         * Returns "" both for a missing key and for a key mapped to null. For example, get("x") on
         * an empty map gives "".
         */
        public String getString(String key) throws JSONException {
            String t = get(key);
            if (t == null) {
                return "";
            }
            return t;
        }

        /**
         * Tests key presence only, so it is true for a key mapped to null even though getString
         * then returns "".
         */
        public boolean has(String key) {
            return containsKey(key);
        }

    }

}
