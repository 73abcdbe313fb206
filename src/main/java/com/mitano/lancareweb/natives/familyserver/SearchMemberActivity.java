/*
 * Finds family members by a typed keyword or a scanned code and lists them, and from a tapped row
 * either sends an invitation or asks the server how that member must be verified. Each request is
 * an HTTP POST carrying the cookie and user-agent headers. The JSON reply is parsed in the
 * callback and handed to resultHandler as a message with one of the codes below. The handler then
 * refreshes the list, shows the server's message, or opens VerificationActivity or
 * QuestionVerificationActivity. spaceid, memberId and the two relation strings are shared across
 * these steps: they come from the launching intent or from the tapped row, server replies may
 * overwrite spaceid, and all four are forwarded to the next screen.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.adapter.SearchMemberAdapter;
import com.mitano.lancareweb.natives.familyserver.newbean.DoctorBean;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.natives.familyserver.newbean.VerificationBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据用户输入找到家庭成员
 *
 */
public class SearchMemberActivity extends BaseActivity {

    /**
     * These are the msg.what codes for resultHandler. For ERROR_RESULT and INVITE_SUCCESS, msg.obj
     * is the server's msg string. For the other codes it is a parsed BaseResponse whose data type
     * matches the code.
     */
    private static final int ERROR_RESULT = 0;
    private static final int SEARCH_SUCCESS = 1;
    private static final int INVITE_SUCCESS = 2;
    private static final int PHONE_SUCCESS = 3;
    private static final int QUESTION_SUCCESS = 4;
    private static final int DOCTOR_SUCCESS = 5;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.scan)
    ImageView scan;

    @BindView(R.id.search_family)
    TextView searchFamily;

    @BindView(R.id.phone_num)
    EditText phoneNum;

    @BindView(R.id.member_list)
    MineListView memberList;

    /**
     * Holds the latest text of phoneNum. It stays null until the first edit, and the search click
     * treats null the same as empty.
     */
    private String  keyword;
    private SearchMemberAdapter searchMemberAdapter;
    private List<MemberBean> listData;
    /**
     * Starts from the "spaceid" extra, or -1 when that extra is absent. Successful invite and
     * check replies overwrite it via optInt, which sets it to 0 if the reply has no spaceid.
     */
    private int spaceid;
    /**
     * Records the member id from the most recent row action. It is set before each request so that
     * the handler can later pass it on as "mid".
     */
    private int memberId;
    /**
     * Holds the verification type from the last check reply. It is -1 when the reply omits it.
     */
    private int checktype;
    private String relationInfo;
    private String relationtype;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_member_activity);
        spaceid = getIntent().getIntExtra("spaceid", -1);
        relationInfo = getIntent().getStringExtra("relation");
        relationtype = getIntent().getStringExtra("relationtype");
        // Binding happens after setContentView, because it looks up the views inside the layout
        // that was just set.
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Runs after each edit is applied, so keyword always holds the field's full current text
     * rather than just a fragment of it.
     */
    @OnTextChanged(value = R.id.phone_num, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable editable) {
        keyword = editable.toString();
    }

    /**
     * The adapter calls back through this listener for each row. Both actions store the row's id
     * in memberId before starting their request, because the handler reads memberId later.
     */
    private SearchMemberAdapter.OnSendInvitationListener onSendInvitationListener = new SearchMemberAdapter.OnSendInvitationListener() {
        @Override
        public void onSendInvitation(int id) {
            memberId = id;
            sendInvite(spaceid, String.valueOf(memberId));
        }

        @Override
        public void onCheckMemberInfo(int id) {
            memberId = id;
            checkType(String.valueOf(memberId));
        }
    };

    /**
     * 家签添加家庭成员的申请
     *
     * @param spaceid spaceId
     * @param member_id 被邀请人id
     */
    private void sendInvite(int spaceid, String member_id){
        // The progress dialog opened here is closed in both the failure and the success callback,
        // so it does not stay on screen after the request ends.
        DialogUtil.getInstance().show(this, "正在发送邀请...");
        AjaxParamsHeaders requestHeader = new AjaxParamsHeaders();
        requestHeader.put("uid", Constant.getUserId(this));
        requestHeader.put("spaceid", String.valueOf(spaceid));
        requestHeader.put("mid", member_id);
        requestHeader.put("relation", relationInfo);
        requestHeader.put("relationtype", relationtype);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // Sets the request timeout to 20 × 1000 ms, which is 20 seconds. The other two requests
        // use the same value.
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.SEND_INVITE, requestHeader, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject item = new JSONObject(o.toString());
                    // A res of 1 means success and 0 means error. Any other value posts nothing.
                    // If res is missing, getInt throws a JSONException, which the catch below only
                    // prints, so the screen stays as it is.
                    if(item.getInt("res") == 1){
                        // The spaceid returned by the server replaces the current one. The next
                        // check or invite then uses it, and so does the screen that is opened
                        // next.
                        SearchMemberActivity.this.spaceid = item.optInt("spaceid");
                        resultHandler.obtainMessage(INVITE_SUCCESS, item.optString("msg", "")).sendToTarget();
                    }else if(item.getInt("res") == 0){
                        resultHandler.obtainMessage(ERROR_RESULT, item.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 点击获取验证方式
     *
     * @param member_id 被邀请人id
     */
    private void checkType(String member_id){
        // Unlike the other two requests, this one shows no progress dialog, and a failure only
        // calls super, so the user sees nothing.
        final AjaxParamsHeaders requestHeader = new AjaxParamsHeaders();
        requestHeader.put("uid", Constant.getUserId(this));
        requestHeader.put("mid", member_id);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.CHECK_VERIFICATION_TYPE, requestHeader, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject item = new JSONObject(o.toString());
                    if(item.getInt("res") == 1){
                        spaceid = item.optInt("spaceid");
                        // checktype selects the next step. 1 posts PHONE_SUCCESS with a
                        // MemberBean. 2 posts QUESTION_SUCCESS with a VerificationBean. 3 shows
                        // the server msg and calls showPhonePrompt. 4 posts DOCTOR_SUCCESS with a
                        // DoctorBean. Any other value, including -1 when the field is absent, does
                        // nothing. For example, a reply of res 1 and checktype 2 opens
                        // QuestionVerificationActivity.
                        checktype = item.optInt("checktype", -1);
                        if (checktype == 1){
                            // fastjson parses the whole reply again into a BaseResponse with the
                            // matching data type, so the handler can read the typed payload
                            // through getData.
                            resultHandler.obtainMessage(PHONE_SUCCESS,
                                    JSON.parseObject(item.toString(),
                                            new TypeReference<BaseResponse<MemberBean>>(){}
                                            )).sendToTarget();
                        }else if (checktype == 2){
                            resultHandler.obtainMessage(QUESTION_SUCCESS,
                                    JSON.parseObject(item.toString(),
                                            new TypeReference<BaseResponse<VerificationBean>>(){}
                                    )).sendToTarget();
                        }else if (checktype == 3){
                            Tool.showToast(SearchMemberActivity.this, item.optString("msg"));
                            showPhonePrompt();
                        }else if (checktype == 4){
                            resultHandler.obtainMessage(DOCTOR_SUCCESS,
                                    JSON.parseObject(item.toString(),
                                            new TypeReference<BaseResponse<DoctorBean>>(){}
                                    )).sendToTarget();
                        }
                    }else if(item.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, item.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据输入的身份证或手机号查询成员
     *
     * @param data 身份证或手机号查询
     * @param type 1：扫描二维码时候的一维或二维码识别，-1：其余
     */
    private void searchMemberByKeyword(String data, int type) {
        // The dialog is closed in both callbacks. A JSON error after that only prints its stack
        // trace.
        DialogUtil.getInstance().show(this, "正在搜索...");
        AjaxParamsHeaders requestHeader = new AjaxParamsHeaders();
        requestHeader.put("keyword", data);
        // The type field is sent only for scanned codes (type 1). A typed search passes -1 and
        // sends only the keyword.
        if (type == 1) {
            requestHeader.put("type", "1");
        }
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.SEARCH_FAMILY_MEMBER, requestHeader, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject item = new JSONObject(o.toString());
                    if(item.getInt("res") == 1){
                        // The reply's data list is wrapped as BaseResponse<List<MemberBean>> so
                        // that SEARCH_SUCCESS can hand it straight to the adapter.
                        resultHandler.obtainMessage(SEARCH_SUCCESS,
                                JSON.parseObject(item.toString(),
                                new TypeReference<BaseResponse<List<MemberBean>>>(){})).sendToTarget();
                    }else if(item.getInt("res") == 0){
                        resultHandler.obtainMessage(ERROR_RESULT, item.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The no-argument Handler attaches to the looper of the thread that creates the activity,
     * which is the main thread. Because of that, the intents and toasts below run on the UI
     * thread.
     */
    private Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // ERROR_RESULT has no body of its own and falls through, so both codes set the
                // "isRoadFamilySpace" preference and show the server's msg string.
                case ERROR_RESULT:
                case INVITE_SUCCESS:
                    Constant.editSharedPreferences("isRoadFamilySpace", true, SearchMemberActivity.this);
                    Toast.makeText(SearchMemberActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case SEARCH_SUCCESS:
                    BaseResponse<List<MemberBean>> baseResponse = (BaseResponse<List<MemberBean>>) msg.obj;
                    // The new result list replaces the old one instead of being appended to it.
                    listData = baseResponse.getData();
                    setMemberAdapter();
                    break;
                case PHONE_SUCCESS:
                    BaseResponse<MemberBean> phoneBaseRes = (BaseResponse<MemberBean>) msg.obj;
                    Intent phone = new Intent(SearchMemberActivity.this, VerificationActivity.class);
                    phone.putExtra("type", "phone");
                    phone.putExtra("spaceid", spaceid);
                    phone.putExtra("relation", relationInfo);
                    phone.putExtra("relationtype", relationtype);
                    // The member's mobile number from the check reply is forwarded. spaceid here
                    // is the value that reply may have just updated.
                    phone.putExtra("phone", phoneBaseRes.getData().getMobile());
                    phone.putExtra("mid", memberId);
                    startActivity(phone);
                    break;
                case QUESTION_SUCCESS:
                    BaseResponse<VerificationBean> questionBaseRes = (BaseResponse<VerificationBean>) msg.obj;
                    Intent question = new Intent(SearchMemberActivity.this, QuestionVerificationActivity.class);
                    // The VerificationBean is passed as a Serializable extra. The cast throws
                    // ClassCastException unless the bean implements Serializable.
                    question.putExtra("question", (Serializable) questionBaseRes.getData());
                    question.putExtra("spaceid", spaceid);
                    question.putExtra("relation", relationInfo);
                    question.putExtra("relationtype", relationtype);
                    question.putExtra("mid", memberId);
                    startActivity(question);
                    break;
                case DOCTOR_SUCCESS:
                    BaseResponse<DoctorBean> doctorBaseRes = (BaseResponse<DoctorBean>) msg.obj;
                    Intent doctor = new Intent(SearchMemberActivity.this, VerificationActivity.class);
                    doctor.putExtra("type", "doctor");
                    // Doctor verification reuses VerificationActivity. The type extra "doctor"
                    // together with the doctor's name and id take the place of the phone number.
                    doctor.putExtra("doctor_name", doctorBaseRes.getData().getDocname());
                    doctor.putExtra("doctor_id", doctorBaseRes.getData().getDocid());
                    doctor.putExtra("relation", relationInfo);
                    doctor.putExtra("relationtype", relationtype);
                    doctor.putExtra("mid", memberId);
                    doctor.putExtra("spaceid", spaceid);
                    startActivity(doctor);
                    break;
            }
        }
    };

    /**
     * The adapter and its listener are created on the first result. Later results reuse that
     * adapter, swap its data and notify it, so the list keeps its instance.
     */
    private void setMemberAdapter(){
        if(searchMemberAdapter == null){
            searchMemberAdapter = new SearchMemberAdapter(SearchMemberActivity.this, listData, onSendInvitationListener);
            memberList.setAdapter(searchMemberAdapter);
        }else{
            searchMemberAdapter.setListData(listData);
            searchMemberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the view bindings. After it runs, the bound view fields are null.
        unbinder.unbind();
    }

    @OnClick({R.id.back, R.id.scan, R.id.search_family})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.scan:
                Intent openCameraIntent = new Intent();
                openCameraIntent.setClass(SearchMemberActivity.this, CaptureActivity.class);
                // The request code 19 passed below is the one onActivityResult checks for.
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(openCameraIntent, 19);
                break;
            case R.id.search_family:
                // isEmpty covers both null (the field was never edited) and an empty string. Text
                // that is only spaces still passes and is sent.
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(SearchMemberActivity.this, "身份证手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    searchMemberByKeyword(keyword, -1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 19 is handled. Results with any other code, or a scan that does not
        // return RESULT_OK, are ignored.
        switch (requestCode) {
            case 19:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    try {
                        // replace removes every occurrence of the prefix, so "lancare_member_123"
                        // becomes "123" and is searched with type 1. If the "result" extra is
                        // missing, the exception is caught and the unsupported-code toast is
                        // shown.
                        String result = bundle.getString("result").replace("lancare_member_", "");
                        searchMemberByKeyword(result, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
                    }

                }
                break;
        }
    }

}
