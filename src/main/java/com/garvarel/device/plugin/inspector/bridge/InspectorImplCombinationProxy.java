/*
 * Runs several child inspectors as one: lifecycle and monitor calls go to every child, each
 * child's discovery events are forwarded into this proxy, and each child's state changes go
 * through mStateListener. Transitional states pass straight through. A settled state is reported
 * only after every child has reached it, tracked by per-state counters in mCmds that init,
 * searchDevice and uninit raise by the child count before calling the children.
 */
package com.garvarel.device.plugin.inspector.bridge;

import com.garvarel.device.plugin.inspector.IDeviceInspector;
import com.garvarel.device.plugin.inspector.OnDiscoveryListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InspectorImplCombinationProxy<D> extends InspectorImpl<D> {

	private List<InspectorImpl<D>> mInspectors;
	
	public InspectorImplCombinationProxy(){
		// Only these three settled states have counters, and each starts at 0.
		mCmds = new HashMap<Integer, Integer>();
		mCmds.put(DEV_INSPECTOR_STATE_INITED, 0);
		mCmds.put(DEV_INSPECTOR_STATE_SEARCHED, 0);
		mCmds.put(DEV_INSPECTOR_STATE_IDLE, 0);
	}
	
	@SuppressWarnings("unchecked")
	public InspectorImplCombinationProxy(InspectorImpl<D>... impls){
		this();
		addInspectorImpl(impls);
	}
	
	@SuppressWarnings("unchecked")
	public void addInspectorImpl(InspectorImpl<D>... impls){
		if (mInspectors == null) {
			mInspectors = new ArrayList<InspectorImpl<D>>();
		}
		// Each child gets this proxy's state and discovery listeners; the same impl passed twice
		// is added twice.
		for (InspectorImpl<D> impl : impls){
			impl.setOnStateListener(mStateListener);
			impl.setOnDiscoveryListenerImpl(mImplListener);
			mInspectors.add(impl);
		}
	}
	
	// pending command counts, keyed by state
	private Map<Integer,Integer> mCmds;
	
	/**
	 * The counter for cmd is set to the count pending for cmd plus the child count. With two
	 * children and nothing pending, init sets state 2 to 2.
	 */
	private void setCmdCount(int cmd){
		int count = mCmds.get(cmd);
		mCmds.put(cmd, count + mInspectors.size());
	}
	
	private IDeviceInspector.OnStateListener mStateListener = new IDeviceInspector.OnStateListener() {
		
		@Override
		public void onStateChanged(int prevState, int state) {
			switch(state){
			// Transitional states are mirrored as soon as any child enters them.
			case DEV_INSPECTOR_STATE_INITING:
			case DEV_INSPECTOR_STATE_UNINITING:
			case DEV_INSPECTOR_STATE_SEARCHING:
			case DEV_INSPECTOR_STATE_CANCEL_SEARCHING:
				setState(state);
				break;
			default:
				if (mInspectors == null) return;
				// Example with two children after init: the first INITED report drops the count
				// from 2 to 1, and 1 % 2 is not 0, so nothing is reported. The second drops it to
				// 0, 0 % 2 is 0, and INITED is set if both children now report it.
				int count = mCmds.get(state);
				count --;
				mCmds.put(state, count);
				// only report the state once every inspector has reached it
				if (count % mInspectors.size() == 0) {
					for (int i = 0; i < mInspectors.size(); i++) {
						if (mInspectors.get(i).getState() != state) return;
					}
					setState(state);
				}
				break;
			
			}
		}
	};
	
	private OnDiscoveryListener<D> mImplListener = new OnDiscoveryListener<D>() {
		
		@Override
		public void onDiscoverDevice(D device) {
			InspectorImplCombinationProxy.this.discoverDevice(device);
		}

		@Override
		public void onMonitorDevice(D device) {
			InspectorImplCombinationProxy.this.monitorDevice(device);
		}
		
		@Override
		public void onRemovedDevice(D device) {
			InspectorImplCombinationProxy.this.removeDevice(device);
		}
	};

	
	@Override
	public void init() {
		if (mInspectors == null) return;
		// Init runs only from the idle state.
		if (getState() != DEV_INSPECTOR_STATE_IDLE) return;
		setCmdCount(DEV_INSPECTOR_STATE_INITED);
		for (int i = 0; i < mInspectors.size(); i++) {
			mInspectors.get(i).init();
		}
	}

	@Override
	public void searchDevice() {
		if (mInspectors == null) return;
		if (getState() == DEV_INSPECTOR_STATE_SEARCHING) return;
		setCmdCount(DEV_INSPECTOR_STATE_SEARCHED);
		for (int i = 0; mInspectors != null && i < mInspectors.size(); i++) {
			mInspectors.get(i).searchDevice();
		}
	}

	@Override
	public void cancelSearching() {
		for (int i = 0; mInspectors != null && i < mInspectors.size(); i++) {
			mInspectors.get(i).cancelSearching();
		}
	}

	@Override
	public void uninit() {
		if (mInspectors == null) return;
		// Uninit has no state guard; its counter tracks children returning to idle.
		setCmdCount(DEV_INSPECTOR_STATE_IDLE);
		for (int i = 0; mInspectors != null && i < mInspectors.size(); i++) {
			mInspectors.get(i).uninit();
		}
	}

	@Override
	public void autoMonitor() {
		super.autoMonitor();
		for (int i = 0; mInspectors != null && i < mInspectors.size(); i++) {
			mInspectors.get(i).autoMonitor();
		}
	}
	
	@Override
	public void cancelMonitor() {
		super.cancelMonitor();
		for (int i = 0; mInspectors != null && i < mInspectors.size(); i++) {
			mInspectors.get(i).cancelMonitor();
		}
	}

	@Override
	public void setOnDiscoveryListener(OnDiscoveryListener<D> listener) {
		// Children present now get this listener directly, bypassing mImplListener; children added
		// later still get mImplListener.
		super.setOnDiscoveryListener(listener);
		for (int i = 0; mInspectors != null && i < mInspectors.size(); i++) {
			mInspectors.get(i).setOnDiscoveryListenerImpl(listener);
		}
	}
}
