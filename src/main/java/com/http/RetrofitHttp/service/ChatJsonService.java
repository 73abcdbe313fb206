/*
 * Declares the chat and group-management HTTP endpoints as a Retrofit interface whose
 * implementation comes from HttpHelper.createJsonService through the nested Factory. Each method
 * only builds a Call, and nothing is sent until the caller executes or enqueues it. Nearly all
 * endpoints are form-encoded POSTs whose @Field names become the body keys. getNotifyConfig is a
 * bare GET with no parameters. unreadMsgCount takes a free-form field map and, unlike the rest,
 * returns its bean without the HttpResult wrapper. Paths without a leading slash resolve against
 * the path of the configured base URL.
 */
package com.http.RetrofitHttp.service;

import com.mitano.lancareweb.bean.UnreadMsgBean;
import com.mitano.lancareweb.natives.chat.adapter.entity.SingleChatInfoBean;
import com.mitano.lancareweb.natives.entity.SessionNotifyBean;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.http.RetrofitHttp.HttpHelper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ChatJsonService {
    public static class Factory {
        /**
         * Every chat endpoint is built by the same helper, so all of them share whatever base URL
         * and converters HttpHelper.createJsonService sets up.
         */
        public static ChatJsonService create() {
            return HttpHelper.createJsonService(ChatJsonService.class);
        }
    }

    /**
     * The ids go as one string in the mids field, so any joining of several ids must happen before
     * the call; deleteMember sends its mids the same way.
     */
    @FormUrlEncoded
    @POST("2/lcim_groupmanage/tab:adduser")
    Call<HttpResult<Map<String, String>>> addMember(@Field("mids") String ids, @Field("gid") String gid);

    @FormUrlEncoded
    @POST("2/lcim_groupmanage/tab:userinfo")
    Call<HttpResult<SingleChatInfoBean>> chatUserInfo(@Field("mid") String mid);

    /**
     * clearChatRecord and clearSession send the same toid and sessiontype pair and differ only in
     * the endpoint path.
     */
    @FormUrlEncoded
    @POST("2/lcim_groupmanage/tab:resetchats")
    Call<HttpResult<SessionNotifyBean>> clearChatRecord(@Field("toid") String toid, @Field("sessiontype") String sessiontype);

    @FormUrlEncoded
    @POST("2/lcim_groupmanage/tab:rmsession")
    Call<HttpResult<SessionNotifyBean>> clearSession(@Field("toid") String toid, @Field("sessiontype") String sessiontype);

    @FormUrlEncoded
    @POST("2/lcim_groupmanage/tab:creategroup")
    Call<HttpResult<Map<String, String>>> createGroup(@Field("userids") String ids, @Field("name") String name);

    @FormUrlEncoded
    @POST("2/lcim_groupmanage/tab:rmuser")
    Call<HttpResult<Map<String, String>>> deleteMember(@Field("mids") String mids, @Field("gid") String gid);

    @FormUrlEncoded
    @POST("2/lcim_groupmanage/tab:rmgroup")
    Call<HttpResult<Map<String, String>>> dismissGroup(@Field("gid") String gid);

    @FormUrlEncoded
    @POST("2/lcim_groupmanage/tab:outgroup")
    Call<HttpResult<Map<String, String>>> exitGroup(@Field("gid") String gid);

    /**
     * This is the only GET here, so there is no form body and no parameters to pass.
     */
    @GET("2/lcim_groupmanage/tab:shieldids")
    Call<HttpResult<SessionNotifyBean>> getNotifyConfig();

    /**
     * All four values are sent as strings, so flags such as isread must already be formatted by
     * the caller.
     */
    @FormUrlEncoded
    @POST("2/lcim_messages/tab:isread")
    Call<HttpResult<Map<String, String>>> markAsRead(@Field("uid") String uid, @Field("id") String id, @Field("isread") String isread, @Field("docsv") String docsv);

    @FormUrlEncoded
    @POST("2/lcim_groupmanage/tab:settop")
    Call<HttpResult<Map<String, String>>> setSessionTop(@Field("istop") String istop, @Field("toid") String toid, @Field("sessiontype") String sessiontype);

    @FormUrlEncoded
    @POST("2/lcim_messages/tab:setreceive")
    Call<HttpResult<Map<String, String>>> switchReceiveMsg(@Field("uid") String uid, @Field("gid") String gid, @Field("isreceive") String isreceive, @Field("docsv") String docsv);

    @FormUrlEncoded
    @POST("2/lcim_groupmanage/tab:shield")
    Call<HttpResult<Map<String, String>>> switchSingleReceiveMsg(@Field("mid") String mid, @Field("type") String type);

    /**
     * Each map entry becomes a form field with its key as given, and Retrofit rejects a null key
     * or value when the request is built.
     */
    @FormUrlEncoded
    @POST("2/api_asks/tab:asks")
    Call<UnreadMsgBean> unreadMsgCount(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("2/lcim_groupmanage/tab:updatename")
    Call<HttpResult<Map<String, String>>> updateGroupName(@Field("name") String name, @Field("gid") String gid);
}
