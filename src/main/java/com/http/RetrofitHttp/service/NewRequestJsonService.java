/*
 * Declares miscellaneous endpoints for version checks, the article circle, signatures, the mine
 * and service-centre menus, and payment, as a Retrofit interface created through
 * HttpHelper.createJsonService. checkVersion returns its VersionInfo directly, while every other
 * method wraps its payload in HttpResult.
 */
package com.http.RetrofitHttp.service;

import com.mitano.lancareweb.bean.CircleListBean;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.entity.ServiceCenterBean;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.http.RetrofitHttp.HttpHelper;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface NewRequestJsonService {
    public static class Factory {
        public static NewRequestJsonService create() {
            return HttpHelper.createJsonService(NewRequestJsonService.class);
        }
    }

    @FormUrlEncoded
    @POST("2/versionbusiness")
    Call<VersionInfo> checkVersion(@Field("ys_app") String ys_app, @Field("version") String version);

    /**
     * circleDel and updateSign type their payload as Object, so callers can only rely on the
     * HttpResult wrapper.
     */
    @FormUrlEncoded
    @POST("/lancare/device/hc/api/v1.0/del")
    Call<HttpResult<Object>> circleDel(@Field("aid") String aid);

    @FormUrlEncoded
    @POST("/lancare/device/hc/api/v1.0/articleList")
    Call<HttpResult<CircleListBean>> circleList(@Field("page") String page);

    @GET("/lancare/device/hc/api/v1.0/get")
    Call<HttpResult<Map<String, String>>> getSign();

    @FormUrlEncoded
    @POST("2/api_doctors_my_center")
    Call<HttpResult<List<MenuEntity>>> mineList(@Field("uid") String uid, @Field("ysApp") String ysApp, @Field("version") String version);

    /**
     * The payment path starts at the host root under /payment rather than /lancare.
     */
    @FormUrlEncoded
    @POST("/payment/zhenhou/app/pay/prepayWap")
    Call<HttpResult<Map<String, String>>> pay(@Field("orderno") String orderno, @Field("amount") String amount, @Field("payType") String payType, @Field("bizCode") String bizCode);

    /**
     * The literal uid=1 in the path goes into the URL query, separately from the uid form field in
     * the body.
     */
    @FormUrlEncoded
    @POST("2/api_doctors_service_center?uid=1")
    Call<HttpResult<List<ServiceCenterBean>>> serviceCenterList(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("/lancare/device/hc/api/v1.0/createSing")
    Call<HttpResult<Object>> updateSign(@Field("content") String content);
}
