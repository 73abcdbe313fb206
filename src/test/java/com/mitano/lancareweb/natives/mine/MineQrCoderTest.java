/*
 * Checks both modes of the QR-code screen against a stub server, with user 1 saved as logged in by
 * setUp. With op 1 the screen draws the user's own code into an image view, checked by the bitmap
 * width. With op 2 and a userId extra it loads that user's card from the server and shows it.
 */
package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.util.LoginManager;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** 二维码页：本人的二维码由用户 id 生成；扫到的会员（op 2）显示服务器上的名片。 */
@RunWith(RobolectricTestRunner.class)
public class MineQrCoderTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The saved full_name belongs to the logged-in user. The card test expects a different
        // name, which can only come from the server row for userId 2.
        server = StartServer.start();
        HashMap<String, String> user = new HashMap<>();
        user.put("user_id", "1");
        user.put("is_login", "login");
        user.put("full_name", "张医生");
        LoginManager.saveLoginAndInfo(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ownCodeAndScannedMemberCard() throws Exception {
        MineQrCoderActivity own = Robolectric.buildActivity(MineQrCoderActivity.class, new Intent().putExtra("op", 1)).setup().get();
        ImageView code = own.findViewById(R.id.img_qcode);
        // The bitmap is set asynchronously, so the wait ends only once a BitmapDrawable is
        // present. 1240 is the width in pixels the code image is expected to have.
        assertTrue(StartServer.waitFor(() -> code.getDrawable() instanceof BitmapDrawable));
        assertEquals(1240, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());

        MineQrCoderActivity card = Robolectric.buildActivity(MineQrCoderActivity.class,
                new Intent().putExtra("op", 2).putExtra("userId", "2")).setup().get();
        TextView name = card.findViewById(R.id.txt_name);
        assertTrue(StartServer.waitFor(() -> "李医生".equals(name.getText().toString())));
        // The sex and mobile labels keep their prefixes, and the mobile line shows the not-filled
        // placeholder text.
        assertEquals("性别 :女", ((TextView) card.findViewById(R.id.txt_sex)).getText().toString());
        assertEquals("手机 : 暂未填写", ((TextView) card.findViewById(R.id.txt_mobile)).getText().toString());
    }
}
