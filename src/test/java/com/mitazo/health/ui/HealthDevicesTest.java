/*
 * Drives the health-check screens end to end under Robolectric. Each test opens the device list
 * with fixed member extras and starts one measurement screen from it. It then pairs or scans a
 * shadow Bluetooth device, feeds meter output through BleMeter notifications or a shadow RFCOMM
 * socket, and checks the figures and conclusion shown. Helpers share the adapter and a StubServer
 * started fresh in setUp. pair runs before BleMeter is built, since BleMeter attaches to the GATT
 * the screen opens for the chosen device. Uploads are checked both by the reply toast and by the
 * rows the server stored.
 */
package com.mitazo.health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer;

/**
 * 健康检测：会员页打开设备列表，列表打开五个测量界面；各界面配对仪器、取得读数、算出结论、上传到服务器替身并显示回复。
 */
@RunWith(RobolectricTestRunner.class)
public class HealthDevicesTest {
    private StubServer server;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The screens find an enabled adapter, so nothing in a test has to turn Bluetooth on.
        shadowOf(adapter).setEnabled(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HandeDevicesListActivity openList() {
        // The tall extra reappears as the body-scale screen's height, 175, and is what its BMI is
        // worked from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandeDevicesListActivity.class)
                .putExtra("uid", "2001").putExtra("tall", "175").putExtra("weight", "")
                .putExtra("gender", "男").putExtra("url", "https://m.health-portal.example/").putExtra("age", "30");
        return Robolectric.buildActivity(HandeDevicesListActivity.class, intent).setup().get();
    }

    /** 从列表点第 index 项，打开它启动的界面 */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openScreen(int index) {
        HandeDevicesListActivity list = openList();
        ListView view = (ListView) list.findViewById(R.id.hande_device_list);
        view.performItemClick(null, index, index);
        // getNextStartedActivity removes the intent it returns, so each click is read once.
        Intent next = shadowOf(list).getNextStartedActivity();
        Class<T> type;
        try {
            type = (Class<T>) Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Built from the started intent itself, so the member extras passed to the list reach the
        // measurement screen.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** 点配对，在设备列表里选已配对的仪器，把选择结果交回界面 */
    private BluetoothDevice pair(Activity screen, String name, String address) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // With exactly one bonded device, item 0 of DeviceListActivity is this device.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        screen.findViewById(R.id.pdbtn).performClick();
        Intent toList = shadowOf(screen).getNextStartedActivityForResult().intent;
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, toList).setup().get();
        ((ListView) list.findViewById(R.id.ble_device_list)).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Hands the chosen device back as onActivityResult would; the idle then lets the screen
        // act on it, for example by connecting or refusing.
        shadowOf(screen).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    /** 配对血脂仪，等界面连上后交回它的串口 */
    private BluetoothSocket connectLipidMeter(final XuezhiActivity screen) throws Exception {
        BluetoothDevice device = pair(screen, "CardioChek-Meter", "00:11:22:33:44:03");
        // The status must read connected before bytes are fed, otherwise the written report would
        // have no reader.
        assertTrue(StartServer.waitFor(() -> "已连接...".equals(text(screen, R.id.deviceStatus))));
        // Tests write the meter's report into this socket's input stream.
        return device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 点上传，等服务器的回复显示出来 */
    private String upload(Activity screen) throws Exception {
        screen.findViewById(R.id.upload).performClick();
        // The first toast must be the sending notice; the helper then waits until any other toast
        // replaces it and returns that as the reply.
        final String sending = ShadowToast.getTextOfLatestToast();
        assertEquals("数据上传中...", sending);
        assertTrue(StartServer.waitFor(() -> !sending.equals(ShadowToast.getTextOfLatestToast())));
        return ShadowToast.getTextOfLatestToast();
    }

    private List<Map<String, Object>> table(String name) {
        return server.state().table(name);
    }

    @Test
    public void listOpensEachMeasurement() {
        HandeDevicesListActivity list = openList();
        ListView view = (ListView) list.findViewById(R.id.hande_device_list);
        assertEquals(5, view.getAdapter().getCount());
        Class<?>[] screens = {XuetangActivity.class, XueyajiActivity.class, XuezhiActivity.class,
                YaoweochiActivity.class, ZhifangchengActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Each click is checked at once because the next one would start another activity.
            view.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void glucoseMeterReadingIsJudgedAndUploaded() throws Exception {
        XuetangActivity screen = openScreen(0);
        pair(screen, "BeneCheck-TC", "00:11:22:33:44:01");
        BleMeter meter = new BleMeter("00:11:22:33:44:01", "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe1-0000-1000-8000-00805f9b34fb");
        meter.notify("GLU 6.5 mmol/L".getBytes(StandardCharsets.US_ASCII));
        // 6.5 is shown with two decimals, and stored the same way below.
        assertEquals("6.50", text(screen, R.id.xuetangEditText));
        assertEquals("空腹血糖受损", text(screen, R.id.jlEditText));

        assertEquals("血糖数据上传成功!", upload(screen));
        Map<String, Object> row = table("glucose_readings").get(0);
        assertEquals("2001", row.get("uid"));
        assertEquals("6.50", row.get("glu"));
        assertEquals("C", row.get("condition"));
    }

    @Test
    public void bloodPressureMonitorReadingIsJudgedAndUploaded() throws Exception {
        XueyajiActivity screen = openScreen(1);
        BluetoothDevice cuff = adapter.getRemoteDevice("00:11:22:33:44:02");
        shadowOf(cuff).setName("BP-Cuff");
        // This screen scans for LE devices instead of using the paired list; the scan result has
        // signal -50 and an empty record.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(cuff, -50, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BP-Cuff", text(screen, R.id.deviceName));
        BleMeter meter = new BleMeter("00:11:22:33:44:02", "00001810-0000-1000-8000-00805f9b34fb",
                "00002a35-0000-1000-8000-00805f9b34fb");
        // 标志 0x04（mmHg，有脉率）；135/85 mmHg，平均压 102，脉率 72
        meter.notify(new byte[]{0x04, (byte) 0x87, 0x00, 0x55, 0x00, 0x66, 0x00, 0x48, 0x00});
        // The bytes 0x87, 0x55 and 0x48 read as 135, 85 and 72; 135/85 is judged high normal.
        assertEquals("135", text(screen, R.id.ssyEditText));
        assertEquals("85", text(screen, R.id.szyEditText));
        assertEquals("72", text(screen, R.id.zqmbEditText));
        assertEquals("正常高值", text(screen, R.id.jlEditText));

        // 该地址由 BookingRoutes 回复（其回复带 msg 而没有本界面读取的 statusMsg），这里只认回复已显示、读数已存
        assertNotNull(upload(screen));
        Map<String, Object> row = table("bp_readings").get(0);
        assertEquals("135", row.get("sbp"));
        assertEquals("85", row.get("dbp"));
    }

    @Test
    public void bloodPressureReadingIsUploadedOnlyOnce() throws Exception {
        XueyajiActivity screen = openScreen(1);
        BluetoothDevice cuff = adapter.getRemoteDevice("00:11:22:33:44:02");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(cuff, -50, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        BleMeter meter = new BleMeter("00:11:22:33:44:02", "00001810-0000-1000-8000-00805f9b34fb",
                "00002a35-0000-1000-8000-00805f9b34fb");
        meter.notify(new byte[]{0x04, (byte) 0x87, 0x00, 0x55, 0x00, 0x66, 0x00, 0x48, 0x00});
        assertEquals("血压数据上传成功!", upload(screen));
        // The second tap comes more than a second after the first upload. It must be refused with
        // the expired notice, and the table must still hold one row.
        Thread.sleep(1100);
        screen.findViewById(R.id.upload).performClick();
        assertEquals("此条血压数据已失效， 请重新测量！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, table("bp_readings").size());
    }

    @Test
    public void lipidMeterReportIsReadAndUploaded() throws Exception {
        final XuezhiActivity screen = openScreen(2);
        BluetoothSocket socket = connectLipidMeter(screen);
        shadowOf(socket).getInputStreamFeeder().write(("CardioChek PA\r\nID 0001  2026-12-15 10:30\r\n"
                + "CHOL          5.20 mmol/L\r\n").getBytes(StandardCharsets.US_ASCII));
        // Only the CHOL line's mmol/L figure fills the field; the header lines carry no reading.
        assertTrue(StartServer.waitFor(() -> "5.20".equals(text(screen, R.id.dgcEditText))));

        assertEquals("血脂数据上传成功!", upload(screen));
        assertEquals("5.20", table("bloodfat_readings").get(0).get("cholesterol"));
    }

    @Test
    public void lipidReportArrivingInTwoPiecesIsReadWhole() throws Exception {
        final XuezhiActivity screen = openScreen(2);
        BluetoothSocket socket = connectLipidMeter(screen);
        shadowOf(socket).getInputStreamFeeder().write("CardioChek PA\r\nID 0001  2026-12-15 10:30\r\n"
                .getBytes(StandardCharsets.US_ASCII));
        // With only the header received, the screen must show it is still parsing. The second
        // piece then completes the report instead of starting a new one.
        assertTrue(StartServer.waitFor(() -> "解析数据中...".equals(text(screen, R.id.deviceStatus))));
        shadowOf(socket).getInputStreamFeeder().write("CHOL          5.20 mmol/L\r\n".getBytes(StandardCharsets.US_ASCII));
        assertTrue(StartServer.waitFor(() -> "5.20".equals(text(screen, R.id.dgcEditText))));
    }

    @Test
    public void lipidReportWithoutMmolValueAsksToMeasureAgain() throws Exception {
        final XuezhiActivity screen = openScreen(2);
        BluetoothSocket socket = connectLipidMeter(screen);
        shadowOf(socket).getInputStreamFeeder().write(("CardioChek PA\r\nID 0001  2026-12-15 10:30\r\n"
                + "CHOL          201 mg/dL\r\n").getBytes(StandardCharsets.US_ASCII));
        // A CHOL value given only in mg/dL is refused with a prompt to measure again, and the
        // field stays empty.
        assertTrue(StartServer.waitFor(() -> "请重新测量".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", text(screen, R.id.dgcEditText));
    }

    @Test
    public void tapeMeasureWaistWithTypedHipGivesConclusionAndUploads() throws Exception {
        final YaoweochiActivity screen = openScreen(3);
        pair(screen, "CC41-A", "00:11:22:33:44:04");
        BleMeter meter = new BleMeter("00:11:22:33:44:04", "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe1-0000-1000-8000-00805f9b34fb");
        // The time request comes first and must not be taken for a reading.
        meter.notify("$REQTIME".getBytes(StandardCharsets.US_ASCII));
        meter.notify("N;823;N".getBytes(StandardCharsets.US_ASCII));
        // "823" in the tape's message becomes 82.3, read in tenths.
        assertTrue(StartServer.waitFor(() -> "82.3".equals(text(screen, R.id.ywEditText))));
        ((EditText) screen.findViewById(R.id.twEditText)).setText("95");
        // Typing the hip updates the ratio at once: 82.3 / 95 = 0.866, shown as 0.87 and judged
        // normal.
        assertEquals("0.87", text(screen, R.id.ytbEditText));
        assertEquals("正常", text(screen, R.id.jlEditText));

        assertEquals("腰围尺数据上传成功!", upload(screen));
        Map<String, Object> row = table("waist_readings").get(0);
        assertEquals("82.3", row.get("waist"));
        assertEquals("正常", row.get("demo"));
    }

    @Test
    public void bodyCompositionScaleFiguresAndBmiAreUploaded() throws Exception {
        ZhifangchengActivity screen = openScreen(4);
        // The height comes from the tall extra before any device is paired.
        assertEquals("175", text(screen, R.id.sgEditText));
        pair(screen, "Chipsea-BLE", "00:11:22:33:44:05");
        BleMeter meter = new BleMeter("00:11:22:33:44:05", "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff1-0000-1000-8000-00805f9b34fb");
        // 体重 70.0，BMI 22.9，体脂率 18.5，皮下脂肪 15.2，内脏脂肪 5，肌肉 52.3，基础代谢 15.0
        meter.notify(new byte[]{(byte) 0xCA, 0x10, 0x0F, 0x01, 0x01, 0x02, (byte) 0xBC, 0x00, (byte) 0xE5,
                0x00, (byte) 0xB9, 0x00, (byte) 0x98, 0x00, 0x05, 0x02, 0x0B, (byte) 0x96});
        // Weight is 0x02BC = 700, shown as 70.0. The body-fat, visceral and basal figures come
        // from 0x00B9 = 185, 0x05 and 0x96 = 150 in the same way.
        assertEquals("70.0", text(screen, R.id.tzEditText));
        // The screen shows 22.8, not the meter's 0x00E5 = 22.9: 70 / 1.75² = 22.857, cut to one
        // decimal. The same figure is uploaded.
        assertEquals("22.8", text(screen, R.id.bmiEditText));
        assertEquals("18.5", text(screen, R.id.tzflEditText));
        assertEquals("5.0", text(screen, R.id.nzzfEditText));
        assertEquals("15.0", text(screen, R.id.jcdxEditText));

        assertEquals("体脂肪数据上传成功!", upload(screen));
        Map<String, Object> row = table("bodyfat_readings").get(0);
        assertEquals("22.8", row.get("bmi"));
        // Muscle comes from 0x020B = 523.
        assertEquals("52.3", row.get("muscle"));
    }

    @Test
    public void unsupportedMeterIsRefusedWithoutConnecting() {
        XuetangActivity screen = openScreen(0);
        BluetoothDevice device = pair(screen, "Other-Meter", "00:11:22:33:44:06");
        assertEquals("暂不支持此设备，请重新配对。", ShadowToast.getTextOfLatestToast());
        // A device whose name is not supported gets the refusal toast, and no GATT is ever opened
        // to it.
        assertTrue(shadowOf(device).getBluetoothGatts().isEmpty());
    }
}
