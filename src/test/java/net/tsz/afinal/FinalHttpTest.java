package net.tsz.afinal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.tsz.afinal.http.AjaxCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The update download as natives/UpdateActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class FinalHttpTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                respond(ex, 200, apk());
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadWritesFileAndReportsProgress() throws Exception {
        final File target = File.createTempFile("update", ".apk");
        final long[] loading = {-1, -1};
        final File[] done = new File[1];
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.configTimeout(20 * 1000);
        finalHttp.download(base + "/app.apk", target.getAbsolutePath(), new AjaxCallBack<File>() {
            @Override
            public void onLoading(long count, long current) {
                loading[0] = count;
                loading[1] = current;
            }

            @Override
            public void onSuccess(File file) {
                done[0] = file;
            }
        });
        waitFor(() -> done[0] != null);
        assertEquals(target, done[0]);
        assertArrayEquals(apk(), Files.readAllBytes(target.toPath()));
        assertEquals(apk().length, loading[0]);
        assertEquals(apk().length, loading[1]);
    }

    private static byte[] apk() {
        byte[] data = new byte[50000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        return data;
    }

    private static void respond(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no callback within 10 s", done.getAsBoolean());
    }
}
