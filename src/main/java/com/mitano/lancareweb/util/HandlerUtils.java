/*
 * Main-thread Handler that forwards each message to a listener held only weakly. A queued message
 * therefore does not keep the listener alive, and once the listener is collected its messages are
 * dropped.
 */
package com.mitano.lancareweb.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 不持有页面强引用的主线程 Handler
 */
public class HandlerUtils {

    public interface OnReceiveMessageListener {
        void handlerMessage(Message msg);
    }

    public static class HandlerHolder extends Handler {
        private final WeakReference<OnReceiveMessageListener> listener;

        public HandlerHolder(OnReceiveMessageListener listener) {
            // Bound to the main looper, so handlerMessage runs on the UI thread no matter which
            // thread creates the handler.
            super(Looper.getMainLooper());
            this.listener = new WeakReference<OnReceiveMessageListener>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            OnReceiveMessageListener l = listener.get();
            if (l != null) {
                l.handlerMessage(msg);
            }
        }
    }
}
