/*
 * Fetches a list asynchronously through the Retrofit service from HttpHelper. When the reply
 * succeeds with res equal to 1, it copies the reply's status into LCWebApplication.bwListStatus
 * and saves any non-null data under Constant.black_white_list via Constant.putList. A network
 * failure is ignored.
 */
package com.mitano.lancareweb.natives.home.HomeMvp;

import android.app.Activity;
import android.util.Log;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.bean.BWResponceInfo;
import com.mitano.lancareweb.natives.util.Constant;
import com.http.RetrofitHttp.HttpHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeModelCase {

	public void getNetWorkBWList(final Activity activity) {
		HttpHelper.getJsonService().getBWList()
				.enqueue(new Callback<BWResponceInfo>() {
					// 成功回调的方法
					@Override
					public void onResponse(Call<BWResponceInfo> call,
							Response<BWResponceInfo> response) {
						// Set to 2 as soon as any reply arrives, so it stays 2 when the HTTP call
						// is unsuccessful, the body is null or res is not 1; onFailure leaves it
						// untouched.
						LCWebApplication.bwListStatus = 2;
						if (response.isSuccessful()) {
							BWResponceInfo info = response.body();
							if (info != null && info.getRes() == 1) {
								Log.e("list", "==" + info.toString());
								LCWebApplication.bwListStatus = info.getStatus();
								if (info.getData() != null) {
									Constant.putList(activity, Constant.black_white_list,
											info.getData());
								}
								
								
							}
						}
					}

					// 失败回调的方法
					@Override
					public void onFailure(Call<BWResponceInfo> call, Throwable t) {
					
					}
				});
	}

}
