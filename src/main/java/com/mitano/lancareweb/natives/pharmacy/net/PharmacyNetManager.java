/*
 * Sends the pharmacy screens' HTTP requests and passes each parsed result either to a caller's
 * listener or to the default EventBus. Most methods follow one pattern: put request fields into an
 * AjaxParamsHeaders, make a new FinalHttp carrying the cookie and User-Agent headers with a
 * 20-second timeout, POST to a UrlManager endpoint, and branch on the integer "res" field of the
 * JSON reply. Typed payloads are read by re-parsing the same JSON with fastjson into a
 * BaseResponse or HttpResult wrapper. Two methods use Retrofit calls from HttpHelper instead and
 * keep the last Call in a field. Nothing on this class has to be called before anything else; each
 * method is one asynchronous request.
 */
package com.mitano.lancareweb.natives.pharmacy.net;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.pharmacy.bean.DepartmentBean;
import com.mitano.lancareweb.natives.pharmacy.bean.Pharmacy;
import com.mitano.lancareweb.natives.pharmacy.bean.PharmacyActivityBean;
import com.mitano.lancareweb.natives.pharmacy.bean.SignDoctorBean;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusAddCar;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusCarNum;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusMedicine;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.fragment.BaseFragment;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.http.RetrofitHttp.HttpHelper;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A process-wide singleton with no shared request state: each call builds its own client, so
 * requests run independently and their replies can arrive in any order.
 */
public class PharmacyNetManager {

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static PharmacyNetManager instance;

    private PharmacyNetManager() {

    }

