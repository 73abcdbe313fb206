/*
 * Each single-argument method forwards its message, with a fixed tag for its level, to the
 * matching tag-and-message overload. Those overloads have empty bodies, so no output is produced.
 */
package com.mitano.lancareweb.util;

public class Logger {
    public static void LogI(String msg){
        LogI("str-debug-I",msg);
    }
    public static void LogW(String msg){
        LogW("str-debug-W",msg);
    }
    public static void LogD(String msg){
        LogD("str-debug-D",msg);
    }
    public static void LogE(String msg){
        LogE("str-debug-E",msg);
    }

    public static void LogI(String tag,String msg){
    }
    public static void LogW(String tag,String msg){
    }
    public static void LogD(String tag,String msg){
    }
    public static void LogE(String tag,String msg){
    }



}
