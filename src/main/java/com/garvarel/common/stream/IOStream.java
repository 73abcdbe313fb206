package com.garvarel.common.stream;

/**
 * I/O 数据流的抽象接口
 */
public interface IOStream {

	/**
	 * Passed to open to choose reading, writing or both.
	 */
	public static enum IOStreamMode {
		ONLY_WRITE, ONLY_READ, READ_WRITE
	}

	/**
	 * 数据读取接口
	 * 
	 * @return 返回从流中读取的byte
	 */
	public byte[] read();

	/**
	 * 数据写入接口
	 * 
	 * @param data
	 *            写入数据段
	 */
	public void write(byte[] data);

	/**
	 * 打开I/O流
	 */
	public void open(IOStreamMode mode);

	/**
	 * 关闭I/O流
	 */
	public void close();

	/**
	 * 关闭写入流
	 */
	public void closeOutputStream();

	/**
	 * 关闭读取流
	 */
	public void closeInputStream();

	/**
	 * 是否可读
	 */
	public boolean isReadable();

	/**
	 * 是否可写
	 */
	public boolean isWritable();

}
