/*
 * Keeps one shared chat WebSocket connection for the logged-in user. It receives, stores and
 * announces chat messages and read receipts. Connecting runs on a background thread and only when
 * the stored login flag is set; each open sends one login frame and starts a repeating keep-alive
 * alarm. Inbound text is split into read receipts and chat payloads: chat payloads are parsed,
 * saved to the chat database, fold into session rows, may raise a notification, and are then
 * passed to session and socket listeners. Outbound messages registered with addSendConfirm wait in
 * a shared map keyed by message id; a thread per message resends every 30 seconds until an echo or
 * receipt removes the id, and after the retry limit marks the message as failed.
 */
package com.mitano.lancareweb.natives.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.entity.SessionNotifyBean;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天后台接收主类
 */
public final class WebSocketService {
    private final static String TAG = "ChatSocket";

    /**
     * Guarded by synchronizing on the list itself; each broadcast walks a copy made by
     * listenerSnapshot, so callbacks may add or remove listeners without breaking the loop.
     */
    private ArrayList<WebSocketListener> listenerList = new ArrayList<WebSocketListener>();
    /**
     * Wrapped as a synchronized list in the constructor; handleSessionData copies it before
     * iterating.
     */
    private List<SessionChangeListener> sessionChangelistenerList;
    /**
     * Limits two things: ConfirmThread resends a message at most 3 times before marking it failed,
     * and onClose stops notifying listeners once the close count passes 3.
     */
    private final int RETRYLIMIT = 3;
    /**
     * Static counter of closes since the last open or inbound text; both reset it to 0 and each
     * close adds 1.
     */
    private static int HEART_COUNT = 0;

    /**
     * Created lazily by getInstance; every caller shares this one instance.
     */
    private static WebSocketService mChatWebSocket;

    /**
     * Only one receiver of read-state changes is kept; setting a new one replaces the old, and
     * null means nobody is told.
     */
    private ReadStateChangeListener readStateChangeListener = null;
    /**
     * The same connection object is reused for every connect, send and disconnect.
     */
    private final WebSocketConnection mConnection=new WebSocketConnection();
    /**
     * Messages awaiting server acknowledgement, keyed by message id with the ChatEntity as value;
     * every access inside this class synchronizes on the map, and it is static so all threads
     * share it.
     */
    static HashMap<String, Object> sendConfirm = new HashMap<>();


    /**
     * Refreshed from stored preferences on every open_websocket run.
     */
    private static String userFullname;
    /**
     * Used as the owner key in all database calls, and to tell the user's own echoed messages
     * apart from messages sent by others.
     */
    private static String currentUserId;
    /**
     * Cleared before each connect attempt and on close, so onOpen sends exactly one login per
     * opened connection.
     */
    private boolean sendLogin = false;

    private WebSocketListener listener;

    /**
     * Keep-alive alarm period in milliseconds: 200000 ms is 200 seconds.
     */
    private final int PING_INTERNAL_TIME = 200000;

    /** 聊天服务器地址（UrlManager.WEBSOCKETURL），可改指其他服务器 */
    static String socketUrl = UrlManager.WEBSOCKETURL;

    /**
     * Kept so cancelAliveAlarmpi can cancel the exact alarm that was scheduled.
     */
    PendingIntent alarmpi;  //心跳保活闹钟

    /**
     * Private so instances come only from getInstance.
     */
    private WebSocketService(){
        sessionChangelistenerList = Collections.synchronizedList(new ArrayList<SessionChangeListener>());
    }
    public void setReadStateChangeListener(ReadStateChangeListener mListener){
        this.readStateChangeListener = mListener;
    }
    /**
     * Both arguments are ignored; the user name and id are read from stored preferences when the
     * socket opens.
     */
    public static WebSocketService getChartWebSocket(String name,String id){
        return getInstance();
    }

