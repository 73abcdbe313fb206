/*
 * Sends the finish command, then moves the test to its stored resultState, always in that order.
 */
package com.mirelor.exttestlib;

/**
 * 测量结束后执行的命令
 *
 */
class FinishTestRunnable implements Runnable{
    private final MirelorDeviceTest thistest;

    FinishTestRunnable(MirelorDeviceTest test){
        this.thistest = test;
    }
    @Override
    public void run() {
        this.thistest.commandSender.sendFinishCommand();
        MirelorDeviceTest.moveToState(this.thistest, this.thistest.resultState);
    }
}
