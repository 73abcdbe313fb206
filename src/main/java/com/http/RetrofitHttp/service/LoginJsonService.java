/*
 * Declares the login, registration, verification-code and account-binding endpoints as a Retrofit
 * interface built through HttpHelper.createJsonService in the nested Factory. Calls are only
 * prepared here; the caller runs them and unwraps the HttpResult. Its payload is a LoginUserBean
 * for login paths, a BindUserBean for the complement paths, and a plain map or string elsewhere.
 * Several endpoints take an open @FieldMap, so the caller chooses the field names they need, while
 * the rest fix their form keys through @Field. Paths beginning with a slash resolve from the host
 * root and ignore any path in the base URL, whereas those without one, such as getAliLogin,
 * getMobileLocationList and getRegisterAuthCode, are appended to the base URL path.
 */
package com.http.RetrofitHttp.service;

import com.mitano.lancareweb.natives.entity.BindUserBean;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.entity.MobileLocationBean;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.http.RetrofitHttp.HttpHelper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoginJsonService {
    public static class Factory {
        /**
         * This goes through the same helper as the other services, so each one gets the JSON setup
         * that HttpHelper.createJsonService applies.
         */
        public static LoginJsonService create() {
            return HttpHelper.createJsonService(LoginJsonService.class);
        }
    }

    /**
     * Sends uid and duid together as two form fields; the response payload is only a string map.
     */
    @FormUrlEncoded
    @POST("/lancare/device/Index/api/v1.0/bind")
    Call<HttpResult<Map<String, String>>> bindAccount(@Field("uid") String uid, @Field("duid") String duid);

    //第三方登录（绑定手机号）
    @FormUrlEncoded
    @POST("/lancare/device/doctor/api/v1.0/thirdPartyLogin")
    Call<HttpResult<LoginUserBean>> bindPhoneNum(@FieldMap Map<String, String> params);

    /**
     * Unlike the other calls, the payload is a bare String rather than a map or bean.
     */
    @FormUrlEncoded
    @POST("lancare/device/login/api/v1.0/getAliSign")
    Call<HttpResult<String>> getAliLogin(@Field("role") String role);

    //获取图形验证码
    @GET("/lancare/device/TextCaptcha/api/v1.0/show")
    Call<HttpResult<Map<String, String>>> getImageAuthCode();

    // 发送验证码接口
    @FormUrlEncoded
    @POST("/lancare/device/getCode/api/v1.0/loginGetCode")
    Call<HttpResult<Map<String, String>>> getLoginAuthCode(@Field("mobile") String mobile, @Field("code") String imageAuthCode, @Field("secretcode") String checkcode, @Field("icode") String icode);

    //手机号归属地列表信息接口
    @GET("lancare/device/system/api/v1.0/mobileAttr")
    Call<HttpResult<MobileLocationBean>> getMobileLocationList();

    //注册发送验证码
    @FormUrlEncoded
    @POST("lancare/device/getCode/api/v1.0/regGetCode")
    Call<HttpResult<Map<String, String>>> getRegisterAuthCode(@Field("mobile") String mobile, @Field("code") String imageAuthCode, @Field("secretcode") String checkcode, @Field("icode") String icode, @Field("SESSIONID") String sid);

    //忘记密码发送验证码
    @FormUrlEncoded
    @POST("/lancare/device/getCode/api/v1/passGetCode")
    Call<HttpResult<Map<String, String>>> getResetPwdAuthCode(@Field("mobile") String mobile, @Field("code") String imageAuthCode, @Field("secretcode") String checkcode, @Field("icode") String icode, @Field("SESSIONID") String sid, @Field("role") String role);

    /**
     * improvePassword and improvePhoneNum both post a caller-built field map and both return a
     * BindUserBean; only the path differs.
     */
    @FormUrlEncoded
    @POST("/lancare/device/Index/api/v1.0/PwdComplement")
    Call<HttpResult<BindUserBean>> improvePassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/lancare/device/Index/api/v1.0/mobileComplement")
    Call<HttpResult<BindUserBean>> improvePhoneNum(@FieldMap Map<String, String> params);

    //登录三方
    @FormUrlEncoded
    @POST("/lancare/device/doctor/api/v1.0/thirdPartyLogin")
    Call<HttpResult<LoginUserBean>> login3PartWay(@Field("OpenID") String openID, @Field("type") String type, @Field("baidu_push_user_id") String baiduUserId, @Field("host") String host, @Field("unionid") String unionid);

    // 用户名登录
    @FormUrlEncoded
    @POST("/lancare/device/doctor/api/v1.0/pwdLogin")
    Call<HttpResult<LoginUserBean>> loginByAccount(@FieldMap Map<String, String> params);

    // 登录接口
    @FormUrlEncoded
    @POST("/lancare/device/doctor/api/v1.0/MobileLogin")
    Call<HttpResult<LoginUserBean>> loginOrRegister(@FieldMap Map<String, String> params);

    //注册医生端用户
    @FormUrlEncoded
    @POST("/lancare/device/Index/api/v1.0/dockerReg")
    Call<HttpResult<Map<String, String>>> registerDoctor(@Field("uid") String uid);

    /**
     * role is sent alongside mobile, password and verifycode, in the same form field name that
     * getResetPwdAuthCode uses.
     */
    @FormUrlEncoded
    @POST("/lancare/device/users/api/v1.0/OverwritePwd")
    Call<HttpResult<Map<String, String>>> resetPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("verifycode") String verifycode, @Field("role") String role);
}
