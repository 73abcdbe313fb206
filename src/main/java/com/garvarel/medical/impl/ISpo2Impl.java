/*
 * Adds nothing; start and stop are redeclared with their signatures unchanged.
 */
package com.garvarel.medical.impl;

public interface ISpo2Impl extends IMedicalImpl {

    @Override
    public void start();

    @Override
    public void stop();

}
