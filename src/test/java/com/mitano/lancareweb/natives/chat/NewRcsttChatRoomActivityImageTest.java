/*
 * Checks two outcomes of picking an image in the chat room. A photo file chosen from the gallery
 * must reach the stub server smaller in bytes than the file on disk, with its long side at 1280
 * pixels. A content address with no file path must produce a refusal toast. Each test starts its
 * own stub server and logs in before it builds the activity, and stops the server afterwards.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.StubServer;

/**
 * 聊天室发图片：相册选的大图先压缩（长边 1280 的 JPEG）再上传，服务器收到的是压缩后的图。
 * 旧式图形模式：在任何 CPU 上都能跑。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class NewRcsttChatRoomActivityImageTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1001", "王医生");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickedPhotoIsCompressedBeforeUpload() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        // The source is 3000x2000 and is saved at JPEG quality 100. Its long side of 3000 must
        // come down to 1280, and the upload must also be smaller in bytes than this file.
        Bitmap big = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(photo)) {
            big.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        NewRcsttChatRoomActivity activity = Robolectric.buildActivity(NewRcsttChatRoomActivity.class,
                new Intent().putExtra("uid", "2001").putExtra("userName", "张三")).setup().get();

        activity.clickPicButton();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // A one-element array lets the lambda store what it finds. If several keys start with
        // "home:file:", the last one iterated wins.
        final byte[][] uploaded = new byte[1][];
        assertTrue(StartServer.waitFor(() -> {
            try {
                // The test thread reads vars while the server thread may be writing to it. A
                // ConcurrentModificationException only means the next poll tries again.
                for (String key : server.state().vars.keySet()) {
                    if (key.startsWith("home:file:")) {
                        uploaded[0] = (byte[]) server.state().vars.get(key);
                    }
                }
            } catch (java.util.ConcurrentModificationException busy) {
                // 服务器线程正在写入，下一轮再看
            }
            return uploaded[0] != null;
        }));

        // Compares against the byte size of the file on disk, not against the bitmap in memory.
        assertTrue(uploaded[0].length < photo.length());
        Bitmap sent = BitmapFactory.decodeByteArray(uploaded[0], 0, uploaded[0].length);
        // Only the long side is checked, so the test passes in either orientation.
        assertEquals(1280, Math.max(sent.getWidth(), sent.getHeight()));
    }

    @Test
    public void pickedImageWithoutFilePathIsRefused() throws Exception {
        NewRcsttChatRoomActivity activity = Robolectric.buildActivity(NewRcsttChatRoomActivity.class,
                new Intent().putExtra("uid", "2001").putExtra("userName", "张三")).setup().get();

        // 相册给的 content 地址查不到 _data 列（文件路径）
        activity.clickPicButton();
        // This content Uri has no _data column to resolve. The activity must show the toast
        // instead of uploading.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.gallery/images/1")));
        assertEquals("无法加载此图片", ShadowToast.getTextOfLatestToast());
    }
}
