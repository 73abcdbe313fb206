package com.mitano.lancareweb.natives.ui;

import net.tsz.afinal.http.AjaxParams;

/**
 * 应用的 FinalHttp 请求参数
 */
public class AjaxParamsHeaders extends AjaxParams {
}
