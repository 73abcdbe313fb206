/*
 * Runnable that only calls startTest on the MirelorDeviceTest it was built with.
 */
package com.mirelor.exttestlib;

/**
 * 开始执行测量的时候要执行的命令
 *
 */
class StartTestRunnable implements Runnable{
    private final MirelorDeviceTest thistest;
    StartTestRunnable(MirelorDeviceTest test){
        this.thistest = test;
    }
    @Override
    public void run() {
        //	Start Test 命令
        this.thistest.startTest();
    }
}
