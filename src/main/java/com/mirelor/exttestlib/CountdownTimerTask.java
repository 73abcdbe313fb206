/*
 * Each run counts remainingSeconds down by one, but only while the test's state is 7. It reports
 * each positive value to the listener and, on reaching zero, cancels countdownTimer and moves the
 * test to 3000.
 */
package com.mirelor.exttestlib;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask{

    final private MirelorDeviceTest thistest;
    CountdownTimerTask(MirelorDeviceTest test){
        this.thistest = test;
    }
    @Override
    public void run() {

        // 只在测量状态下倒计时
        if(this.thistest.state != 7) return;

        this.thistest.remainingSeconds --;

        // From 1 the count drops to 0, so onMeasuring is skipped.
        if(this.thistest.remainingSeconds > 0) {
            this.thistest.listener.onMeasuring(this.thistest.state, this.thistest.remainingSeconds);
        }else{
            this.thistest.countdownTimer.cancel();
            MirelorDeviceTest.moveToState(this.thistest, 3000);
        }
    }
}
