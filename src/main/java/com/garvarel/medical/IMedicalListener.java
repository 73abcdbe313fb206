/*
 * Callback base: lifecycle and error callbacks default to no-ops, while subclasses must handle
 * data D and state S.
 */
package com.garvarel.medical;

public abstract class IMedicalListener<D, S> {
	public void onFinished() {};
	public void onError(ErrorMessage err){};
	public void onInited() {};
	public void onStarted() {};
	public void onStopped() {};
	public abstract void onReceivedData(D data);
	public abstract void onReceivedState(S state);
	
}
