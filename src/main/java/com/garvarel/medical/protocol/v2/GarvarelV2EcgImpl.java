/*
 * Drives the ECG module of a device over the V2 frame protocol. Requests such as start, stop,
 * filter get and set, clear and diagnosis are built as frames with the ECG frame id and handed to
 * the inherited sendOutCommand. Replies come back through the base class. Data, state, start,
 * stop, finish and error callbacks reach the private listenerHook. Filter replies, diagnosis
 * results and the device description arrive through the overridden onReceivedCommand,
 * onReceivedOther and onReceivedDes. Each path fans out to the shared listeners list, which is
 * null until the first listener is added and is null-checked on each use.
 */
package com.garvarel.medical.protocol.v2;

import android.util.Log;

import com.garvarel.medical.ErrorMessage;
import com.garvarel.medical.IMedicalListener;
import com.garvarel.medical.ecg.IEcgData;
import com.garvarel.medical.ecg.IEcgState;
import com.garvarel.medical.impl.IEcgImpl;
import com.garvarel.medical.protocl.GTunnel;
import com.garvarel.medical.protocl.IConnectionHelper;

import java.util.ArrayList;
import java.util.List;

public class GarvarelV2EcgImpl extends GarvarelV2MedicalImpl implements IEcgImpl {
	/**
	 * Although named an action id, clearToZero sends it in the command-id slot of a CMD frame.
	 */
	private static final byte GARVAREL_V2_ECG_ACTION_ID_CLEAR = 0x64;

	/**
	 * Registered ECG listeners, notified in the order they were added. The list stays null until
	 * addEcgListenerImpl first runs, so each fan-out checks for null. An empty list simply
	 * notifies no one.
	 */
	private List<EcgListenerImpl> listeners;

	/**
	 * The single listener given to the base class in the constructor. Each callback it receives,
	 * other than onInited, is passed to every entry of listeners in turn.
	 */
	private IMedicalListener<IEcgData, IEcgState> listenerHook = new IMedicalListener<IEcgData, IEcgState>() {

		@Override
		public void onReceivedData(IEcgData data) {
			if (listeners != null) {
				for (int index = 0; index < listeners.size(); ++index) {
					listeners.get(index).onReceivedData(data);
				}
			}
		}

		@Override
		public void onReceivedState(IEcgState state) {
			if (listeners != null) {
				for (int index = 0; index < listeners.size(); ++index) {
					listeners.get(index).onReceivedState(state);
				}
			}
		}

		@Override
		public void onStarted() {
			if (listeners != null) {
				for (int index = 0; index < listeners.size(); ++index) {
					listeners.get(index).onStarted();
				}
			}

		}

		@Override
		public void onStopped() {
			if (listeners != null) {
				for (int index = 0; index < listeners.size(); ++index) {
					listeners.get(index).onStopped();
				}
			}

		}

		@Override
		public void onFinished() {
			if (listeners != null) {
				for (int index = 0; index < listeners.size(); ++index) {
					listeners.get(index).onFinished();
				}
			}

		}

		// Listeners hear about initialisation from onReceivedDes, so a base-side onInited is not
		// forwarded.
		@Override
		public void onInited() {
			// ignore the process.
		}

		@Override
		public void onError(ErrorMessage error) {
			if (listeners != null) {
				for (int index = 0; index < listeners.size(); ++index) {
					listeners.get(index).onError(error);
				}
			}

		}

	};

	/**
	 * Binds this instance to the ECG frame id and registers listenerHook once. Listeners can then
	 * be added or removed later without replacing the base class's listener.
	 */
	public GarvarelV2EcgImpl(IConnectionHelper helper) {
		super(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_ECG, helper);
		this.setListener(listenerHook);
	}

	@Override
	public void start() {
		// command id 2: start
		GarvarelV2CommandFrame command = new GarvarelV2CommandFrame(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_ECG, GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD, GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_START);
		this.sendOutCommand(command);
	}

	@Override
	public void stop() {
		// command id 3: stop
		GarvarelV2CommandFrame command = new GarvarelV2CommandFrame(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_ECG, GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD, GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_STOP);
		this.sendOutCommand(command);
	}

