/*
 * Retrofit endpoints whose raw reply body is read as a String: a placeholder-path call and a form
 * login posting loginname and nloginpwd.
 */
package com.http.RetrofitHttp;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RequestStringService {
	/**
	 * ~~~~~~~~~~~~~~~~~~~~~   SESSION相关   ~~~~～
	 * ~～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～
	 */
	@POST("url")
	Call<String> getResult();

	//=====================================单点登陆

	@FormUrlEncoded
	@POST("Vnewsa/index")
	Call<String> getResult(@Field("loginname") String username, @Field("nloginpwd") String passwrod);
}
