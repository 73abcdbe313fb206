// Stands in for usb-serial-for-android's UsbSerialDriver (not served): CP210x, PL2303 and CDC ACM line settings over UsbManager.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

import com.garvarel.yd.device.usb.UsbDriver;

import java.io.IOException;

/**
 * USB serial port: the transfers of UsbDriver plus the chip's control requests for the line
 * settings (baud rate, data bits, stop bits, parity).
 */
public class UsbSerialDriver extends UsbDriver {

    static final int CHIP_NONE = 0;
    static final int CHIP_CP210X = 1;
    static final int CHIP_PL2303 = 2;
    static final int CHIP_CDC_ACM = 3;

    private static final int TIMEOUT = 5000;

    // Silicon Labs CP210x vendor requests (AN571)
    private static final int CP210X_REQTYPE_HOST_TO_DEVICE = 0x41;
    private static final int CP210X_IFC_ENABLE = 0x00;
    private static final int CP210X_SET_LINE_CTL = 0x03;
    private static final int CP210X_SET_BAUDRATE = 0x1E;

    // USB CDC PSTN class requests, also understood by the PL2303
    private static final int CDC_REQTYPE_HOST_TO_DEVICE = 0x21;
    private static final int CDC_SET_LINE_CODING = 0x20;
    private static final int CDC_SET_CONTROL_LINE_STATE = 0x22;

    private final int mChip;

    UsbSerialDriver(UsbDevice device, UsbDeviceConnection connection, int chip) {
        super(device, connection);
        mChip = chip;
    }

    /** The chip family of a device, CHIP_NONE when it is no serial port known here. */
    static int chipOf(UsbDevice device) {
        if (device.getVendorId() == 0x10C4) return CHIP_CP210X;
        if (device.getVendorId() == 0x067B) return CHIP_PL2303;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            int cls = device.getInterface(i).getInterfaceClass();
            if (cls == 0x02 || cls == 0x0A) return CHIP_CDC_ACM;
        }
        return CHIP_NONE;
    }

    @Override
    public void open() throws IOException {
        super.open();
        if (mChip == CHIP_CP210X) {
            control(CP210X_REQTYPE_HOST_TO_DEVICE, CP210X_IFC_ENABLE, 1, null);
        } else {
            // DTR and RTS on
            control(CDC_REQTYPE_HOST_TO_DEVICE, CDC_SET_CONTROL_LINE_STATE, 0x03, null);
        }
    }

    /**
     * @param stopBits 1, 2, or 3 for 1.5
     * @param parity 0 none, 1 odd, 2 even, 3 mark, 4 space
     */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        int stop = stopBits == 2 ? 2 : (stopBits == 3 ? 1 : 0);
        if (mChip == CHIP_CP210X) {
            byte[] baud = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24)};
            control(CP210X_REQTYPE_HOST_TO_DEVICE, CP210X_SET_BAUDRATE, 0, baud);
            control(CP210X_REQTYPE_HOST_TO_DEVICE, CP210X_SET_LINE_CTL, (dataBits << 8) | (parity << 4) | stop, null);
        } else {
            byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    (byte) stop, (byte) parity, (byte) dataBits};
            control(CDC_REQTYPE_HOST_TO_DEVICE, CDC_SET_LINE_CODING, 0, coding);
        }
    }

    private void control(int requestType, int request, int value, byte[] data) throws IOException {
        int len = data == null ? 0 : data.length;
        int n = mConnection.controlTransfer(requestType, request, value, controlInterface(), data, len, TIMEOUT);
        if (n < 0) throw new IOException("USB control request " + request + " failed");
    }

    /** CDC requests go to the communication interface, CP210x/PL2303 ones to interface 0. */
    private int controlInterface() {
        if (mChip == CHIP_CDC_ACM) {
            for (int i = 0; i < mDevice.getInterfaceCount(); i++) {
                UsbInterface intf = mDevice.getInterface(i);
                if (intf.getInterfaceClass() == 0x02) return intf.getId();
            }
        }
        return 0;
    }
}
