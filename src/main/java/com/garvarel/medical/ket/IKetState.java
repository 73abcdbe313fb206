/*
 * State type for ket listeners; it adds nothing to IGluState.
 */
package com.garvarel.medical.ket;

import com.garvarel.medical.glu.IGluState;

public interface IKetState extends IGluState{
}
