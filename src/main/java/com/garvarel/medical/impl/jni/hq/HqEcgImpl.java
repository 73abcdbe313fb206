/*
 * Drives the serial ECG device through the native ECG_Analysis wrapper and passes its output to
 * registered listeners. open connects and reapplies the cached filter, start launches run on a
 * maximum-priority thread, and stop halts the device and then waits on this object until run
 * signals that it has ended. Inside run, the native reader fills a shared direct buffer, a packing
 * thread copies each 24-sample frame into blocks, and a dispatch thread hands the queued blocks to
 * listeners. analyseEcg stops acquisition, runs native analysis in the background, reports the
 * result and restarts acquisition.
 */
package com.garvarel.medical.impl.jni.hq;

import com.jaltedor.ecgtab.ECG_Analysis;
import com.jaltedor.ecgtab.HqEcgAnalysisParam;
import com.jaltedor.ecgtab.HqEcgLeadData;
import com.garvarel.medical.IMedicalListener;
import com.garvarel.medical.ecg.EcgErrorMessage;
import com.garvarel.medical.ecg.IEcgData;
import com.garvarel.medical.impl.IEcgImpl;
import com.garvarel.medical.protocl.GTunnel;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * HQ心电设备的实现类
 */
public class HqEcgImpl implements IEcgImpl, Runnable {
    /**
     * Serial device node passed to the native open call.
     */
    private static final String HQ_DEV_PATH = "/dev/ttySAC1";

    /**
     * The filter settings are static, so every instance shares them, and open reapplies the last
     * accepted values to a newly opened device.
     */
    private static int hp = ECG_FILTER_HP_CLOSE;
    private static int lp = ECG_FILTER_LP_CLOSE;
    private static int notch = ECG_FILTER_NOTCH_CLOSE;

    private ECG_Analysis ecg = new ECG_Analysis();
    private volatile boolean isRunning = false;
    /**
     * Unbounded, so offer from the packing thread never blocks or drops a block.
     */
    private BlockingQueue<HqEcgData> queue = new LinkedBlockingQueue<HqEcgData>();
    /**
     * Alias of this, so listener callbacks on the worker threads are serialized with the
     * synchronized listener, start and stop methods.
     */
    private Object oLock = this;
    private Thread thd;

    private List<EcgListenerImpl> listeners;

    @Override
    public synchronized void addEcgListenerImpl(EcgListenerImpl l) {
        if (listeners == null)
            listeners = new ArrayList<EcgListenerImpl>();

        listeners.add(l);
    }

    @Override
    public synchronized void removeEcgListenerImpl(EcgListenerImpl l) {
        if (listeners != null)
            listeners.remove(l);
    }

    @Override
    public void getFilter() {
        if (listeners != null) {
            for (EcgListenerImpl l : listeners) {
                l.onGetFilter(notch, hp, lp);
            }
        }
    }

    /**
     * Native setHqFilter takes high pass, low pass, notch, while listeners get notch, high pass,
     * low pass, so each call reorders the same three values.
     */
    @Override
    public boolean setFilter(int notch, int lp, int hp) {
        // Arguments come in IEcgImpl's order (notch, low pass, high pass).
        // Cached values change only when the native layer accepts the settings.
        if (ecg.setHqFilter(hp, lp, notch)) {
            HqEcgImpl.hp = hp;
            HqEcgImpl.lp = lp;
            HqEcgImpl.notch = notch;

            if (listeners != null) {
                for (EcgListenerImpl l : listeners) {
                    l.onFilterChanged(notch, hp, lp);
                }
            }

            return true;
        }

        // A rejected setting leaves both the cache and the listeners untouched.
        return false;
    }

    @Override
    public void open() {
        boolean b = ecg.openHqDevice(HQ_DEV_PATH);
        if (!b) {
            if (listeners != null) {
                for (EcgListenerImpl l : listeners) {
                    // Error code 1 marks an open failure; start uses 2.
                    l.onError(new EcgErrorMessage(1, "打开设备失败"));
                }
            }
        } else {
            if (listeners != null) {
                for (EcgListenerImpl l : listeners) {
                    l.onInited();
                }
            }
            // Pushes the cached filter to the device after listeners learn it is ready.
            setFilter(notch, lp, hp);
        }
    }

    @Override
    public void close() {
        // Only closes the device and reports onFinished; isRunning and the worker threads are not
        // touched here.
        ecg.closeHqDevice();
        if (listeners != null) {
            for (EcgListenerImpl l : listeners) {
                l.onFinished();
            }
        }
    }

