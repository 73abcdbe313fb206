/*
 * Switches a card-reader power control on or off by writing a word to a fixed sysfs file. Whether
 * the file exists is checked once, when the class loads; on a device without it, both methods
 * return at once. Write errors are printed, not thrown.
 */
package com.garvarel.device.plugin.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ReaderControlUtil {
	private static final int UNKNOWN = -1;
	private static final int EXIST = 1;
	private static final int UNEXIST = 0;
	private static String CONTROL_PATH = "/sys/devices/platform/smdk4x12_card_reader.0/control_card_reader_power";
	private static int isExisted = UNKNOWN;
	static {
		if (new File(CONTROL_PATH).exists())
			isExisted = EXIST;
		else 
			isExisted = UNEXIST;
	}

	public static void turnOn() {
		if (isExisted != EXIST)
			return;
		FileWriter fw = null;
		try {
			File f = new File(CONTROL_PATH);
			// Checked again because the file may have gone since class load; the early return
			// above never rechecks.
			if (f.exists()) {
				fw = new FileWriter(f);
				fw.write("on");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fw != null)
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	public static void turnOff() {
		if (isExisted != EXIST)
			return;
		FileWriter fw = null;
		try {
			File f = new File(CONTROL_PATH);
			if (f.exists()) {
				fw = new FileWriter(f);
				fw.write("off");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fw != null)
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
}
