/*
 * Glucose implementation contract. Check-number requests are method calls, and the listener's
 * onCurrentCheckNumber and onCheckNumberChanged callbacks carry the answers.
 */
package com.garvarel.medical.impl;

import com.garvarel.medical.IMedicalListener;

public interface IGluImpl extends IMedicalImpl {

    public void setCheckNumber(byte checkNumber);

    public void getCheckNumber();

    /**
     * Takes the raw type, so a listener with any generic types is accepted.
     */
    public void setListener(ExtendListenerImpl listener);

    public abstract static class ExtendListenerImpl<D, S> extends IMedicalListener<D, S> {
        public abstract void onCurrentCheckNumber(byte checkNumber);

        public abstract void onCheckNumberChanged(byte checkNumber);
    }
}