	@Override
	public boolean setFilter(int notch, int lp, int hp) {
		// Arguments come in IEcgImpl's order (notch, low pass, high pass). Maps caller codes to
		// device codes: hp 7..10 becomes 1..4, lp 3..5 becomes 1..3, and notch 0..1 becomes 1..2.
		// Any other value becomes 0. For example, setFilter(1, 4, 8) sends hp 2, lp 2, notch 2.
		byte newHp = GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_HP_CLOSED;
		byte newLp = GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_LP_CLOSED;
		byte newNotch = GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_NOTCH_CLOSED;
		switch (hp) {
			case ECG_FILTER_HP_005:
				newHp = GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_HP_005HZ;
				break;
			case ECG_FILTER_HP_015:
				newHp = GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_HP_015HZ;
				break;
			case ECG_FILTER_HP_025:
				newHp = GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_HP_025HZ;
				break;
			case ECG_FILTER_HP_050:
				newHp = GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_HP_050HZ;
				break;
			default:
				newHp = GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_HP_CLOSED;
				break;
		}
		switch (lp) {
			case ECG_FILTER_LP_20HZ:
				newLp = GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_LP_20HZ;
				break;
			case ECG_FILTER_LP_30HZ:
				newLp = GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_LP_30HZ;
				break;
			case ECG_FILTER_LP_40HZ:
				newLp = GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_LP_40HZ;
				break;
			default:
				newLp = GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_LP_CLOSED;
				break;
		}
		switch (notch) {
			case ECG_FILTER_NOTCH_50HZ:
				newNotch = GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_NOTCH_50HZ;
				break;
			case ECG_FILTER_NOTCH_60HZ:
				newNotch = GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_NOTCH_60HZ;
				break;
			default:
				newNotch = GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_NOTCH_CLOSED;
				break;
		}
		// The caller does not choose the gain: every filter change carries the fixed
		// GARVAREL_V2_ECG_10_GAIN along with the three mapped codes.
		GarvarelV2EcgConfCommand command = new GarvarelV2EcgConfCommand(newHp, newLp, newNotch, GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_10_GAIN);
		this.sendOutCommand(command);
		// True only means the frame was handed on. A SET reply, if one is received, reaches
		// listeners as onFilterChanged through onReceivedCommand.
		return true;
	}

	@Override
	public void clearToZero() {
		// Same shape as start and stop, but with GARVAREL_V2_ECG_ACTION_ID_CLEAR as the command
		// id.
		GarvarelV2CommandFrame command = new GarvarelV2CommandFrame(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_ECG, GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD, GARVAREL_V2_ECG_ACTION_ID_CLEAR);
		this.sendOutCommand(command);
	}

	@Override
	public void getFilter() {
		// command id 0: get filter
		GarvarelV2CommandFrame command = new GarvarelV2CommandFrame(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_ECG, GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD, GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_GET);
		// A GET command received in reply reaches listeners as onGetFilter through
		// onReceivedCommand.
		this.sendOutCommand(command);
	}

	@Override
	public void analyseEcg(List<IEcgData> data, short age, byte gender) {
		// A request counts as analysable only with exactly ten entries. Otherwise listeners get
		// onAnalyseCompleted(false, null) at once. The diagnosis frame is sent only in the first case.
		if (data != null && data.size() == 10) {
			if (listeners != null) {
				for (int index = 0; index < listeners.size(); ++index) {
					listeners.get(index).onAnalysingEcg();
				}
			}
		} else {
			if (listeners != null) {
				for (int index = 0; index < listeners.size(); ++index) {
					listeners.get(index).onAnalyseCompleted(false, null);
				}
			}
			return;
		}
		// Listeners have already been told onAnalysingEcg. Age, gender and the ten entries travel
		// in one diagnosis frame, and a DIAG frame received back is handled in onReceivedOther.
		GarvarelV2EcgDiagData diagData = new GarvarelV2EcgDiagData();
		diagData.setAge(age);
		diagData.setGender(gender);
		diagData.setData(data);
		this.sendOutCommand(diagData);
	}

	@Override
	public void analyseEcg(short[] vecg, int hz, int intval) {
		Log.i("EcgImpl", "Parse the ECG with buffer");
	}

	@Override
	public void addEcgListenerImpl(EcgListenerImpl listener) {
		// Creates the list on first use. The same listener may be added twice and is then notified
		// twice per event.
		if (listeners == null) {
			listeners = new ArrayList<>();
		}
		listeners.add(listener);
	}