    /**
     * Builds the instance on the first call and returns that same instance afterwards.
     */
    public static WebSocketService getInstance()  {
        if (mChatWebSocket == null) {
            mChatWebSocket = new WebSocketService();
        }
        Log.d(TAG, "getChartWebSocket");
        return mChatWebSocket;
    }
    /**
     * When the socket is closed the text is neither sent nor kept; instead a reconnect starts.
     * Messages registered with addSendConfirm are sent again later by their retry thread.
     */
    public void send(String string){
        if(mConnection!=null&&mConnection.isConnected()){
            mConnection.sendTextMessage(string);
            Log.e(TAG, "send:[" + string + "]");
        }else{
            // The current static values are passed, but the connect thread reloads both from
            // stored preferences before using them.
            open_websocket(userFullname,currentUserId);
        }
    }
    public boolean isConnected(){
        return mConnection.isConnected();
    }

    public void disConnect(){
        if(mConnection!=null){
            mConnection.disconnect();
        }
    }
    /**
     * Does its work on a new thread. It reads the stored full name, user id and login flag. If
     * already connected, it disconnects only when the login flag is empty and otherwise does
     * nothing. If not connected, it connects only when the login flag is set.
     */
    public void open_websocket(final String userName, final String userId){
        Log.e(TAG,"open_websocket");

        new Thread(new Runnable() {
            @Override
            public void run() {
                userFullname=Constant.getValue(LCWebApplication._context,"full_name");
                currentUserId=Constant.getUserId(LCWebApplication._context);
                String ishasLogin=Constant.getValue(LCWebApplication._context,"is_login");
                Log.e(TAG,"open_websocket isConnected:["+mConnection.isConnected()+"]");
                if(mConnection.isConnected()){
                    if(TextUtils.isEmpty(ishasLogin)){
                        mConnection.disconnect();
                    }
                    return;
                }
                // Reset before connecting so the coming onOpen sends a login frame.
                sendLogin=false;
                if(TextUtils.isEmpty(ishasLogin)){
                    return;
                }
                try{
                    // The handler's callbacks drive everything else: onOpen logs in, onTextMessage
                    // routes payloads, onClose counts failures.
                    mConnection.connect(socketUrl,new WebSocketHandler() {
                        @Override
                        public void onOpen() {
                            Log.e(TAG, "Status: Connected to " + socketUrl);
                            // A successful open restarts the close count, so the onClose listener
                            // cutoff applies only to consecutive closes.
                            HEART_COUNT=0;
                            for (WebSocketListener listener : listenerSnapshot()) {
                                if (listener != null) {
                                    listener.onOpen();
                                }
                            }
                            //启动心跳
                            setKeepAliveAlarmpi();
                            // Logs in once per open, preferring the caller's userName and falling
                            // back to the stored full name; the id always comes from stored
                            // preferences.
                            if (!sendLogin) {
                                sendLoginRequest(userName != null ? userName : userFullname, currentUserId);
                            }
                            sendLogin = true;
                        }

                        @Override
                        public void onTextMessage(String payload) {
                            Log.e(TAG, "onTextMessage: " + payload);
                            // Any inbound text counts as a sign of life and clears the close
                            // count.
                            HEART_COUNT=0;
                            // A payload containing the substring "toread" is handled as a read
                            // receipt; every other payload goes to the chat/session parser.
                            if(payload.contains("toread")){
                                handleUnReadData(payload);
                            }else{
                                handleSessionData(payload);
                            }
                        }
                        @Override
                        public void onClose(int code, String reason) {
                            sendLogin=false;
                            Log.e(TAG, "Connection clost.");
                            // Trace with RETRYLIMIT 3: the first three closes in a row (count 1,
                            // 2, 3) reach listeners, and the fourth (count 4) returns before any
                            // listener is called.
                            HEART_COUNT++;
                            for (WebSocketListener listener : listenerSnapshot()) {
                                if (listener != null) {
                                    if(HEART_COUNT>RETRYLIMIT){
                                        return;
                                    }
                                    listener.onClose(code, reason);
                                }
                            }
                        }
                    });
                }catch(WebSocketException e){
                    // A failed connect is only logged; a later send call starts another attempt.
                    Log.e(TAG, e.toString());
                }
            }
        }).start();
    }

    /**
     * Clears the login flag first, so the next open sends login again; the keep-alive alarm is
     * left running.
     */
    public void closeSocket() {
        sendLogin = false;
        mConnection.disconnect();
    }

