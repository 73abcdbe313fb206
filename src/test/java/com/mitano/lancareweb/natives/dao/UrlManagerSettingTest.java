/*
 * Checks how the lancare.server system property changes the addresses UrlManager exposes as public
 * static String fields. Each test sets or clears the property, loads a fresh copy of UrlManager
 * and reads its fields by reflection. The original property value is put back after every test.
 */
package com.mitano.lancareweb.natives.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.After;
import org.junit.Test;

/**
 * 设置 lancare.server：UrlManager 的地址在类初始化时一次算好，所以每个断言都在新的类加载器里载入它。
 */
public class UrlManagerSettingTest {
    /**
     * Captured when the test instance is created, before the test changes the property, so restore
     * can put it back or clear it.
     */
    private final String saved = System.getProperty("lancare.server");

    @After
    public void restore() {
        if (saved == null) {
            System.clearProperty("lancare.server");
        } else {
            System.setProperty("lancare.server", saved);
        }
    }

    @Test
    public void withTheSettingEveryAddressPointsAtThisMachine() throws Exception {
        System.setProperty("lancare.server", "http://127.0.0.1:18090/");
        Class<?> urls = freshUrlManager();
        int count = 0;
        for (Field f : urls.getFields()) {
            // SERVER is skipped. Every other static String must start with the local address,
            // except WEBSOCKETURL, which may instead hold the ws address on port 18091.
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class && !f.getName().equals("SERVER")) {
                String value = (String) f.get(null);
                assertTrue(f.getName() + " = " + value, value.startsWith("http://127.0.0.1:18090/")
                        || f.getName().equals("WEBSOCKETURL") && value.equals("ws://127.0.0.1:18091/"));
                count++;
            }
        }
        // More than 250 fields must have been checked, so an empty scan cannot pass. host swaps
        // the scheme, host and port of the given URL for the setting and keeps the path.
        assertTrue(count > 250);
        assertEquals("http://127.0.0.1:18090/PHforAppService.asmx",
                urls.getMethod("host", String.class).invoke(null, "http://203.0.113.10:12100/PHforAppService.asmx"));
    }

    @Test
    public void withoutTheSettingTheAddressesStayAsWritten() throws Exception {
        System.clearProperty("lancare.server");
        Class<?> urls = freshUrlManager();
        assertEquals("https://m.service.example/2/versionnew", urls.getField("UPGRADE").get(null));
        assertEquals("ws://203.0.113.10:7272/", urls.getField("WEBSOCKETURL").get(null));
    }

    private static Class<?> freshUrlManager() throws Exception {
        URL classes = UrlManager.class.getProtectionDomain().getCodeSource().getLocation();
        // The new URLClassLoader has a null parent and does not delegate to the application
        // loader. UrlManager is therefore loaded and initialised anew under the current property.
        return Class.forName(UrlManager.class.getName(), true, new URLClassLoader(new URL[]{classes}, null));
    }
}
