/*
 * Shows a form for completing a member's profile in one of two modes, chosen by the "open_type"
 * intent extra: setting a password, or adding a phone number confirmed by an SMS code. After the
 * views are bound, switchOpenTypeSetting prefills stored values and shows the rows for the current
 * mode. A commit click goes to that mode's save request. The request validates fields in order,
 * stops at the first failure and posts a form map. On success it stores the data locally and
 * startNextActivity picks the next screen. A finish string posted over EventBus closes the screen.
 */
package com.mitano.lancareweb.natives.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.BindUserBean;
import com.mitano.lancareweb.natives.entity.MobileLocationBean;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;
import com.mitano.lancareweb.widget.listitem.KeyEditItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p/>
 * 改进会员资料界面
 */
public class ImproveInfoActivity extends GetAuthCodeAbstractActivity {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.ac_improve_mobile_location)
    TextView ac_improve_mobile_location;

    @BindView(R.id.ac_improve_account)
    KeyEditItem ac_improve_account;
    @BindView(R.id.ac_improve_password)
    KeyEditItem ac_improve_password;

    @BindView(R.id.ac_improve_real_name)
    KeyEditItem ac_improve_real_name;
    @BindView(R.id.ac_improve_id_card)
    KeyEditItem ac_improve_id_card;


    @BindView(R.id.ac_improve_phone_num_layout)
    View ac_improve_phone_num_layout;
    @BindView(R.id.ac_improve_phone_num)
    EditPhoneNumView ac_improve_phone_num;

    @BindView(R.id.ac_improve_get_auth_code_layout)
    View ac_improve_get_auth_code_layout;
    @BindView(R.id.ac_improve_edit_auth_code)
    EditText ac_improve_edit_auth_code;
    @BindView(R.id.ac_improve_get_auth_code_btn)
    TextView ac_improve_get_auth_code_btn;

    public static final int TYPE_IMPROVE_PWD = 1;// 完善密码
    public static final int TYPE_IMPROVE_ACCOUNT = 2;// 完善手机号

    /**
     * Mode of this screen; init overwrites it from the "open_type" extra. switchOpenTypeSetting
     * and onClick treat any value other than TYPE_IMPROVE_PWD as the phone-number mode.
     */
    public int openType = TYPE_IMPROVE_PWD;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_info);
        // getAuthCodeType is inherited from GetAuthCodeAbstractActivity and is set here, before
        // any code request can be made from this screen.
        getAuthCodeType = 1;
        init();
        // Paired with the unregister in onDestroy; without it the bus would keep delivering to,
        // and referencing, a destroyed activity.
        EventBus.getDefault().register(this);
    }

    /**
     * Receives every String posted on the default EventBus, delivered on the main thread; only the
     * exact login finish string closes this screen, other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String result) {
        if (result.equals("com.mitano.lancareweb.natives.login.finish")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Request code for the location picker, matched again in onActivityResult.
     */
    private final int SELECT_MOBILE_LOCATION = 20001;


    private void init() {
        // Views are bound before the intent check, so the fields exist even without an intent; in
        // that case the mode setup, space filters and title listener are all skipped.
        ButterKnife.bind(this);
        Intent data = getIntent();
        if (CheckUtil.checkIsNull(data)) {
            return;
        }
        // A missing extra yields 1, which is TYPE_IMPROVE_PWD.
        openType = data.getIntExtra("open_type", 1);
        switchOpenTypeSetting(openType);

        // Spaces are filtered from all four items in both modes, including the password item that
        // is hidden in phone mode.
        EditTextUtil.filterInputSpace(ac_improve_account.getEditView());
        EditTextUtil.filterInputSpace(ac_improve_password.getEditView());
        EditTextUtil.filterInputSpace(ac_improve_real_name.getEditView());
        EditTextUtil.filterInputSpace(ac_improve_id_card.getEditView());

        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMenuClick() {
                // setMenu is called only in phone mode, where this menu acts as skip: it opens the
                // frame activity without saving anything.
                LoginManager.startFrameActivity(ImproveInfoActivity.this);
            }
        });

    }

    private void switchOpenTypeSetting(int openType) {
        // Both modes prefill these three items from stored values; phone mode also makes them
        // read-only, so the user only adds phone and code.
        String user_name = Constant.getValue(this, "user_name");
        String full_name = Constant.getValue(this, "full_name");
        String id_card = Constant.getValue(this, "id_card");

        ac_improve_account.setValue(user_name);
        ac_improve_real_name.setValue(full_name);
        ac_improve_id_card.setValue(id_card);

        if (openType == TYPE_IMPROVE_PWD) {
            ac_improve_get_auth_code_layout.setVisibility(View.GONE);
            ac_improve_phone_num_layout.setVisibility(View.GONE);
            ac_improve_password.setVisibility(View.VISIBLE);
            ac_improve_password.getEditView().setInputType(129);
        } else {
            titleLayout.setMenu("跳过");

            ac_improve_password.setVisibility(View.GONE);
            ac_improve_get_auth_code_layout.setVisibility(View.VISIBLE);
            ac_improve_phone_num_layout.setVisibility(View.VISIBLE);

            ac_improve_account.setEditable(false);
            ac_improve_real_name.setEditable(false);
            ac_improve_id_card.setEditable(false);

            // Clears the hint so an empty, non-editable ID card item shows nothing.
            ac_improve_id_card.getEditView().setHint("");
        }
    }


    @OnClick({R.id.ac_improve_info_commit, R.id.ac_improve_mobile_location, R.id.ac_improve_get_auth_code_btn})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ac_improve_info_commit:
                // Commit branches on openType, not on which rows are visible.
                if (openType == TYPE_IMPROVE_PWD) {
                    requestSaveImprovePwd();
                } else {
                    requestSaveImprovePhoneNum();
                }
                break;
            case R.id.ac_improve_mobile_location:
                Intent intent = new Intent(this, MobileLocationActivity.class);
                // The chosen location comes back through onActivityResult under
                // SELECT_MOBILE_LOCATION.
                startActivityForResult(intent, SELECT_MOBILE_LOCATION);
                break;
            case R.id.ac_improve_get_auth_code_btn:
                requestGetAuthCode();
                break;
        }
    }

    private void requestGetAuthCode() {
        // phoneNum is a superclass field; it must be set before checkPhoneNumIsError, which reads
        // it instead of taking a parameter.
        phoneNum = ac_improve_phone_num.getString();
        if (checkPhoneNumIsError()) {
            return;
        }
        getAuthCode(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // A response code of "3" leads to getImgAuthCode instead of the countdown; any
                // other code, or a null map, starts the countdown.
                if (map != null && map.get("code").equals("3")) {
                    getImgAuthCode();
                } else {
                    startCountDownAndToast();
                }
            }
        });
    }

    /**
     * Called on each countdown step: the button shows the remaining time followed by the again
     * text, stops accepting clicks and is marked selected.
     */
    @Override
    protected void onCountDownTick(String remainTime) {
        String text = remainTime + getString(R.string.get_auth_code_again);
        ac_improve_get_auth_code_btn.setText(text);
        ac_improve_get_auth_code_btn.setClickable(false);
        ac_improve_get_auth_code_btn.setSelected(true);
    }

    @Override
    protected void onCountDownFinish() {
        // Restores the button so the user can request a new code.
        ac_improve_get_auth_code_btn.setText(getString(R.string.again_get_auth_code));
        ac_improve_get_auth_code_btn.setClickable(true);
        ac_improve_get_auth_code_btn.setSelected(false);
    }

    /**
     * Location id sent as "mobile_attr" by both save requests; it stays 1 until a location is
     * picked.
     */
    private int mobileLocationId = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves mobileLocationId and the label unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case SELECT_MOBILE_LOCATION:
                    MobileLocationBean.Item selectMobileAttr = (MobileLocationBean.Item) data.getSerializableExtra("resultDate");
                    mobileLocationId = selectMobileAttr.getId();
                    // The label shows the item's number, while the id is what gets sent.
                    ac_improve_mobile_location.setText(selectMobileAttr.getNum());
                    break;
            }

        }
    }

    /**
     * type is expected to be TYPE_IMPROVE_PWD or TYPE_IMPROVE_ACCOUNT; init reads it back from the
     * "open_type" extra.
     */
    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, ImproveInfoActivity.class).putExtra("open_type", type));
    }


    /**
     * Checks run in the order username, password, ID card; the first failure shows its message and
     * stops. Real name is sent without a check.
     */
    private void requestSaveImprovePwd() {

        final String username = ac_improve_account.getValue();
        if (checkUserNameIsError(username)) {
            return;
        }

        String userPwd = ac_improve_password.getValue();
        if (checkPwdIsError(userPwd)) {
            return;
        }

        final String idCard = ac_improve_id_card.getValue();
        if (checkIdCardIsError(idCard)) {
            return;
        }

        final String realName = ac_improve_real_name.getValue();

        // The server receives the Base64 form of the password, while the MD5 form is what
        // saveImproveInfo stores on success.
        String basePwd = Base64.encodeToString(userPwd.getBytes(), Base64.DEFAULT);
        final String password = StringUtil.md5(userPwd);

        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", basePwd);
        map.put("citizen_id_number", idCard);
        map.put("uid", Constant.getUserId(this));
        map.put("fullname", realName);
        map.put("mobile_attr", mobileLocationId + "");

        LoginJsonService.Factory.create().improvePassword(map)
                .enqueue(new ResultCallBack<BindUserBean>() {

                    @Override
                    public void onSuccess(BindUserBean data) {
                        // Local data is saved before navigating, with an empty phone number in
                        // this mode.
                        LoginManager.saveImproveInfo(ImproveInfoActivity.this, username, password, realName, "");
                        startNextActivity(data);
                    }
                });

    }

    /**
     * A null body goes to the main frame; code "4" opens BindAccountActivity with the info
     * serialized to JSON; any other code leaves this screen open.
     */
    private void startNextActivity(BindUserBean data) {
        if (data == null) {
            LoginManager.startFrameActivity(this);
        } else if (data.getCode().equals("4")) {// code = 4 进入绑定账号页面
            startActivity(new Intent(this, BindAccountActivity.class).putExtra("bindAccountListData", GsonUtil.getStringForObject(data.getInfo())));
        }
    }

    /**
     * Checks run in the order username, ID card, phone number, then SMS code; realName is read but
     * not validated.
     */
    private void requestSaveImprovePhoneNum() {

        final String username = ac_improve_account.getValue();
        if (checkUserNameIsError(username)) {
            return;
        }

        final String realName = ac_improve_real_name.getValue();

        final String idCard = ac_improve_id_card.getValue();
        if (checkIdCardIsError(idCard)) {
            return;
        }

        phoneNum = ac_improve_phone_num.getString();
        if (checkPhoneNumIsError()) {
            return;
        }

        String authCode = EditTextUtil.getText(ac_improve_edit_auth_code);
        // An empty SMS code stops the save, passing the please_input_auth_code text to
        // checkIsNull.
        if (CheckUtil.checkIsNull(authCode, getString(R.string.please_input_auth_code))) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("fullname", realName);
        map.put("username", username);
        map.put("mobile", phoneNum);
        map.put("citizen_id_number", idCard);
        map.put("notecode", authCode);
        map.put("uid", Constant.getUserId(this));
        map.put("mobile_attr", mobileLocationId + "");

        LoginJsonService.Factory.create().improvePhoneNum(map)
                .enqueue(new ResultCallBack<BindUserBean>() {

                    @Override
                    public void onSuccess(BindUserBean data) {
                        // Stores the data with an empty password, since none is entered in this
                        // mode.
                        LoginManager.saveImproveInfo(ImproveInfoActivity.this, username, "", realName, phoneNum);
                        startNextActivity(data);
                    }
                });

    }

    /**
     * Accepts lengths 6 through 30 inclusive: 5 characters fails the first length check and 31
     * fails the second.
     */
    private boolean checkPwdIsError(String userPwd) {
        if (CheckUtil.checkIsNull(userPwd, getString(R.string.password_not_null))) {
            return true;
        }

        if (CheckUtil.isError(userPwd.length() < 6, getString(R.string.password_length_6_error))) {
            return true;
        }

        if (CheckUtil.isError(userPwd.length() > 30, getString(R.string.password_length_30_error))) {
            return true;
        }
        return false;
    }

    /**
     * Accepts 4 to 30 characters; a null or empty name fails the first check before length is
     * read.
     */
    private boolean checkUserNameIsError(String username) {
        if (CheckUtil.checkIsNull(username, getString(R.string.member_name_not_null))) {
            return true;
        }

        if (CheckUtil.isError(username.length() < 4, getString(R.string.member_name_length_4_error))) {
            return true;
        }

        if (CheckUtil.isError(username.length() > 30, getString(R.string.member_name_length_30_error))) {
            return true;
        }
        return false;
    }

    /**
     * An empty name passes; a non-empty one must satisfy EditTextUtil.isNoSymbol.
     */
    private boolean checkRealNameIsError(String realName) {
        if (!TextUtils.isEmpty(realName)) {
            if (!EditTextUtil.isNoSymbol(realName)) {
                Utils.showTextToast(this, getString(R.string.please_input_right_name));
                return true;
            }
        }
        return false;
    }

    /**
     * An empty ID card passes; otherwise only length is checked, so any 18-character string, even
     * 18 letters, is accepted.
     */
    private boolean checkIdCardIsError(String idCard) {
        if (!TextUtils.isEmpty(idCard)) {
            if (idCard.length() != 18) {
                Utils.showTextToast(this, getString(R.string.please_input_right_id_card));
                return true;
            }
        }
        return false;
    }

    /**
     * Rejects only an empty phoneNum; the number's format is not checked here.
     */
    private boolean checkPhoneNumIsError() {
        if (CheckUtil.checkIsNull(phoneNum, getString(R.string.please_input_phone_num))) {
            return true;
        }
        return false;
    }

}
