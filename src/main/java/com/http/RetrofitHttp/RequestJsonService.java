/*
 * Declares the Retrofit endpoints for the app's JSON back end, grouped by the feature headings in
 * the interface. Each method only builds a Call, and nothing goes over the network until the
 * caller executes or enqueues it. Most POSTs are form-encoded, so each @Field becomes one
 * key=value pair in the body, while a few use a JSON body, plain GET queries or a bare POST. Paths
 * that start with "/" resolve from the host root and drop any path on the base URL, while paths
 * like "2/..." are appended to that base path, so the same base URL can reach different locations.
 */
package com.http.RetrofitHttp;

import com.mitano.lancareweb.bean.AddressBean;
import com.mitano.lancareweb.bean.BWResponceInfo;
import com.mitano.lancareweb.bean.DExplainDetailBean;
import com.mitano.lancareweb.bean.DMemberBean;
import com.mitano.lancareweb.bean.DRecordListBean;
import com.mitano.lancareweb.bean.DateMessageBean;
import com.mitano.lancareweb.bean.IdCardTypeBean;
import com.mitano.lancareweb.bean.ResponseBean;
import com.mitano.lancareweb.bean.ShareBean;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppActiveList;
import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppFunctionBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.StatisticsDataBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.ThirdBusinessBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.ThirdDetailBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial.SearchAssociateResult;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial.StatisticsDetialBean;
import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceDetial;
import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceList;
import com.mitano.lancareweb.natives.entity.ActivityEntity;
import com.mitano.lancareweb.natives.entity.ApplyCity;
import com.mitano.lancareweb.natives.entity.AppointmentOrderEntity;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.entity.ChatPublicEntity;
import com.mitano.lancareweb.natives.entity.CheckAddressEntity;
import com.mitano.lancareweb.natives.entity.ExpertEntity;
import com.mitano.lancareweb.natives.entity.ExpertInfoEntity;
import com.mitano.lancareweb.natives.entity.ExpertWorkTimeEntity;
import com.mitano.lancareweb.natives.entity.ListOrderEntity;
import com.mitano.lancareweb.natives.entity.RegisteredTitleEntity;
import com.mitano.lancareweb.natives.entity.SelectTypeEntity;
import com.mitano.lancareweb.natives.entity.SingleRegisteredRecordEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.membersystem.newbean.ExchangeBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberAttendBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberClubBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberRightSingleBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberRightsBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberSignBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberTaskBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberUpBean;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupResult;
import com.mitano.lancareweb.natives.pharmacy.bean.PharmacyActivityBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Methods are grouped only by the comment banners, and several endpoints appear more than once
 * with different parameters or result types, so check the path string before reusing a method.
 */
public interface RequestJsonService {
	/**
	 * ~~~~~~~~~~~~~~~~~~~~~   app启动页活动相关   ~~~~~~~~~~~~~~~~~~~~~~～
	 */
	@POST("2/mycontracters.json/tab:all_compress")
	@FormUrlEncoded
	Call<ResponseBody> getAllConmpress(@Field("docid") String docid, @Field("keyword")
			String keyword);
	@POST("2/mycontracters.json/tab:all_compress")
	@FormUrlEncoded
	Call<ResponseBody> getAllConmpress(@Field("docid") String docid, @Field("keyword")
			String keyword, @Field("tag") String tag);
	/**
	 * The int pageIndex is turned into text by Retrofit's default string conversion, so passing 2
	 * sends pageIndex=2 next to docid, keyword, tag and end_time.
	 */
	@POST("2/mycontracters.json/tab:all_compress")
	@FormUrlEncoded
	Call<ResponseBody> getAllConmpress(@Field("docid") String docid, @Field("keyword")
			String keyword, @Field("tag") String tag, @Field("end_time") String end_time,@Field("pageIndex") int pageIndex);
	/**
	 * The leading slash makes this resolve from the host root rather than under the base URL path
	 * used by the getAllConmpress calls above.
	 */
	@POST("/2/activity_pop")
	@FormUrlEncoded
	Call<HttpResult<List<ActivityEntity>>> checkActivityStatus(@Field("uid") String userId, @Field("city_id_change") String cityId);
	/**
	 * ~~~~~~~~~~~~~~~~~~~~~   全科大脑分享活动相关   ~~~~~~~~~~~~~~~~~~～
	 */
	@POST("/2/new-comment/act:is_show")
	@FormUrlEncoded
	Call<HttpResult<ShareBean>> checkSignStatus(@Field("uid") String userId);

