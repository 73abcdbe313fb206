package com.mitano.lancareweb.natives.util.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store and, when the newest inbox message contains LCWebApplication.keyWord,
 * posts the extracted code to the handler as message 2.
 */
public class SMSContentObserver extends ContentObserver
{
    private static String         TAG = "SMSContentObserver";
    private Context               mContext;
    private Handler               mHandler;

    private int                   MSG_INBOXCONTENT = 2;

    public SMSContentObserver(Context context, Handler handler)
    {
        super(handler);
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        Logger.LogD(TAG, "the sms table has changed");

        Uri uri = Uri.parse("content://sms/inbox");

        // The descending date order with LIMIT keeps only the latest inbox row, so each change
        // examines at most one message.
        Cursor c = mContext.getContentResolver().query(uri, null, null, null, "date desc LIMIT 0,1");

        if (c != null)
        {
            Logger.LogD(TAG, "the number of send is" + c.getCount());
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext())
            {
                sb.append("发件人手机号码: " + c.getString(c.getColumnIndex("address")));
                sb.append("信息内容: " + c.getString(c.getColumnIndex("body")));
            }
            c.close();
            // Messages without the keyword are ignored and nothing is posted.
            if (sb.toString().contains(LCWebApplication.keyWord))
            {
                String yzm = getyzm(sb.toString(), 6);
                mHandler.obtainMessage(MSG_INBOXCONTENT, yzm).sendToTarget();
            }
        }
    }

    /**
     * Returns the first standalone run of exactly num letters or digits, or an empty string if
     * there is none. With num 6, "code 123456." gives "123456", but "1234567" gives nothing.
     */
    public String getyzm(String contentStr, int num)
    {
        // A run of exactly num letters or digits, not adjoined by further letters or digits
        String reg = "(?<![a-zA-Z0-9])([a-zA-Z0-9]{" + num + "})(?![a-zA-Z0-9])";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(contentStr);

        String yzm = "";
        if (matcher.find())
        {
            System.out.println(matcher.group());
            yzm = matcher.group(0);
        }
        return yzm;
    }
}
