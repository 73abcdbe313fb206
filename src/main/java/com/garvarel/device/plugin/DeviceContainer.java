/*
 * Keeps an ordered list of device plugins, treating plugins whose IDeviceInfo carries the same
 * UUID as one device, and tells an optional OnContainerListener after each add, remove or clear.
 * Index lookups return null when out of range, and D is used only by getDevice's unchecked cast.
 */
package com.garvarel.device.plugin;

import java.util.ArrayList;
import java.util.List;

public class DeviceContainer<D> implements IDeviceContainer {
	private OnContainerListener listener;
	private List<IDevicePlugin> devs;
	
	public DeviceContainer(){
		devs = new ArrayList<IDevicePlugin>();
	}
	
	@Override
	public int getDeviceCount() {
		return devs.size();
	}

	@Override
	public void addDevice(IDevicePlugin dev) {
		IDeviceInfo di = dev.getDeviceInfo();
		if (di == null)
			return;
		// i is declared outside the loop so that i == devs.size() afterwards means no held entry
		// had an equal UUID. Entries without info or UUID never match, and a plugin whose own UUID
		// is null is always added, because String.equals(null) is false.
		int i = 0;
		for (i = 0; i < devs.size(); ++i) {
			IDeviceInfo session = devs.get(i).getDeviceInfo();
			if (session == null || session.getUUID() == null)
				continue;
			if (session.getUUID().equals(di.getUUID()))
				break;
		}
		if (i == devs.size()){
			devs.add(dev);
			if(listener != null)
				listener.onContainerUpdated();
		}
	}

	public List<IDevicePlugin> getAllDevices() {
		// Returns the backing list itself, so changes made through it bypass the duplicate check
		// and the listener.
		return devs;
	}
	
	@SuppressWarnings("unchecked")
	public D getDevice(int index) {
		return (D) getDevicePlugin(index);
	}

	@Override
	public IDeviceInfo getDeviceInfo(int index) {
		IDevicePlugin dev = getDevicePlugin(index);
		if(dev == null)
			return null;
		return dev.getDeviceInfo();
	}
	
	@Override
	public List<IDeviceInfo> getAllDeviceInfo() {
		List<IDeviceInfo> list = new ArrayList<IDeviceInfo>();
		for(int i = 0; i < devs.size(); ++i){
			if(devs.get(i).getDeviceInfo() == null)
				continue;
			list.add(devs.get(i).getDeviceInfo());
		}
		return list;
	}

	@Override
	public void clear() {
		devs.clear();
		if(listener != null)
			listener.onContainerUpdated();
	}

	public void setListener(OnContainerListener listener) {
		this.listener = listener;
	}

	@Override
	public IDevicePlugin getDevicePlugin(int index) {
		if (index < 0 || index >= devs.size())
			return null;
		return devs.get(index);
	}

	@Override
	public void removeDevice(IDevicePlugin dev) {
		for (int i = 0; i < devs.size(); ++i) {
			IDeviceInfo session = devs.get(i).getDeviceInfo();
			if (session == null || session.getUUID() == null)
				continue;
			if (session.getUUID()
					.equals(dev.getDeviceInfo().getUUID())) {
				devs.remove(i);
				if(listener != null)
					listener.onContainerUpdated();
			}
		}
	}
}
