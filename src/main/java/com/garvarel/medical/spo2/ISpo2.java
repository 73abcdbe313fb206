/*
 * Pulse oximeter contract whose listener type fixes the data and state types to ISpo2Data and
 * ISpo2State.
 */
package com.garvarel.medical.spo2;

import com.garvarel.medical.IMedical;
import com.garvarel.medical.IMedicalListener;

/**
 * 血氧
 */
public interface ISpo2 extends IMedical {

    void setListener(OnSpo2Listener listener);

    public static abstract class OnSpo2Listener extends IMedicalListener<ISpo2Data, ISpo2State> {

    }
}
