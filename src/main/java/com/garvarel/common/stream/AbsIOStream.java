/*
 * Shared read and write logic for byte streams. A subclass supplies the two streams through the
 * protected setters, and open only records the mode. Each read or write first checks that the
 * matching stream is set and that the mode allows that direction. Failures are printed and turned
 * into an empty result or a silent no-op, so callers never see an IOException. close shuts both
 * streams and clears the mode.
 */
package com.garvarel.common.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 基于 InputStream/OutputStream 的 I/O 流，子类在建立连接后设置两个流。
 */
public abstract class AbsIOStream implements IOStream {

	private InputStream in;
	private OutputStream out;
	private IOStreamMode mode;
	/**
	 * Reused by every read, so one read returns at most 1024 bytes; the bytes are copied out so
	 * the next read cannot overwrite the caller's array.
	 */
	private byte[] buff = new byte[1024];

	protected void setInputStream(InputStream in) {
		this.in = in;
	}

	protected void setOutputStream(OutputStream out) {
		this.out = out;
	}

	/**
	 * 阻塞读取一段数据；流不可读或已结束时返回空数组。
	 */
	@Override
	public byte[] read() {
		if (!isReadable())
			return new byte[0];
		try {
			// End of stream (-1), a zero-length read and an IOException all produce the same empty
			// array.
			int len = in.read(buff);
			if (len <= 0)
				return new byte[0];
			byte[] data = new byte[len];
			System.arraycopy(buff, 0, data, 0, len);
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return new byte[0];
		}
	}

	@Override
	public void write(byte[] data) {
		if (!isWritable())
			return;
		try {
			out.write(data);
			// Flushed after every write so no bytes stay in a buffered stream after write returns.
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void open(IOStreamMode mode) {
		this.mode = mode;
	}

	@Override
	public void close() {
		closeInputStream();
		closeOutputStream();
		// Clearing the mode makes isReadable and isWritable false even if a subclass sets new
		// streams; this lasts until open is called again.
		mode = null;
	}

	@Override
	public void closeOutputStream() {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			out = null;
		}
	}

	@Override
	public void closeInputStream() {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			in = null;
		}
	}

	@Override
	public boolean isReadable() {
		return in != null && (mode == IOStreamMode.ONLY_READ || mode == IOStreamMode.READ_WRITE);
	}

	@Override
	public boolean isWritable() {
		return out != null && (mode == IOStreamMode.ONLY_WRITE || mode == IOStreamMode.READ_WRITE);
	}
}
