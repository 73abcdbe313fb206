/*
 * Extracts the first standalone alphanumeric code of a given length from message text, or an empty
 * string if none is found.
 */
package com.mitano.lancareweb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public String getyzm(String content, int length) {
        // The lookarounds forbid a letter or digit on either side: for length 6, "code 123456."
        // gives 123456, but "1234567" gives nothing.
        String regex = "(?<![a-zA-Z0-9])([a-zA-Z0-9]{" + length + "})(?![a-zA-Z0-9])";
        Pattern p = Pattern.compile(regex);
        // 验证码  
        Matcher m = p.matcher(content);
        if (m.find()) {
            System.out.println(m.group());
            return m.group(0);
        }
        return "";
    }
}