	/**
	 * ~~~~~~~~~~~~~~~~~~~~~   SESSION相关   ~~~~~~~~~~~~~~~~~~～
	 */
	@POST("url")
	Call<String> getResult();

	/**
	 * ~~~~~~~~~~~~~~~~~~   一般app升级相关   ~~~~~~~~~~~~~~~~~~～
	 */
	@POST("/2/versionnew")
	@FormUrlEncoded
	Call<VersionInfo> getVersionInfo(@Field("device") String device, @Field("version") String version);

	/**
	 * ~~~~~~~~~~~~~~~~~~  病历流转相关   ~~~~~~~~~~~~~~~
	 */
	@POST("2/lcim_groupnotice/tab:getnotice")
	@FormUrlEncoded
	Call<HttpResult<ChatPublicEntity>> getNotice(@Field("gid") String gid);

	/**
	 * The raw HttpResult carries no type argument, so the converter is given no payload type for
	 * this response.
	 */
	@POST("2/lcim_groupnotice/tab:updatenotice")
	@FormUrlEncoded
	Call<HttpResult> updatenotice(@Field("notice") String notice, @Field("gid") String gid);

	@POST("2/lcim_groupnotice/tab:checknmauth")
	@FormUrlEncoded
	Call<HttpResult> checknMauth(@Field("gid") String gid);

	/**
	 * Same single gid form field as checknMauth, sent to the readnotice tab.
	 */
	@POST("2/lcim_groupnotice/tab:readnotice")
	@FormUrlEncoded
	Call<HttpResult> readNotice(@Field("gid") String gid);
	/**
	 * ~~~~~~~~~~~~~~~~~  药表相关   ~~~~～～～～
	 */
	@POST("2/lcip_activity_api/tab:activity")
	@FormUrlEncoded
	Call<HttpResult<PharmacyActivityBean>> getPharmacyActivityInfo(@Field("citycode") String citycode);

	/**
	 * Unlike the group notice calls, gid is an int here and is sent as its decimal text beside
	 * citycode.
	 */
	@POST("2/lcip_activity_api/tab:good_num")
	@FormUrlEncoded
	Call<HttpResult> checkPharmacyStock(@Field("gid") int gid,@Field("citycode") String citycode);

	/**
	 * ~~~~~~~~~~~~~~~~~~~~~   电子合同相关   ~~~~~~~~~~~~~～
	 */
	@GET("2/onlinesign_getdocinfo/tab:getdocinfo")
	Call<HttpResult<AddressBean>> getDocInfo();


	/**
	 * ~~~~~~~~~~~~~~~~~~~~ 工作统计相关 ~~~~~~~~~~~~~~~～
	 */
	@FormUrlEncoded
	@POST("/2/app_statistics/tab:total")
	Call<HttpResult<StatisticsDataBean>> getSign(@Field("type") String type, @Field("module_id") String module_id);



	/**
	 *  ------------------------ app 活跃 -------------------------
	 */
	@FormUrlEncoded
	@POST("/2/app_statistics/tab:active")
	Call<HttpResult<AppActiveList>> getAppActive(@Field("type") String type, @Field("page") String page,@Field("query_time") String query_time);
	/**
	 *------------------------ app活跃详情 ------------------------
	 */
	@FormUrlEncoded
	@POST("/2/app_statistics/tab:active_detail")
	Call<HttpResult<List<AppFunctionBean>>> getAppActiveDetial(@Field("begin_time") String begin_time, @Field("end_time") String end_time,@Field("module_name") String module_name);

