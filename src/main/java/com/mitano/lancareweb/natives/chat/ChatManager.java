/*
 * Fetches one page of the chat history between the current user and another user from the server
 * and stores it in the local chat database. The work is asynchronous: the call returns at once,
 * and saving happens in the success callback. Failures are passed only to the base callback, and
 * nothing is stored.
 */
package com.mitano.lancareweb.natives.chat;

import android.webkit.CookieManager;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/** 聊天管理类
 */
public class ChatManager {

	/** 拉取聊天信息列表并保存到本地
	 * @param pageIndex 要获取的分页
	 * @param withUserID 与当前用户聊天的对象ID
	 * @param getType 拉取方式
	 */
	public static void getChatHistory(int pageIndex,final String withUserID,String getType){
		// Read from the application context and kept final so the callback can key the saved rows
		// to this user.
		final String CurrentUserId=Constant.getUserId(LCWebApplication._context);
		
		AjaxParamsHeaders params =new AjaxParamsHeaders();
		params.put("uid", CurrentUserId);
		params.put("withuid", withUserID);
		params.put("pageindex", ""+pageIndex);
		// "docsv" is fixed at "1", and "sid" repeats the other user's id sent as "withuid".
		params.put("docsv", "1");
		params.put("gettype", getType);
		params.put("sid", withUserID);
		
		final FinalHttp  fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		// 20000 ms request timeout.
		fh.configTimeout(1000*20);	
		fh.post(UrlManager.GETCHATHISTORY, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject obj=null;
				try {
					// Any cookie the server returns is copied into the WebView cookie store.
					if(!Tool.getResponeCookie(fh).equals("")){
		                CookieManager cm = CookieManager.getInstance(); 
		                cm.setCookie("https://m.chatapp.example/", Tool.getResponeCookie(fh));
		            }
					
					obj=new JSONObject(t.toString());					
					// Only a "res" of "1" saves anything; the whole body is parsed again into
					// entries, and a JSON error is logged with nothing stored.
					if(obj.getString("res").equalsIgnoreCase("1")){
						ArrayList<ChatEntity> list=  MethodService.getInstance().parserChatListJson(t.toString());
						ChatDBAdapter.getInstance().saveMessage(list,CurrentUserId);
					}
				} catch (JSONException e) {		
					e.printStackTrace();
				}
			}
		});
	}
}
