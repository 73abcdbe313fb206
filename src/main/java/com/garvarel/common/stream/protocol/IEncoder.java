/*
 * Base for encoders that can be chained: subclasses define encode, and the base fireTunnelData
 * passes bytes to the encoder set by setEncoder, doing nothing when none is set. By default no
 * type name is reported and every type name is accepted.
 */
package com.garvarel.common.stream.protocol;

/**
 * 编码器抽象类，由子类定义编码方式，由于编码可能有分层以及分包处理的情况，因此重写的编码方法不能一概而论，具体由子类进行定义
 */
public abstract class IEncoder<IN> {

	/**
	 * 编码器，可能对发送的数据进行多层分割处理，上一级的Encoder将编码的数据传入下一级进行分割，而下一级的Encoder
	 * 不应该传数据给上一级，数据上传由统一的底层进行处理
	 */
	protected IEncoder encoder;

	/**
	 * 设置此Encoder上一层的Encoder
	 */
	public void setEncoder(IEncoder encoder) {
		this.encoder = encoder;
	}

	/**
	 * 编码器上传数据处理，若设置了下一个编码器，则将数据交给它处理
	 */
	public void fireTunnelData(byte[] data) {
		if (encoder != null) {
			encoder.fireTunnelData(data);
		}
	}

	/**
	 * 编码抽象方法，由子类进行编码方式的选择和实现
	 */
	public abstract void encode(IN data);

	/**
	 * 获取服务器需要支持的类型
	 * @return 返回服务器支持的类型，默认为空
	 */
	public String getSupportTypeName() {

		return null;
	}

	/**
	 * 判断是否支持该类型，默认总是返回true
	 * @return 判断服务器返回的def是否和协议中指定的def字段匹配
	 */
	public boolean isSupportType(String name) {

		return true;
	}

}
