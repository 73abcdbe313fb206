/*
 * Sends a chat message of content type 8 in two stages: an HTTP post to the chat room endpoint,
 * then, if the server answers with res 1, a websocket send and local storage of the same message.
 * sendMessageToService builds the form from the signed-in user's stored name and id. Its success
 * callback fills a ChatEntity from the request values and the server reply, then calls
 * sendMessageToMember. That method works on a background thread: it updates the session list,
 * registers the entity with the chat websocket, sends it and saves it to the chat database.
 */
package com.mitano.lancareweb.util;

import android.util.Log;
import android.webkit.CookieManager;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.chat.ChatSessionActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;

import java.util.ArrayList;
import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class SendIMMessageUtil {
    /**
     * Created lazily by getInstance on its first call; the class holds no other state.
     */
    private static SendIMMessageUtil _instance;

    public static SendIMMessageUtil getInstance() {
        if (null == _instance) {
            _instance = new SendIMMessageUtil();
        }
        return _instance;
    }

    private SendIMMessageUtil() {
    }

    /**
     * userId and userName identify the receiver, and extend is sent as given. The DialogUtil
     * dialog is closed on both success and failure, and nothing else happens on failure.
     */
    public void sendMessageToService(final String content, final String userId, final String userName, final String extend) {

        final FinalHttp http = new FinalHttp();
        // Each call builds its own FinalHttp with the current cookies, the user agent and a
        // timeout of 20000 ms (20 seconds).
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        http.configTimeout(20000);
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("id", "");
        ajaxParams.put("other_client_name","");
        ajaxParams.put("imgurl", "");
        ajaxParams.put("sessiontype", "1");//发消息取值1
        // Content type 8 here must match the setContentType(8) on the entity built after success.
        ajaxParams.put("contenttype", String.valueOf(8));
        ajaxParams.put("other_client_id", "");
        ajaxParams.put("to_client_id", userId);
        ajaxParams.put("from_client_name", Constant.getValue(LCWebApplication._context,"full_name"));
        ajaxParams.put("from_client_id", Constant.getValue(LCWebApplication._context,"user_id"));
        ajaxParams.put("username", Constant.getValue(LCWebApplication._context,"user_name"));
        // A new lowercase UUID marks this request; the stored entity later takes clientmsgid from
        // the server reply instead of this value.
        ajaxParams.put("clientmsgid", UUID.randomUUID().toString().toLowerCase());
        ajaxParams.put("links", "");
        ajaxParams.put("spaceid","");
        ajaxParams.put("to_client_name", userName);
        ajaxParams.put("filepath", "");
        ajaxParams.put("content", content);
        ajaxParams.put("extend", extend);

        http.post(UrlManager.CHATROOM, ajaxParams, new AjaxCallBack<Object>() {
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    // A cookie returned by the server is copied into the WebView CookieManager, so
                    // WebView requests carry the refreshed session.
                    if (!Tool.getResponeCookie(http).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie("https://m.app.example/", Tool.getResponeCookie(http));
                    }

                    JSONObject object = new JSONObject(t.toString());
                    // Any res other than 1 drops the message without notice. A reply that is not
                    // JSON, or that lacks res or clientmsgid, ends in the JSONException handler
                    // below.
                    if(object.getInt("res") == 1){
                        ChatEntity chatEntity = new ChatEntity();
                        chatEntity.setCtime(System.currentTimeMillis());
                        chatEntity.setToUserName(userName);
                        chatEntity.setToUser(userId);
                        chatEntity.setFromUser(Constant.getUserId(LCWebApplication._context));
                        chatEntity.setSenssionId(userId);
                        chatEntity.setFromUserName(Constant.getValue(LCWebApplication._context, "full_name"));
                        String uuidId = UUID.randomUUID().toString().toLowerCase();
                        // The server's id becomes the message id; if it is missing, the fresh UUID
                        // from above is used instead.
                        try {
                            chatEntity.setMessageId(object.getString("id"));
                        } catch (Exception e) {
                            chatEntity.setMessageId(uuidId);
                            Log.e("imsend","uploadFile id is null");
                        }
                        chatEntity.setClientmsgid(object.getString("clientmsgid"));
                        chatEntity.setSessionType(1);
                        chatEntity.setIsMe(1);
                        chatEntity.setContentType(8);
                        chatEntity.setContent(content);
                        String registerDate = "";
                        // register_date is read from the reply's extend field, which is itself a
                        // JSON string. If extend is missing or malformed, the time stays empty.
                        try{
                            String jsonRegister = object.getString("extend");
                            JSONObject registerObject = new JSONObject(jsonRegister);
                            registerDate = registerObject.getString("register_date");
                        } catch (JSONException e){
                            // ignore
                        }

                        chatEntity.setTime(registerDate);
                        chatEntity.setUserImageUrl("https://m.app.example/i/avatars/"
                                + Constant.getValue(LCWebApplication._context, "head_img"));
                        chatEntity.setExtend(extend);
                        sendMessageToMember(chatEntity, userId);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    public void sendMessageToMember(final ChatEntity chatEntity, String userId){

        // Runs on a new thread, so this method returns before anything is sent or saved.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = WebSocketService.chat2msg(chatEntity);
                // Clears the fail flag before the entity is registered with the socket and saved.
                chatEntity.setIsFail(0);
                // Updates the session list under the stored family_doctor_id, with the message
                // content passed for both text arguments.
                ChatSessionActivity.addSession(Constant.getValue(LCWebApplication._context, "family_doctor_id"),
                        chatEntity.getContent(), chatEntity.getContent(), chatEntity.getFromUser(),
                        chatEntity.getFromUserName(), chatEntity.getCtime(), chatEntity.getSessionType(),chatEntity.getContentType(), 0);
                // The entity goes to addSendConfirm before send, so the socket has it registered
                // before the message goes out.
                WebSocketService.getChartWebSocket(Constant.getUserId(LCWebApplication._context),
                        Constant.getValue(LCWebApplication._context, "full_name")).addSendConfirm(chatEntity);
                WebSocketService.getChartWebSocket(Constant.getUserId(LCWebApplication._context),
                        Constant.getValue(LCWebApplication._context, "full_name")).send(msg);
                ArrayList<ChatEntity> chatList = new ArrayList<>();
                // The session id is set to userId again before saving, and the entity is stored as
                // a one-item list under the current user's id.
                chatEntity.setSenssionId(userId);
                chatList.add(chatEntity);
                ChatDBAdapter.getInstance().saveMessage(chatList,
                        Constant.getUserId(LCWebApplication._context));
            }
        }).start();
    }
}
