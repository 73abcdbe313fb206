/*
 * Single-method contract for objects that report a byte state code.
 */
package com.garvarel.medical;

public interface IMedicalState {
	byte getState();
}
