/*
 * Drives the find, select and read sequence for one USB reader and turns decoded responses into
 * reader states and listener callbacks. find, select and read each record their phase before
 * sending a command through the UsbStreamImpl built by createStream. mHandler, registered in the
 * constructor, receives the SsResponse for that command. A read reply hands the person to every
 * plugin listener. An unknown reply is reported as a failure of the recorded phase, and both cases
 * end in STATE_IDLE.
 */
package com.garvarel.device.plugin.idcard.impl;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.garvarel.device.plugin.IDevicePluginImplListener;
import com.garvarel.device.plugin.device.UsbStreamImpl;
import com.garvarel.device.plugin.idcard.IIdCardReaderImpl;
import com.garvarel.device.plugin.idcard.OnIDCardListener;

import java.util.List;

/**
 * SS628(100,100x)的阅读器
 *
 */
public class Ss628100Reader extends IIdCardReaderImpl {
	
	public static UsbStreamImpl createStream(Context context, 
			UsbDevice device) {
		UsbStreamImpl impl = new UsbStreamImpl(context, device);
		impl.addDecoder(new Ss628100Decoder());
		impl.addEncoder(new Ss628100Encoder());
		return impl;
	}

	/**
	 * mHandler is already set at this point: field initializers run after super() returns and
	 * before the rest of the constructor, even though the field is declared below.
	 */
	protected Ss628100Reader(Context context, UsbDevice device) {
		super(createStream(context, device));
		if(mImpl != null) {
			mImpl.addDevicePluginImplListener(mHandler);
		}
	}

	private IDevicePluginImplListener<SsResponse> mHandler = new IDevicePluginImplListener<SsResponse>() {

		@Override
		public void onReceived(SsResponse msg) {
			List<IDevicePluginImplListener<Object>> listeners = getDevicePluginImplListeners();
			// 处理模式
			
			switch(msg.getCommand()) {
			case SsCommand.CMD_FIND:
					setReaderState(STATE_FOUND);
					break;
			case SsCommand.CMD_SELECT:
				setReaderState(STATE_SELECTED);
				break;
			case SsCommand.CMD_READ:
				SsReadResponse rsp = (SsReadResponse)msg;
				if(listeners != null) {
					for(IDevicePluginImplListener<Object> l : listeners) {
						l.onReceived(rsp.getPerson());
					}
				}
				
				
				// 清理 
				setReaderState(STATE_IDLE);
				break;
			default:
				// onReadFailed reaches only listeners that implement OnIDCardListener, and only
				// when the state is neither STATE_FINDING nor STATE_IDLE.
				if(getReaderState() != STATE_FINDING && getReaderState() != STATE_IDLE) {
					if(listeners != null) {
						for(Object r : listeners) {
							if(r instanceof OnIDCardListener) {
								((OnIDCardListener) r).onReadFailed();
							}
						}
					}	
				}
				// 按失败时所处的阶段通知阅读器监听者
				if(mReaderListener != null) {
					// States other than the three in-progress phases, such as STATE_FOUND, send no
					// onFailed.
					switch(getReaderState()) {
					case STATE_FINDING:
						mReaderListener.onFailed(OnCardReaderListener.CARD_READER_ERR_FIND);
						break;
					case STATE_SELECTING:
						mReaderListener.onFailed(OnCardReaderListener.CARD_READER_ERR_SELECT);
						break;
					case STATE_READING:
						mReaderListener.onFailed(OnCardReaderListener.CARD_READER_ERR_READ);
						break;
					}
					
				}
				
				// 清理
				setReaderState(STATE_IDLE);
				
			}
			
		}
		
	};

	@Override
	public void find() {
		if(mImpl != null) {
			// The state is set before sending so that a reply, even a fast one, is judged against
			// this phase.
			setReaderState(STATE_FINDING);
			mImpl.sendMessage(new SsCommand(SsCommand.CMD_FIND));
		}
	}

	@Override
	public void select() {
		if(mImpl != null) {
			setReaderState(STATE_SELECTING);
			mImpl.sendMessage(new SsCommand(SsCommand.CMD_SELECT));
		}
	}

	@Override
	public void read() {
		if(mImpl != null) {
			setReaderState(STATE_READING);
			mImpl.sendMessage(new SsCommand(SsCommand.CMD_READ));
		}
	}
	
	

}
