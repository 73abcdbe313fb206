/*
 * Checks that Gson turns the server's res, msg and data reply into an HttpResult with a string map
 * as data. It covers a success reply whose res is the quoted "1" and a failure reply whose data is
 * null.
 */
package com.mitano.lancareweb.natives.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HttpResultTest {

    /** 服务端的 {"res","msg","data"}:res 为数字或字符串 "1" 都解析为 1 */
    @Test
    public void parsesEnvelope() {
        // The anonymous TypeToken subclass keeps the full generic type, so data is built as a
        // Map<String, String> rather than an untyped object.
        HttpResult<Map<String, String>> ok = new Gson().fromJson(
                "{\"res\":\"1\",\"msg\":\"\",\"data\":{\"SESSIONID\":\"abc\",\"code\":\"2\"}}",
                new TypeToken<HttpResult<Map<String, String>>>() {
                }.getType());
        assertEquals(1, ok.getRes());
        assertEquals("2", ok.getData().get("code"));

        HttpResult<Map<String, String>> fail = new Gson().fromJson(
                "{\"res\":0,\"msg\":\"验证码错误\",\"data\":null}",
                new TypeToken<HttpResult<Map<String, String>>>() {
                }.getType());
        assertEquals(0, fail.getRes());
        assertEquals("验证码错误", fail.getMsg());
        assertNull(fail.getData());
    }
}
