/*
 * Has one creation method per device kind, and front ends such as Ecg and Glu each ask it for
 * their own implementation.
 */
package com.garvarel.medical.impl;

public interface IMedicalImplFactory {

    /**
     * 创建Spo2
     * @return Spo2的实现
     */
    ISpo2Impl createSpo2Impl();

    INibpImpl createNibpImpl();

    IGluImpl createGluImpl();

    IKetImpl createKetImpl();

    IEcgImpl createEcgImpl();
}
