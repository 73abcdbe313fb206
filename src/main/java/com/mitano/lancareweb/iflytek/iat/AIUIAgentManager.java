/*
 * Wraps one shared AIUI agent that takes text or microphone input and reports outcomes to an
 * AIUIAgentListener. registerAIUI must run first: it stores the context and listener, builds the
 * agent from an asset config and sends it a type 5 message. Later calls send messages to that
 * agent. Its events come back through mAIUIListener, which tracks mAIUIState and forwards results,
 * errors, speech start and end, and volume. onDestroy releases the agent so a later registerAIUI
 * builds a new one.
 */
package com.mitano.lancareweb.iflytek.iat;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AIUIAgentManager {
    private static final String TAG = "iflytek_aiui";
    private static AIUIAgentManager instance;
    private AIUIAgent mAIUIAgent = null;
    private Context mContext;
    // AIUI 状态，3 为工作中
    private int     mAIUIState = 1;
    private AIUIAgentListener aIUIAgentListener;

    private AIUIAgentManager() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two racing
     * threads from each building one.
     */
    public static AIUIAgentManager getInstance() {
        if (instance == null) {
            synchronized (AIUIAgentManager.class) {
                if (instance == null) {
                    instance = new AIUIAgentManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calling again replaces the context and listener, but the agent is only created while null,
     * so an existing agent keeps its first config until onDestroy.
     */
    public void registerAIUI(Context mContext,AIUIAgentListener aIUIAgentListener) {
        this.mContext = mContext;
        this.aIUIAgentListener = aIUIAgentListener;
        initAIUIAgent();
    }

    /**
     * Type 1 is parsed for a result, 2 passes arg1 to onError, 11 and 12 call onBeginSpeech and
     * onEndSpeech, 3 stores arg1 as the state, and 6 passes arg2 to onVolume; 4 is only logged,
     * and 8 and other types are ignored.
     */
    private AIUIListener mAIUIListener = new AIUIListener() {

        @Override
        public void onEvent(AIUIEvent event) {
            switch (event.eventType) {
                case 4:
                    Log.e(TAG,"on event: "+ event.eventType);
                    break;

                case 1:{
                    Log.e(TAG,"on event: "+ event.eventType);
                    try {
                        // info is JSON whose data[0] holds params.sub and content[0].cnt_id, and
                        // cnt_id names the key in event.data whose bytes are UTF-8 JSON; a missing
                        // key or bad JSON throws, is printed, and no callback fires.
                        JSONObject bizParamJson = new JSONObject(event.info);
                        JSONArray data = bizParamJson.getJSONArray("data");
                        JSONObject dataItem = data.getJSONObject(0);
                        JSONObject params = dataItem.getJSONObject("params");
                        JSONObject content = dataItem.getJSONArray("content").getJSONObject(0);

                        if (content.has("cnt_id")) {
                            String cntId = content.getString("cnt_id");
                            JSONObject cntJson = new JSONObject(new String(event.data.getByteArray(cntId), "utf-8"));

                            String sub = params.optString("sub");
                            // Only entries whose sub is "nlp" are forwarded.
                            if ("nlp".equals(sub)) {
                                String resultStr = cntJson.optString("intent");
                                // Only the literal "{}" is skipped; optString returns "" for a
                                // missing intent, and that empty string still reaches onResult.
                                if (!resultStr.equals("{}")){
                                    aIUIAgentListener.onResult(resultStr);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                break;

                case 2:
                    Log.e(TAG,"on event: "+ event.eventType);
                    aIUIAgentListener.onError(event.arg1);
                    break;

                case 11:
                    //开始录音
                    Log.e(TAG,"on event: "+ event.eventType);
                    aIUIAgentListener.onBeginSpeech();
                    break;

                case 12:
                    Log.e(TAG,"on event: "+ event.eventType);
                    aIUIAgentListener.onEndSpeech();
                    break;

                case 3:
                    mAIUIState = event.arg1;
                    break;

                case 8:
                    break;

                case 6:
                    aIUIAgentListener.onVolume(event.arg2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * createAgent receives the raw config text, which is empty if the asset could not be read; the
     * boolean result is ignored by registerAIUI.
     */
    private boolean initAIUIAgent() {
        if (null == mAIUIAgent) {
            Log.e(TAG,"create aiui agent");

            mAIUIAgent = AIUIAgent.createAgent(mContext,getAIUIParams(), mAIUIListener);

            AIUIMessage startMsg = new AIUIMessage(5, 0, 0, null, null);
            mAIUIAgent.sendMessage(startMsg);
        }
        if (null == mAIUIAgent) {
            Log.e(TAG,"创建 AIUI Agent 失败！");
        }
        return null != mAIUIAgent;
    }

    /**
     * For lat 31.5 and lng 117.2 this sends {"audioparams":{"msc.lng":"117.2","msc.lat":"31.5"}}
     * as a type 10 message via sendMessage, so the state check applies.
     */
    public void setLocationParam(double lat,double lng){
        try {
            JSONObject audioParams = new JSONObject();
            audioParams.put("msc.lng", String.valueOf(lng));
            audioParams.put("msc.lat", String.valueOf(lat));

            JSONObject paramJson = new JSONObject();
            paramJson.put("audioparams", audioParams);

            AIUIMessage msg = new AIUIMessage(10, 0, 0, paramJson.toString(), null);
            sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without an agent; otherwise, unless the last reported state is 3, a type 7
     * message goes out ahead of the given one.
     */
    private void sendMessage(AIUIMessage message) {
        if (mAIUIAgent != null) {
            //当前不是工作状态时，先发送唤醒
            if (mAIUIState != 3) {
                AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
                mAIUIAgent.sendMessage(wakeupMsg);
            }
            mAIUIAgent.sendMessage(message);
        }
    }

    /**
     * Reads the asset into a buffer sized by available() and decodes it with the default charset;
     * on IOException the empty string is returned.
     */
    private String getAIUIParams() {
        String params = "";
        AssetManager assetManager = mContext.getResources().getAssets();
        try {
            InputStream ins = assetManager.open("cfg/aiui_phone.cfg");
            byte[] buffer = new byte[ins.available()];

            ins.read(buffer);
            ins.close();

            params = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return params;
    }

    //文本理解
    public void startTextNlp(String string){
        // Sends straight to the agent with none of sendMessage's state check; getBytes uses the
        // platform default charset, UTF-8 on Android.
        if (TextUtils.isEmpty(string)) return;

        byte[] textData = string.getBytes();
        AIUIMessage write = new AIUIMessage(2, 0, 0,
                "data_type=text", textData);
        mAIUIAgent.sendMessage(write);
    }

    //语音理解
    public void startVoiceNlp() {
        // Repeats sendMessage's state check because this method sends directly.
        if(3 != this.mAIUIState){
            AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
            mAIUIAgent.sendMessage(wakeupMsg);
        }

        AIUIMessage startRecord = new AIUIMessage(22, 0, 0,
                "sample_rate=16000,data_type=audio", null);
        mAIUIAgent.sendMessage(startRecord);
    }

    public void stopVoiceNlp() {
        Log.i(TAG, "stop voice nlp");
        AIUIMessage stopWrite = new AIUIMessage(23, 0, 0,
                "sample_rate=16000,data_type=audio", null);
        mAIUIAgent.sendMessage(stopWrite);
    }

    /**
     * A type 6 message goes out before destroy; clearing the field lets initAIUIAgent create a new
     * agent, while mAIUIState keeps its last value.
     */
    public void onDestroy(){
        if(null != mAIUIAgent){
            AIUIMessage stopMsg = new AIUIMessage(6, 0, 0, null, null);
            mAIUIAgent.sendMessage(stopMsg);

            mAIUIAgent.destroy();
            mAIUIAgent = null;
        }
    }
}
