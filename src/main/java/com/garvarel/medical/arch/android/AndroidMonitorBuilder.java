/*
 * Builds the monitor's Spo2, Nibp and Ecg modules and also serves as their implementation factory,
 * passing itself into each module's constructor. Unlike the local factory, all implementations
 * share one MonitorConnectionController. That controller is set up with decoders and encoders in
 * initCommon and handed out by a helper that returns the same instance each time. The build
 * methods are idempotent, and each getter returns null until its build method has run.
 */
package com.garvarel.medical.arch.android;

import com.garvarel.medical.IMedical;
import com.garvarel.medical.ecg.Ecg;
import com.garvarel.medical.ecg.IEcg;
import com.garvarel.medical.impl.IEcgImpl;
import com.garvarel.medical.impl.IGluImpl;
import com.garvarel.medical.impl.IKetImpl;
import com.garvarel.medical.impl.IMedicalImplFactory;
import com.garvarel.medical.impl.INibpImpl;
import com.garvarel.medical.impl.ISpo2Impl;
import com.garvarel.medical.monitor.IMedicalMonitorBuilder;
import com.garvarel.medical.monitor.MonitorConnectionController;
import com.garvarel.medical.nibp.INibp;
import com.garvarel.medical.nibp.Nibp;
import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.IConnectionHelper;
import com.garvarel.medical.protocol.v2.GarvarelV2CommonEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2Decoder;
import com.garvarel.medical.protocol.v2.GarvarelV2EcgDecoder;
import com.garvarel.medical.protocol.v2.GarvarelV2EcgEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2EcgImpl;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpDecoder;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpImpl;
import com.garvarel.medical.protocol.v2.GarvarelV2ObjectEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2Decoder;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2Impl;
import com.garvarel.medical.spo2.ISpo2;
import com.garvarel.medical.spo2.Spo2;

import java.util.ArrayList;
import java.util.List;

public class AndroidMonitorBuilder implements IMedicalMonitorBuilder, IMedicalImplFactory {

	private ISpo2 spo2;
	private INibp nibp;
	private IEcg mEcg;
	private IConnectionHelper commHelper;
	
	private ConnectionController ctl ;
	
	public AndroidMonitorBuilder() {
		// Runs first so that ctl and commHelper are set before any module constructor can ask this
		// object for an implementation.
		initCommon();
	}

	private void initCommon(){
		ctl = new MonitorConnectionController();
		ctl.addDecoder(new GarvarelV2Decoder());
		ctl.addDecoder(new GarvarelV2Spo2Decoder());
		ctl.addDecoder(new GarvarelV2EcgDecoder());
		ctl.addDecoder(new GarvarelV2NibpDecoder());
		ctl.addEncoder(new GarvarelV2EcgEncoder());
		ctl.addEncoder(new GarvarelV2ObjectEncoder());
		ctl.addEncoder(new GarvarelV2NibpEncoder());
		ctl.addEncoder(new GarvarelV2ObjectEncoder());
		ctl.addEncoder(new GarvarelV2CommonEncoder());
		
		commHelper = new IConnectionHelper() {
			
			@Override
			public ConnectionController createConnectionController() {
				// Returns the one shared controller on each call instead of opening a new one, so
				// all three modules use the same connection.
				return ctl;
			}
		};
	}
	
	@Override
	public ISpo2Impl createSpo2Impl() {
		return new GarvarelV2Spo2Impl(commHelper);
	}

	@Override
	public INibpImpl createNibpImpl() {
		return new GarvarelV2NibpImpl(commHelper);
	}

	@Override
	public void buildSpo2() {
		// The null check keeps the first instance, so repeated build or buildSpo2 calls do not
		// replace a module already handed out.
		if(spo2 == null){
			spo2 = new Spo2(this);
		}
	}

	@Override
	public ISpo2 getSpo2() {
		return spo2;
	}

	@Override
	public List<IMedical> getAllMedical() {
		// A new list on each call, ordered Spo2, Ecg, Nibp and holding only the modules built so
		// far; it is empty before build().
		List<IMedical> medList = new ArrayList<IMedical>();
		if(spo2 != null){
			medList.add(spo2);
		}
		
		if (mEcg != null) {
			medList.add(mEcg);
		}
		
		if(nibp != null){
			medList.add(nibp);
		}
		return medList;
	}

	@Override
	public void buildNibp() {
		if(nibp == null){
			nibp = new Nibp(this);
		}
	}

	@Override
	public INibp getNibp() {
		return nibp;
	}

	@Override
	public void build() {
		buildSpo2();
		buildNibp();
		buildEcg();
	}

	@Override
	public IGluImpl createGluImpl() {
		// The monitor offers no glucose or ketone path: these return null, and build() creates no
		// Glu or Ket module.
		return null;
	}

	@Override
	public IKetImpl createKetImpl() {
		return null;
	}

	@Override
	public IEcgImpl createEcgImpl() {
		return new GarvarelV2EcgImpl(commHelper);
	}

	@Override
	public void buildEcg() {
		if (mEcg == null) {
			mEcg = new Ecg(this);
		}
	}

	@Override
	public IEcg getEcg() {
		return mEcg;
	}

}
