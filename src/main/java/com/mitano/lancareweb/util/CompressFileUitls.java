package com.mitano.lancareweb.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Inflater;

public class CompressFileUitls {

	private final static String DESTDIR = Environment.getExternalStorageDirectory() + "/Lancare/";

	public CompressFileUitls() {
	}

	/**
	 * Inflates zlib data and decodes it with the platform default charset. Returns an empty string
	 * when nothing comes out or an error occurs.
	 */
	public static String uncompressFile(byte[] file) {
		String unCompressDate = "";
		try {
			byte[] data = uncompress(file);
			if (data.length > 0) {
				unCompressDate = new String(data); // 解压后的数据
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return unCompressDate;
	}

	public static byte[] uncompress(byte[] input) {
		Inflater decompresser = new Inflater();
		decompresser.setInput(input);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[1024];
			while (!decompresser.finished()) {
				int i = decompresser.inflate(buf);
				// Zero output means more input or a dictionary is needed. Stopping here avoids an
				// endless loop on truncated data.
				if (i == 0) {
					break;
				}
				bos.write(buf, 0, i);
			}
			System.out.println(bos.toByteArray());
			decompresser.end();
		} catch (Exception e) {
			// return whatever has been inflated so far
		} finally {
			try {
				bos.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		// Partial output is still returned after an error or an early stop.
		return bos.toByteArray();
	}

}