	/**
	 * --------------------- 联想搜索 -----------------
	 */
	@FormUrlEncoded
	@POST("/2/app_statistics/tab:search")
	Call<HttpResult<List<SearchAssociateResult>>> getAssociationInfo(@Field("keyword") String content);
	/**
	 * ------------------------ 语音统计 ----------------------
	 */
	@FormUrlEncoded
	@POST("/2/app_statistics/tab:voice")
	Call<HttpResult<VoiceList>> getVoice(@Field("type") String type, @Field("page") String page,@Field("query_time") String query_time);
	/**
	 * ----------------------- 语音统计 详情 ------------------------
	 */
	@FormUrlEncoded
	@POST("/2/app_statistics/tab:voice_detail")
	Call<HttpResult<List<VoiceDetial>>> getVoiceDetial(@Field("doctor_name") String doctor_name, @Field("begin_time") String begin_time, @Field("end_time") String end_time);
	//============================================================================
	//=================================  数据统计========================================
	//============================================================================
	@FormUrlEncoded
	@POST("/2/app_statistics.json/tab:detail")
	Call<HttpResult<StatisticsDetialBean>> getSignDetial(@Field("groupid") String groupid, @Field("starttime") String starttime,
	                                                     @Field("endtime") String endtime);
	/**
	 * ~~~~~~~~~~~~~~~~~~~~~   商保咨询相关   ~~~~~~~~~～
	 */
	@FormUrlEncoded
	@POST("/2/ddfao_api?tab=get_user_role")
	Call<HttpResult<Integer>> getUserRole(@Field("user_id") String user_id );
	/**
	 * The month_date value goes in the form body, while the tab selector stays in the query string
	 * of the path, so the request carries both.
	 */
	@FormUrlEncoded
	@POST("/2/ddfao_api?tab=member_appointment_list")
	Call<HttpResult<List<String>>> getDDFAOAppointList(@Field("month_date") String month_date);
	/**
	 * Same tab-in-query scheme as above. The chosen date is sent as select_date, and the result is
	 * a list of ListOrderEntity.
	 */
	@FormUrlEncoded
	@POST("/2/ddfao_api?tab=member_appointment_date")
	Call<HttpResult<List<ListOrderEntity>>> getDDFAOAppointDate(@Field("select_date") String select_date);
	/**
	 * Not form-encoded. The caller must build the RequestBody, usually JSON, and the fixed
	 * Content-type header is added to the request.
	 */
	@Headers("Content-type:application/json;charset=UTF-8")
	@POST("/2/ddfao_api?tab=appointment_save")
	Call<HttpResult<Map<String, String>>> getDDFAOSaveAppointment(@Body RequestBody body);

	/**
	 * A GET with no parameters, so the tab in the path is the only input.
	 */
	@GET("/2/ddfao_api?tab=check_project_list")
	Call<HttpResult<List<SelectTypeEntity>>> getDDFAOCheckTypeList();
	/**
	 * The wire name comes from the annotation, so the Java parameter city_code is sent as
	 * check_obj.
	 */
	@FormUrlEncoded
	@POST("/2/ddfao_api?tab=check_point_list")
	Call<HttpResult<List<CheckAddressEntity>>> getDDFAOCheckPointList(@Field("check_obj") String city_code, @Field("group_name") String group_name);
	/**
	 * Sends order_id as apply_id. appointment_get further down calls the same path with a String
	 * id and reads the reply as DExplainDetailBean instead of HttpResult.
	 */
	@FormUrlEncoded
	@POST("/2/ddfao_api?tab=appointment_get")
	Call<HttpResult<AppointmentOrderEntity>> getDDFAOAppointmentOrder(@Field("apply_id") int order_id);
	/**
	 * Also keyed by apply_id, sent as the int order_id.
	 */
	@FormUrlEncoded
	@POST("/2/ddfao_api?tab=appointment_cancel")
	Call<HttpResult<List<String>>> getDDFAOCancelOrder(@Field("apply_id") int order_id);
	/**
	 * Parameterless GET, like the check project list call.
	 */
	@GET("/2/ddfao_api?tab=expert_list")
	Call<HttpResult<List<ExpertEntity>>> getDDFAOExpertList();
	/**
	 * check_obj is an int here, while getDDFAOCheckPointList sends the same field name as a
	 * String.
	 */
	@FormUrlEncoded
	@POST("/2/ddfao_api?tab=expert_match")
	Call<HttpResult<List<ExpertInfoEntity>>> getDDFAOExpertMatch(@Field("check_obj") int check_obj, @Field("check_date_time") String check_date_time);
	/**
	 * expert_id is sent under the field name user_id, together with the same check_obj and
	 * check_date_time pair used by expert_match.
	 */
	@FormUrlEncoded
	@POST("/2/ddfao_api?tab=expert_work_list")
	Call<HttpResult<List<ExpertWorkTimeEntity>>> getDDFAOExpertWorkList(@Field("user_id") int expert_id, @Field("check_obj") int check_obj, @Field("check_date_time") String check_date_time);
	/**
	 * The search text goes in the form body as search_key.
	 */
	@FormUrlEncoded
	@POST("/2/ddfao_api?tab=member_list")
	Call<HttpResult<List<DMemberBean>>> getDDFAOMembers(@Field("search_key") String search_key);
	/**
	 * 专家/护士的预约记录（时间范围、状态、查询内容，分页）
	 */
	@FormUrlEncoded
	@POST("/2/ddfao_api?tab=appointment_records")
	Call<DRecordListBean> getMemberRecordsList(@Field("time_type") String time_type, @Field("apply_status") String apply_status,
	                                           @Field("search_key") String search_key, @Field("page_size") int page_size, @Field("page") int page);
	/**
	 * 会员权益价格储存
	 */
	@FormUrlEncoded
	@POST("/2/member_rights")
	Call<HttpResult<ExchangeBean>> getExchangeInfo(@Field("uid") String uid , @Field("tab")String tab , @Field("type_money")int type);
//==========================================================================================
//==========================================================================================


