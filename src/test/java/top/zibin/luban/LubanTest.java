package top.zibin.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** Compression as the chat rooms' setFileCompress launches it (legacy graphics: runs on any CPU). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LubanTest {

    @Test
    public void largeRotatedPhotoBecomesUprightSmallJpegOnMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = File.createTempFile("photo", ".jpg");
        Bitmap big = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(photo)) {
            big.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        final Object[] result = new Object[2];
        Luban.get(app).putGear(Luban.THIRD_GEAR).load(photo).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                result[0] = file;
                result[1] = Thread.currentThread();
            }

            @Override
            public void onError(Throwable e) {
                result[0] = e;
            }
        }).launch();
        long end = System.currentTimeMillis() + 20000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(String.valueOf(result[0]), result[0] instanceof File);
        assertSame(Looper.getMainLooper().getThread(), result[1]);
        File out = (File) result[0];
        byte[] bytes = Files.readAllBytes(out.toPath());
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        assertTrue(out.length() < photo.length());
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(1280, decoded.getHeight());
        assertEquals(853, decoded.getWidth(), 1);
    }
}
