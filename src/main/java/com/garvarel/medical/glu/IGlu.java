/*
 * Glucose device API with check-number calls and a listener whose data and state types are fixed
 * to IGluData and IGluState.
 */
package com.garvarel.medical.glu;

import com.garvarel.medical.IMedical;
import com.garvarel.medical.impl.IGluImpl;

public interface IGlu extends IMedical{

    public void setCheckNumber(byte number);

    public void getCheckNumber();

    public void setListener(OnGluListener listener);

    public static abstract class OnGluListener extends
            IGluImpl.ExtendListenerImpl<IGluData, IGluState> {

    }
}
