// Stand-in for NoHttp's CacheMode (com.yolanda.nohttp, not served by any registry): how a request uses the response cache.
package com.yolanda.nohttp.rest;

public enum CacheMode {
    /** 成功的响应存入缓存；网络请求失败时改用该请求上次缓存的响应。 */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
