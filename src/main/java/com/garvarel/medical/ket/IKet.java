/*
 * Adds a check-number setting and a listener, typed to IKetData and IKetState, to the medical
 * device contract.
 */
package com.garvarel.medical.ket;

import com.garvarel.medical.IMedical;
import com.garvarel.medical.impl.IGluImpl;

public interface IKet  extends IMedical{

    public abstract class OnKetListener extends IGluImpl.ExtendListenerImpl<IKetData, IKetState> {

    }

    void setCheckNumber(byte b);

    void getCheckNumber();

    void setListener(OnKetListener e);
}
