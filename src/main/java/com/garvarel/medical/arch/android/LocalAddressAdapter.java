/*
 * Carries an endpoint name and an optional bind name as a SocketAddress, converting each into a
 * new Android LocalSocketAddress on request.
 */
package com.garvarel.medical.arch.android;

import android.net.LocalSocketAddress;

import java.net.SocketAddress;

public class LocalAddressAdapter extends SocketAddress{
	private String mEndPoint;
	private String mBindPoint;
	
	public LocalAddressAdapter(String endPoint, String bindPoint){
		mEndPoint = endPoint;
		mBindPoint = bindPoint;
	}
	
	/**
	 * return unix socket address, name space = RESERVED
	 */
	public LocalSocketAddress getEndPoint(){
		return new LocalSocketAddress(mEndPoint, LocalSocketAddress.Namespace.RESERVED);
	}
	
	/**
	 * return unix socket address, name space = ABSTRACT
	 */
	public LocalSocketAddress getBindPoint(){
		// A null bind name yields null, not an address, so callers must check before binding.
		if(mBindPoint == null)
			return null;
		else
			return new LocalSocketAddress(mBindPoint, LocalSocketAddress.Namespace.ABSTRACT);
	}
}