    /**
     * Checks twice, once outside and once inside the class lock, so threads that race on the first
     * call still end up with a single shared object. Later calls return it without taking the
     * lock.
     */
    public static PharmacyNetManager getInstance() {
        if (instance == null) {
            synchronized (PharmacyNetManager.class) {
                if (instance == null) {
                    instance = new PharmacyNetManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取退款单数量
     *
     * @param context
     */
    public void getRefundNum(final Context context) {
        // The server replies with a count for this user id. Only a reply with res 1 produces an
        // event.
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(context));
        FinalHttp fh = new FinalHttp();
        // Every request in this class sends the same cookie string and User-Agent as the app's web
        // content, so the server sees one session for both.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // The timeout is in milliseconds, so 20000 gives 20 seconds. Every FinalHttp request in
        // this class uses the same value.
        fh.configTimeout(20000);
        fh.post(UrlManager.GET_REFUND_NUM, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failure is not reported to anyone, so subscribers simply never get a refund
                // count.
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                try {
                    JSONObject js = new JSONObject(arg0.toString());
                    if (js.getInt("res") == 1) {
                        EventBusCarNum eventBusCarNum = new EventBusCarNum();
                        // Type 2 marks the event as a refund count. getShopCarNum posts the same
                        // event class with type 1, so subscribers have to check the type.
                        eventBusCarNum.setType(2);
                        // Falls back to -1 when "num" is missing, which a subscriber can tell
                        // apart from a real count of 0.
                        eventBusCarNum.setCarNum(js.optInt("num", -1));
                        eventBusCarNum.setMsg(js.optString("msg", ""));
                        EventBus.getDefault().post(eventBusCarNum);
                    } else if (js.getInt("res") == 0) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getDoctorData(final Context context, final PharmacyDoctorListener singDoctorListener) {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        // The city comes from the context that was passed in, but the user id is read through the
        // application's context.
        params.put("cityid", Constant.getValue(context, "city_code"));
        params.put("uid", Constant.getUserId(LCWebApplication._context));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.TO_DOCTOR, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                try {
                    JSONObject js = new JSONObject(arg0.toString());
                    // res 1 means a doctor is signed and the reply carries their details. res 2
                    // means none is signed and the reply carries a URL. Any other value, or a null
                    // data object, reaches no listener.
                    if (js.getInt("res") == 1) {
                        // The JSON that was already checked is turned back into a string so
                        // fastjson can bind it to the generic wrapper. The anonymous TypeReference
                        // keeps the SignDoctorBean type argument, which would otherwise be lost to
                        // erasure.
                        BaseResponse<SignDoctorBean> result = JSON.parseObject(js.toString(), new TypeReference<BaseResponse<SignDoctorBean>>() {
                        });
                        if (singDoctorListener != null && result.getData() != null) {
                            // The doctor id is turned into an int with Integer.valueOf before it
                            // is handed to the listener.
                            singDoctorListener.singDoctorListener(result.getData().getDoctor_name(), Integer.valueOf(result.getData().getDoctor_id()));
                        }
                    } else if (js.getInt("res") == 2) {
                        BaseResponse<SignDoctorBean> result = JSON.parseObject(js.toString(), new TypeReference<BaseResponse<SignDoctorBean>>() {
                        });
                        if (singDoctorListener != null && result.getData() != null) {
                            // Only the URL from the data object is passed on, for the listener to
                            // open.
                            singDoctorListener.noSignDoctorListener(result.getData().getUrl());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取药品页Banner图
     *
     * @param context
     */
    public void getBannerData(final Context context, final BannerPharmacyListener bannerPharmacyListener) {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        // The banner request sends only the stored city code.
        params.put("cityid", Constant.getValue(context, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GET_PHARMACH_BANNER, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                try {
                    JSONObject js = new JSONObject(arg0.toString());
                    if (js.getInt("res") == 1) {
                        if (bannerPharmacyListener != null) {
                            // The listener gets the raw "msg" string, not a parsed object. On res
                            // 0 it gets null, so implementations must handle a null argument.
                            bannerPharmacyListener.bannerListener(js.getString("msg"));
                        }
                    } else if (js.getInt("res") == 0) {
                        if (bannerPharmacyListener != null) {
                            bannerPharmacyListener.bannerListener(null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断药品是否开通
     */
    public void isOpenMedicine(String cityCode, final IsOpenPharmacyListener isOpenPharmacy) {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        // Unlike the other methods, the city code is a parameter here, so callers can check a city
        // that is not the one saved.
        params.put("citycode", cityCode);
        params.put("uid", Constant.getUserId(LCWebApplication._context));
        // The device model and Android release are sent along with the request. The release is
        // prefixed with a fixed label.
        params.put("devicename", android.os.Build.MODEL);
        params.put("deviceversion", "Android系统版本号:" + android.os.Build.VERSION.RELEASE);
        // Declared final because onSuccess reads the response cookies from this same client
        // instance.
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.IS_OPEN_PHARMACY, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Network failures are passed to the listener's isNetError. JSON errors also end
                // up there, so callers have one error path.
                isOpenPharmacy.isNetError(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                try {
                    // When the reply set a non-empty cookie, it is copied into the WebView
                    // CookieManager for the pharmacy web origin. Later web pages then share the
                    // session this request just got.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie("https://m.pharmacy.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject js = new JSONObject(arg0.toString());
                    if (js.getInt("res") == 1) {
                        if (isOpenPharmacy != null) {
                            // res 1 means the service is open in this city. The data is read as a
                            // list of shop beans and passed on with true.
                            BaseResponse<List<EventBusShopBean>> resp = JSON.parseObject(js.toString(), new TypeReference<BaseResponse<List<EventBusShopBean>>>() {
                            });
                            isOpenPharmacy.isOpenListener(true, resp.getData());
                        }
                    } else if (js.getInt("res") == 0) {
                        if (isOpenPharmacy != null) {
                            // res 0 reports the service as closed and passes a null list.
                            isOpenPharmacy.isOpenListener(false, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isOpenPharmacy != null) {
                        // Parse errors are reported as a network error with errorNo 0 and the
                        // exception's message.
                        isOpenPharmacy.isNetError(e, 0, e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * 根据条形码查询药品
     *
     * @param context
     */
    public void getBarCodeMedicine(final Context context, String barcode) {
        // A modal progress dialog is opened before the request. Both callbacks close it, and
        // onSuccess closes it before parsing, so a JSON error does not leave it on screen.
        DialogUtil.getInstance().show(context, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        // The user id is read from the "user_id" value, not through Constant.getUserId as in the
        // count methods.
        params.put("uid", Constant.getValue(context, "user_id"));
        params.put("barcode", barcode);
        params.put("citycode", Constant.getValue(context, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GET_MEDICINE_BY_BARCODE_URL, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                DialogUtil.getInstance().close();
                try {
                    JSONObject js = new JSONObject(arg0.toString());
                    if (js.getInt("res") == 1) {
                        BaseResponse<List<Pharmacy>> resp = JSON.parseObject(js.toString(), new TypeReference<BaseResponse<List<Pharmacy>>>() {
                        });
                        EventBusMedicine busMedicine = new EventBusMedicine();
                        // barCode true tells subscribers these results came from a barcode scan,
                        // not from a text search.
                        busMedicine.setBarCode(true);
                        busMedicine.setPharmacies(resp.getData());
                        EventBus.getDefault().post(busMedicine);
                    } else if (js.getInt("res") == 0) {
                        // When nothing is found (res 0), a bare String holding the server message
                        // is posted. Any subscriber to String events receives it, and the message
                        // is "" when missing.
                        EventBus.getDefault().post(js.optString("msg", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据关键字查询药品
     *
     * @param url
     * @param text
     */
    public void getKeyWordsMedicine(final Context context, final String keyword, String url, String text) {
        // Works like the barcode lookup, but posts to the URL the caller gives and sends the
        // search keyword and free text.
        DialogUtil.getInstance().show(context, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("keyword", keyword);
        params.put("uid", Constant.getValue(context, "user_id"));
        params.put("citycode", Constant.getValue(context, "city_code"));
        params.put("text", text);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                DialogUtil.getInstance().close();
                try {
                    JSONObject js = new JSONObject(arg0.toString());
                    if (js.getInt("res") == 1) {
                        BaseResponse<List<Pharmacy>> resp = JSON.parseObject(js.toString(), new TypeReference<BaseResponse<List<Pharmacy>>>() {
                        });
                        EventBusMedicine busMedicine = new EventBusMedicine();
                        // false marks these results as coming from a search, not from a scan.
                        busMedicine.setBarCode(false);
                        busMedicine.setPharmacies(resp.getData());
                        EventBus.getDefault().post(busMedicine);
                    } else if (js.getInt("res") == 0) {
                        EventBus.getDefault().post(js.optString("msg", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends a caller-built JSON string and free text to the new-medicine endpoint. Results and
     * messages are posted exactly as in the keyword search, also flagged as not from a barcode.
     */
    public void getMedicineNewAgreement(final Context context, String jsons, String text) {
        DialogUtil.getInstance().show(context, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("jsons", jsons);
        params.put("uid", Constant.getValue(context, "user_id"));
        params.put("citycode", Constant.getValue(context, "city_code"));
        params.put("text", text);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GET_NEW_MEDICINE, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                DialogUtil.getInstance().close();
                try {
                    JSONObject js = new JSONObject(arg0.toString());
                    if (js.getInt("res") == 1) {
                        BaseResponse<List<Pharmacy>> resp = JSON.parseObject(js.toString(), new TypeReference<BaseResponse<List<Pharmacy>>>() {
                        });
                        EventBusMedicine busMedicine = new EventBusMedicine();
                        busMedicine.setBarCode(false);
                        busMedicine.setPharmacies(resp.getData());
                        EventBus.getDefault().post(busMedicine);
                    } else if (js.getInt("res") == 0) {
                        EventBus.getDefault().post(js.optString("msg", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据语音查询
     */
    public void sendjsonSemanticResult(final Context context, String jsons) {
        // Sends the JSON of a voice query's semantic result. The matching medicines come back
        // through the same EventBusMedicine and String events as a text search.
        DialogUtil.getInstance().show(context, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("jsons", jsons);
        params.put("uid", Constant.getValue(context, "user_id"));
        params.put("citycode", Constant.getValue(context, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.SEND_JSON_SEMANTIC, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                DialogUtil.getInstance().close();
                try {
                    JSONObject js = new JSONObject(arg0.toString());
                    if (js.getInt("res") == 1) {
                        BaseResponse<List<Pharmacy>> resp = JSON.parseObject(js.toString(), new TypeReference<BaseResponse<List<Pharmacy>>>() {
                        });
                        EventBusMedicine busMedicine = new EventBusMedicine();
                        busMedicine.setBarCode(false);
                        busMedicine.setPharmacies(resp.getData());
                        EventBus.getDefault().post(busMedicine);
                    } else if (js.getInt("res") == 0) {
                        EventBus.getDefault().post(js.optString("msg", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取购物车数量
     *
     * @param context
     */
    public void getShopCarNum(final Context context) {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        // The cart count depends on both the user and the saved city.
        params.put("uid", Constant.getUserId(context));
        params.put("citycode", Constant.getValue(context, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GET_SHOP_CAR_NUM, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                try {
                    JSONObject js = new JSONObject(arg0.toString());
                    if (js.getInt("res") == 1) {
                        EventBusCarNum eventBusCarNum = new EventBusCarNum();
                        // Type 1 marks this as the cart count, as opposed to type 2 for the refund
                        // count. Missing fields default the same way: -1 and "".
                        eventBusCarNum.setType(1);
                        eventBusCarNum.setCarNum(js.optInt("num", -1));
                        eventBusCarNum.setMsg(js.optString("msg", ""));
                        EventBus.getDefault().post(eventBusCarNum);
                    } else if (js.getInt("res") == 0) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加购物车的药
     *
     * @param context
     * @param gid
     */
    public void addShopCar(final Context context, String gid, String uid) {
        // The progress dialog is shown and closed the same way as in the lookup methods.
        DialogUtil.getInstance().show(context, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("gid", gid);
        params.put("uid", uid);
        params.put("citycode", Constant.getValue(context, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.ADD_SHOP_CAR, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                DialogUtil.getInstance().close();
                try {
                    JSONObject js = new JSONObject(arg0.toString());
                    // Unlike the other methods, this one posts the event for any reply that parses
                    // as JSON, success or not. Subscribers read res, which is 0 when the field is
                    // missing, to decide what happened.
                    EventBusAddCar eventBusAddCar = new EventBusAddCar();
                    eventBusAddCar.setMsg(js.optString("msg", ""));
                    eventBusAddCar.setRes(js.optInt("res", 0));
                    EventBus.getDefault().post(eventBusAddCar);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Loads the department/category list for the saved city.
     */
    public void getTypeListData(final Context context) {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("citycode", Constant.getValue(context, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GET_TYPE_LIST_URL, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                try {
                    JSONObject js = new JSONObject(arg0.toString());
                    if (js.getInt("res") == 1) {
                        BaseResponse<List<DepartmentBean>> resp = JSON.parseObject(js.toString(), new TypeReference<BaseResponse<List<DepartmentBean>>>() {
                        });
                        // The list itself is posted, not wrapped in an event class. Subscribers
                        // receive it by its runtime class.
                        EventBus.getDefault().post(resp.getData());
                    } else if (js.getInt("res") == 0) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 药品未查到统计日志
     *
     * @param context
     * @param text
     */
    public void updateLog(final Context context, String text, String keyword, int type, String ext1) {
        // Sends a record of a search that found no medicine. All arguments go out as strings, and
        // type is converted with String.valueOf.
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(context));
        params.put("citycode", Constant.getValue(context, "city_code"));
        params.put("text", text);
        params.put("keyword", keyword);
        params.put("type", String.valueOf(type));
        params.put("ext1", ext1);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        // Nothing is reported back: failures are ignored and a successful reply is only parsed.
        fh.post(UrlManager.NO_MEDICINE_LOG, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                try {
                    new JSONObject(arg0.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks for the goods ids in the user's cart for the saved city and passes them straight to the
     * fragment's listener.
     */
    public void getCartGids(final Context context, String uid, final BaseFragment.OnRefrushCartGidsViewListener listener) {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("cityid", Constant.getValue(context, "city_code"));
        params.put("uid", uid);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GETCARTGIDS, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                try {
                    JSONObject js = new JSONObject(arg0.toString());
                    if (js.getInt("res") == 1) {
                        BaseResponse<List<String>> result = JSON.parseObject(js.toString(), new TypeReference<BaseResponse<List<String>>>() {
                        });
                        // res 1 passes the list of id strings, and res 0 passes null, so the
                        // listener has to handle both. The listener is called without a null
                        // check, so callers must supply one.
                        listener.onPostEvent(result.getData());
                    } else if (js.getInt("res") == 0) {
                        listener.onPostEvent(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds the most recent activity request. Each call to getPharmacyActivity replaces it.
     */
    private Call<HttpResult<PharmacyActivityBean>> activityCall;

    public void getPharmacyActivity(Context context, final OnPharmacyActivityListener onPharmacyActivityListener) {
        // A Retrofit request queried by the saved city code. enqueue runs it in the background and
        // calls back on completion.
        activityCall = HttpHelper.getJsonService().getPharmacyActivityInfo(Constant.getValue(context, "city_code"));
        activityCall.enqueue(new Callback<HttpResult<PharmacyActivityBean>>() {
            @Override
            public void onResponse(Call<HttpResult<PharmacyActivityBean>> call, Response<HttpResult<PharmacyActivityBean>> response) {
                // Retrofit's body() is null for a non-2xx reply or an empty body. That case only
                // shows a toast through the application context and calls no listener.
                HttpResult<PharmacyActivityBean> result = response.body();
                if (result == null) {
                    Tool.showToast(LCWebApplication._context, "网络请求失败");
                    return;
                }
                // res 1 hands the activity data to the listener. Any other res value calls
                // onShowedActivityListener instead.
                if (result.getRes() == 1) {
                    if (onPharmacyActivityListener != null) {
                        onPharmacyActivityListener.onActivityListener(result.getData());
                    }
                } else
                    if (onPharmacyActivityListener != null) {
                    onPharmacyActivityListener.onShowedActivityListener();
                }
            }

            @Override
            public void onFailure(Call<HttpResult<PharmacyActivityBean>> call, Throwable t) {
                // A transport failure only shows a toast. The listener is not told.
                Tool.showToast(context, "网络错误");
            }
        });
    }


    /**
     * Uses the raw HttpResult type because only the res code is read from this reply.
     */
    private Call<HttpResult> stockCall;

    public void getPharmacyStock(final Context context, int activityId, final OnPharmacyStockListener pharmacyStockListener) {
        // Checks stock for the given activity id in the saved city.
        stockCall = HttpHelper.getJsonService().checkPharmacyStock(activityId, Constant.getValue(context, "city_code"));
        stockCall.enqueue(new Callback<HttpResult>() {
            @Override
            public void onResponse(Call<HttpResult> call, Response<HttpResult> response) {
                HttpResult result = response.body();
                if (result == null) {
                    Tool.showToast(context, "网络请求失败");
                    return;
                }
                // res 1 means in stock. Any other value, including an unexpected one, is treated
                // as out of stock.
                if (result.getRes() == 1) {
                    if (pharmacyStockListener != null) {
                        pharmacyStockListener.onHaveStockListener();
                    }
                } else {
                    if (pharmacyStockListener != null) {
                        pharmacyStockListener.onNoStockListener();
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult> call, Throwable t) {
                Tool.showToast(context, "网络错误");
            }
        });
    }

    /**
     * Receives the outcome of getPharmacyStock: exactly one of the two methods runs per reply with
     * a body.
     */
    public interface OnPharmacyStockListener {
        void onHaveStockListener();

        void onNoStockListener();
    }

    /**
     * The two outcomes of isOpenMedicine: an open/closed result with its shop list, or an error
     * with a code and message.
     */
    public interface openPharmacyListener {
        void isOpenListener(boolean isOpen, List<EventBusShopBean> list);

        void isNetError(Throwable var, int errorNo, String strMsg);
    }

    /**
     * Receives the outcome of getDoctorData: the signed doctor's name and id, or a URL when no
     * doctor is signed.
     */
    public interface PharmacyDoctorListener {
        void singDoctorListener(String doctor_name, int doctor_id);

        void noSignDoctorListener(String url);
    }

    /**
     * Gives empty bodies for both callbacks, so a subclass overrides only the one it needs.
     * Unhandled outcomes are then dropped silently.
     */
    public abstract static class IsOpenPharmacyListener implements openPharmacyListener {

        @Override
        public void isOpenListener(boolean isOpen, List<EventBusShopBean> list) {

        }

        @Override
        public void isNetError(Throwable var, int errorNo, String strMsg) {

        }
    }

    /**
     * Receives the banner "msg" string, or null when the server returns res 0.
     */
    public interface BannerPharmacyListener {
        void bannerListener(String msg);
    }

    /**
     * The two outcomes of getPharmacyActivity: the activity data on res 1, or the other callback
     * for any other res.
     */
    public interface OnPharmacyActivityListener {
        public void onActivityListener(PharmacyActivityBean pharmacyActivityBean);

        public void onShowedActivityListener();
    }
}
