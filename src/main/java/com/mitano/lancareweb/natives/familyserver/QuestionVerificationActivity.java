/*
 * Lets the user answer a verification quiz by choosing a doctor, a meal package and a date on
 * three wheels. onCreate reads a VerificationBean and the relation, space and member ids from the
 * intent. When the bean has questions, it binds each wheel to its list and starts the three
 * selected ids at each list's first item. Wheel listeners keep those ids current, and the confirm
 * button posts them to CHECK_QUESTION_TYPE. When the bean names a doctor, a highlighted prompt
 * instead opens VerificationActivity for doctor verification.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.newbean.VerificationBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.wheelview.OnWheelChangedListener;
import com.mitano.lancareweb.widget.wheelview.WheelView;
import com.mitano.lancareweb.widget.wheelview.adapter.ListWheelAdapter;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择问题验证
 */
public class QuestionVerificationActivity extends BaseActivity {
    /**
     * ButterKnife fills these views in onCreate; unbinder releases them in onDestroy.
     */
    @BindView(R.id.date_info)
    WheelView dateInfo;
    @BindView(R.id.doctor_info)
    WheelView doctorInfo;
    @BindView(R.id.package_info)
    WheelView packageInfo;
    @BindView(R.id.prompt)
    TextView prompt;
    /**
     * Selected answer ids sent as sel_datestr, sel_docid and sel_mealid; onCreate seeds them and
     * the wheel listeners update them.
     */
    private String dateId;
    private String docId;
    private String mealId;
    private String relationtype;
    private VerificationBean verificationBean;
    /**
     * spaceid and memberId are -1 when the intent lacks the extra, and that -1 is sent as-is.
     */
    private int spaceid;
    private int memberId;
    private String relationInfo;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_verification);
        unbinder = ButterKnife.bind(this);
        verificationBean = (VerificationBean) getIntent().getSerializableExtra("question");
        relationInfo=getIntent().getStringExtra("relation");
        relationtype = getIntent().getStringExtra("relationtype");
        spaceid = getIntent().getIntExtra("spaceid", -1);
        memberId = getIntent().getIntExtra("mid", -1);
        // With no bean, neither the views nor the wheels are set up, and the selected ids stay
        // null.
        if (verificationBean!=null){
            initView();
            if (verificationBean.getQuestions()!=null){
                initDoctorWheelView(doctorInfo);
                initPackeageWheelView(packageInfo);
                initDateWheelView(dateInfo);
                // The ids start at index 0 because the change listeners fire only when a wheel
                // moves; an untouched wheel therefore answers with its first item. Each list must
                // be non-empty, or get(0) throws.
                dateId=verificationBean.getQuestions().getDates().get(0).getId();
                docId=verificationBean.getQuestions().getDocs().get(0).getId();
                mealId=verificationBean.getQuestions().getMeals().get(0).getId();
            }
        }
    }

    private void initView() {
        // The prompt is visible only when a doctor exists, which is what makes the getDoctor()
        // calls in onClick's prompt branch non-null.
        if (verificationBean.getDoctor()==null){
           prompt.setVisibility(View.GONE);
        }else {
            prompt.setVisibility(View.VISIBLE);
            setPharmacyKeyColor("请选择当前登录用户的签约家庭医生、套餐和日期信息进行验证，请按照次序回答以上问题，如连续3次验证失败，则需要给家庭医生验证马上去找家医验证",
                    "马上去找家医验证", "请选择当前登录用户的签约家庭医生、套餐和日期信息进行验证", prompt);
        }
    }

    /**
     * Binds the meal list to the wheel, with no wrap-around. On each change it stores the id of
     * the item now selected; the doctor and date wheels below work the same way.
     */
    private void initPackeageWheelView(WheelView wheelView){
        final ListWheelAdapter wheelAdapter = new ListWheelAdapter(this, verificationBean.getQuestions().getMeals());
        wheelView.setViewAdapter(wheelAdapter);
        wheelAdapter.setItemResource(R.layout.item_question_verification);
        wheelAdapter.setItemTextResource(R.id.item_info);
        wheelView.setCyclic(false);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mealId=wheelAdapter.getItemId(wheelView.getCurrentItem());
            }
        });
    }


    private void initDoctorWheelView(WheelView wheelView){
        final ListWheelAdapter wheelAdapter = new ListWheelAdapter(this, verificationBean.getQuestions().getDocs());
        wheelView.setViewAdapter(wheelAdapter);
        wheelAdapter.setItemResource(R.layout.item_question_verification);
        wheelAdapter.setItemTextResource(R.id.item_info);
        wheelView.setCyclic(false);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                docId=wheelAdapter.getItemId(wheelView.getCurrentItem());
            }
        });
    }

    private void initDateWheelView(WheelView wheelView){
        final ListWheelAdapter wheelAdapter = new ListWheelAdapter(this, verificationBean.getQuestions().getDates());
        wheelView.setViewAdapter(wheelAdapter);
        wheelAdapter.setItemResource(R.layout.item_question_verification);
        wheelAdapter.setItemTextResource(R.id.item_info);
        wheelView.setCyclic(false);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                dateId=wheelAdapter.getItemId(wheelView.getCurrentItem());
            }
        });
    }

    /*
     * 选择问题请求了验证
     */
    private void checkQuestion() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("mid", String.valueOf(memberId));
        params.put("relation", relationInfo);
        params.put("relationtype", relationtype);
        params.put("spaceid", String.valueOf(spaceid));
        params.put("sel_docid",docId);
        params.put("sel_mealid",mealId);
        params.put("sel_datestr", dateId);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        // A network failure is ignored: no message, and the screen stays open.
        fh.post(UrlManager.CHECK_QUESTION_TYPE, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t.toString());
                    // res 1 returns to FamilySpaceActivity. CLEAR_TOP removes the activities above
                    // it if it is already on the stack. res 0 shows msg and lets the user retry;
                    // res 2 shows msg and closes this screen.
                    if (json.getInt("res") == 1) {
                        Intent intent = new Intent(QuestionVerificationActivity.this, FamilySpaceActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (json.getInt("res") == 0) {
                        Tool.showToast(QuestionVerificationActivity.this, json.optString("msg"));
                    }else if(json.getInt("res") == 2){
                        Tool.showToast(QuestionVerificationActivity.this, json.optString("msg"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 高亮
     * @param mString
     * @param mKeyword1
     * @param mKeyword2
     * @param textView
     */
    private void setPharmacyKeyColor(String mString, String mKeyword1, String mKeyword2,TextView textView) {
        // Styles the first occurrence of each keyword. With the prompt from initView, keyword2
        // (the opening sentence) spans 0 to 28 in red style, and keyword1 (the final 8 characters)
        // ends at the string's end in light style. EXCLUSIVE_INCLUSIVE means text added at a
        // span's end takes on its style.
        SpannableString spannableString = new SpannableString(mString);
        if (mString.contains(mKeyword1)) {
            int start = mString.indexOf(mKeyword1);
            int end = start + mKeyword1.length();
            spannableString.setSpan(new TextAppearanceSpan(QuestionVerificationActivity.this, R.style.pharmacy_light_style), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (mString.contains(mKeyword2)) {
            int start = mString.indexOf(mKeyword2);
            int end = start + mKeyword2.length();
            spannableString.setSpan(new TextAppearanceSpan(QuestionVerificationActivity.this, R.style.pharmacy_red_style), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(spannableString);
    }

    @OnClick({R.id.back, R.id.confirm, R.id.prompt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                checkQuestion();
                break;
            case R.id.prompt:
                // Switches to doctor verification and forwards the doctor's name and id along with
                // the same relation, member and space extras.
                Intent intent=new Intent(this, VerificationActivity.class);
                intent.putExtra("type","doctor");
                intent.putExtra("doctor_name", verificationBean.getDoctor().getDocname());
                intent.putExtra("doctor_id", verificationBean.getDoctor().getDocid());
                intent.putExtra("relation", relationInfo);
                intent.putExtra("relationtype", relationtype);
                intent.putExtra("mid", memberId);
                intent.putExtra("spaceid", spaceid);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
    }
}
