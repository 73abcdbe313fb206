/*
 * Temperature inspector that adds no members to TempDeviceInspector and relies on its no-argument
 * constructor.
 */
package com.garvarel.device.plugin.temp;

public class AndroidCEMInspector extends TempDeviceInspector {
}
