/*
 * Shows one appointment record, loaded by the apply id passed in the launching intent. Depending
 * on the user's role and the record's status codes, it lets an expert write or edit an
 * explanation, a nurse confirm the check, or a doctor open the order page. onCreate, the retry
 * hook and a successful edit-mode child result each run initView and then initData. initData reads
 * the intent extras and starts loadOrderData, whose response is stored in explainDetailBean and
 * passed to setViewData to decide which sections show. The push switch, the complete button and
 * the title edit action all read explainDetailBean.data, so they depend on an earlier load.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.bean.DExplainDetailBean;
import com.mitano.lancareweb.bean.ResponseBean;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.widget.CircularImage;
import com.http.RetrofitHttp.HttpHelper;
import com.suke.widget.SwitchButton;
import com.yolanda.nohttp.Logger;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;

public class DExplainDetailActivity extends BaseTitleActivity {
    /**
     * Boolean extra that opens the record for editing an existing explanation; it changes which
     * button shows and keeps the title-bar edit action hidden.
     */
    public static final String EDIT_MODE = "EDIT_MODE";
    /**
     * String extra holding the id of the record to load; initData toasts a data error and finishes
     * when it is missing or empty.
     */
    public static final String APPLY_ID = "APPLY_ID";

    @BindView(R.id.d_check_expert_name)
    TextView dCheckExpertName;
    @BindView(R.id.d_check_explain_time_s)
    TextView dCheckExplainTimeS;
    @BindView(R.id.d_check_explain_time_e)
    TextView dCheckExplainTimeE;
    @BindView(R.id.d_check_apply_expert_state)
    TextView dCheckApplyExpertState;
    @BindView(R.id.d_check_explain_content)
    TextView dCheckExplainContent;
    @BindView(R.id.d_check_explain_complete_btn)
    TextView dCheckExplainCompleteBtn;
    @BindView(R.id.d_member_name_layout)
    LinearLayout dMemberNameLayout;
    @BindView(R.id.d_member_tel)
    TextView dMemberTel;
    @BindView(R.id.d_member_age)
    TextView dMemberAge;
    @BindView(R.id.d_member_idnum)
    TextView dMemberIdnum;
    @BindView(R.id.d_check_type_name)
    TextView dCheckTypeName;
    @BindView(R.id.d_check_report_btn)
    TextView dCheckReportBtn;
    @BindView(R.id.d_check_place_name)
    TextView dCheckPlaceName;
    @BindView(R.id.d_check_time_s)
    TextView dCheckTimeS;
    @BindView(R.id.d_check_time_e)
    TextView dCheckTimeE;
    @BindView(R.id.d_member_icon)
    CircularImage dMemberIcon;
    @BindView(R.id.d_check_apply_success_img)
    ImageView dCheckApplySuccessImg;
    @BindView(R.id.d_member_name)
    TextView dMemberName;
    @BindView(R.id.d_check_push_explain_layout)
    LinearLayout dCheckPushExplainLayout;
    @BindView(R.id.d_check_push_explain)
    SwitchButton dCheckPushExplain;
    @BindView(R.id.d_check_explain_et)
    EditText dCheckExplainEt;
    @BindView(R.id.d_check_explain_et_layout)
    LinearLayout dCheckExplainEtLayout;
    @BindView(R.id.d_check_explain_layout)
    LinearLayout dCheckExplainLayout;
    /**
     * Request code used when the title-bar action starts an edit-mode copy of this activity;
     * onActivityResult reloads only for this code together with RESULT_OK.
     */
    private final int REQUEST_CODE = 1000;
    @BindView(R.id.d_check_explain_end_layout)
    RelativeLayout dCheckExplainEndLayout;
    @BindView(R.id.d_check_explain_title_layout)
    LinearLayout dCheckExplainTitleLayout;
    @BindView(R.id.d_check_explain_container)
    LinearLayout dCheckExplainContainer;
    @BindView(R.id.d_check_explain_extend_container)
    RelativeLayout dCheckExplainExtendContainer;
    @BindView(R.id.d_check_explain_title_layout_line)
    View dCheckExplainTitleLayoutLine;
    /**
     * Set from EDIT_MODE in initData; the default of false gives the read-only layout.
     */
    private boolean isEditMode = false;
    private String mApplyId = "";
    /**
     * Held so onDestroy can cancel the detail request if the activity closes before the response
     * arrives.
     */
    private Call<DExplainDetailBean> requestCall;
    /**
     * The last response body that was not null, assigned before its res code is checked; it stays
     * null until such a response arrives.
     */
    private DExplainDetailBean explainDetailBean;
    @BindView(R.id.ac_appoint_check_bottom)
    LinearLayout acAppointCheckBottom;
    @BindView(R.id.ac_check_total_fee)
    TextView acCheckTotalFee;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dexplain_detail);
        // Setup runs through checkAndRun, in the same way as the retry hook and onActivityResult,
        // so all three entry points share one initView/initData sequence.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
                initData();
            }
        });
    }


    /**
     * Repeats the whole initView and initData sequence, so this handler rereads the intent and
     * reloads the record from the server.
     */
    @Override
    protected void responseNetExceptionClickEvent() {
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
                initData();
            }
        });
    }


    private void initView() {
        // The title set here by role can be replaced later by setViewData when the record's
        // apply_status is 6.
        if (UserInfo.isExpert()) {
            setTitle(R.string.d_explain_detail);
        } else {
            setTitle(R.string.d_appoint_order);
        }

        // Only switching on sends a push. The push callbacks switch it back off on failure, which
        // calls this listener with false and so triggers nothing.
        dCheckPushExplain.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    pushExplain();
                }
            }
        });
    }

    private void initData() {
        isEditMode = getIntent().getBooleanExtra(EDIT_MODE, false);
        mApplyId = getIntent().getStringExtra(APPLY_ID);
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(mApplyId)) {
            Tool.showToast(this, getString(R.string.data_error));
            // The return is needed because finish does not stop the rest of this method from
            // running.
            finish();
            return;
        }
        loadOrderData();
    }


    @OnClick({R.id.d_check_explain_complete_btn, R.id.title_right_text, R.id.ac_appoint_check_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ac_appoint_check_confirm:
                // Only a doctor with loaded data acts here; a tap by any other user does nothing.
                if (UserInfo.isDoctor() && explainDetailBean != null && explainDetailBean.data != null) {
                    String order_id = explainDetailBean.data.order_id;

                    // Example: check_status 2 with complete_status 1 switches to
                    // complete_order_id, while check_status 1 keeps order_id whatever
                    // complete_status is.
                    if (explainDetailBean.data.check_status != 1 && explainDetailBean.data.complete_status == 1) {
                        order_id = explainDetailBean.data.complete_order_id;
                    }
                    // The order page opens only when an id was found and apply_status is 1; this
                    // activity then finishes with RESULT_OK.
                    if (!TextUtils.isEmpty(order_id) && explainDetailBean.data.apply_status == 1) {
                        startActivity(new Intent(this, DisplayActivity.class)
                                .putExtra("url", "https://m.app.example/orderform/id:" + order_id));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Tool.showToast(this, getString(R.string.data_error));
                    }
                }
                break;
            case R.id.d_check_explain_complete_btn:
                // The progress dialog opens before the role branch; submit closes it on empty
                // input, and the submit and confirmCheck callbacks close it when the request ends.
                DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
                if (UserInfo.isExpert()) {
                    submit();
                } else if (UserInfo.isNurse()) {
                    confirmCheck();
                }
                break;
            case R.id.title_right_text:
                // Starts a second instance of this screen in edit mode for the same record; when
                // that instance returns RESULT_OK, onActivityResult reloads this one.
                Intent intent = new Intent(this, DExplainDetailActivity.class);
                intent.putExtra(DExplainDetailActivity.EDIT_MODE, true);
                intent.putExtra(DExplainDetailActivity.APPLY_ID, explainDetailBean.data.id);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    private void loadOrderData() {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        requestCall = HttpHelper.getJsonService().appointment_get(mApplyId);
        requestCall.enqueue(new retrofit2.Callback<DExplainDetailBean>() {
            @Override
            public void onResponse(Call<DExplainDetailBean> call, final retrofit2.Response<DExplainDetailBean> response) {
                // Any response, even one with no usable body, hides the exception view and closes
                // the dialog before the body is examined.
                exceptionViewWorker.hidenExceptionView();
                DialogUtil.getInstance().close();
                checkAndRun(new Runnable() {
                    @Override
                    public void run() {
                        // Retrofit gives a null body for non-success HTTP codes, which ends in the
                        // data error toast.
                        DExplainDetailBean body = response.body();
                        if (body == null) {
                            Tool.showToast(DExplainDetailActivity.this, getString(R.string.data_error));
                            return;
                        }
                        explainDetailBean = body;
                        // A res of 1 marks success. Otherwise the server msg is toasted and the
                        // views are left as they were, although explainDetailBean already holds
                        // this body.
                        if (1 == explainDetailBean.res) {
                            if (explainDetailBean.data != null) {
                                setViewData(explainDetailBean.data);
                            }
                        } else {
                            Toast.makeText(DExplainDetailActivity.this, explainDetailBean.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<DExplainDetailBean> call, Throwable t) {
                DialogUtil.getInstance().close();
                // Only timeouts and unknown hosts show the exception view; other failures just
                // close the dialog.
                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                    exceptionViewWorker.showNetException(DExplainDetailActivity.this);
                }
            }
        });
    }

    /**
     * Shows the text, or hides the view when data is empty or the literal string "null". With
     * isParent true it hides the TextView's parent instead, so a row's label disappears together
     * with its value.
     */
    private void setViewData(final TextView textView, final String data, boolean isParent) {
        View view = isParent ? (View) textView.getParent() : textView;
        if (TextUtils.isEmpty(data) || "null".equals(data)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            textView.setText(data);
        }
    }

    private void setViewData(DExplainDetailBean.DataBean data) {


        // The edit action appears only for the assigned expert, only when a report exists, and
        // only outside edit mode, so the edit-mode copy never offers it again.
        if (isApplyMe(data) && !TextUtils.isEmpty(data.report) && !isEditMode) {
            getToolbar().setRightText(R.string.title_edit);
        }

        // An apply_status of 6 overrides the role-based title that initView set.
        if (data.apply_status == 6) {
            setTitle(R.string.d_explain_detail);
        }

        GlideUtil.getInstance().loadImageViewToCircle(this, data.avatar, dMemberIcon);
        setViewData(dMemberName, data.fullname, true);
        setViewData(dMemberTel, data.mobile, false);
        // The id number is formatted only when present; an empty value stays empty, so setViewData
        // hides the view.
        String idNum = TextUtils.isEmpty(data.id_number) ? "" : getString(R.string.d_id_num_format, data.id_number);
        setViewData(dMemberIdnum, idNum, false);
        dCheckTypeName.setText(data.check_obj_text);
        dCheckReportBtn.setText(data.check_status_text);
        dCheckPlaceName.setText(data.hospital_name);
        dCheckTimeS.setText(data.apply_check_date + " " + data.start_check_time);
        dCheckTimeE.setText(data.apply_check_date + " " + data.end_check_time);
        dCheckApplyExpertState.setText(data.complete_status_text);


        // When is_unscramble is 0, nurses and doctors see the extend container and the push
        // switch, while other users have the whole explanation area hidden. Any other value shows
        // the expert name and explanation times.
        if (data.is_unscramble == 0) {
            if (!UserInfo.isNurse() && !UserInfo.isDoctor()) {
                dCheckExplainExtendContainer.setVisibility(View.GONE);
                dCheckExplainTitleLayout.setVisibility(View.GONE);
                dCheckExplainTitleLayoutLine.setVisibility(View.GONE);
                dCheckApplySuccessImg.setVisibility(View.GONE);
                dCheckPushExplainLayout.setVisibility(View.GONE);
                dCheckExplainEtLayout.setVisibility(View.GONE);
                dCheckExplainLayout.setVisibility(View.GONE);

            } else {
                dCheckExplainExtendContainer.setVisibility(View.VISIBLE);
                dCheckPushExplainLayout.setVisibility(View.VISIBLE);
            }

            // An apply_status of 7 hides the extend container even for nurses and doctors,
            // overriding the choice just made.
            if (data.apply_status == 7) {
                dCheckExplainExtendContainer.setVisibility(View.GONE);
            }
        } else {

            dCheckExplainExtendContainer.setVisibility(View.VISIBLE);
            dCheckPushExplainLayout.setVisibility(View.GONE);
            dCheckExplainTitleLayout.setVisibility(View.VISIBLE);

            // For nurses and doctors, a complete_status other than 1, 6 or 7 shows the success
            // image instead of the state text. For example, status 2 shows the image and status 6
            // shows the text.
            if (data.complete_status != 1 && data.complete_status != 6 && data.complete_status != 7 && (UserInfo.isNurse() || UserInfo.isDoctor())) {
                dCheckApplySuccessImg.setVisibility(View.VISIBLE);
                dCheckApplyExpertState.setVisibility(View.GONE);
            } else {
                dCheckApplySuccessImg.setVisibility(View.GONE);
                dCheckApplyExpertState.setVisibility(View.VISIBLE);
            }
            dCheckExplainLayout.setVisibility(View.VISIBLE);
            dCheckExpertName.setText(data.expert_name);
            // completetime holds comma-separated "start-end" ranges; only the first one is shown
            String[] times = data.completetime.split(",");
            // Example: a completetime of "09:00-10:00,14:00-15:00" gives a start of "09:00" and an
            // end of "10:00", each shown after completedate.
            dCheckExplainTimeS.setText(data.completedate + " " + times[0].split("-")[0]);
            dCheckExplainTimeE.setText(data.completedate + " " + times[0].split("-")[1]);
            // When complete_status is 6, the title, the success image and the end layout are
            // hidden. The assigned expert in edit mode gets the input field, prefilled with the
            // current report. Anyone else sees the report read-only, or no report block when it is
            // empty or "null".
            if (data.complete_status == 6) {

                dCheckExplainTitleLayout.setVisibility(View.GONE);
                dCheckApplySuccessImg.setVisibility(View.GONE);
                dCheckExplainEndLayout.setVisibility(View.GONE);

                if (isEditMode && isApplyMe(data)) {
                    dCheckExplainEtLayout.setVisibility(View.VISIBLE);
                    dCheckExplainLayout.setVisibility(View.GONE);
                    dCheckExplainExtendContainer.setVisibility(View.GONE);
                    dCheckExplainEt.setText(data.report);

                } else {
                    if (TextUtils.isEmpty(data.report) || "null".equals(data.report)) {
                        dCheckExplainContainer.setVisibility(View.GONE);
                    } else {
                        dCheckExplainContainer.setVisibility(View.VISIBLE);
                        dCheckExplainContent.setText(data.report);
                    }
                }
            } else {
                // For any other complete_status the read-only report is hidden, and the assigned
                // expert gets the input field and a submit button.
                dCheckExplainLayout.setVisibility(View.VISIBLE);
                dCheckExplainContainer.setVisibility(View.GONE);
                if (isApplyMe(data)) {
                    dCheckExplainExtendContainer.setVisibility(View.GONE);
                    dCheckExplainEtLayout.setVisibility(View.VISIBLE);
                    dCheckExplainCompleteBtn.setVisibility(View.VISIBLE);
                    dCheckExplainCompleteBtn.setText(getString(R.string.d_explain_submit));
                }
            }
        }

        // The bottom action is chosen in this order: submit for the assigned expert in edit mode,
        // then confirm for a nurse when check_status is 2, then the fee bar for a doctor when
        // apply_status is 1. The role checks in onViewClicked send the button's click to submit or
        // confirmCheck to match.
        if (isApplyMe(data) && isEditMode) {
            dCheckExplainCompleteBtn.setVisibility(View.VISIBLE);
            dCheckExplainCompleteBtn.setText(getString(R.string.d_explain_submit));
        } else if (UserInfo.isNurse() && data.check_status == 2) {
            dCheckExplainCompleteBtn.setVisibility(View.VISIBLE);
            dCheckExplainCompleteBtn.setText(getString(R.string.d_confirm_check));
        } else if (UserInfo.isDoctor() && data.apply_status == 1) {
            acAppointCheckBottom.setVisibility(View.VISIBLE);
            // A check_status of 1 shows amount and any other value shows expert_fee. This mirrors
            // the check_status test the confirm click uses to pick between order_id and
            // complete_order_id.
            if (data.check_status == 1) {
                setTotalFee(data.amount);
            } else {
                setTotalFee(data.expert_fee);
            }
        }
    }

    /**
     * The prefix before the fee is four characters long, so the fee starts at index 4. For a fee
     * of "120" the 18dp span covers indexes 4 to 7, which are exactly the digits, and the trailing
     * unit stays at normal size. A null or empty fee leaves the label unchanged.
     */
    private void setTotalFee(String fee) {
        if (!TextUtils.isEmpty(fee)) {
            SpannableString sp = new SpannableString("总费用：" + fee + " 元");
            sp.setSpan(new AbsoluteSizeSpan(18, true), 4, fee.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            acCheckTotalFee.setText(sp);
        }
    }

    /**
     * The id from Constant is used unless mUser has a non-empty id, which takes precedence. The
     * result is true only for an expert whose id equals data.expert_id.
     */
    private boolean isApplyMe(DExplainDetailBean.DataBean data) {
        String userId = Constant.getUserId(this);
        Logger.i("isApplyme " + userId);
        if (!TextUtils.isEmpty(mUser.getId())) {
            userId = mUser.getId();
        }
        Logger.i("isApplyme " + userId);
        return UserInfo.isExpert() && data.expert_id.equals(userId);
    }

    /**
     * Shared by pushExplain, confirmCheck and submit. Each of them overwrites it, so onDestroy can
     * cancel only the most recent of these requests.
     */
    private Call<ResponseBean> call;

    //推送
    private void pushExplain() {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        // A missing body, a res other than 1, or a network failure turns the switch back off, so
        // the user can retry by switching it on again. On success the switch stays on and the
        // server message is shown.
        call = HttpHelper.getJsonService().pushAppointemntExplain(explainDetailBean.data.id);
        call.enqueue(new retrofit2.Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, retrofit2.Response<ResponseBean> response) {
                DialogUtil.getInstance().close();
                ResponseBean bean = response.body();
                if (bean == null) {
                    dCheckPushExplain.setChecked(false);
                    Toast.makeText(DExplainDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (1 == bean.res) {
                    Toast.makeText(DExplainDetailActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
                } else {
                    dCheckPushExplain.setChecked(false);
                    Toast.makeText(DExplainDetailActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                Toast.makeText(DExplainDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                dCheckPushExplain.setChecked(false);
                DialogUtil.getInstance().close();
            }
        });
    }

    //护士确认服务
    private void confirmCheck() {
        // The dialog closed in these callbacks was opened by onViewClicked before this method was
        // called. On success the activity finishes with RESULT_OK, just as submit does.
        call = HttpHelper.getJsonService().confirmCheck(explainDetailBean.data.id);
        call.enqueue(new retrofit2.Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, retrofit2.Response<ResponseBean> response) {
                DialogUtil.getInstance().close();
                ResponseBean bean = response.body();
                if (bean == null) {
                    Toast.makeText(DExplainDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (1 == bean.res) {
                    Toast.makeText(DExplainDetailActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(DExplainDetailActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                DialogUtil.getInstance().close();
                Toast.makeText(DExplainDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //专家提交
    private void submit() {
        // Empty input stops here and closes the dialog that onViewClicked opened, because no
        // request callback will run to close it.
        String content = dCheckExplainEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            DialogUtil.getInstance().close();
            Tool.showToast(this, getString(R.string.d_explain_not_tip));
            return;
        }
        call = HttpHelper.getJsonService().submitExplaination(explainDetailBean.data.id, content);
        call.enqueue(new retrofit2.Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, retrofit2.Response<ResponseBean> response) {
                DialogUtil.getInstance().close();
                ResponseBean bean = response.body();
                if (bean == null) {
                    Toast.makeText(DExplainDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (1 == bean.res) {
                    // Success shows a local string rather than the server msg, then finishes with
                    // RESULT_OK.
                    Toast.makeText(DExplainDetailActivity.this, getString(R.string.d_explain_success), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(DExplainDetailActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                DialogUtil.getInstance().close();
                Toast.makeText(DExplainDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the edit-mode copy reloads the screen; backing out of that copy
        // leaves this screen as it was.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                checkAndRun(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                        initData();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending request so its callback does not touch the views of the
        // destroyed activity.
        if (call != null) {
            call.cancel();
        }
        if (requestCall != null) {
            requestCall.cancel();
        }
    }
}
