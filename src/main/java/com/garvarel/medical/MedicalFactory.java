/*
 * Static entry points that build measurement modules bound to local-socket implementations. Each
 * single-measurement method gives its module a new AndroidGarvarelV2ImplFactory, so each call
 * yields a module with its own factory. The monitor method instead assembles Spo2, Nibp and Ecg
 * over one shared connection through AndroidMonitorBuilder.
 */
package com.garvarel.medical;

import com.garvarel.medical.arch.android.AndroidGarvarelV2ImplFactory;
import com.garvarel.medical.arch.android.AndroidMonitorBuilder;
import com.garvarel.medical.ecg.Ecg;
import com.garvarel.medical.ecg.IEcg;
import com.garvarel.medical.glu.Glu;
import com.garvarel.medical.glu.IGlu;
import com.garvarel.medical.ket.IKet;
import com.garvarel.medical.ket.Ket;
import com.garvarel.medical.monitor.IMedicalMonitor;
import com.garvarel.medical.monitor.IMedicalMonitorBuilder;
import com.garvarel.medical.monitor.MedicalMonitor;
import com.garvarel.medical.nibp.INibp;
import com.garvarel.medical.nibp.Nibp;
import com.garvarel.medical.spo2.ISpo2;
import com.garvarel.medical.spo2.Spo2;

public class MedicalFactory {
	public static IKet createLocalKet(){
		return new Ket(new AndroidGarvarelV2ImplFactory());
	}
	
	public static IGlu createLocalGlu(){
		return new Glu(new AndroidGarvarelV2ImplFactory());
	}
	public static INibp createLocalNibp(){
		return new Nibp(new AndroidGarvarelV2ImplFactory());
	}
	
	public static ISpo2 createLocalSpo2(){
		return new Spo2(new AndroidGarvarelV2ImplFactory());
	}
	
	public static IEcg createLocalEcg() {
		return new Ecg(new AndroidGarvarelV2ImplFactory());
	}
	
	public static IMedicalMonitor createLocalMonitor() {
		IMedicalMonitorBuilder builder = new AndroidMonitorBuilder();
		// build() must run before the builder is passed on; otherwise its getters return null and
		// getAllMedical is empty.
		builder.build();
		
		return new MedicalMonitor(builder);
	}
}