	@Override
	public void removeEcgListenerImpl(EcgListenerImpl listener) {
		// ArrayList.remove drops only the first equal entry, so a listener added twice needs two
		// removals. Before any add, this call does nothing.
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Reverses the mapping in setFilter, turning device codes from a reply back into the caller's
	 * ECG_FILTER constants. Unknown device codes become the matching CLOSE constant. For example,
	 * a reply with GARVAREL_V2_ECG_HP_015HZ, GARVAREL_V2_ECG_LP_30HZ and
	 * GARVAREL_V2_ECG_NOTCH_60HZ yields ECG_FILTER_HP_015, ECG_FILTER_LP_30HZ and
	 * ECG_FILTER_NOTCH_60HZ, the same values setFilter took in.
	 */
	private TransConf transConf(byte hp, byte lp, byte notch) {
		TransConf conf = new TransConf();
		switch (hp) {
			case GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_HP_005HZ:
				conf.hp = ECG_FILTER_HP_005;
				break;
			case GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_HP_015HZ:
				conf.hp = ECG_FILTER_HP_015;
				break;
			case GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_HP_025HZ:
				conf.hp = ECG_FILTER_HP_025;
				break;
			case GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_HP_050HZ:
				conf.hp = ECG_FILTER_HP_050;
				break;
			default:
				conf.hp = ECG_FILTER_HP_CLOSE;
				break;
		}
		switch (lp) {
			case GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_LP_20HZ:
				conf.lp = ECG_FILTER_LP_20HZ;
				break;
			case GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_LP_30HZ:
				conf.lp = ECG_FILTER_LP_30HZ;
				break;
			case GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_LP_40HZ:
				conf.lp = ECG_FILTER_LP_40HZ;
				break;
			default:
				conf.lp = ECG_FILTER_LP_CLOSE;
				break;
		}
		switch (notch) {
			case GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_NOTCH_50HZ:
				conf.notch = ECG_FILTER_NOTCH_50HZ;
				break;
			case GarvarelV2EcgConfCommand.GARVAREL_V2_ECG_NOTCH_60HZ:
				conf.notch = ECG_FILTER_NOTCH_60HZ;
				break;
			default:
				conf.notch = ECG_FILTER_NOTCH_CLOSE;
				break;
		}
		return conf;
	}

	@Override
	protected void onReceivedCommand(GarvarelV2CommandFrame command) {
		// With no listener ever added, replies are dropped before any cast or mapping.
		if (listeners == null) {
			return;
		}
		// command id 0: current filter, 1: filter changed
		if (command.getCommandID() == GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_GET) {
			// The cast assumes ECG command frames with ids 0 and 1 are GarvarelV2EcgConfCommand. Any
			// other type throws ClassCastException.
			GarvarelV2EcgConfCommand conf = (GarvarelV2EcgConfCommand) command;
			TransConf transConf = this.transConf(conf.getHp(), conf.getLp(), conf.getNotch());
			for (int index = 0; index < listeners.size(); ++index) {
				// Arguments go out as notch, hp, lp, the same order in which setFilter takes them.
				listeners.get(index).onGetFilter(transConf.notch, transConf.hp, transConf.lp);
			}
		} else if (command.getCommandID() == GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_SET) {
			GarvarelV2EcgConfCommand conf = (GarvarelV2EcgConfCommand) command;
			TransConf transConf = this.transConf(conf.getHp(), conf.getLp(), conf.getNotch());
			for (int index = 0; index < listeners.size(); ++index) {
				listeners.get(index).onFilterChanged(transConf.notch, transConf.hp, transConf.lp);
			}
		}
	}

	@Override
	protected void onReceivedOther(GarvarelV2Frame frame) {
		// Only ECG frames with the DIAG action are handled here. Any other frame reaching this
		// method is ignored.
		if (frame.getFrameID() == GarvarelV2Frame.GARVAREL_V2_FREAME_ID_ECG) {
			GarvarelV2MedicalFrame moduleFrame = (GarvarelV2MedicalFrame) frame;
			if (moduleFrame.getActionID() == GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_DIAG) {
				// The cast assumes DIAG frames for the ECG id decode to GarvarelV2EcgDiagResult.
				// It runs before the listener check, so a frame of another type throws even when
				// no listeners are registered.
				GarvarelV2EcgDiagResult diagResult = (GarvarelV2EcgDiagResult) moduleFrame;
				if (listeners == null) {
					return;
				}
				for (int index = 0; index < listeners.size(); ++index) {
					// A result state of 0 counts as success. Any other state reports false but
					// still hands over the result object.
					listeners.get(index).onAnalyseCompleted(diagResult.getState() == 0, diagResult);
				}
			}
		}
	}

	@Override
	protected void onReceivedDes(GarvarelV2Frame frame) {
		// The base handler runs first, so whatever it records from the description is in place
		// before listeners hear onInited.
		super.onReceivedDes(frame);

		if (listeners == null) {
			return;
		}
		for (int index = 0; index < listeners.size(); ++index) {
			listeners.get(index).onInited();
		}
	}

	@Override
	public boolean hasFunction(int function) {
		// function 1 (analyse) needs a device description of version 1 or later
		if (function == 1) {
			// des stays null until a description has been recorded, so a query before then gives
			// false. For example, version 0 gives false and version 2 gives true, while any
			// function code other than 1 always gives false.
			if (des == null) {
				return false;
			}
			if (des.getVersion() >= 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Holds the caller-side filter codes that transConf produces for one reply.
	 */
	private class TransConf {
		int hp;
		int lp;
		int notch;
	}

	/**
	 * Tunnels are not supported here: the argument is ignored and false is returned.
	 */
	@Override
	public boolean installTunnel(GTunnel tunnel) {
		return false;
	}
}
