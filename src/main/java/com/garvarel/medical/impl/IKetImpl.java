/*
 * The ketone implementation reuses the glucose contract unchanged and adds no members.
 */
package com.garvarel.medical.impl;

public interface IKetImpl extends IGluImpl {
}