    @Override
    public synchronized void start() {
        boolean b = ecg.startHqDevice();
        if (!b) {
            if (listeners != null) {
                for (EcgListenerImpl l : listeners) {
                    l.onError(new EcgErrorMessage(2, "启动设备采集数据失败"));
                }
            }
            return;
        }

        // Set before the thread starts, so the workers spawned in run see true on their first loop
        // check.
        isRunning = true;

        thd = new Thread(this);
        thd.setPriority(Thread.MAX_PRIORITY);
        thd.start();

        if (listeners != null) {
            for (EcgListenerImpl l : listeners) {
                l.onStarted();
            }
        }
    }

    @Override
    public synchronized void stop() {
        ecg.stopHqDevice();

        // wait releases this monitor so run can enter its synchronized block, clear isRunning and
        // call notifyAll; the check skips waiting when acquisition never started or has already
        // ended.
        if (thd != null && thd.isAlive() && isRunning)
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        if (listeners != null) {
            for (EcgListenerImpl l : listeners) {
                l.onStopped();
            }
        }
    }

    @Override
    public void run() {
        // One frame holder is reused for every frame, so addHqEcgData receives the same object
        // each time.
        final HqEcgLeadData lData = new HqEcgLeadData();
        // Shared with the native reader: bytes 0 to 47 hold 24 shorts (two 12-sample arrays) and
        // byte 48 is the ready flag; asShortBuffer reads them big-endian, the default order.
        final ByteBuffer buff = ByteBuffer.allocateDirect(50);
        ecg.setHqEcgBuffer(buff);
        // 用于表示数据是否准备好：0 未准备好，1 准备好
        buff.put(48, (byte) 0);

        new Thread(new Runnable() {
            // Latest valid heart rate in the block being filled, and the rate of the previous
            // block; -1 means none.
            private int cHr = -1;
            private int pHr = -1;

            @Override
            public void run() {
                HqEcgData data = new HqEcgData();

                while (isRunning) {
                    // Polls the flag set by the native side; clearing it after copying hands the
                    // buffer back for the next frame.
                    if (buff.get(48) == 1) {
                        ShortBuffer sBuff = buff.asShortBuffer();
                        for (int i = 0; i < 12; i++)
                            lData.buffer1[i] = sBuff.get(i);
                        for (int i = 12; i < 24; i++)
                            lData.buffer2[i - 12] = sBuff.get(i);

                        // 心率
                        if (ecg.getHqHeartRate() > -1)
                            cHr = ecg.getHqHeartRate();

                        // 置零，继续读数据
                        buff.put(48, (byte) 0);

                        data.addHqEcgData(lData);
                        if (data.isBufferFull()) {
                            // Falls back to the previous block's rate only once, because pHr takes
                            // cHr even when it is -1. For example, rates 72, none, none over three
                            // blocks give 72, 72, -1.
                            if (cHr == -1 && pHr == -1)
                                data.setHr(-1);
                            else
                                data.setHr(cHr == -1 ? pHr : cHr);

                            queue.offer(data);
                            pHr = cHr;
                            cHr = -1;
                            // A fresh block each time, because the offered one now sits in the
                            // queue.
                            data = new HqEcgData();
                        }
                    } else {
                        try {
                            // A short sleep keeps the poll loop from spinning while no frame is
                            // ready.
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Drops blocks still queued once acquisition ends.
                queue.clear();
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunning) {
                    try {
                        // The timeout lets the loop notice isRunning turning false even when no
                        // data arrives.
                        HqEcgData data = queue.poll(100, TimeUnit.MILLISECONDS);
                        if (data != null) {
                            synchronized (oLock) {
                                if (listeners != null) {
                                    for (EcgListenerImpl l : listeners) {
                                        l.onReceivedData(data);
                                    }
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                    }
                }
            }
        }).start();

        // Runs on this thread; once it returns, isRunning is cleared so both workers exit and stop
        // is woken.
        ecg.readHqEcgData();

        synchronized (this) {
            isRunning = false;
            notifyAll();
        }
    }

    @Override
    public void clearToZero() {
        // Delegates to the native re-initialise call; no listener is notified.
        ecg.reInitHqDevice();
    }

    @Override
    public void analyseEcg(short[] buff, int age, int sex) {
        if (listeners != null) {
            for (EcgListenerImpl l : listeners) {
                l.onAnalysingEcg();
            }
        }

        // Blocks the caller until acquisition has ended, so the device is not capturing during
        // analysis.
        stop();

        final HqEcgAnalysisParam param = new HqEcgAnalysisParam();
        param.age = age;
        // Any sex value below 1 maps to woman, and 1 or more to man.
        param.gender = sex < 1 ? HqEcgAnalysisParam.HQ_GENDER_WOMAN : HqEcgAnalysisParam.HQ_GENDER_MAN;
        param.data = buff;
        // Integer division counts whole groups of 6000 shorts; for example, both 60000 and 65000
        // shorts give 10.
        param.secs = buff.length / 12 / 500;

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = ecg.analysisHqEcg(param);
                // Holding oLock serializes these callbacks with the dispatch thread and with
                // listener changes.
                synchronized (oLock) {
                    if (ok) {
                        if (listeners != null) {
                            for (EcgListenerImpl l : listeners) {
                                l.onAnalyseCompleted(true, new HqAnalysisResult(param.result));
                            }
                        }
                    } else {
                        if (listeners != null) {
                            for (EcgListenerImpl l : listeners) {
                                l.onAnalyseCompleted(false, null);
                            }
                        }
                    }
                }

                // Acquisition restarts whether or not the analysis succeeded.
                start();
            }
        }).start();
    }

    @Override
    public void analyseEcg(List<IEcgData> dataList, short age, byte sex) {
        int size = dataList.size();
        // Lead-major layout: twelve sections of size*500 shorts each, with block i starting at
        // i*500 inside every section.
        short[] buff = new short[size * 12 * 500];

        for (int i = 0; i < size; i++) {
            int len;
            int offset = i * 500;

            // Device leads fill sections in the order 0, 1, 11, 9, 8, 10, 2, 3, 4, 5, 6, 7. For
            // example, with size 2, block 1 of lead 11 lands at 500 + 2*1000 = 2500. Each lead
            // array must hold at most 500 shorts to stay inside its slot.
            short[] lead0 = dataList.get(i).getLeadData(0);
            len = lead0.length;
            System.arraycopy(lead0, 0, buff, offset, len);

            short[] lead1 = dataList.get(i).getLeadData(1);
            len = lead1.length;
            System.arraycopy(lead1, 0, buff, offset + size * 500, len);

            short[] lead2 = dataList.get(i).getLeadData(11);
            len = lead2.length;
            System.arraycopy(lead2, 0, buff, offset + size * 1000, len);

            short[] lead3 = dataList.get(i).getLeadData(9);
            len = lead3.length;
            System.arraycopy(lead3, 0, buff, offset + size * 1500, len);

            short[] lead4 = dataList.get(i).getLeadData(8);
            len = lead4.length;
            System.arraycopy(lead4, 0, buff, offset + size * 2000, len);

            short[] lead5 = dataList.get(i).getLeadData(10);
            len = lead5.length;
            System.arraycopy(lead5, 0, buff, offset + size * 2500, len);

            short[] lead6 = dataList.get(i).getLeadData(2);
            len = lead6.length;
            System.arraycopy(lead6, 0, buff, offset + size * 3000, len);

            short[] lead7 = dataList.get(i).getLeadData(3);
            len = lead7.length;
            System.arraycopy(lead7, 0, buff, offset + size * 3500, len);

            short[] lead8 = dataList.get(i).getLeadData(4);
            len = lead8.length;
            System.arraycopy(lead8, 0, buff, offset + size * 4000, len);

            short[] lead9 = dataList.get(i).getLeadData(5);
            len = lead9.length;
            System.arraycopy(lead9, 0, buff, offset + size * 4500, len);

            short[] lead10 = dataList.get(i).getLeadData(6);
            len = lead10.length;
            System.arraycopy(lead10, 0, buff, offset + size * 5000, len);

            short[] lead11 = dataList.get(i).getLeadData(7);
            len = lead11.length;
            System.arraycopy(lead11, 0, buff, offset + size * 5500, len);
        }

        // An empty list yields an empty buffer and secs of 0, which is still passed to analysis.
        analyseEcg(buff, age, sex);
    }

    /**
     * Fixed answers: no state, no functions, tunnels refused, and setListener ignores its
     * argument.
     */
    @Override
    public byte getState() {
        return -1;
    }

    @Override
    public boolean hasFunction(int func) {
        return false;
    }

    @Override
    public void setListener(IMedicalListener l) {
    }

    @Override
    public boolean installTunnel(GTunnel tunnel) {
        return false;
    }
}
