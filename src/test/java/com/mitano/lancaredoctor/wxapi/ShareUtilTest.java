/*
 * Builds an Activity under Robolectric, starts a share through ShareUtil's builder with a result
 * callback, runs the main looper, and checks which single result the callback received.
 */
package com.mitano.lancaredoctor.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    @Test
    public void shareEndsCancelledThroughTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        ShareUtil.create(activity, "标题", "内容", "", "http://example.org/a", "http://example.org/a",
                "http://example.org/a")
                .onShareCallBack((resultCode, platform, i) -> results.add(resultCode + " " + platform.getName()))
                .share();
        // The result is reported through main-thread work, so the looper is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback is expected, carrying SHARE_CANCEL and the platform name shown in
        // the expected string.
        assertEquals("[" + ShareUtil.SHARE_CANCEL + " Wechat]", results.toString());
    }
}
