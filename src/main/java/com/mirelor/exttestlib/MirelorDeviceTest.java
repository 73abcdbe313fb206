/*
 * Runs one timed device test: it sends commands through CommandSender and reports state changes
 * and the countdown to Listener. The fields are package-private, so other classes in the package
 * can read and update the state and the countdown.
 */
package com.mirelor.exttestlib;

import java.util.Timer;

/**
 * 外接检测设备的一次检测：发送开始命令后进入测量状态（7）并每秒倒计时，
 * 倒计时结束进入 3000，发送结束命令后进入结果状态 resultState。
 */
public class MirelorDeviceTest {

    /**
     * 检测过程的回调
     */
    public interface Listener {
        /** 状态改变 */
        void onStateChanged(int state);

        /** 测量中，remainingSeconds 为剩余秒数 */
        void onMeasuring(int state, int remainingSeconds);
    }

    /**
     * 向设备发送命令
     */
    public interface CommandSender {
        void sendStartCommand();

        void sendFinishCommand();
    }

    final CommandSender commandSender;
    final Listener listener;
    private final int measureSeconds;
    /**
     * State reported once the finish command has been sent; chosen by the caller.
     */
    final int resultState;

    int state;
    int remainingSeconds;
    /**
     * A new Timer is created on each startTest call; its task runs on the Timer's own background
     * thread, not the caller's thread.
     */
    Timer countdownTimer;

    public MirelorDeviceTest(CommandSender commandSender, Listener listener, int measureSeconds, int resultState) {
        this.commandSender = commandSender;
        this.listener = listener;
        this.measureSeconds = measureSeconds;
        this.resultState = resultState;
    }

    /**
     * 发送开始命令，进入测量状态并开始倒计时
     */
    void startTest() {
        // The start command goes out before the state changes, so listeners see state 7 only after
        // the device has been told to start.
        commandSender.sendStartCommand();
        remainingSeconds = measureSeconds;
        moveToState(this, 7);
        countdownTimer = new Timer();
        // First tick one second after start, then every 1000 ms.
        countdownTimer.schedule(new CountdownTimerTask(this), 1000, 1000);
    }

    /**
     * The state is stored before the listener is told, so a listener that reads test.state sees
     * the new value; the listener may be null.
     */
    static void moveToState(MirelorDeviceTest test, int state) {
        test.state = state;
        if (test.listener != null) {
            test.listener.onStateChanged(state);
        }
    }
}
