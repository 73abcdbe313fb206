package com.garvarel.medical.spo2;

import com.garvarel.medical.IMedicalState;

/**
 * 血氧探头状态，由 getState 给出。
 */
public interface ISpo2State extends IMedicalState {
}