    /**
     * 监听会话变化，实时刷新列表
     * @param listener
     */
    public void addSessionListener(SessionChangeListener listener) {
        // Duplicates are allowed, and a listener added twice is notified twice.
        sessionChangelistenerList.add(listener);
    }

    public void removeSessionListener(SessionChangeListener listener) {
        // Removes one matching entry, using the synchronized list's own locking.
        sessionChangelistenerList.remove(listener);
    }

    /**
     * 动态添加监听
     * @param listener
     */
    public void addListener(WebSocketListener listener){
        // Duplicates are allowed; removeListener removes only the first equal entry.
        synchronized (listenerList) {
            listenerList.add(listener);
        }
    }

    /**
     * The copy is made under the lock and returned, so callbacks run without holding it.
     */
    private List<WebSocketListener> listenerSnapshot() {
        synchronized (listenerList) {
            return new ArrayList<WebSocketListener>(listenerList);
        }
    }

    /**
     * The argument must be non-null because equals is called on it; the loop returns after the
     * first match.
     */
    public void removeListener(WebSocketListener listener){
        synchronized (listenerList) {
            ListIterator<WebSocketListener> itor = listenerList.listIterator();
            while (itor.hasNext()) {
                if (listener.equals(itor.next())) {
                    itor.remove();
                    return;
                }
            }
        }
    }

