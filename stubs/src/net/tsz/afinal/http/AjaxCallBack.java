// Stand-in for afinal's AjaxCallBack (net.tsz.afinal, not served by any registry): the callbacks of a FinalHttp request, all called on the main thread.
package net.tsz.afinal.http;

/**
 * 请求回调，均在主线程执行。onSuccess 对普通请求收到响应文本（String），对下载收到文件（File）。
 * onFailure 的 errorNo 为 HTTP 状态码，网络或读写错误时为 0。
 */
public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    /**
     * 下载进度：count 为总字节数（未知时为 -1），current 为已收到的字节数。
     */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
