/*
 * Checks three measurement rules in isolation. First, the conclusion strings FatCalculator gives
 * for glucose, blood-pressure and waist values. Second, that PressureMonitor turns a kPa
 * blood-pressure record carrying a timestamp and pulse into mmHg figures for its listener. Third,
 * that BluetoothService hands each socket read to its Handler in a byte array of its own. The
 * Bluetooth tests run on Robolectric shadows and feed bytes directly rather than using a device.
 */
package com.mitazo.health.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mitano.lancareweb.StartServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 测量结论的分级，以及血压测量值的单位、时间戳和脉率标志。
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureRulesTest {

    @Test
    public void conclusionsFollowTheBands() {
        // The float overload grades glucose by its first argument: with 1, 3.5 is low, 6.0 normal
        // and 7.0 diabetic, while 7.8 with 2 and 10.0 with 3 land in other bands, so the same
        // value means different things per code.
        assertEquals("低血糖", FatCalculator.calculate(1, 3.5f));
        assertEquals("正常", FatCalculator.calculate(1, 6.0f));
        assertEquals("糖尿病", FatCalculator.calculate(1, 7.0f));
        assertEquals("糖耐量减低", FatCalculator.calculate(2, 7.8f));
        assertEquals("正常", FatCalculator.calculate(3, 10.0f));

        // The int overload takes systolic and diastolic. A diastolic of 92 alone lifts 125 to
        // grade 1, and a systolic of 185 alone gives grade 3.
        assertEquals("正常", FatCalculator.calculate(115, 75));
        assertEquals("1级高血压", FatCalculator.calculate(125, 92));
        assertEquals("3级高血压", FatCalculator.calculate(185, 95));
        assertEquals("低血压", FatCalculator.calculate(85, 55));

        // Waist 86 over hip 98 is a ratio of about 0.88, judged normal when the first argument is
        // true and central obesity when false, so that flag switches the threshold.
        assertEquals("正常", FatCalculator.getWaistConclusion(true, 86f, 98f));
        assertEquals("中心性肥胖", FatCalculator.getWaistConclusion(false, 86f, 98f));
    }

    @Test
    public void pressureInKpaWithTimeStampAndPulseIsDecoded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The anonymous listener can only write into an effectively final holder, so the three
        // readings land in got[0..2].
        final int[] got = new int[3];
        PressureMonitor monitor = new PressureMonitor(activity, new PressureMonitor.Listener() {
            @Override
            public void onMeasured(int systolic, int diastolic, int pulse) {
                got[0] = systolic;
                got[1] = diastolic;
                got[2] = pulse;
            }

            @Override
            public void onStatus(String status) {
            }

            @Override
            public void onDeviceName(String name) {
            }
        });
        // 标志 0x07：kPa、有时间戳、有脉率；16.0/10.7 kPa（尾数 160、107，指数 -1），7 字节时间戳，脉率 66
        monitor.onDataReceived("?\n07 A0 F0 6B F0 00 00 EA 07 0C 0F 0A 1E 00 42 00 ");
        assertEquals(120, got[0]);
        assertEquals(80, got[1]);
        assertEquals(66, got[2]);
    }

    @Test
    public void eachReadKeepsItsOwnBytes() throws Exception {
        // Synchronized because sendMessageAtTime runs on whichever thread sends, while the test
        // thread polls the size.
        final List<Object> reads = Collections.synchronizedList(new ArrayList<>());
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                if (msg.what == 257) reads.add(msg.obj);
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        // The standard Serial Port Profile UUID.
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        BluetoothService service = new BluetoothService(RuntimeEnvironment.getApplication(), uuid, handler, null);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:10");
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(uuid);
        service.connected(socket, device, "Secure");
        shadowOf(socket).getInputStreamFeeder().write(new byte[] { 'A', 'B' });
        assertTrue(StartServer.waitFor(() -> reads.size() == 1));
        shadowOf(socket).getInputStreamFeeder().write(new byte[] { 'C', 'D' });
        assertTrue(StartServer.waitFor(() -> reads.size() == 2));
        // After the second read arrives, the first payload must still start with 'A', which shows
        // the later read did not reuse the earlier array.
        assertEquals('A', ((byte[]) reads.get(0))[0]);
        // Stopped so the connection opened by connected does not carry into later tests.
        service.stop();
    }
}
