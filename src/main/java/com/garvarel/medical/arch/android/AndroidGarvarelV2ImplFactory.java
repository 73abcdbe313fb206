/*
 * Creates the protocol-v2 implementation for each single measurement (Spo2, Nibp, Glu, Ket, Ecg)
 * over a local socket. Each implementation gets a helper whose createConnectionController opens a
 * fresh controller from getLocalConnection. The helper fits that controller with the common v2
 * decoder, then the measurement's own decoder, and one encoder. Because every helper call builds a
 * new controller, modules made here share no connection, unlike those from AndroidMonitorBuilder.
 */
package com.garvarel.medical.arch.android;

import com.garvarel.medical.impl.IEcgImpl;
import com.garvarel.medical.impl.IGluImpl;
import com.garvarel.medical.impl.IKetImpl;
import com.garvarel.medical.impl.IMedicalImplFactory;
import com.garvarel.medical.impl.INibpImpl;
import com.garvarel.medical.impl.ISpo2Impl;
import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.IConnectionHelper;
import com.garvarel.medical.protocol.v2.GarvarelV2CommonEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2Decoder;
import com.garvarel.medical.protocol.v2.GarvarelV2EcgDecoder;
import com.garvarel.medical.protocol.v2.GarvarelV2EcgEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2EcgImpl;
import com.garvarel.medical.protocol.v2.GarvarelV2GluDecoder;
import com.garvarel.medical.protocol.v2.GarvarelV2GluImpl;
import com.garvarel.medical.protocol.v2.GarvarelV2GluKetEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2KetDecoder;
import com.garvarel.medical.protocol.v2.GarvarelV2KetImpl;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpDecoder;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpImpl;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2Decoder;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2Impl;

public class AndroidGarvarelV2ImplFactory implements IMedicalImplFactory{
	public static ConnectionController getLocalConnection(){
		// The endpoint name goes into the reserved namespace and the client name into the abstract
		// one, via LocalAddressAdapter. The controller posts its callbacks to the Looper of the
		// thread calling this method.
		return new AndroidConnectionController(new LocalAddressAdapter("unix_medical_data", "com.garvarel.medical.socket.client"), new LocalSocketAdapter());
	}
	
	@Override
	public ISpo2Impl createSpo2Impl() {
		return new GarvarelV2Spo2Impl(new IConnectionHelper() {
			
			@Override
			public ConnectionController createConnectionController() {
				ConnectionController ctl = getLocalConnection();
				// The common v2 decoder is added first in every helper here, ahead of the
				// measurement-specific one.
				ctl.addDecoder(new GarvarelV2Decoder());
				ctl.addDecoder(new GarvarelV2Spo2Decoder());
				// Spo2 is the only module here that sends through the common encoder rather than a
				// measurement-specific one.
				ctl.addEncoder(new GarvarelV2CommonEncoder());
				return ctl;
			}
		});
	}

	@Override
	public INibpImpl createNibpImpl() {
		return new GarvarelV2NibpImpl(new IConnectionHelper() {
			
			@Override
			public ConnectionController createConnectionController() {
				ConnectionController ctl = getLocalConnection();
				ctl.addDecoder(new GarvarelV2Decoder());
				ctl.addDecoder(new GarvarelV2NibpDecoder());
				ctl.addEncoder(new GarvarelV2NibpEncoder());
				return ctl;
			}
		});
	}

	@Override
	public IGluImpl createGluImpl() {
		return new GarvarelV2GluImpl(new IConnectionHelper() {
			
			@Override
			public ConnectionController createConnectionController() {
				ConnectionController ctl = getLocalConnection();
				ctl.addDecoder(new GarvarelV2Decoder());
				ctl.addDecoder(new GarvarelV2GluDecoder());
				// Glu and Ket share one encoder class, but each helper builds its own instance.
				ctl.addEncoder(new GarvarelV2GluKetEncoder());
				return ctl;
			}
		});
	}

	@Override
	public IKetImpl createKetImpl() {
		return new GarvarelV2KetImpl(new IConnectionHelper() {
			
			@Override
			public ConnectionController createConnectionController() {
				ConnectionController ctl = getLocalConnection();
				ctl.addDecoder(new GarvarelV2Decoder());
				ctl.addDecoder(new GarvarelV2KetDecoder());
				ctl.addEncoder(new GarvarelV2GluKetEncoder());
				return ctl;
			}
		});
	}

	@Override
	public IEcgImpl createEcgImpl() {
		return new GarvarelV2EcgImpl(new IConnectionHelper() {
			
			@Override
			public ConnectionController createConnectionController() {
				ConnectionController ctl = getLocalConnection();
				ctl.addDecoder(new GarvarelV2Decoder());
				ctl.addDecoder(new GarvarelV2EcgDecoder());
				ctl.addEncoder(new GarvarelV2EcgEncoder());
				return ctl;
			}
		});
	}

}
