/*
 * Exposes one lazily created instance whose methods each fill a new HashMap of string properties
 * from their arguments. Each map is local to its call, and the Context parameter is read only by
 * mainZhuge. Counts passed as int are stored as text; e.g. a num of 3 becomes "3".
 */
package com.mitano.lancareweb.natives.pharmacy.zhuge;

import android.content.Context;

import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class ZhuGePharmacyUtil {
    private static ZhuGePharmacyUtil instance;

    private ZhuGePharmacyUtil() {
    }

    public static ZhuGePharmacyUtil getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (instance == null) {
            synchronized (GlideUtil.class) {
                if (instance == null) {
                    instance = new ZhuGePharmacyUtil();
                }
            }
        }
        return instance;
    }

    //查看首页
    public void mainZhuge(Context context){
        Map<String, String> map = new HashMap<>();
        map.put("来源","首页/商城");
        // Uses the first element of the array returned by Constant.getLocationStatus.
        map.put("城市", Constant.getLocationStatus(context)[0]);
    }

    //扫描条码
    public void scanZhuge(Context context,String str,String result){
        Map<String, String> map = new HashMap<>();
        map.put("条形码",str);
        map.put("搜索结果",result);
    }

    //语音搜索
    public void voiceSearchZhuge(Context context, String str, int num){
        Map<String, String> map = new HashMap<>();
        map.put("搜索词",str);
        map.put("搜索结果", String.valueOf(num));
    }

    //搜索词
    public void wordSearchZhuge(Context context, String str, int num){
        Map<String, String> map = new HashMap<>();
        map.put("搜索词",str);
        map.put("搜索结果", String.valueOf(num));
    }

    //人工搜索
    public void manualSearchZhuge(Context context, String str, String result){
        Map<String, String> map = new HashMap<>();
        map.put("搜索词",str);
        map.put("搜索结果",result);
    }

    //我的订单
    public void myOrderZhuge(Context context){
        Map<String, String> map = new HashMap<>();
        map.put("来源","APP首页/智能药房首页");
    }
}