    /**
     * 发送登入请求
     * @param userName
     * @param userId
     */
    public void sendLoginRequest(String userName,String userId) {
        // Login frame fields: type "login", client_name, a fixed room_id of "1", and uid.
        // String.valueOf turns a null name or id into the text "null".
        JSONObject loginJson = new JSONObject();
        try {
            loginJson.put("type", "login");
            loginJson.put("client_name", String.valueOf(userName));
            loginJson.put("room_id", "1");
            loginJson.put("uid", String.valueOf(userId));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String loginDataJson = loginJson.toString();
        // Writes straight to the connection, skipping send(), so nothing reconnects here; the call
        // from onOpen runs while the socket is open.
        mConnection.sendTextMessage(loginDataJson);
        Log.e(TAG, "send:[" + loginDataJson + "]");
    }

    /**
     * Each payload is processed on its own new thread, so two messages arriving close together may
     * be saved and announced in either order.
     */
    public void handleSessionData(final String payload){
        new Thread(new Runnable() {
            @Override
            public void run() {
                //跳过不含type的登录回执等消息
                if(!payload.contains("type") && (payload.contains("login") || payload.contains("Hello"))){
                    return;
                }
                //解析消息体
                ChatEntity chatMsgEntity = MethodService.getInstance().parserChatJson(null, payload);
                if (chatMsgEntity == null) {
                    return;
                }
                // Cleared so the session id is always rebuilt below from the sender and recipient
                // fields.
                chatMsgEntity.setSenssionId(null);
                //判断发送消息是否成功，
                if (chatMsgEntity != null && ("1".equals(chatMsgEntity.getType()) || "2".equals(chatMsgEntity.getType()))) {
                    if (hasConfirm(chatMsgEntity.getMessageId())) {
                        //移除缓存队列中已发送成功的消息
                        Log.e(TAG, "remove chatid:[" + chatMsgEntity.getMessageId() + "]");
                        removeConfirm(chatMsgEntity.getMessageId());
                        //更新本地消息发送状态为成功
                        ChatDBAdapter.getInstance().updateMsgsendState(currentUserId, chatMsgEntity.getMessageId(), 0,chatMsgEntity.getSessionType(),
                                chatMsgEntity.getMessageId(),chatMsgEntity.getCtime(),chatMsgEntity.getResouceurl());
                    }
                }
                if (chatMsgEntity != null && "say".equals(chatMsgEntity.getType())||"send_to_group".equals(chatMsgEntity.getType())) {
                    // The server echoed a message this user sent: the session is keyed by the
                    // recipient, and a pending confirm is cleared the same way as an
                    // acknowledgement.
                    if (chatMsgEntity != null && chatMsgEntity.getFromUser().equals(currentUserId)) {
                        //服务器返回消息
                        if (TextUtils.isEmpty(chatMsgEntity.getSenssionId())) {
                            chatMsgEntity.setSenssionId(chatMsgEntity.getToUser());
                        }
                        if (hasConfirm(chatMsgEntity.getMessageId())) {
                            Log.e(TAG, "remove chatid:[" + chatMsgEntity.getMessageId() + "]");
                            removeConfirm(chatMsgEntity.getMessageId());
                            ChatDBAdapter.getInstance().updateMsgsendState(currentUserId, chatMsgEntity.getMessageId(), 0, chatMsgEntity.getSessionType(),
                                    chatMsgEntity.getMessageId(),chatMsgEntity.getCtime(),chatMsgEntity.getResouceurl());
                        }
                        Log.e(TAG, "receivce msg:[" + chatMsgEntity.getContent() + "]");
                    } else {
                        //接收好友消息
                        if (TextUtils.isEmpty(chatMsgEntity.getSenssionId()) && chatMsgEntity.getSessionType() == 1) {
                            chatMsgEntity.setSenssionId(chatMsgEntity.getFromUser());
                        } else if (TextUtils.isEmpty(chatMsgEntity.getSenssionId()) && chatMsgEntity.getSessionType() == 2) {//群聊
                            chatMsgEntity.setSenssionId(chatMsgEntity.getToUser());
                        }
                    }
                    // Notifies only for messages from another user whose content type is not 5.
                    // AddNotification may fill empty content with placeholder text, and that text
                    // is then what gets saved.
                    if (!TextUtils.isEmpty(chatMsgEntity.getFromUser()) && !chatMsgEntity.getFromUser().equals(currentUserId) && chatMsgEntity.getContentType() != 5) {
                        //添加通知
                        AddNotification(chatMsgEntity);
                    }
                    // The message is saved before the session row is read, so the session update
                    // below already follows the stored message.
                    ArrayList<ChatEntity> chts = new ArrayList<ChatEntity>();
                    chts.add(chatMsgEntity);
                    //保存消息到数据库(自己发送或接收到的消息都需要保存)
                    ChatDBAdapter.getInstance().saveMessage(chts, currentUserId);

                    // Looks up the existing session by owner, session id and session type; null
                    // leads to a new row being created.
                    SessionEntity session = ChatDBAdapter.getInstance().getSession(currentUserId, chatMsgEntity.getSenssionId(), chatMsgEntity.getSessionType());
                    if (session != null) {
                        session.setChatType(chatMsgEntity.getContentType());
                        if (!TextUtils.isEmpty(chatMsgEntity.getFromUser()) && !chatMsgEntity.getFromUser().equals(currentUserId)) {
                            // For another user's content-type-5 message with an id, the stored
                            // read state decides. State 0 lowers unread by one, floored at 0 (2
                            // becomes 1, and 0 stays 0); any other state is copied onto the
                            // session. Other content types from others add 1, and the user's own
                            // messages leave the count unchanged.
                            if (chatMsgEntity.getContentType() == 5 && chatMsgEntity.getMessageId() != null) {
                                int unreadstate = ChatDBAdapter.getInstance().getMessageIsReadByMessageId(currentUserId, chatMsgEntity.getMessageId(), chatMsgEntity.getSenssionId());
                                if (unreadstate == 0) {
                                    if (session != null) {
                                        session.setUnreadmsg(session.getUnreadmsg() > 0 ? session.getUnreadmsg() - 1 : 0);
                                        if (session.getUnreadmsg() < 0) {
                                            session.setUnreadmsg(0);
                                        }
                                    }
                                } else {
                                    session.setUnreadState(unreadstate);
                                }
                            } else {
                                session.setUnreadmsg(session.getUnreadmsg() + 1);
                            }
                        }
                        // Group sessions take their name from the recipient name, and single
                        // sessions take the sender's avatar; both only for messages from others.
                        if (session.getSessiontType() == 2 && !TextUtils.isEmpty(chatMsgEntity.getFromUser()) && !chatMsgEntity.getFromUser().equals(currentUserId)) {
                            session.setSessionName(chatMsgEntity.getToUserName());
                        }
                        if (session.getSessiontType() == 1 && !TextUtils.isEmpty(chatMsgEntity.getFromUser()) && !chatMsgEntity.getFromUser().equals(currentUserId)) {
                            session.setAvatar(chatMsgEntity.getUserImageUrl());
                        }
                        // The last-message preview (sender, content, time) is overwritten for
                        // every message, including the user's own.
                        session.setSenderId(chatMsgEntity.getFromUser());
                        session.setSenderName(chatMsgEntity.getFromUserName());
                        session.setContent(chatMsgEntity.getContent());
                        session.setLastTime(chatMsgEntity.getCtime());
                        ChatDBAdapter.getInstance().updateSessionState(currentUserId, session);
                    } else {
                        // A new session is named after the sender, and its unread count starts at
                        // 0 for content type 5, otherwise 1.
                        session = addSession(chatMsgEntity.getSenssionId(), chatMsgEntity.getContent(), chatMsgEntity.getFromUserName(), chatMsgEntity.getFromUser(), chatMsgEntity.getFromUserName(), chatMsgEntity.getCtime()
                                , chatMsgEntity.getSessionType(), chatMsgEntity.getContentType(), chatMsgEntity.getContentType() == 5 ? 0 : 1);
                    }
                    // Copies the synchronized list so listeners can unregister during the
                    // callback; session listeners hear first, then socket listeners below.
                    for (SessionChangeListener listner : new ArrayList<SessionChangeListener>(sessionChangelistenerList)) {
                        if (listner != null && session != null) {
                            listner.handleSession(session);
                        }
                    }
                    for (WebSocketListener listener : listenerSnapshot()) {
                        if (listener != null) {
                            listener.onTextMessage(chatMsgEntity);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 发送新消息通知，会话已关闭通知时跳过
     */
    void AddNotification(ChatEntity chts) {
        // A session whose id appears in the stored group or user id lists gets no notification;
        // with no stored config, every qualifying message notifies.
        SessionNotifyBean config = HomeDoctorActivity.sessionNotifyConfig;
        if (HomeDoctorActivity.sessionNotifyConfig != null) {
            //开关是在群界面
            if (config.getGroupids().contains(chts.getSenssionId())) {
                return;
            }
            //开关是在用户界面
            if (config.getUserids().contains(chts.getSenssionId())) {
                return;
            }
        }

        NotificationManager mNotifyManager;
        Notification notification;
        mNotifyManager = (NotificationManager) LCWebApplication._context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            // On API 26 and later a channel id is required; the package name serves as that id,
            // and the channel with the same id is created further down.
            builder = new Notification.Builder(LCWebApplication._context, LCWebApplication._context.getPackageName());
        } else {
            builder = new Notification.Builder(LCWebApplication._context);
        }
        Intent intent = new Intent(LCWebApplication._context, NewRcsttChatRoomActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(LCWebApplication._context);
        stackBuilder.addParentStack(NewRcsttChatRoomActivity.class);
        stackBuilder.addNextIntent(intent);
        Bundle bundle = new Bundle();
        // The extras identify the chat to open: for a group session (type 2) the uid is the
        // group's session id, otherwise it is the sender's id.
        bundle.putString("from", "notification");
        if (chts.getSessionType() == 2) {
            bundle.putString("uid", chts.getSenssionId());
            bundle.putString("userName", chts.getToUserName());
        } else {
            bundle.putString("uid", chts.getFromUser());
            bundle.putString("userName", chts.getFromUserName());
        }
        bundle.putInt("sessiontype", chts.getSessionType());
        // Empty content gets placeholder text for content types 2 (voice) and 3 (image). This
        // changes the entity itself, not just the notification text.
        if (TextUtils.isEmpty(chts.getContent())) {
            if (chts.getContentType() == 2) {
                chts.setContent("这是一段语音内容");
            } else if (chts.getContentType() == 3) {
                chts.setContent("这是一段图片内容");
            }
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras. Together with notify id 1, only the newest message's notification is shown and
        // tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(LCWebApplication._context, 0,
                new Intent(LCWebApplication._context, NewRcsttChatRoomActivity.class).putExtras(bundle),
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channel lights and vibration are set here because on API 26 and later the channel,
            // not the builder, controls them.
            NotificationChannel mChannel = new NotificationChannel(LCWebApplication._context.getPackageName(), "示例管理端", NotificationManager.IMPORTANCE_HIGH);
            builder.setSmallIcon(R.drawable.main_icon)
                    .setAutoCancel(true)
                    .addExtras(bundle)
                    .setContentIntent(pendingIntent)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setContentTitle("您有一条新消息")
                    .setContentText(chts.getFromUserName() + ":" + chts.getContent());
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotifyManager.createNotificationChannel(mChannel);
            notification = builder.build();
            mNotifyManager.notify(1, notification);
        } else {
            builder.setSmallIcon(R.drawable.main_icon)
                    .setLights(Color.BLUE, 300, 200)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle("您有一条新消息")
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentText(chts.getFromUserName() + ":" + chts.getContent());
            // Extras and lock-screen visibility are set only from API 21 on in this branch.
            if (Build.VERSION.SDK_INT >= 21) {
                builder.addExtras(bundle).setVisibility(Notification.VISIBILITY_PUBLIC);
            }
            notification = builder.build();
            mNotifyManager.notify(1, notification);
        }
    }

    /**
     * Registers the message and starts one retry thread for it. Reusing an existing id replaces
     * the stored entity and starts a second thread for the same id.
     */
    public void addSendConfirm(ChatEntity msgEntity) {

        synchronized (sendConfirm) {
            sendConfirm.put(msgEntity.getMessageId(), msgEntity);
        }

        ConfirmThread runnable = new ConfirmThread(msgEntity.getMessageId());

        Thread thread = new Thread(runnable);
        thread.start();
    }


    /**
     * Resend loop for one message id; count records how many resends this thread has made.
     */
    class ConfirmThread implements Runnable {
        int count = 0;
        String seqid;
        public ConfirmThread(String id) {
            this.seqid = id;
        }

        @Override
        public void run() {
            if (sendConfirm == null)
                return;
            //未收到确认时每30秒重发一次，超过重试次数则标记为发送失败
            while (hasConfirm(seqid)) {
                try {
                    // Sleeps first, so the first resend comes 30 seconds after registration; an
                    // interrupt is only logged and the loop goes on.
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Checks again after waking because an acknowledgement may have removed the id
                // during the sleep.
                if (!hasConfirm(seqid))
                    return;
                Log.e(TAG, "confrimId:[" + seqid + "]");
                ChatEntity requestMsg;
                synchronized (sendConfirm) {
                    requestMsg = (ChatEntity) sendConfirm.get(seqid);
                }
                if (requestMsg == null)
                    return;
                // Trace: the wakes at 30, 60 and 90 seconds resend with count 0, 1 and 2; the wake
                // at 120 seconds sees count 3 and marks the message failed.
                if (count < RETRYLIMIT) {
                    String text = chat2msg(requestMsg);
                    // The message is rebuilt each time, so the ctime field is fresh; if the socket
                    // is closed, send() starts a reconnect instead, and the attempt still counts.
                    send(text);
                    count++;
                } else {
                    // Type "say" and isFail 1 let socket listeners treat the message as a failed
                    // chat message, while the database send state becomes 1. The id stays in the
                    // map, so a later acknowledgement still sets the state back to 0.
                    requestMsg.setType("say");
                    requestMsg.setIsFail(1);
                    ChatDBAdapter.getInstance().updateMsgsendState(currentUserId,requestMsg.getMessageId(),1, requestMsg.getSessionType(),
                            requestMsg.getMessageId(),requestMsg.getCtime(),requestMsg.getResouceurl());
                    //广播发送失败
                    for (WebSocketListener listener : listenerSnapshot()) {
                        if (listener != null) {
                            listener.onTextMessage(requestMsg);
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Returns the live shared map rather than a copy; code in this class reads and writes it only
     * while holding its lock.
     */
    public HashMap<String, Object> getSendConfirm() {
        return sendConfirm;
    }

    private static boolean hasConfirm(String id) {
        synchronized (sendConfirm) {
            return sendConfirm.containsKey(id);
        }
    }

    private static void removeConfirm(String id) {
        synchronized (sendConfirm) {
            sendConfirm.remove(id);
        }
    }

    /**
     * 添加会话
     */
    public SessionEntity addSession(String sessionId, String content, String name, String senderId, String sender, long lastTime, int sessiontype, int contenttype, int unReadMsg) {
        // Saves the new session through the database adapter with the third flag set to true, and
        // returns the same entity so callers can pass it to listeners.
        SessionEntity entity = new SessionEntity();
        entity.setSessionId(sessionId);
        entity.setContent(content);
        entity.setSessionName(name);
        entity.setSenderId(senderId);
        entity.setSenderName(sender);
        entity.setLastTime(lastTime);
        entity.setSessiontType(sessiontype);
        entity.setChatType(contenttype);
        entity.setUnreadmsg(unReadMsg);
        ArrayList<SessionEntity> sestion = new ArrayList<SessionEntity>();
        sestion.add(entity);
        ChatDBAdapter.getInstance().saveSession(sestion, currentUserId, true);
        return entity;
    }

    void setKeepAliveAlarmpi() {
        // Any earlier alarm is cancelled first, so reconnects never stack keep-alive alarms.
        cancelAliveAlarmpi();
        Intent intent = new Intent("net-keepalive", null, LCWebApplication._context, KeepAliveReceiver.class);
        alarmpi = PendingIntent.getBroadcast(LCWebApplication._context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) LCWebApplication._context.getSystemService(Context.ALARM_SERVICE);
        // Wakes the device on wall-clock time, first right away and then every 200 seconds, with
        // an "net-keepalive" broadcast to KeepAliveReceiver.
        alarmManager
                .setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                        PING_INTERNAL_TIME, alarmpi);
    }

    void cancelAliveAlarmpi() {
        // Does nothing when no alarm was set; clearing the field makes a second call a no-op.
        if (alarmpi != null) {
            AlarmManager alarmManager = (AlarmManager) LCWebApplication._context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(alarmpi);
            alarmpi = null;
        }
    }

    /**
     * 消息状态已读
     */
    public void handleUnReadData(String result) {
        // A null parse result ends handling.
        ChatEntity badgeEntity = MethodService.getInstance().parserToReadMsg(null, result);
        if (badgeEntity == null) {
            return;
        }
        // A read receipt for a pending id also serves as an acknowledgement of that send.
        if (hasConfirm(badgeEntity.getMessageId())) {
            removeConfirm(badgeEntity.getMessageId());
            ChatDBAdapter.getInstance().updateMsgsendState(currentUserId, badgeEntity.getMessageId(), 0, badgeEntity.getSessionType(),
                    badgeEntity.getMessageId(),badgeEntity.getCtime(),badgeEntity.getResouceurl());
        }
        // The message id may hold a comma-separated list. For example, "a,b" becomes {a:1, b:1},
        // and every listed id is marked read in the database. Receipts whose sender is the current
        // user only update local state.
        if (badgeEntity != null && currentUserId.equals(badgeEntity.getFromUser()) && !TextUtils.isEmpty(badgeEntity.getMessageId())) {
            //当前用户发送的,自己界面更新,不需通知其他人
            String[] messageList = badgeEntity.getMessageId().split(",");
            HashMap<String, Integer> readedList = new HashMap<String, Integer>();
            for (int j = 0; j < messageList.length; j++) {
                readedList.put(messageList[j], 1);
            }
            ChatDBAdapter.getInstance().updateUnReadState(readedList, currentUserId, 1);
        } else if (badgeEntity != null && !currentUserId.equals(badgeEntity.getFromUser()) && !TextUtils.isEmpty(badgeEntity.getMessageId())) {
            //其他用户的已读回执,本地存在对应消息时通知界面刷新
            String[] messageList = badgeEntity.getMessageId().split(",");
            // For another user's receipt, the read-state listener hears about it only when at
            // least one listed id exists in the local message id list.
            HashMap<String, String> messageids = ChatDBAdapter.getInstance().getMessageIdList();
            boolean sameUser = false;
            HashMap<String, Integer> readedList = new HashMap<String, Integer>();
            for (int j = 0; j < messageList.length; j++) {
                readedList.put(messageList[j], 1);
                if (messageids.get(messageList[j]) != null) {
                    sameUser = true;
                }
            }
            ChatDBAdapter.getInstance().updateUnReadState(readedList, currentUserId, 1);
            if (sameUser == true && readStateChangeListener != null) {
                readStateChangeListener.handleReadStateChange(readedList);
            }
        }
    }
    /**
     * chatentiy to msgJson
     */
    public static String chat2msg(ChatEntity requestMsg) {
        // Builds the outbound chat frame: type "say", or "send_to_group" for session type 2.
        String type = "say";
        JSONObject chatJson = new JSONObject();
        String resouceurl = requestMsg.getResouceurl();
        try {
            chatJson.put("type", type);
            if (requestMsg.getSessionType() == 2) {
                chatJson.put("type", "send_to_group");
            }
            chatJson.put("id", requestMsg.getMessageId());
            chatJson.put("touserid", requestMsg.getToUser());
            chatJson.put("links", requestMsg.getLinks());
            chatJson.put("imgurl", requestMsg.getImageUrl());
            chatJson.put("tousername", requestMsg.getToUserName());
            chatJson.put("fromusername", requestMsg.getFromUserName());
            chatJson.put("fromuserid", requestMsg.getFromUser());
            chatJson.put("content", requestMsg.getContent());
            chatJson.put("contenttype", requestMsg.getContentType());
            chatJson.put("sessionid", requestMsg.getSenssionId());
            chatJson.put("sessiontype", requestMsg.getSessionType());
            chatJson.put("audio_length", requestMsg.getAudioDuration());
            chatJson.put("from_client_header", requestMsg.getUserImageUrl());
            // Set to the current time at every build, so each resend carries a new ctime.
            chatJson.put("ctime", System.currentTimeMillis());
            chatJson.put("extend", requestMsg.getExtend());
            // resouceurl is included only when it is non-empty, and the url_ fields only for
            // content type 1.
            if (resouceurl != null && !resouceurl.equals("")) {
                chatJson.put("resouceurl", resouceurl);
            }
            if (requestMsg.getContentType() == 1) {
                if (!TextUtils.isEmpty(requestMsg.getUrl_link()))
                    chatJson.put("url_link", requestMsg.getUrl_link());
                if (!TextUtils.isEmpty(requestMsg.getUrl_title()))
                    chatJson.put("url_title", requestMsg.getUrl_title());
                if (!TextUtils.isEmpty(requestMsg.getUrl_dec()))
                    chatJson.put("url_dec", requestMsg.getUrl_dec());
                if (!TextUtils.isEmpty(requestMsg.getUrl_img()))
                    chatJson.put("url_img", requestMsg.getUrl_img());
            }
            return chatJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers get null instead of a frame.
        return null;
    }

    /**
     * 群管理
     * @param type 1离开群 2加入群 3删除群
     */
    public void sendGroupManager(String uid, int type, String gid){
        // Types 1, 2 and 3 map to leave, join and remove; any other value sends an empty type
        // string.
        JSONObject jsonObject = new JSONObject();
        String secondStep = "";
        if(type == 1){
            secondStep = "leavegroup";
        }else if(type == 2){
            secondStep = "joingroup";
        }else if(type == 3){
            secondStep = "rmgroup";
        }
        try {
            jsonObject.put("type", secondStep);
            // The uid is left out for removal (type 3), which identifies the group by gid alone.
            if(type != 3){
                jsonObject.put("uid", uid);
            }
            jsonObject.put("gid", gid);
            // Goes through send(), so when disconnected this frame is not sent and a reconnect
            // starts instead.
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void sendLogout(){
        // The logout frame takes the uid from stored preferences rather than the cached user id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "logout");
            jsonObject.put("uid", Constant.getUserId(LCWebApplication._context));
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
