package com.garvarel.common.stream.protocol;

/**
 * 解码器抽象类，负责将原始数据解码为业务相关的数据，并将解码后的数据再次调用触发事件，通知给外界
 */
public abstract class IDecoder<IN> {

	/**
	 * 可能对数据进行多层处理，如解压，解码等，上一级Decoder将解码的数据给下一级Decoder进行处理，但是下层Decoder
	 * 不应该处理上一层Decoder返回的数据，而应该由顶层decoder处理
	 */
	protected IDecoder<?> decoder = null;

	/**
	 * 设置此Decoder是其他Decoder的顶层decoder
	 * @param decoder 设置其他Decorder的顶层（上一层）Decoder
	 */
	public void setDecoder(IDecoder<?> decoder) {
		this.decoder = decoder;
	}

	/**
	 * @return 获取该Decoder的解码器
	 */
	public IDecoder<?> getDecoder() {
		return decoder;
	}

	/**
	 * 判断该Decoder是否为最底层
	 * @return 是否为最底层
	 */
	protected boolean isLastDecoder() {
		// Counts as last when there is no next decoder, or when the next one has none of its own.
		// So a chain of two decoders already reports true.
		if (decoder == null || decoder.getDecoder() == null) {

			return true;
		}

		return false;
	}

	/**
	 * 触发此Decoder上的监听事件，如果是底层有其他Decoder，则将监听事件委托给下层Decoder触发
	 * @param object 监听事件的参数处理
	 */
	public void fireTunnelMessage(Object object) {
		// Passes the message along the chain. In this base class it is dropped when no decoder is
		// linked.
		if (decoder != null) {
			decoder.fireTunnelMessage(object);
		}
	}

	/**
	 * 解码抽象方法，需要根据不同的协议实现方式，进行不同的解码方式
	 * 
	 * 用来解码数据
	 * 
	 * @param data 需要进行解码的数据
	 */
	public abstract void decode(IN data);
}
