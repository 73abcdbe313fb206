// Stand-in for NoHttp's RequestMethod (com.yolanda.nohttp, not served by any registry): the HTTP method of a request.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST
}