	/**
	 * 会员俱乐部
	 */
	/**
	 * 会员签到
	 * @param uid 医生id
 *            会员签到
	 */
	@FormUrlEncoded
	@POST("/2/members_sign")
	Call<HttpResult<MemberSignBean>> memberSign(@Field("uid") String uid, @Field("tab") String tab);


	/**
	 * 会员签到列表
	 * @param uid 医生id
	 */
	@FormUrlEncoded
	@POST("/2/members_sign")
	Call<HttpResult<List<MemberAttendBean>>> memberAttendance(@Field("uid") String uid, @Field("tab") String tab);

	/**
	 * 会员俱乐部首页
	 * @param uid 医生id
	 */
	@FormUrlEncoded
	@POST("/2/members_home")
	Call<HttpResult<MemberClubBean>> getMemberClub(@Field("uid") String uid);


	/**
	 * 会员权益，根据类型查询单页
	 * @param uid 医生id
	 * @param typeMoney 1:新平台，2：旧平台
	 */
	@FormUrlEncoded
	@POST("/2/member_rights?tab=members-uplevel")
	Call<HttpResult<MemberRightSingleBean>> memberUpLevel(@Field("uid") String uid, @Field("type") String tab, @Field("type_money") String typeMoney);


	/**
	 * 会员权益，更多
	 * @param level 级别
	 * @param type 旧平台:old，新平台:new
	 */
	@FormUrlEncoded
	@POST("/2/member_rights?tab=more_goods")
	Call<HttpResult<MemberRightsBean>> getMoreRights(@Field("level") String level, @Field("type") String type);

	/**
	 * 每日任务——绑定手机号等
	 * @param uid
	 * @param task_id 任务id
	 * @param keyWord 操作方向
	 */
	@FormUrlEncoded
	@POST("/2/member_rights?tab=task_list")
	Call<HttpResult<Object>> doTask(@Field("uid") String uid, @Field("type") String task_id, @Field("alias") String keyWord);


	/**
	 * 会员任务列表
	 * @param uid
	 */
	@FormUrlEncoded
	@POST("/2/member_rights?tab=task_list")
	Call<HttpResult<List<MemberTaskBean>>> taskList(@Field("uid") String uid);


	/**
	 * 医健行业 —— 一键新增会员
	 * @param uid
	 * @param upgrade 等级
	 */
	@FormUrlEncoded
	@POST("/2/member_cash_contract/tab:cash")
	Call<HttpResult<MemberUpBean>> cashUp(@Field("uid") String uid, @Field("level") String upgrade);

	/**
	 * 会员新增会员（续费同）——生成签约链接（体验版）
	 * @param uid
	 * @param upgrade 等级
	 */
	@FormUrlEncoded
	@POST("/2/member_healthy_contract/tab:healthy")
	Call<HttpResult<MemberUpBean>> healthyUp(@Field("uid") String uid, @Field("level") String upgrade);
//==========================================================================================
//==========================================================================================
	@GET("/2/api_get_coderule")
	Call<HttpResult<List<IdCardTypeBean>>> getCardTypeList();
	/**
	 * ~~~~~~~~~~~~~~~~~~~~判断人员状态
	 */
	@POST("2/api_get_userinfo/tab:getuserinfo")
	@FormUrlEncoded
	Call<HttpResult<AssociatorEntity>> getUserinfo(@Field("userid") String userid , @Field("doctorid") String doctorid);
	// 获取支付宝支付的key
	@POST("/payment/alipay/get_prepay_alipay.action")
	Call<HttpResult<Object>> outpatientOrderInfo();

	//======================================= 应用使用情况
	@POST("/2/url_set")
	Call<BWResponceInfo> getBWList();

	@POST("2/settings/registerapply/tab:get_apply_city")
	Call<HttpResult<List<ApplyCity>>> getApplyCity();

	/**
	 * GET with no arguments, returning the list read as RegisteredTitleEntity.
	 */
	@GET("/2/api_doctor_register/tab:history_tab")
	Call<HttpResult<List<RegisteredTitleEntity>>> historyTab();

	@GET("/2/api_doctor_register/tab:history")
	Call<HttpResult<List<SingleRegisteredRecordEntity>>> tabHistory(@Query("page") String page, @Query("type") String type);


