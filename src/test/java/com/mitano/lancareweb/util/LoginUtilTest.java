/*
 * Checks that an Alipay sign-in with a dummy auth string ends in a 登录失败 toast and never calls the
 * sign-in callback.
 */
package com.mitano.lancareweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {

    @Test
    public void alipaySignInEndsNotAuthorised() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> signedIn = new ArrayList<>();
        // The callback receives openId, type and unionId. It records only the openId, so the test
        // can see whether it was ever called.
        LoginUtil.create(LoginUtil.TYPE_ALI).login(activity, "auth_info",
                (openId, type, unionId) -> signedIn.add(openId));
        // 授权在后台线程进行，结果（提示）回到主线程
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s and idles the main looper every 10 ms, so that a toast posted from the
        // background thread gets shown. The loop ends early as soon as any toast appears.
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(signedIn.isEmpty());
    }
}
