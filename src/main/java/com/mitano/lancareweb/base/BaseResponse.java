package com.mitano.lancareweb.base;

import com.mitano.lancareweb.natives.http.HttpResult;

/**
 * fastjson 解析用的统一返回格式,与 HttpResult 相同
 */
public class BaseResponse<T> extends HttpResult<T> {
}