	/**
	 * The three menulist calls share one path and differ only in the fixed type in the query
	 * string (1, 2 or 3 here). uid always travels in the form body.
	 */
	@POST("/2/menulist.json?type=1")
	@FormUrlEncoded
	Call<ArchivesGroupResult> getMyArchives(@Field("uid") String uid);

	/**
	 * Same request as getMyArchives with type=2.
	 */
	@POST("/2/menulist.json?type=2")
	@FormUrlEncoded
	Call<ArchivesGroupResult> getMyTreatment(@Field("uid") String uid);

	/**
	 * Same request as getMyArchives with type=3.
	 */
	@POST("/2/menulist.json?type=3")
	@FormUrlEncoded
	Call<ArchivesGroupResult> getMyPrescription(@Field("uid") String uid);

	/**
	 * Posts to the third-count-thirdparty path, not the third-count path used by the next five
	 * methods, though it sends the same three fields and reads the same ThirdBusinessBean.
	 */
	@POST("2/settings/third-count-thirdparty?tab=thirdpartyexamination")
	@FormUrlEncoded
	Call<ThirdBusinessBean> getThirdpartyexamination(@Field("type")String type,@Field("current_page")String current_page,@Field("time")String time);

	/**
	 * The five third-count list calls send identical type, current_page and time fields. Only the
	 * tab in the query string selects the category.
	 */
	@POST("2/settings/third-count?tab=ddfao")
	@FormUrlEncoded
	Call<ThirdBusinessBean> getDDFAO(@Field("type")String type,@Field("current_page")String current_page,@Field("time")String time);

	/**
	 * Same three fields as getDDFAO, with tab=remote_transfer.
	 */
	@POST("2/settings/third-count?tab=remote_transfer")
	@FormUrlEncoded
	Call<ThirdBusinessBean> getRemoteTransfer(@Field("type")String type,@Field("current_page")String current_page,@Field("time")String time);

	/**
	 * Same three fields as getDDFAO, with tab=local_transfer.
	 */
	@POST("2/settings/third-count?tab=local_transfer")
	@FormUrlEncoded
	Call<ThirdBusinessBean> getLocalTransfer(@Field("type")String type,@Field("current_page")String current_page,@Field("time")String time);

	/**
	 * Same three fields as getDDFAO, with tab=consultation.
	 */
	@POST("2/settings/third-count?tab=consultation")
	@FormUrlEncoded
	Call<ThirdBusinessBean> getConsultation(@Field("type")String type,@Field("current_page")String current_page,@Field("time")String time);

	/**
	 * Same three fields as getDDFAO, with tab=green_channel_count.
	 */
	@POST("2/settings/third-count?tab=green_channel_count")
	@FormUrlEncoded
	Call<ThirdBusinessBean> getGreenChannel(@Field("type")String type,@Field("current_page")String current_page,@Field("time")String time);

	/**
	 * Detail query on the same third-count path, using a start/end range and a group_id instead of
	 * paging fields, and read as ThirdDetailBean.
	 */
	@POST("2/settings/third-count?tab=search_data")
	@FormUrlEncoded
	Call<ThirdDetailBean> getThirdDetail(@Field("start")String start ,@Field("end")String end , @Field("group_id") String group_id );

	/**
	 * 用药统计详情
	 * @param uid
	 * @return
	 */
	@POST("/2/lcyp_api/tab:getrecords")
	@FormUrlEncoded
	Call<DateMessageBean> getRecords(@Field("uid")String uid,@Field("year")String year,@Field("month")String month);

	// 预约挂号详情
	@POST("/2/ddfao_api?tab=appointment_get")
	@FormUrlEncoded
	Call<DExplainDetailBean> appointment_get(@Field("apply_id")String apply_id);
	/**
	 * 预约挂号接单信息推送接口
	 * **/
	@POST("/2/ddfao_api?tab=unscramble_push")
	@FormUrlEncoded
	Call<ResponseBean> pushAppointemntExplain( @Field("apply_id") String apply_id);
	// 申请预约挂号接口
	@POST("/2/ddfao_api?tab=unscramble_confirm")
	@FormUrlEncoded
	Call<ResponseBean> submitExplaination(@Field("apply_id") String apply_id , @Field("result") String result );

	/**
	 * 签到确认接口
	 * @return
	 */
	@POST("/2/ddfao_api?tab=appointment_confirm")
	@FormUrlEncoded
	Call<ResponseBean> confirmCheck(@Field("apply_id") String apply_id  );
}
