// Stand-in for an internal of the iFlytek AIUI SDK (com.iflytek.aiui.pro): a parameter list, filled by the in-tree com.iflytek.aiui.pro.e.
package com.iflytek.aiui.pro;

import java.util.LinkedHashMap;
import java.util.Map;

public class d {

    private final Map<String, String> values = new LinkedHashMap<>();

    public void a(String key, String value) {
        values.put(key, value);
    }
}
