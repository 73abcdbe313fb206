// Stands in for usb-serial-for-android's UsbSerialProber (not served): finds CP210x, PL2303 and CDC ACM ports.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbSerialProber {

    /**
     * The serial driver for the device with its connection opened, or an empty list when the
     * device is no known serial port or cannot be opened.
     */
    public static List<UsbSerialDriver> probeSingleDevice(UsbManager manager, UsbDevice device) {
        List<UsbSerialDriver> drivers = new ArrayList<UsbSerialDriver>();
        int chip = UsbSerialDriver.chipOf(device);
        if (chip == UsbSerialDriver.CHIP_NONE) return drivers;
        UsbDeviceConnection connection = manager.openDevice(device);
        if (connection != null) drivers.add(new UsbSerialDriver(device, connection, chip));
        return drivers;
    }
}
