/*
 * Base for measurement modules that forwards each IMedical call to the IMedicalImpl given by the
 * subclass constructor. init opens the impl, uninit closes it, and start, stop, state and
 * capability queries pass straight through. Subclasses register listeners and reach the impl
 * through the protected helpers.
 */
package com.garvarel.medical;

import com.garvarel.medical.impl.IMedicalImpl;

public abstract class AbsBaseMedical implements IMedical{
	
	private IMedicalImpl impl;
	
	protected AbsBaseMedical(IMedicalImpl impl){
		this.impl = impl;
	}
	
	@Override
	public void init() {
		impl.open();
	}

	@Override
	public void uninit() {
		impl.close();
	}

	@Override
	public void start() {
		impl.start();
	}

	@Override
	public void stop() {
		impl.stop();
	}
	
	protected void setListener(IMedicalListener<?, ?> listener){
		impl.setListener(listener);
	}
	
	protected IMedicalImpl getImpl(){
		return impl;
	}
	
	@Override
	public byte getState() {
		return impl.getState();
	}
	@Override
	public boolean hasFunction(int functin) {
		return impl.hasFunction(functin);
	}
	
}
