// Stand-in for afinal's HttpHandler (net.tsz.afinal, not served by any registry): a running FinalHttp request that can be stopped.
package net.tsz.afinal.http;

import okhttp3.Call;

/**
 * 正在进行的请求；stop() 取消后不再回调。
 */
public class HttpHandler<T> {
    private final Call call;
    private volatile boolean stopped;

    public HttpHandler(Call call) {
        this.call = call;
    }

    public void stop() {
        stopped = true;
        call.cancel();
    }

    public boolean isStop() {
        return stopped;
    }
}
