/*
 * Sends the app's server requests and turns their JSON replies into result objects, entities or
 * lists. Each static call posts through HttpUtil, or UploadUtil for files, then reads an envelope
 * whose integer "res" equals 1 on success; failure text comes from a top-level "msg" or from
 * "data.msg". Most methods catch parse errors and return a default: an empty list, a blank entity,
 * null, or a ResultEntity with code false and a fixed message. The instance methods stream chat,
 * session, group and member JSON with android.util.JsonReader. The list parsers share one reader
 * with the element parsers, so each element parser must consume exactly one object, closing brace
 * included.
 */
package com.mitano.lancareweb.natives.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.UploadUtil;
import com.mitano.lancareweb.natives.entity.BannerEntity;
import com.mitano.lancareweb.natives.entity.CardRecordEntity;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.CityEntity;
import com.mitano.lancareweb.natives.entity.ClinicsEntity;
import com.mitano.lancareweb.natives.entity.ConsultEntity;
import com.mitano.lancareweb.natives.entity.CouponEntity;
import com.mitano.lancareweb.natives.entity.DoctorEntity;
import com.mitano.lancareweb.natives.entity.FinanceEntity;
import com.mitano.lancareweb.natives.entity.FindClinicEntity;
import com.mitano.lancareweb.natives.entity.FindDoctorEntity;
import com.mitano.lancareweb.natives.entity.GoodsEntity;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.entity.HomeEntity;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.entity.MenuListEntity;
import com.mitano.lancareweb.natives.entity.MessageEntity;
import com.mitano.lancareweb.natives.entity.NewShopEntity;
import com.mitano.lancareweb.natives.entity.PayEntity;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.entity.SecretConsultEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.entity.ShopEntity;
import com.mitano.lancareweb.natives.entity.TimeLineEntity;
import com.mitano.lancareweb.natives.entity.TipsEntity;
import com.mitano.lancareweb.natives.entity.TopicEntity;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.http.HttpUtil;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MethodService {
	/**
	 * One Gson shared by every method; each call passes a TypeToken or a class, so generic lists
	 * deserialize into the right element type.
	 */
	static Gson gson = new Gson();
	/**
	 * Created by the first getInstance call and reused afterwards; only the non-static chat and
	 * parser methods need an instance.
	 */
	private static MethodService _instance = null;

	public static MethodService getInstance() {
		if (_instance == null) {
			_instance = new MethodService();
		}
		return _instance;
	}

	// 登陆
	public static ResultEntity Login(List<NameValuePair> list) {
		// Posts the credentials to NEWLOGIN and, on res 1, copies data.info into a User and adds
		// the session id from data.SESSIONID. Each key read with getString must be present: one
		// missing key throws JSONException, and the call then reports the network-error message
		// even though the server answered.
		ResultEntity result = new ResultEntity();
		String json = null;
		JSONObject innerjson = null;
		json = HttpUtil.postData(UrlManager.NEWLOGIN, list);
		try {
			// Text that is not a JSON object throws JSONException here and lands in the catch, so
			// unreadable replies and request failures end with the same message.
			JSONObject jo = new JSONObject(json);
			// org.json's getInt also accepts a numeric string such as "1"; any other value, for
			// example 0, takes the failure branch.
			if (jo.getInt("res") == 1) {
				User user = new User();
				innerjson = jo.getJSONObject("data").getJSONObject("info");
				user.setUserId(innerjson.getString("id"));
				user.setUserName(innerjson.getString("username"));
				user.setUserImage(innerjson.getString("avatar"));
				user.setRank(innerjson.getString("rank"));
				user.setFullName(innerjson.getString("fullname"));
				user.setRole(innerjson.getString("role"));
				user.setVip(innerjson.getString("vip"));
				user.setTotleday(innerjson.getString("totleday"));
				user.setFamily_doctor_avatar(innerjson
						.getString("family_doctor_avatar"));
				user.setFamily_doctor_name(innerjson
						.getString("family_doctor_name"));
				user.setFamily_doctor_link(innerjson
						.getString("family_doctor_link"));
				user.setFamily_doctor_id(innerjson
						.getString("family_doctor_id"));
				user.setMealtitle(innerjson.getString("mealtitle"));
				user.setMealleftday(innerjson.getString("mealleftday"));
				user.setGender(innerjson.getString("gender"));
				user.setProvinceName(innerjson.getString("provincename"));
				user.setCityName(innerjson.getString("cityname"));
				user.setAreName(innerjson.getString("areaname"));
				user.setStreetName(innerjson.getString("streetname"));
				user.setUserPass(innerjson.getString("password"));
				user.setUserMobile(innerjson.getString("mobile"));
				// level is the only optional field: has() guards it, so a reply without it still
				// logs in.
				if (innerjson.has("level")) {
					user.setLevel(innerjson.getString("level"));
				}
				// The session id sits beside info inside data, not inside info.
				user.setSessionId(jo.getJSONObject("data").getString(
						"SESSIONID"));
				result.setUser(user);
				result.setCode(true);
			} else {
				result.setCode(false);
				// isNull is true both when data is absent and when it is JSON null; then the
				// message comes from the top level, otherwise from data.msg. If data is present
				// but is not an object, getJSONObject throws and the catch takes over.
				if (jo.isNull("data")) {
					result.setMsg(jo.getString("msg"));
				} else {
					innerjson = jo.getJSONObject("data");
					result.setMsg(innerjson.getString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Parse errors and missing keys both end here with code false and the fixed
			// network-error text, replacing anything set before the throw.
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	// 短信登陆
	public static ResultEntity MessageLogin(List<NameValuePair> list) {
		// Same flow as Login against MESSAGELOGIN, but this reply must also carry ipassword.
		ResultEntity result = new ResultEntity();
		String json = null;
		JSONObject innerjson = null;
		json = HttpUtil.postData(UrlManager.MESSAGELOGIN, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				User user = new User();
				innerjson = jo.getJSONObject("data").getJSONObject("info");
				user.setUserId(innerjson.getString("id"));
				user.setUserName(innerjson.getString("username"));
				user.setUserImage(innerjson.getString("avatar"));
				user.setRank(innerjson.getString("rank"));
				user.setFullName(innerjson.getString("fullname"));
				user.setRole(innerjson.getString("role"));
				user.setVip(innerjson.getString("vip"));
				user.setTotleday(innerjson.getString("totleday"));
				user.setFamily_doctor_avatar(innerjson
						.getString("family_doctor_avatar"));
				// ipassword goes to setPassword while password goes to setUserPass below; a reply
				// lacking ipassword fails the whole login, which Login never reads.
				user.setPassword(innerjson.getString("ipassword"));
				user.setFamily_doctor_name(innerjson
						.getString("family_doctor_name"));
				user.setFamily_doctor_link(innerjson
						.getString("family_doctor_link"));
				user.setFamily_doctor_id(innerjson
						.getString("family_doctor_id"));
				user.setMealtitle(innerjson.getString("mealtitle"));
				user.setMealleftday(innerjson.getString("mealleftday"));
				user.setGender(innerjson.getString("gender"));
				user.setProvinceName(innerjson.getString("provincename"));
				user.setCityName(innerjson.getString("cityname"));
				user.setAreName(innerjson.getString("areaname"));
				user.setStreetName(innerjson.getString("streetname"));
				user.setUserPass(innerjson.getString("password"));
				user.setUserMobile(innerjson.getString("mobile"));
				if (innerjson.has("level")) {
					user.setLevel(innerjson.getString("level"));
				}
				user.setSessionId(jo.getJSONObject("data").getString(
						"SESSIONID"));
				result.setUser(user);
				result.setCode(true);
			} else {
				result.setCode(false);
				if (jo.isNull("data")) {
					result.setMsg(jo.getString("msg"));
				} else {
					innerjson = jo.getJSONObject("data");
					result.setMsg(innerjson.getString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	// 注册
	public static ResultEntity Register(List<? extends NameValuePair> list) {
		// Only success and the failure message are kept; nothing from data is read on success.
		ResultEntity result = new ResultEntity();
		String json = null;
		JSONObject innerjson = null;
		json = HttpUtil.postData(UrlManager.REGISTER, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setCode(true);
			} else {
				result.setCode(false);
				if (jo.isNull("data")) {
					result.setMsg(jo.getString("msg"));
				} else {

					innerjson = jo.getJSONObject("data");
					result.setMsg(innerjson.getString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	// 找回密码
	public static ResultEntity FindPass(List<NameValuePair> list) {
		// Same envelope handling as Register, posted to FINDPASS.
		ResultEntity result = new ResultEntity();
		String json = null;
		JSONObject innerjson = null;
		json = HttpUtil.postData(UrlManager.FINDPASS, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setCode(true);
			} else {
				result.setCode(false);
				if (jo.isNull("data")) {
					result.setMsg(jo.getString("msg"));
				} else {
					innerjson = jo.getJSONObject("data");
					result.setMsg(innerjson.getString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	// 忘记密码
	public static ResultEntity ForgotPass(String mobile, String code,
			String secretcode) {
		// Builds the form from the three arguments itself and, unlike Register, keeps the
		// top-level msg on success too, so a success reply without msg turns into the
		// network-error failure.
		ResultEntity result = new ResultEntity();
		String json = null;
		JSONObject innerjson = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mobile", mobile));
		list.add(new BasicNameValuePair("code", code));
		list.add(new BasicNameValuePair("secretcode", secretcode));
		json = HttpUtil.postData(UrlManager.FOTGOTPASS_NEW, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setMsg(jo.getString("msg"));
				result.setCode(true);
			} else {
				result.setCode(false);
				if (jo.isNull("data")) {
					result.setMsg(jo.getString("msg"));
				} else {
					innerjson = jo.getJSONObject("data");
					result.setMsg(innerjson.getString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	public static ResultEntity getMessageLoginCode(String mobile, String code,
			String secretcode) {
		ResultEntity result = new ResultEntity();
		String json = null;
		JSONObject innerjson = null;
		// Starts from the list Utils.getCountList returns for the given label and appends the
		// three fields, so that list must accept add.
		List<NameValuePair> list = Utils
				.getCountList("App-短信登陆请求验证码");
		list.add(new BasicNameValuePair("mobile", mobile));
		list.add(new BasicNameValuePair("code", code));
		list.add(new BasicNameValuePair("secretcode", secretcode));
		json = HttpUtil.postData(UrlManager.MESSAGECODE_NEW, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setMsg(jo.getString("msg"));
				result.setCode(true);
			} else {
				result.setCode(false);
				if (jo.isNull("data")) {
					result.setMsg(jo.getString("msg"));
				} else {
					innerjson = jo.getJSONObject("data");
					result.setMsg(innerjson.getString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	// 获取验证码
	public static ResultEntity getCode(String mobile, String code,
			String secretcode) {
		ResultEntity result = new ResultEntity();
		String json = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mobile", mobile));
		list.add(new BasicNameValuePair("code", code));
		list.add(new BasicNameValuePair("secretcode", secretcode));
		json = HttpUtil.postData(UrlManager.GETCODE_NEW, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setMsg(jo.getString("msg"));
				result.setCode(true);
			} else {
				// Both failure branches read the top-level msg, so data is never consulted here; a
				// missing msg throws and becomes the network-error message.
				result.setCode(false);
				if (jo.isNull("data")) {
					result.setMsg(jo.getString("msg"));
				} else {
					result.setMsg(jo.getString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	// 获取首页Banner
	public static ArrayList<BannerEntity> getHomeBanner() {
		// Starts as an empty list, so a res other than 1 or any parse error returns it empty
		// rather than null; on success Gson replaces it with the list parsed from the data string.
		ArrayList<BannerEntity> listData = new ArrayList<BannerEntity>();
		String json = null;
		json = HttpUtil.postData(UrlManager.BANNER, null);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<BannerEntity>>() {
						}.getType());
			}
		} catch (JsonSyntaxException | JSONException e) {

		}
		// Both exception types are swallowed without logging, leaving the empty list.
		return listData;
	}

	// 获取首页健康小贴士
	public static ArrayList<TipsEntity> getHomeTips() {
		// Same pattern as getHomeBanner for the TIPS endpoint.
		ArrayList<TipsEntity> listData = new ArrayList<TipsEntity>();
		String json = null;
		json = HttpUtil.postData(UrlManager.TIPS, null);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<TipsEntity>>() {
						}.getType());
			}
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	// 获取首页话题
	public static ArrayList<TopicEntity> getHomeTopic() {
		// Same pattern as getHomeBanner for the TOPIC endpoint.
		ArrayList<TopicEntity> listData = new ArrayList<TopicEntity>();
		String json = null;
		json = HttpUtil.postData(UrlManager.TOPIC, null);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<TopicEntity>>() {
						}.getType());
			}
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	// 获取首页换一批
	public static DoctorEntity getHomeChange(Context context) {
		// A blank DoctorEntity is returned on failure or res other than 1, so callers get an
		// object in every case, never null from this method.
		DoctorEntity listData = new DoctorEntity();
		String json = null;
		// Uses HttpUtil.getJsons with the caller's Context instead of postData, and the reply's
		// data is a single object, not a list.
		json = HttpUtil.getJsons(UrlManager.CHANGEDOCTOR, null, context);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				listData = gson.fromJson(jo.getString("data"),
						DoctorEntity.class);
			}
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	// 获取首页商品
	public static ArrayList<GoodsEntity> getHomeShop() {
		// Same pattern as getHomeBanner for the GOODS endpoint.
		ArrayList<GoodsEntity> listData = new ArrayList<GoodsEntity>();
		String json = null;
		json = HttpUtil.postData(UrlManager.GOODS, null);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<GoodsEntity>>() {
						}.getType());
			}
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	// 获取首页咨询
	public static ArrayList<ConsultEntity> getHomeConsult(
			List<NameValuePair> list) {
		// Same list pattern, with the caller's parameters posted to CONSULT.
		ArrayList<ConsultEntity> listData = new ArrayList<ConsultEntity>();
		String json = null;
		json = HttpUtil.postData(UrlManager.CONSULT, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<ConsultEntity>>() {
						}.getType());
			}
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	// 首页菜单
	public static ArrayList<MenuEntity> getHomeMenu(List<NameValuePair> list) {
		// On success the parsed menu is padded with blank entries; a res other than 1 returns the
		// empty list at once, without padding.
		ArrayList<MenuEntity> listData = new ArrayList<MenuEntity>();
		String json = null;
		json = HttpUtil.postData(UrlManager.HOMEMENU, list);
		try {

			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<MenuEntity>>() {
						}.getType());
			else
				return listData;
			// 使用空项填充为四的倍数
			int nums = 4
					- (listData.size() % 4 == 0 ? 4 : listData.size() % 4); // 差的个数
			// nums is how many placeholders reach the next multiple of four: 6 items gives 6 % 4 =
			// 2 and nums 4 - 2 = 2, for 8 in all; 8 items gives remainder 0, mapped to 4, so nums
			// is 0; an empty list also gets 0.
			for (int i = 0; i < nums; i++) {
				// Each placeholder is a default MenuEntity with no fields set.
				MenuEntity entity = new MenuEntity();
				listData.add(entity);

			}
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	// 获取周边的诊所
	public static ArrayList<ClinicsEntity> getClinicsNearBy(
			List<? extends NameValuePair> list) {
		// The list sits under data.clinics; if data has no clinics key, getString throws and the
		// empty list is returned.
		ArrayList<ClinicsEntity> listData = new ArrayList<ClinicsEntity>();
		String json = null;
		json = HttpUtil.postData(UrlManager.FINDCLINICS, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				listData = gson.fromJson(jo.getJSONObject("data").getString(
						"clinics"), new TypeToken<ArrayList<ClinicsEntity>>() {
				}.getType());
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	// 获取周边的医院
	public static ArrayList<ClinicsEntity> getHospitalsNearBy(
			List<? extends NameValuePair> list) {
		// Same as getClinicsNearBy but posted to FINDHOSPITALS; the reply is still read from
		// data.clinics.
		ArrayList<ClinicsEntity> listData = new ArrayList<ClinicsEntity>();
		String json = null;
		json = HttpUtil.postData(UrlManager.FINDHOSPITALS, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				listData = gson.fromJson(jo.getJSONObject("data").getString(
						"clinics"), new TypeToken<ArrayList<ClinicsEntity>>() {
				}.getType());
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	// 获取诊所列表,已经附近的诊所
	public static FindClinicEntity getClinicsList(List<? extends NameValuePair> list) {
		// Returns null unless res is 1.
		FindClinicEntity findClinicEntity = null;
		ArrayList<ClinicsEntity> listData = new ArrayList<ClinicsEntity>();
		List<CityEntity> cityEntities = new ArrayList<CityEntity>();
		String json = null;
		json = HttpUtil.postData(UrlManager.FINDCLINICS, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				// The entity exists before either list is parsed and is filled only after both
				// parse, so a failure in clinics or city makes the catch return this entity with
				// neither list set.
				findClinicEntity = new FindClinicEntity();
				listData = gson.fromJson(jo.getJSONObject("data").getString(
						"clinics"), new TypeToken<ArrayList<ClinicsEntity>>() {
				}.getType());
				// The city list is read from data as well, typed as List rather than ArrayList.
				cityEntities = gson.fromJson(jo.getJSONObject("data").getString(
						"city"), new TypeToken<List<CityEntity>>() {
				}.getType());
				findClinicEntity.setClinics(listData);
				findClinicEntity.setCity(cityEntities);
			}
			return findClinicEntity;
		} catch (JsonSyntaxException | JSONException e) {
			return findClinicEntity;
		}
	}

	// 账户余额
	public static ResultEntity getUserBalance(List<NameValuePair> list) {
		// Posts to PAY; on success the top-level msg is the result text, and on failure it comes
		// from the top level or data.msg as in Login.
		ResultEntity result = new ResultEntity();
		String json = null;
		JSONObject innerjson = null;
		json = HttpUtil.postData(UrlManager.PAY, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setCode(true);
				result.setMsg(jo.getString("msg"));

			} else {
				result.setCode(false);
				if (jo.isNull("data")) {
					result.setMsg(jo.getString("msg"));
				} else {
					innerjson = jo.getJSONObject("data");
					result.setMsg(innerjson.getString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	// 生成二维码
	public static ResultEntity createQcode(List<NameValuePair> list) {
		// Same request target and parsing as getUserBalance; only the caller's parameters differ.
		ResultEntity result = new ResultEntity();
		String json = null;
		JSONObject innerjson = null;
		json = HttpUtil.postData(UrlManager.PAY, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setCode(true);
				result.setMsg(jo.getString("msg"));

			} else {
				result.setCode(false);
				if (jo.isNull("data")) {
					result.setMsg(jo.getString("msg"));
				} else {
					innerjson = jo.getJSONObject("data");
					result.setMsg(innerjson.getString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	public static ArrayList<PayEntity> getPayList(String url) {
		ArrayList<PayEntity> listData = new ArrayList<PayEntity>();
		String json = null;
		// url is appended to PAY exactly as given, so any separators and encoding are the caller's
		// job; no form parameters are sent.
		json = HttpUtil.postData(UrlManager.PAY + url, null);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<PayEntity>>() {
						}.getType());
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;

	}

	// 取消推广
	public static ResultEntity cancelCode(List<NameValuePair> list) {
		// Same request target and parsing as getUserBalance and createQcode.
		ResultEntity result = new ResultEntity();
		String json = null;
		JSONObject innerjson = null;
		json = HttpUtil.postData(UrlManager.PAY, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setCode(true);
				result.setMsg(jo.getString("msg"));

			} else {
				result.setCode(false);
				if (jo.isNull("data")) {
					result.setMsg(jo.getString("msg"));
				} else {
					innerjson = jo.getJSONObject("data");
					result.setMsg(innerjson.getString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	// 首页的数据
	public static HomeEntity getHomeData(List<NameValuePair> list) {
		String json;
		// Three outcomes: a parsed HomeEntity with res 1 and its menu padded, a blank HomeEntity
		// with res 2 and the server's msg, or null for any other res value or a caught parse
		// error.
		HomeEntity homeEntity = null;
		json = HttpUtil.postData(UrlManager.HOME, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				homeEntity = gson.fromJson(jo.getString("data"),
						HomeEntity.class);
				// 使用空项将菜单填充为四的倍数
				int nums = 4
						- (homeEntity.getMenu().size() % 4 == 0 ? 4 : homeEntity
						.getMenu().size() % 4); // 差的个数
				// Same padding as getHomeMenu: 5 menu items gives 5 % 4 = 1 and nums 3, for 8 in
				// all.
				for (int i = 0; i < nums; i++) {
					MenuEntity entity = new MenuEntity();
					homeEntity.getMenu().add(entity);
				}
				// res lives outside the data object Gson parsed, so it is set by hand for callers
				// to test with getRes.
				homeEntity.setRes(1);
			} else if (jo.getInt("res") == 2) {
				// res 2 carries only a message; callers tell it from success by getRes.
				homeEntity = new HomeEntity();
				homeEntity.setRes(2);
				homeEntity.setMsg(jo.getString("msg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return homeEntity;
	}

	public static FindDoctorEntity getFindDoctorList(List<? extends NameValuePair> list) {
		ArrayList<MenuListEntity> menuListEntities = new ArrayList<MenuListEntity>();
		ArrayList<DoctorEntity> doctorEntities = new ArrayList<DoctorEntity>();
		List<CityEntity> cityEntities = new ArrayList<CityEntity>();
		// Returns null unless res is 1. Here data, department and city are all top-level keys, not
		// nested under data.
		FindDoctorEntity findDoctorEntity = null;
		String json = null;
		json = HttpUtil.postData(UrlManager.DOCTORS, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				findDoctorEntity = new FindDoctorEntity();
				doctorEntities = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<DoctorEntity>>() {
						}.getType());
				menuListEntities = gson.fromJson(jo.getString("department"),
						new TypeToken<ArrayList<MenuListEntity>>() {
						}.getType());
				// The department list is stored before city is parsed: if city is missing, the
				// returned entity has its department set but neither city nor doctor.
				findDoctorEntity.setDepartment(menuListEntities);
				cityEntities = gson.fromJson(jo.getString("city"),
						new TypeToken<List<CityEntity>>() {
						}.getType());
				findDoctorEntity.setCity(cityEntities);
				findDoctorEntity.setDoctor(doctorEntities);
			}
		} catch (JSONException e) {
			// Only JSONException is handled; a JsonSyntaxException from Gson is not caught here
			// and reaches the caller.
			e.printStackTrace();
		}
		return findDoctorEntity;
	}

	public static ResultEntity upload(Map<String, String> params,
			ArrayList<File> files) {
		ResultEntity result = new ResultEntity();
		String json = null;
		try {
			// postMoreFile sends the params and files together to UPLOADMULTIPHOTO; both its
			// IOException and any JSON error become the upload-failed message.
			json = UploadUtil.postMoreFile(UrlManager.UPLOADMULTIPHOTO, params,
					files);
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setCode(true);
				// nums is required on success; without it the JSONException branch turns an
				// accepted upload into a failure result.
				result.setNums(jo.getString("nums"));
				result.setMsg(jo.getString("msg"));
			} else {
				result.setCode(false);
				result.setMsg(jo.getString("msg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("上传失败!请稍后重试");
		} catch (IOException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("上传失败!请稍后重试");
		}
		return result;
	}

	public static ResultEntity doctorUpload(Map<String, String> params,
			ArrayList<File> files) {
		// Same as upload with DOCTORUPLOADMULTIPHOTO as the target.
		ResultEntity result = new ResultEntity();
		String json = null;
		try {
			json = UploadUtil.postMoreFile(UrlManager.DOCTORUPLOADMULTIPHOTO,
					params, files);
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setCode(true);
				result.setNums(jo.getString("nums"));
				result.setMsg(jo.getString("msg"));
			} else {
				result.setCode(false);
				result.setMsg(jo.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("上传失败!请稍后重试");
		} catch (IOException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("上传失败!请稍后重试");
		}
		return result;
	}

	// 获取消息列表
	public static ArrayList<MessageEntity> getMessage(List<NameValuePair> list) {
		// Same list pattern against MESSAGE.
		ArrayList<MessageEntity> listData = new ArrayList<MessageEntity>();
		String json = null;
		json = HttpUtil.postData(UrlManager.MESSAGE, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<MessageEntity>>() {
						}.getType());
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	// 获取消息数量
	public static MessageEntity getMessageCount(List<NameValuePair> list) {
		MessageEntity listData = new MessageEntity();
		String json = null;
		json = HttpUtil.postData(UrlManager.MESSAGE, list);
		try {
			JSONObject jsonobj = new JSONObject(json);
			if (jsonobj.getInt("res") == 1)
				listData = gson.fromJson(json,
						new TypeToken<MessageEntity>() {
						}.getType());
		} catch (JsonSyntaxException | JSONException e) {

		}

		return listData;

	}

	// 获取订单信息 url
	public static ResultEntity getNewOrder(List<NameValuePair> list) {
		ResultEntity result = new ResultEntity();
		String json = null;
		json = HttpUtil.postData(UrlManager.MESSAGE, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setCode(true);
				// optString falls back to "0" when msg is absent, so success never fails for want
				// of msg; a failure leaves msg unset.
				result.setMsg(jo.optString("msg", "0"));
			} else {
				result.setCode(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	// 消息列表
	public static ArrayList<MessageEntity> getMessageList(String url) {
		ArrayList<MessageEntity> listData = new ArrayList<MessageEntity>();
		String json = null;
		// url is appended to MESSAGELIST as given and no form parameters are sent.
		json = HttpUtil.postData(UrlManager.MESSAGELIST + url, null);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<MessageEntity>>() {
						}.getType());
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	public static ArrayList<MessageEntity> getMessageDisplayList(String url) {
		ArrayList<MessageEntity> listData = new ArrayList<MessageEntity>();
		String json = null;
		// Same as getMessageList with MESSAGELISTDISPLAY as the base.
		json = HttpUtil.postData(UrlManager.MESSAGELISTDISPLAY + url, null);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<MessageEntity>>() {
						}.getType());
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	// 设置消息已读
	public static ResultEntity SettingRead(String url) {
		ResultEntity result = new ResultEntity();
		String json = null;
		// Only success is reported: a res other than 1 sets code false with no message, while a
		// parse error adds the network-error text.
		json = HttpUtil.postData(UrlManager.MESSAGE + url, null);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setCode(true);
			} else {
				result.setCode(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	// 获取医生的状态
	public static ResultEntity getDocterState(String url) {
		ResultEntity result = new ResultEntity();
		String json = null;
		JSONObject jo = null;
		json = HttpUtil.postData(UrlManager.GETDOCTORSTATE + url, null);
		try {
			jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setCode(true);
				// status is read as an int only on success; otherwise it keeps ResultEntity's
				// default, and a missing status turns success into the network-error failure.
				result.setStatus(jo.getInt("status"));
			} else {
				result.setCode(false);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	// 医生修改状态
	public static ResultEntity changeDocterState(String url) {
		ResultEntity result = new ResultEntity();
		String json = null;
		// Same handling as SettingRead, with url appended to UPDATEDOCTORSTATE.
		json = HttpUtil.postData(UrlManager.UPDATEDOCTORSTATE + url, null);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setCode(true);
			} else {
				result.setCode(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	// 我的代金券
	public static ArrayList<CouponEntity> getMineCoupon(String uid,
														String url) {
		ArrayList<CouponEntity> listData = new ArrayList<CouponEntity>();
		String json = null;
		// Fetched with getJsonWithCookie: uid is appended to MINECONPON and url is passed as the
		// third argument.
		json = HttpUtil.getJsonWithCookie(UrlManager.MINECONPON + uid, null,
				url);
		// Logs the raw reply and uid at error level on each call.
		Log.e("getMineCoupon: dddd", json + "    " + uid);
		try {

			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<CouponEntity>>() {
						}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			// The two exceptions are handled apart: JSON errors print a stack trace and Gson
			// errors log their message; both return the empty list.
			Logger.LogE("cccc:", e.getMessage());

		}
		return listData;
	}


	public static ArrayList<CouponEntity> getCoupon(String uid, String url) {
		ArrayList<CouponEntity> listData = new ArrayList<CouponEntity>();
		String json = null;
		// Same as getMineCoupon with CONPON as the base, except that both parse errors are
		// swallowed silently.
		json = HttpUtil.getJsonWithCookie(UrlManager.CONPON + uid, null, url);
		Log.e("getCoupon: ", json + "-------" + uid);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<CouponEntity>>() {
						}.getType());
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	// 消费列表
	public static ArrayList<CardRecordEntity> getConsumptionList(String uid,
			String url) {
		ArrayList<CardRecordEntity> listData = new ArrayList<CardRecordEntity>();
		String json = null;
		// Same cookie request with uid appended to XIAOFEI, parsed as CardRecordEntity items.
		json = HttpUtil.getJsonWithCookie(UrlManager.XIAOFEI + uid, null, url);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<CardRecordEntity>>() {
						}.getType());
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	// 领取代金券
	public static ResultEntity receiveCoupon(String uid, String url) {
		ResultEntity result = new ResultEntity();
		String json = null;
		json = HttpUtil.getJsonWithCookie(UrlManager.RECEIVECOUPON + uid, null,
				url);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				result.setCode(true);
			else {
				result.setCode(false);
				// A failure reply must carry msg; without it the catch replaces the result with
				// the network-error message.
				result.setMsg(jo.getString("msg"));

			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	// 获取版本信息
	public static ResultEntity getVersion(String url) {
		ResultEntity result = new ResultEntity();
		String json = null;
		json = HttpUtil.postData(UrlManager.VERSION + url, null);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setCode(true);
				// url, versionName and msg must all be present on success; any missing one turns
				// the result into the network-error failure.
				result.setUrl(jo.getString("url"));
				result.setVersionName(jo.getString("versionName"));
				result.setMsg(jo.getString("msg"));
			} else {
				result.setCode(false);
				result.setMsg(jo.getString("msg"));

			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	// 退出登陆
	public static ResultEntity logOut(List<? extends NameValuePair> list) {
		ResultEntity result = new ResultEntity();
		String json = null;
		json = HttpUtil.postData(UrlManager.LGOINOUT, list);
		// Logs the raw logout reply on each call; only success or failure is kept.
		Logger.LogE("登出输出:", json);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				result.setCode(true);
			else {
				result.setCode(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			result.setMsg("网络错误，请检查网络!");
		}
		return result;
	}

	// 获得热门城市
	public static ArrayList<CityEntity> getHotCity() {
		// Same list pattern for HOTCITY with no parameters.
		ArrayList<CityEntity> cityEntities = new ArrayList<CityEntity>();
		String json = null;
		json = HttpUtil.postData(UrlManager.HOTCITY, null);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				cityEntities = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<CityEntity>>() {
						}.getType());

		} catch (JsonSyntaxException | JSONException e) {

		}
		return cityEntities;
	}

	// 获得商城列表
	public static NewShopEntity getShopList(String citycode) {
		NewShopEntity shopEntity = new NewShopEntity();
		ArrayList<ShopEntity> listData = new ArrayList<ShopEntity>();
		ArrayList<BannerEntity> bannerEntities = new ArrayList<BannerEntity>();
		String json = null;
		// citycode travels as the cityCode query parameter and no form parameters are sent.
		json = HttpUtil.postData(UrlManager.SHOPLIST + "?cityCode=" + citycode,
				null);
		 Log.e("lancare", json);
		JSONObject jo = null;
		try {
			jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<ShopEntity>>() {
						}.getType());
				// Shops are stored before the banner is parsed, so a bad banner field leaves shops
				// set and banners unset; a failure earlier returns the blank NewShopEntity.
				shopEntity.setShopEntities(listData);
				bannerEntities = gson.fromJson(jo.getString("banner"),
						new TypeToken<ArrayList<BannerEntity>>() {
						}.getType());
				shopEntity.setBannerEntities(bannerEntities);

			}

		} catch (JsonSyntaxException | JSONException e) {
		}
		return shopEntity;
	}

	// 获取我的金币

	public static FinanceEntity getFinance(String uid) {
		FinanceEntity financeEntity = new FinanceEntity();
		String json;
		try {
			// The request itself sits inside the try, with the list Utils.getCountList returns for
			// the wallet label as its form parameters; a parse error returns a blank
			// FinanceEntity.
			json = HttpUtil.postData(UrlManager.MINEFINANCE + uid,
					Utils.getCountList("钱包"));
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				financeEntity = gson.fromJson(jo.getString("data"),
						new TypeToken<FinanceEntity>() {
						}.getType());
		} catch (JsonSyntaxException | JSONException e) {

		}
		return financeEntity;
	}

	public static ArrayList<TimeLineEntity> getTimeLine(List<? extends NameValuePair> list) {
		ArrayList<TimeLineEntity> listData = new ArrayList<TimeLineEntity>();

		String json = null;
		// Same list pattern against TIMELINE.
		json = HttpUtil.postData(UrlManager.TIMELINE, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<TimeLineEntity>>() {
						}.getType());
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	// 保密问题诊疗记录
	public static ArrayList<SecretConsultEntity> getSecretConsult(String url) {
		ArrayList<SecretConsultEntity> listData = new ArrayList<SecretConsultEntity>();
		String json;
		// url is appended to CONSULTSECRERET as given.
		json = HttpUtil.postData(UrlManager.CONSULTSECRERET + url, null);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<SecretConsultEntity>>() {
						}.getType());
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	// 获取活动信息
	public static ResultEntity getActivity(List<NameValuePair> list) {
		ResultEntity result = new ResultEntity();
		String json = null;
		json = HttpUtil.postData(UrlManager.ACTIVITY, list);
		try {
			JSONObject jo = new JSONObject(json);
			// res is not checked: data is mapped straight onto a new ResultEntity, and if data is
			// missing or cannot be parsed the blank one is returned.
			result = gson.fromJson(jo.getString("data"),
					new TypeToken<ResultEntity>() {
					}.getType());
		} catch (JsonSyntaxException | JSONException e) {
		}
		return result;
	}

	/**
	 * Instance method using the same list pattern for CHATLIST.
	 */
	public ArrayList<ChatEntity> getChatList(List<NameValuePair> list) {
		ArrayList<ChatEntity> listData = new ArrayList<ChatEntity>();
		String json = null;
		json = HttpUtil.postData(UrlManager.CHATLIST, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1)
				listData = gson.fromJson(jo.getString("data"),
						new TypeToken<ArrayList<ChatEntity>>() {
						}.getType());
		} catch (JsonSyntaxException | JSONException e) {

		}
		return listData;
	}

	// 生成二维码
	public ResultEntity createUserQcode(List<NameValuePair> list) {
		ResultEntity result = new ResultEntity();
		String json = null;
		JSONObject innerjson = null;
		json = HttpUtil.postData(UrlManager.PAYCODE, list);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("res") == 1) {
				result.setCode(true);
				result.setMsg(jo.getString("msg"));
				// view and barcode are required on success along with msg; a missing one sends the
				// call to the catch.
				result.setView(jo.getInt("view"));
				result.setBarcode(jo.getString("barcode"));

			} else {
				result.setCode(false);
				if (jo.isNull("data")) {
					result.setMsg(jo.getString("msg"));
				} else {
					innerjson = jo.getJSONObject("data");
					result.setMsg(innerjson.getString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(false);
			// Here the exception's own message is reported instead of the fixed network-error
			// text.
			result.setMsg(e.getMessage());
		}
		return result;
	}

	public ArrayList<SessionEntity> parserSessionListJson(String result) {
		Constant.getUserId(LCWebApplication._context);
		// Streams the reply instead of building a JSONObject: only the top-level data array is
		// read and every other key is skipped.
		JsonReader jr = new JsonReader(new StringReader(result));
		ArrayList<SessionEntity> commentlist = new ArrayList<SessionEntity>();

		try {
			jr.beginObject();
			while (jr.hasNext()) {

				if (jr.nextName().equals("data")) {
					jr.beginArray();
					while (jr.hasNext()) {
						// parserSessionJson gets this same reader and consumes one object
						// including its closing brace, so the next hasNext sees the following
						// element.
						commentlist.add(this.parserSessionJson(jr, ""));

					}
					jr.endArray();

				} else {
					// skipValue discards a whole value of any type, nested arrays and objects
					// included, keeping the reader in step.
					jr.skipValue();
				}
			}

		} catch (Exception e) {
		} finally {
			try {
				// On normal completion this consumes the closing brace of the top-level object;
				// any exception during parsing is ignored, and the sessions read so far are
				// returned.
				jr.endObject();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return commentlist;
	}

	public ArrayList<GroupInfoEntity> parserGroupListJson(String result) {

		// The one-argument form always caches the parsed groups.
		return parserGroupListJson(result, true);
	}

	public ArrayList<GroupInfoEntity> parserGroupListJson(String result,
			boolean isbuffer) {
		// The current user id, read before parsing, keys the cached groups.
		String token = Constant.getUserId(LCWebApplication._context);
		JsonReader jr = new JsonReader(new StringReader(result));

		ArrayList<GroupInfoEntity> commentlist = new ArrayList<GroupInfoEntity>();

		try {
			jr.beginObject();
			while (jr.hasNext()) {
				String nextName = jr.nextName();
				if (nextName.equals("data")) {
					jr.beginArray();
					while (jr.hasNext()) {
						// Each element goes through parserGroupJson with this shared reader.
						commentlist.add(this.parserGroupJson(jr, ""));
					}
					jr.endArray();

				} else {
					jr.skipValue();
				}
			}

		} catch (Exception e) {
		} finally {

			try {
				jr.endObject();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		// With isbuffer true the list is saved through ChatDBAdapter even when parsing stopped
		// early or found no groups, so the cache holds whatever was parsed.
		if (isbuffer) {
			ChatDBAdapter.getInstance().saveGroupInfo(commentlist, token);
		}
		return commentlist;
	}

	public ArrayList<GroupMemberEntity> parserGroupMemberListJson(String result) {
		Constant.getUserId(LCWebApplication._context);
		JsonReader jr = new JsonReader(new StringReader(result));
		// Same streaming walk as parserSessionListJson, handing each data element to
		// parserGroupMemberJson.
		ArrayList<GroupMemberEntity> commentlist = new ArrayList<GroupMemberEntity>();
		try {
			jr.beginObject();
			while (jr.hasNext()) {
				String nextName = jr.nextName();
				if (nextName.equals("data")) {
					jr.beginArray();
					while (jr.hasNext()) {
						commentlist.add(this.parserGroupMemberJson(jr, ""));
					}
					jr.endArray();
				} else {
					jr.skipValue();
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				jr.endObject();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return commentlist;
	}

	public ChatEntity parserChatJson(JsonReader reader, String result) {

		JsonReader jr = null;
		// A non-null reader is used as is and left just past this object, so list parsers can
		// share it; otherwise result is parsed as one standalone object.
		if (reader != null) {
			jr = reader;
		} else {
			jr = new JsonReader(new StringReader(result));
		}

		ChatEntity entity = new ChatEntity();

		try {
			jr.beginObject();
			while (jr.hasNext()) {
				String name = jr.nextName();
				if (name.equals("content")) {
					entity.setContent(jr.nextString());
				} else if (name.equals("time")) {
					entity.setTime(jr.nextString());
				} else if (name.equals("type")) {
					entity.setType(jr.nextString());
				} else if (name.equals("userid")) {
					entity.setUserId(jr.nextString());
				} else if (name.equals("fromuserid")) {
					entity.setFromUser(jr.nextString());
				} else if (name.equals("fromusername")) {
					entity.setFromUserName(jr.nextString());
				} else if (name.equals("touserid")) {
					entity.setToUser(jr.nextString());
				} else if (name.equals("tousername")) {
					entity.setToUserName(jr.nextString());
				} else if (name.equals("contenttype")) {
					entity.setContentType(jr.nextInt());
				} else if (name.equals("ctime")) {
					entity.setCtime(jr.nextLong());
				} else if (name.equals("isread")) {
					entity.setIsRead(jr.nextInt());
				} else if (name.equals("resouceurl")) {
					entity.setResouceurl(jr.nextString());
				} else if (name.equals("readtime")) {
					entity.setReadtime(jr.nextLong());
				} else if (name.equals("sessionid")) {
					entity.setSenssionId(jr.nextString());
				} else if (name.equals("sessiontype")) {
					entity.setSessionType(jr.nextInt());
				} else if (name.equals("id")) {
					entity.setMessageId(jr.nextString());
				} else if (name.equals("audio_length")
						&& jr.peek() != JsonToken.NULL) {
					// JSON null is excluded by the peek above and falls through to skipValue, as
					// does a null extend below.
					String val = jr.nextString();
					int duration=0;
					if (!TextUtils.isEmpty(val)) {
						// Truncates toward zero: "12.7" becomes 12 and is stored as "12"; an empty
						// string stores "0". A non-numeric value throws NumberFormatException,
						// which the catch takes, ending the parse with the fields read so far.
						double d=Double.parseDouble(val);
						duration=(int) d;
					}
					entity.setAudioDuration(""+duration);

				} else if (name.equals("from_client_header")) {
					entity.setUserImageUrl(jr.nextString());
				} else if (name.equals("links")) {
					entity.setLinks(jr.nextString());
				} else if (name.equals("imgurl")) {
					entity.setImageUrl(jr.nextString());
				} else if (name.equals("clientmsgid")) {
					entity.setClientmsgid(jr.nextString());
				}

				else if (name.equals("other_client_id")) {
					// other_client_id and otherid both set other_id; when a reply carries both,
					// the one read later wins.
					entity.setOther_id(jr.nextString());
				}

				else if (name.equals("other_client_name")) {
					entity.setOther_name(jr.nextString());
				}

				else if (name.equals("otherid")) {
					entity.setOther_id(jr.nextString());
				}

				else if (name.equals("spaceid")) {
					entity.setSpaceid(jr.nextString());
				}

				else if (name.equals("url_link")) {
					entity.setUrl_link(jr.nextString());
				} else if (name.equals("url_title")) {
					entity.setUrl_title(jr.nextString());
				} else if (name.equals("url_dec")) {
					entity.setUrl_dec(jr.nextString());
				} else if (name.equals("url_img")) {
					entity.setUrl_img(jr.nextString());
				} else if (name.equals("extend")
						&& jr.peek() != JsonToken.NULL) {
					entity.setExtend(jr.nextString());
				} else {
					jr.skipValue();
				}
			}
		} catch (Exception e) {
			// An error stops reading mid-object; the entity keeps the fields set before it.
			e.printStackTrace();

		} finally {
			try {
				// Any exception from closing the object is ignored here.
				jr.endObject();
			} catch (Exception e) {

			}

		}
		// isAudio is always reset to 0, whatever the JSON held.
		entity.setIsAudio(0);
		return entity;
	}

	public SessionEntity parserSessionJson(JsonReader j, String result) {
		JsonReader jr = null;
		if (j != null) {
			jr = j;
		} else {
			jr = new JsonReader(new StringReader(result));
		}
		SessionEntity entity = new SessionEntity();
		try {
			// Reads one session object; unknown keys are skipped, and any error ends it silently
			// with the fields set so far.
			jr.beginObject();
			while (jr.hasNext()) {
				String name = jr.nextName();
				if (name.equals("sessionname")) {
					entity.setSessionName(jr.nextString());
				} else if (name.equals("toid")) {
					// toid becomes the session id.
					entity.setSessionId(jr.nextString());
				} else if (name.equals("content")) {
					entity.setContent(jr.nextString());
				} else if (name.equals("contenttype")) {
					entity.setChatType(jr.nextInt());
				} else if (name.equals("fromuserid")) {
					entity.setSenderId(jr.nextString());
				} else if (name.equals("fromusername")) {
					entity.setSenderName(jr.nextString());
				} else if (name.equals("sessiontype")) {
					entity.setSessiontType(jr.nextInt());
				} else if (name.equals("avatar")) {
					entity.setAvatar(jr.nextString());
				} else if (name.equals("unreadnum")) {
					// android.util.JsonReader's nextInt also accepts a numeric string such as "3";
					// a non-numeric value throws and ends this session's parse.
					entity.setUnreadmsg(jr.nextInt());
				} else if (name.equals("ctime")) {
					entity.setLastTime(jr.nextLong());
				} else if (name.equals("groupheadimgs")) {
					entity.setGroupheadimgs(jr.nextString());
				} else if (name.equals("isreceive")) {
					entity.setIsreceive(jr.nextInt());
				} else if (name.equals("istop")) {
					// istop is read as a string while isreceive and unreadnum are ints.
					entity.setIstop(jr.nextString());
				} else if (name.equals("level_icon")) {
					entity.setLevel_icon(jr.nextString());
				} else {
					jr.skipValue();
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				jr.endObject();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return entity;
	}

	public GroupInfoEntity parserGroupJson(JsonReader j, String result) {
		JsonReader jr = null;
		if (j != null) {
			jr = j;
		} else {
			jr = new JsonReader(new StringReader(result));
		}
		GroupInfoEntity entity = new GroupInfoEntity();
		try {
			jr.beginObject();
			while (jr.hasNext()) {
				String name = jr.nextName();
				if (name.equals("name")) {
					entity.setGroupName(jr.nextString());
				} else if (name.equals("id")) {
					entity.setGroupId(jr.nextString());
				} else if (name.equals("isreceive")) {
					entity.setRec_type(jr.nextInt());
				} else if (name.equals("ctime")) {
					// ctime is read as a long; userid below is stored as the group's creator.
					entity.setCreateTime(jr.nextLong());
				} else if (name.equals("userid")) {
					entity.setCreator(jr.nextString());

				} else if (name.equals("createtype")) {
					entity.setCreatetype(jr.nextString());

				} else if (name.equals("groupheadimgs")) {
					entity.setGroupheadimgs(jr.nextString());

				} else if (name.equals("totalnum")) {
					// totalnum is kept as a string.
					entity.setTotalnum(jr.nextString());

				} else {
					jr.skipValue();
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				jr.endObject();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return entity;
	}

	public GroupMemberEntity parserGroupMemberJson(JsonReader j, String result) {
		JsonReader jr = null;
		if (j != null) {
			jr = j;
		} else {
			jr = new JsonReader(new StringReader(result));
		}
		GroupMemberEntity entity = new GroupMemberEntity();
		try {
			jr.beginObject();
			while (jr.hasNext()) {
				String name = jr.nextName();
				if (name.equals("username")) {
					entity.setName(jr.nextString());
				} else if (name.equals("userid")) {
					entity.setId(jr.nextString());
				} else if (name.equals("nickname")) {
					entity.setNickName(jr.nextString());
				} else if (name.equals("avatar")) {
					entity.setHeader(jr.nextString());
				} else if (name.equals("role")) {
					// role is an int; gid fills the group id and avatar the header image.
					entity.setRole(jr.nextInt());
				} else if (name.equals("gid")) {
					entity.setGroupId(jr.nextString());
				} else if (name.equals("mobile")) {
					entity.setMobile(jr.nextString());
				} else if (name.equals("citizen_id_number")) {
					entity.setCitizen_id_number(jr.nextString());
				} else {
					jr.skipValue();
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				jr.endObject();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return entity;
	}

	public ArrayList<MemberInfoEntity> parserMeberInfoJson(String result) {
		JsonReader jr = new JsonReader(new StringReader(result));
		// Stays null unless an applyinfo key appears, so callers get null rather than an empty
		// list when it is missing.
		ArrayList<MemberInfoEntity> listdata = null;
		try {
			jr.beginObject();
			while (jr.hasNext()) {
				String name = jr.nextName();
				if (name.equals("applyinfo")) {
					listdata = new ArrayList<MemberInfoEntity>();
					jr.beginArray();
					while (jr.hasNext()) {
						// Each entry is parsed inline, keeping only ico, name and url.
						jr.beginObject();
						MemberInfoEntity entity = new MemberInfoEntity();
						while (jr.hasNext()) {
							String name2 = jr.nextName();
							if (name2.equals("ico")) {
								entity.setIcon(jr.nextString());
							} else if (name2.equals("name")) {
								entity.setTitle(jr.nextString());
							} else if (name2.equals("url")) {
								entity.setUrl(jr.nextString());
							} else {
								jr.skipValue();
							}
						}
						 String title = "线上咨询"; //去掉线上咨询一项
	                     // The entry is left out when entity.getUrl(), the value read from url,
	                     // equals the fixed text in title.
	                     if(!title.equals(entity.getUrl())){
							listdata.add(entity);
	                     }
						// endObject runs after the test, so excluded entries are still fully
						// consumed and the next entry lines up.
						jr.endObject();
					}
					jr.endArray();

				} else {
					jr.skipValue();
				}
			}
		} catch (Exception e) {

		} finally {
			try {
				jr.endObject();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return listdata;
	}

	// 解析聊天记录列表
	public ArrayList<ChatEntity> parserChatListJson(String result) {
		String token = Constant.getUserId(LCWebApplication._context);
		JsonReader jr = new JsonReader(new StringReader(result));
		// Stays null unless a data key appears; otherwise it holds each message parsed before any
		// error.
		ArrayList<ChatEntity> listdata = null;
		try {
			jr.beginObject();
			while (jr.hasNext()) {
				String nextName = jr.nextName();
				if (nextName.equals("data")) {
					listdata = new ArrayList<ChatEntity>();
					jr.beginArray();
					while (jr.hasNext()) {
						ChatEntity entity = this.parserChatJson(jr, "");
						// For sessiontype 2 the recipient id becomes the session id, overwriting
						// any sessionid from the JSON.
						if (entity.getSessionType() == 2) {
							entity.setSenssionId(entity.getToUser());
						}
						// A message still without a session id gets the other party's id: if
						// token, the current user, sent it, the session is the recipient, e.g.
						// fromuserid equal to token and touserid 42 gives session 42; if the user
						// received it, the session is the sender.
						if (token.equals(entity.getFromUser())
								&& TextUtils.isEmpty(entity.getSenssionId())) {
							entity.setSenssionId(entity.getToUser());
						} else if (token.equals(entity.getToUser())
								&& TextUtils.isEmpty(entity.getSenssionId())) {
							entity.setSenssionId(entity.getFromUser());
						}
						// Messages are kept even when neither rule applied and the session id
						// stays empty.
						listdata.add(entity);
					}
					jr.endArray();
				} else {
					jr.skipValue();
				}
			}
		} catch (Exception e) {
			// Unlike the other list parsers, errors here print a stack trace before the partial
			// list is returned.
			e.printStackTrace();
		} finally {
			try {
				jr.endObject();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return listdata;
	}

	public ChatEntity parserToReadMsg(JsonReader r, String result) {
		JsonReader jr = null;
		if (r != null) {
			jr = r;
		} else {
			jr = new JsonReader(new StringReader(result));
		}

		// Reads only type, fromuserid, touserid and id, skipping every other key; errors are
		// silent and the partial entity is returned.
		ChatEntity entity = new ChatEntity();

		try {
			jr.beginObject();
			while (jr.hasNext()) {
				String name = jr.nextName();
				if (name.equals("type")) {
					entity.setType(jr.nextString());
				} else if (name.equals("fromuserid")) {
					entity.setFromUser(jr.nextString());
				} else if (name.equals("touserid")) {
					entity.setToUser(jr.nextString());
				} else if (name.equals("id")) {
					entity.setMessageId(jr.nextString());
				} else {
					jr.skipValue();
				}
			}
		} catch (Exception e) {

		} finally {
			try {
				jr.endObject();
			} catch (Exception e) {

			}
		}
		// isAudio is reset to 0 as in parserChatJson.
		entity.setIsAudio(0);
		return entity;
	}

}
