/*
 * Lets a user edit their profile. It reads a BaseInfoResult parcel from the launching intent,
 * fills the name, gender, ID, contact and residence views from it, and then picks one of two
 * layouts: doctors get practice items (work age, practice locations, department, title, good-at
 * tags, record) and everyone else gets a short description and a telephone field. Edits from
 * bottom sheets, popups and child activities are written straight into the shared baseInfoResult
 * bean. requestSaveData posts that bean and, on success, hands it back to the caller as
 * "resultDate". The lookups for departments, titles and practice locations, applying to a location
 * and deleting one are separate FinalHttp POSTs, each treating a JSON "res" of 1 as success.
 * initData has to fill the bean before any handler runs, and handlers first call checkDateNULL
 * because the bean may be null.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.DepartmentBean;
import com.mitano.lancareweb.bean.PractisBean;
import com.mitano.lancareweb.dialog.CDialog;
import com.mitano.lancareweb.dialog.ChooseDateDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.EditInfoActivity;
import com.mitano.lancareweb.natives.adapter.DepartmentAdapter;
import com.mitano.lancareweb.natives.adapter.OccupationPlaceAdapter;
import com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener;
import com.mitano.lancareweb.natives.contract.AddressActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.BaseInfoEntity;
import com.mitano.lancareweb.natives.entity.BaseInfoResult;
import com.mitano.lancareweb.natives.entity.Clinics;
import com.mitano.lancareweb.natives.entity.Positional;
import com.mitano.lancareweb.natives.entity.UnionEntity;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.DemoPopupWindow;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.SoftInputUtil;
import com.mitano.lancareweb.widget.bottomsheet.BottomSheet;
import com.mitano.lancareweb.widget.bottomsheet.BottomSheetList;
import com.mitano.lancareweb.widget.listitem.FlowLayout;
import com.mitano.lancareweb.widget.listitem.KeyEditItem;
import com.mitano.lancareweb.widget.listitem.KeyFlowItem;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.KeyValueVerticalItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人资料
 */
public class MoreInfoActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells results apart by
     * them. Address selection uses the separate request code 1, and its result is recognised by
     * result code 103 instead.
     */
    private final int REQUEST_CODE_EDIT_ID = 10001;
    private final int REQUEST_CODE_EDIT_DESC = 10002;
    private final int REQUEST_CODE_EDIT_DOC_DESC = 10003;
    private final int REQUEST_CODE_EDIT_DOC_GOODAT = 10004;
    private final int REQUEST_CODE_EDIT_DOC_ADDRESS = 10005;
    private final int REQUEST_CODE_EDIT_PHONE = 10006;
    private final int REQUEST_CODE_EDIT_EMAIL = 10007;
    /**
     * Popup created anew by selectIDType on each call; OnSelectIdTypeListener dismisses it after
     * writing the chosen label.
     */
    private PopupWindow selectIdTypeDialog;

    private TitleLayout titleLayout;

    private KeyValueItem ac_more_info_gender;
    private KeyEditItem ac_more_info_name;
    private TextView ac_more_info_residence_value;

    // 专业信息
    private View ac_more_info_office_layout;
    private EditText ac_more_info_office_value;
    private KeyValueItem ac_more_info_phone;
    private KeyValueItem ac_more_info_email;
    private KeyValueItem ac_more_info_desc;

    /**
     * Container for the doctor-only items. The KeyValueVerticalItem and KeyFlowItem fields below
     * are looked up only in the doctor branch of setLayout, so they stay null for non-doctors.
     */
    private View ac_more_info_doctor;
    private KeyValueVerticalItem ac_more_info_age;
    private KeyFlowItem ac_more_info_address;
    private KeyValueVerticalItem ac_more_info_department;
    private KeyValueVerticalItem ac_more_info_title;
    private KeyFlowItem ac_more_info_goodat;
    private KeyValueVerticalItem ac_more_info_record;
    private TextView ac_more_info_select_id;
    private ImageView ac_more_info_select_id_arrow;
    private EditText ac_more_info_edit_id;
    private RelativeLayout ac_more_telphone;
    private EditText edit_telphone;

    /**
     * Mirrors the texts of the practice-location tags; generateItem clears and refills it whenever
     * it rebuilds the tags.
     */
    private ArrayList<String> addressList = new ArrayList<>();
    /**
     * Mirrors the good-at tags; it is passed to EditTagActivity as the current tag list when that
     * item's add button is pressed.
     */
    private ArrayList<String> goodatList = new ArrayList<>();

    /**
     * Profile bean shared by every handler. Pickers and child-activity results mutate it in place,
     * requestSaveData reads it to build the request, and the whole bean is returned on a
     * successful save. It is null when the intent carried no parcel.
     */
    private BaseInfoResult baseInfoResult;
    /**
     * Starts true and is cleared in addListener when the bean says the ID may not be edited; the
     * ID field's click handler checks it before enabling input.
     */
    private boolean isIdEditable = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info);

        initView();
    }

    /**
     * Binds views, then fills them from the intent, then attaches listeners, then subscribes to
     * EventBus. addListener reads isIdEditable from the bean, so initData must run first.
     */
    private void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        ac_more_info_gender = (KeyValueItem) findViewById(R.id.ac_more_info_gender);
        ac_more_info_name = (KeyEditItem) findViewById(R.id.ac_more_info_name);
        ac_more_info_residence_value = (TextView) findViewById(R.id.ac_more_info_residence_value);

        ac_more_info_office_layout = findViewById(R.id.ac_more_info_office_layout);
        ac_more_info_office_value = (EditText) findViewById(R.id.ac_more_info_office_value);
        ac_more_info_phone = (KeyValueItem) findViewById(R.id.ac_more_info_phone);
        ac_more_info_email = (KeyValueItem) findViewById(R.id.ac_more_info_email);
        ac_more_info_desc = (KeyValueItem) findViewById(R.id.ac_more_info_desc);

        ac_more_info_doctor = findViewById(R.id.ac_more_info_doctor);

        ac_more_info_select_id = (TextView) findViewById(R.id.ac_more_info_select_id);
        ac_more_info_select_id_arrow = (ImageView) findViewById(R.id.ac_more_info_select_id_arrow);
        ac_more_info_edit_id = (EditText) findViewById(R.id.ac_more_info_edit_id);
        // The ID field starts unfocusable so that a tap reaches its click listener instead of
        // opening the keyboard; the click listener grants focus only when editing is allowed.
        ac_more_info_edit_id.setFocusable(false);
        ac_more_telphone = (RelativeLayout) findViewById(R.id.ac_more_telphone);
        edit_telphone = (EditText) findViewById(R.id.edit_telphone);
        // Caps the non-doctor telephone input at 12 characters. requestSaveData adds a lower bound
        // of 7 for non-empty input.
        edit_telphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        initData();

        addListener();

        // Subscribes for the finish event handled by onMessageEvent; onDestroy undoes this.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread and closes this screen when the posted String matches one exact
     * event name; every other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (msg.equals("natives.ddfaoamp.logout.finish"))
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so EventBus stops delivering to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pulls the "baseInfoEntity" parcel into baseInfoResult and copies its fields into the views,
     * then picks the doctor or non-doctor layout. With no intent it only shows a failure toast.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            baseInfoResult = intent.getParcelableExtra("baseInfoEntity");
            // Missing parcel: checkDateNULL shows its own toast, and setLayout is never called, so
            // both layout sections keep whatever visibility the XML gives them.
            if (checkDateNULL())
                return;

            ac_more_info_name.setValue(baseInfoResult.getData().getFullname());
            ac_more_info_gender.setValue(baseInfoResult.getData().getGender());
            ac_more_info_edit_id.setText(baseInfoResult.getData().getCitizen_id_number());
            ac_more_info_phone.setValue(baseInfoResult.getData().getMobile());
            ac_more_info_email.setValue(baseInfoResult.getData().getEmail());
            // Residence text is the seven location parts joined by single spaces. setLocation
            // trims the result, so when every part is empty the hint is shown instead.
            setLocation(baseInfoResult.getData().getProvincename()
                    + " " + baseInfoResult.getData().getCityname() +
                    " " + baseInfoResult.getData().getAreaname() + " " +
                    baseInfoResult.getData().getStreetname() + " " + baseInfoResult.getData().getVillagename()
                    + " " + baseInfoResult.getData().getCommunityname()
                    + " " + baseInfoResult.getData().getMylocation());

            // Only the exact string "1" counts as a doctor; any other value selects the non-doctor
            // layout.
            boolean isDoctor = baseInfoResult.getData().getIs_doctor().equals("1") ? true : false;

            setLayout(isDoctor);
        } else {
            Tool.showToast(this, "获取数据失败");
        }
    }

    /**
     * Back closes the screen without saving, and the title menu runs requestSaveData. The title
     * listener is attached before the null check, so back still works when no data arrived.
     */
    private void addListener() {
        // title click event
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListener() {
                                                @Override
                                                public void onBackClick() {
                                                    finish();
                                                }

                                                @Override
                                                public void onMenuClick() {
                                                    requestSaveData();
                                                }
                                            }
        );
        if (checkDateNULL())
            return;
        // 是否可编辑证件号
        if (!baseInfoResult.getData().isIdEditable()) {
            // Editing not allowed: the field stays unfocusable and the click listener returns
            // early, so the text can't be changed.
            isIdEditable = false;
            ac_more_info_edit_id.setFocusable(false);
        }
        // Limits the ID input to 18 characters.
        ac_more_info_edit_id.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        // Turns the read-only ID field into an editable one on tap. It makes the field focusable,
        // moves the cursor to the end of the trimmed text and opens the keyboard.
        ac_more_info_edit_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isIdEditable == false) {
                    return;
                }

                ac_more_info_edit_id.setFocusableInTouchMode(true);
                ac_more_info_edit_id.setFocusable(true);
                ac_more_info_edit_id.requestFocus();

                String _text = ac_more_info_edit_id.getText().toString().trim();
                // The cursor index comes from the trimmed text. With trailing spaces this lands
                // before the end of the raw text; for example, "123 " puts the cursor at 3.
                ac_more_info_edit_id.setSelection(_text.length());
                SoftInputUtil.showSoftInput(MoreInfoActivity.this, ac_more_info_edit_id);
            }
        });

        // The Done action makes the field read-only again and hides the keyboard, so the next tap
        // goes back through the click listener above.
        ac_more_info_edit_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ac_more_info_edit_id.setFocusable(false);
                    SoftInputUtil.hideSoftInput(MoreInfoActivity.this, ac_more_info_edit_id);
                }
                // Always returns true, so every editor action is consumed here, not only Done.
                return true;
            }
        });

        // The office field also starts read-only; selectOffice makes it editable when the field or
        // its row is tapped.
        ac_more_info_office_value.setFocusable(false);
        ac_more_info_office_value.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the action id for the Enter key or no explicit action; it ends
                // office editing the same way Done ends ID editing.
                if (actionId == EditorInfo.IME_NULL) {
                    ac_more_info_office_value.setFocusable(false);
                    SoftInputUtil.hideSoftInput(MoreInfoActivity.this, ac_more_info_edit_id);
                }
                return true;
            }
        });
    }

    /**
     * Switches the sections between doctor and non-doctor and fills the section that stays
     * visible. Only the doctor branch binds the practice items and attaches OnAddClick, which is
     * what routes their add buttons to the pickers and editors.
     */
    private void setLayout(boolean isDoctor) {
        if (isDoctor) {
            ac_more_info_office_layout.setVisibility(View.VISIBLE);
            ac_more_info_desc.setVisibility(View.GONE);
            ac_more_info_doctor.setVisibility(View.VISIBLE);
            ac_more_telphone.setVisibility(View.GONE);
            // The doctor-only views are bound here rather than in initView, so they are null
            // whenever the user is not a doctor.
            ac_more_info_age = (KeyValueVerticalItem) findViewById(R.id.ac_more_info_age);
            ac_more_info_address = (KeyFlowItem) findViewById(R.id.ac_more_info_address);
            ac_more_info_department = (KeyValueVerticalItem) findViewById(R.id.ac_more_info_department);
            ac_more_info_title = (KeyValueVerticalItem) findViewById(R.id.ac_more_info_title);
            ac_more_info_goodat = (KeyFlowItem) findViewById(R.id.ac_more_info_goodat);
            ac_more_info_record = (KeyValueVerticalItem) findViewById(R.id.ac_more_info_record);

            // add add-btn event
            OnAddClick onAddClick = new OnAddClick();
            ac_more_info_age.setOnAddClickListener(onAddClick);
            ac_more_info_address.setOnAddClickListener(onAddClick);
            ac_more_info_department.setOnAddClickListener(onAddClick);
            ac_more_info_title.setOnAddClickListener(onAddClick);
            ac_more_info_goodat.setOnAddClickListener(onAddClick);
            ac_more_info_record.setOnAddClickListener(onAddClick);

            ac_more_info_office_value.setText(baseInfoResult.getData().getHospital());

            // An empty work age is shown as the hint; otherwise the unit is appended, so "5" is
            // shown as "5年".
            setViewDate(ac_more_info_age, baseInfoResult.getData().getDoctor_age().equals("") ? "" : baseInfoResult.getData().getDoctor_age() + "年", R.string.hint_doc_work_age);
            setViewDate(ac_more_info_department, baseInfoResult.getData().getDoctor_department(), R.string.hint_department);
            setViewDate(ac_more_info_title, baseInfoResult.getData().getDoctor_positional(), R.string.hint_job_title);

            // Good-at tags arrive as a single delimited string, while practice locations arrive as
            // a Clinics list, so the two use different generateItem overloads.
            generateItem(ac_more_info_goodat, baseInfoResult.getData().getTags(), R.string.hint_good_at, goodatList);

            generateItem(ac_more_info_address, baseInfoResult.getData().getClinics(), R.string.hint_office, addressList);
            setRecord(baseInfoResult.getData().getAbout_me());
        } else {
            // Non-doctor branch: the description and telephone are shown, the doctor section and
            // hospital are hidden, and the telephone input is prefilled.
            ac_more_info_desc.setVisibility(View.VISIBLE);
            ac_more_telphone.setVisibility(View.VISIBLE);
            ac_more_info_doctor.setVisibility(View.GONE);
            ac_more_info_office_layout.setVisibility(View.GONE);
            setDescText(baseInfoResult.getData().getAbout_me());
            edit_telphone.setText(baseInfoResult.getData().getTelephone());
        }
    }

    /**
     * Handles clicks on the profile rows by view id. Every branch reads baseInfoResult, so the
     * null check comes first.
     */
    public void onClick(View v) {
        if (checkDateNULL())
            return;
        switch (v.getId()) {
            // No break: tapping either the residence row or its value text opens the address
            // picker.
            case R.id.ac_more_info_residence_layout:

            case R.id.ac_more_info_residence_value:
                selectAddress();
                break;
            case R.id.ac_more_info_gender:
                chooseGender();
                break;
            case R.id.ac_more_info_desc: { // 非医生
                String hint = "未填写";
                String desc = baseInfoResult.getData().getAbout_me();
                // The placeholder text that setDescText writes when the description is empty is
                // also treated as empty here, so the editor never opens prefilled with the
                // placeholder.
                String valueDesc = TextUtils.isEmpty(desc) || desc.equals(hint) ? "" : desc;
                startEditInfoActivity("编辑个人介绍", valueDesc, hint, REQUEST_CODE_EDIT_DESC);
            }
            break;
            // Falls through, so the office value and its row both start inline editing through
            // selectOffice.
            case R.id.ac_more_info_office_value:

            case R.id.ac_more_info_office_layout: {
                selectOffice();
            }
            break;
            case R.id.ac_more_info_phone: {
                // Sends the current mobile number and its visibility flag; the edited number comes
                // back under "resultDate" and is handled in onActivityResult.
                startActivityForResult(new Intent(this, EditPhoneActivity.class).
                                putExtra("editPhone", baseInfoResult.getData().getMobile()).
                                putExtra("editPhoneIsOpen", baseInfoResult.getData().isMobileOpen()),
                        REQUEST_CODE_EDIT_PHONE);
            }
            break;
            case R.id.ac_more_info_email:
                startActivityForResult(new Intent(this, EditEmailActivity.class).
                                putExtra("editEmail", baseInfoResult.getData().getEmail()).
                                putExtra("editEmailIsOpen", baseInfoResult.getData().isEmailOpen()),
                        REQUEST_CODE_EDIT_EMAIL);
                break;
        }
    }

    /**
     * Applies child-activity results to both the bean and the views. RESULT_OK results are routed
     * by request code. Result code 103 is checked separately and carries the address picked in
     * AddressActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Each RESULT_OK branch reads the edited text from the "resultDate" extra.
            String resultValue = data.getStringExtra("resultDate");
            if (requestCode == REQUEST_CODE_EDIT_ID) {
                ac_more_info_edit_id.setText(resultValue);
            } else if (requestCode == REQUEST_CODE_EDIT_DESC) { // 非医生
                setDescText(resultValue);
                baseInfoResult.getData().setAbout_me(resultValue);
            } else if (requestCode == REQUEST_CODE_EDIT_DOC_DESC) { // 医生
                setRecord(resultValue);
                baseInfoResult.getData().setAbout_me(resultValue);
            } else if (requestCode == REQUEST_CODE_EDIT_DOC_GOODAT) { // 擅长疾病
                // An empty tag result is ignored, so the existing good-at tags and bean value stay
                // as they were.
                if (!TextUtils.isEmpty(resultValue)) {
                    baseInfoResult.getData().setTags(resultValue);
                    generateItem(ac_more_info_goodat, resultValue, R.string.hint_good_at, goodatList);
                }
            } else if (requestCode == REQUEST_CODE_EDIT_DOC_ADDRESS) {
            } else if (requestCode == REQUEST_CODE_EDIT_PHONE) {
                // The visibility flag is written only when the editor reports it changed; its
                // fallback is the current value, so a missing extra leaves the flag unchanged.
                if (data.getBooleanExtra("isChangePhoneOpen", false)) {
                    boolean defaultOpen = data.getBooleanExtra("changePhoneOpenType", baseInfoResult.getData().isMobileOpen());
                    baseInfoResult.getData().setMobileType(defaultOpen);
                }
                baseInfoResult.getData().setMobile(resultValue);
                ac_more_info_phone.setValue(resultValue);
            } else if (requestCode == REQUEST_CODE_EDIT_EMAIL) {
                if (data.getBooleanExtra("isChangeEmailOpen", false)) {
                    boolean defaultOpen = data.getBooleanExtra("changeEmailOpenType", baseInfoResult.getData().isEmailOpen());
                    baseInfoResult.getData().setEmailType(defaultOpen);
                }
                baseInfoResult.getData().setEmail(resultValue);
                ac_more_info_email.setValue(resultValue);
            }
        }
        // Address result: copies the six region ids from the returned UnionEntity and the names
        // from the extras into the bean, then redraws the residence text.
        if (resultCode == 103) {
            UnionEntity mEntity = data.getParcelableExtra("obj");
            baseInfoResult.getData().setProvinceid(mEntity.getPid());
            baseInfoResult.getData().setCityid(mEntity.getCid());
            baseInfoResult.getData().setAreaid(mEntity.getDid());
            baseInfoResult.getData().setStreetid(mEntity.getSid());
            baseInfoResult.getData().setVillageid(mEntity.getVillageid());
            baseInfoResult.getData().setCommunityid(mEntity.getCommunityId());

            String address = data.getExtras().getString("address");
            String street = data.getExtras().getString("street");
            String village = data.getExtras().getString("village");
            String community = data.getExtras().getString("community");
            String info = data.getExtras().getString("info");

            // "address" holds province, city and area separated by single spaces. For example, "A
            // B C" splits into the province, city and area names in that order.
            String[] ad = address.split(" ");
            baseInfoResult.getData().setProvincename(ad[0]);
            baseInfoResult.getData().setCityname(ad[1]);
            baseInfoResult.getData().setAreaname(ad[2]);

            baseInfoResult.getData().setStreetname(street);
            baseInfoResult.getData().setVillagename(village);
            baseInfoResult.getData().setCommunityname(community);
            baseInfoResult.getData().setMylocation(info);

            // Rebuilds the display string in the same order initData uses, so the residence text
            // looks the same after re-entry.
            setLocation(address + " " + street + " " + village + " " + community + " " + info);
        }
    }


    /**
     * Validates the inputs, builds the form for UP_DATA_USER_INFO from the bean plus the live text
     * fields, posts it, and on success finishes with the updated bean as the result. Returning
     * early on a validation failure happens before the progress dialog is shown.
     */
    private void requestSaveData() {
        if (checkDateNULL())
            return;

        final String fullname = ac_more_info_name.getValue();
        if (TextUtils.isEmpty(fullname)) {
            Tool.showToast(this, "请输入姓名");
            return;
        }
        // The ID is required only when it is editable and the stored bean already had one; a
        // profile that started without an ID may be saved with the field blank.
        if (baseInfoResult.getData().isIdEditable() && !TextUtils.isEmpty(baseInfoResult.getData().getCitizen_id_number())) {
            if (TextUtils.isEmpty(EditTextUtil.getText(ac_more_info_edit_id))) {
                Tool.showToast(this, "请输入证件号");
                return;
            }
        }
        // The name goes into the bean before the request, while hospital, ID and telephone are
        // copied only in onSuccess.
        baseInfoResult.getData().setFullname(fullname);
        // 基本信息
        List params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        params.add(new BasicNameValuePair("fullname", fullname));
        params.add(new BasicNameValuePair("gender", baseInfoResult.getData().getGenderType()));
        params.add(new BasicNameValuePair("citizen_id_number", EditTextUtil.getText(ac_more_info_edit_id)));
        params.add(new BasicNameValuePair("hospital", EditTextUtil.getText(ac_more_info_office_value)));
        params.add(new BasicNameValuePair("about_me", baseInfoResult.getData().getAbout_me()));

        params.add(new BasicNameValuePair("provinceid", baseInfoResult.getData().getProvinceid()));
        params.add(new BasicNameValuePair("cityid", baseInfoResult.getData().getCityid()));
        params.add(new BasicNameValuePair("areaid", baseInfoResult.getData().getAreaid()));

        params.add(new BasicNameValuePair("streetid", baseInfoResult.getData().getStreetid()));
        params.add(new BasicNameValuePair("villageid", baseInfoResult.getData().getVillageid()));
        params.add(new BasicNameValuePair("communityid", baseInfoResult.getData().getCommunityid()));
        params.add(new BasicNameValuePair("mylocation", baseInfoResult.getData().getMylocation()));


        // Doctors send work age plus the department and title numbers chosen in the pickers and
        // the tag string. Non-doctors send only the telephone.
        if (baseInfoResult.getData().isDoctor()) {
            params.add(new BasicNameValuePair("doctor_age", baseInfoResult.getData().getDoctor_age()));
            params.add(new BasicNameValuePair("doctor_department_number", baseInfoResult.getData().getDoctor_department_number()));
            params.add(new BasicNameValuePair("doctor_positional_number", baseInfoResult.getData().getDoctor_positional_number()));
            params.add(new BasicNameValuePair("tags", baseInfoResult.getData().getTags()));
        } else {
            // An empty telephone is allowed. Otherwise at least 7 characters are required, so
            // "123456" is rejected, and the input filter already caps it at 12.
            String phone = EditTextUtil.getText(edit_telphone);
            if (!TextUtils.isEmpty(phone)) {
                if (phone.length() < 7) {
                    Tool.showToast(this, "请输入正确的联系电话");
                    return;
                }
            }
            params.add(new BasicNameValuePair("telephone", phone));
        }

        //dialog show
        DialogUtil.getInstance().show(MoreInfoActivity.this, "数据保存中,请稍后...");

        // Success and failure arrive through OnHttpRequestListenerImpl callbacks. Only onSuccess
        // updates the bean, shared preferences and the activity result.
        HttpRequest.getInstance().requestPost(UrlManager.UP_DATA_USER_INFO, params, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                // Copies the inputs that were not already written to the bean, so the returned
                // bean matches what was sent.
                baseInfoResult.getData().setHospital(EditTextUtil.getText(ac_more_info_office_value));
                baseInfoResult.getData().setCitizen_id_number(EditTextUtil.getText(ac_more_info_edit_id));
                baseInfoResult.getData().setTelephone(EditTextUtil.getText(edit_telphone));
                // save name and gender
                HashMap<String, String> map = new HashMap<>();
                map.put("full_name", fullname);
                map.put("gender", baseInfoResult.getData().getGenderType());
                map.put("province_name", baseInfoResult.getData().getProvincename());
                map.put("city_name", baseInfoResult.getData().getCityname());
                map.put("are_name", baseInfoResult.getData().getAreaname());
                map.put("street_name", baseInfoResult.getData().getStreetname());

                // Stores name, gender and the first four location names for use outside this
                // screen. The map keys are the exact names the preference helper writes.
                Constant.editSharedPreferences(map, MoreInfoActivity.this);
                Tool.showToast(MoreInfoActivity.this, "保存成功");

                // set more info result
                Intent intent = new Intent();
                // The caller receives the whole mutated bean under "resultDate" with RESULT_OK.
                intent.putExtra("resultDate", baseInfoResult);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(String result) {
                // Failure is left to the base listener; the bean has already taken the new full
                // name, but the screen stays open for another attempt.
                super.onFailed(result);
            }
        });
    }

    /**
     * Writes only the full name from the given entity into the name item.
     */
    private void setViewData(BaseInfoEntity baseInfoEntity) {
        ac_more_info_name.setValue(baseInfoEntity.getFullname());
    }

    /**
     * 设置现居地
     *
     * @param value
     */
    private void setLocation(String value) {
        // Trims first, so input made only of the joining spaces (all parts empty) counts as empty
        // and shows the hint in the hint colour.
        value = value.trim();
        if (TextUtils.isEmpty(value)) {
            ac_more_info_residence_value.setTextColor(getResources().getColor(R.color.hint_color));
        } else {
            ac_more_info_residence_value.setTextColor(getResources().getColor(R.color.input_text_color));
        }
        String setText = TextUtils.isEmpty(value) ? getResources().getString(R.string.hint_live_address) : value;
        ac_more_info_residence_value.setText(setText);
    }

    /**
     * 选中"所在医院/诊所"
     */
    private void selectOffice() {
        // Makes the office field focusable, moves the cursor to the end of its trimmed text and
        // opens the keyboard. The editor-action listener set in addListener reverses this.
        ac_more_info_office_value.setFocusableInTouchMode(true);
        ac_more_info_office_value.setFocusable(true);
        ac_more_info_office_value.requestFocus();

        String _text = ac_more_info_office_value.getText().toString().trim();
        ac_more_info_office_value.setSelection(_text.length());
        SoftInputUtil.showSoftInput(MoreInfoActivity.this, ac_more_info_office_value);
    }

    /**
     * 设置描述
     *
     * @param value
     */
    private void setDescText(String value) {
        // An empty description shows the placeholder in the hint colour; onClick recognises that
        // same placeholder when reopening the editor.
        if (TextUtils.isEmpty(value)) {
            ac_more_info_desc.setValue("未填写");
            ac_more_info_desc.setValueColor(R.color.hint_color);
        } else {
            // Longer than 10 characters keeps the first 9 plus "...". A 12-character text shows 9
            // characters and an ellipsis, while a text of exactly 10 is shown whole.
            value = value.length() > 10 ? value.substring(0, 9) + "..." : value;
            ac_more_info_desc.setValue(value);
            ac_more_info_desc.setValueColor(R.color.input_text_color);
        }
    }

    /**
     * 设置view显示数据
     *
     * @param v
     * @param value
     */
    private void setViewDate(KeyValueVerticalItem v, String value, int hintRes) {
        // When value is empty, the hint resource text is shown and the second argument tells the
        // item that it is showing a hint.
        String setText = TextUtils.isEmpty(value) ? getResources().getString(hintRes) : value;
        v.setValue(setText, TextUtils.isEmpty(value));
    }

    /**
     * 设置经历记载
     *
     * @param value
     */
    private void setRecord(String value) {
        // The colour is chosen from the raw value before the hint replaces it, so the hint always
        // appears in the hint colour.
        if (TextUtils.isEmpty(value)) {
            ac_more_info_record.setValueColor(R.color.hint_color);
        } else {
            ac_more_info_record.setValueColor(R.color.input_text_color);
        }
        String setText = TextUtils.isEmpty(value) ? getResources().getString(R.string.hint_record) : value;
        ac_more_info_record.setValue(setText, false, -1);
    }

    /**
     * 选择性别
     */
    private void chooseGender() {
        // Shows a bottom sheet with male, female and cancel choices. A choice writes "m" or "f"
        // into the bean and the matching label into the gender item; cancel only dismisses.
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_choose_gender, null);
        final BottomSheet bottomSheet = new BottomSheet.Builder(this).
                contentView(contentView).build();
        bottomSheet.show();
        // initial bottomsheet
        View manView = contentView.findViewById(R.id.gender_man);
        View woManView = contentView.findViewById(R.id.gender_woman);
        View cancelBtn = contentView.findViewById(R.id.cancel_btn);
        // add event
        manView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseInfoResult.getData().setGender("m");
                ac_more_info_gender.setValue("男");
                bottomSheet.dismiss();
            }
        });
        woManView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseInfoResult.getData().setGender("f");
                ac_more_info_gender.setValue("女");
                bottomSheet.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });
    }

    /**
     * open edit_info activity
     *
     * @param title      title
     * @param value      value
     * @param hint       hint
     * @param resultCode request code
     */
    private void startEditInfoActivity(String title, String value, String hint, int resultCode) {
        // Null becomes "" so the editor always receives a string. The resultCode parameter is used
        // as the request code for onActivityResult.
        value = TextUtils.isEmpty(value) ? "" : value;
        startActivityForResult(new Intent(this, EditInfoActivity.class)
                        .putExtra("editTitle", title)
                        .putExtra("editText", value)
                        .putExtra("editTextHint", hint)
                , resultCode);
    }

    /**
     * open edit_tag activity
     *
     * @param editTagTitle   editTagTitle
     * @param defaultTags    defaultTags
     * @param resultCode     request code
     * @param defaultText    defaultText
     * @param editAddBtnText editAddBtnText
     */
    private void startEditTagActivity(String editTagTitle, ArrayList<String> defaultTags,
                                      int resultCode, String defaultText, String editAddBtnText) {
        // defaultText is sent twice, as "defaultText" and as "editTagsHint". The tags come back as
        // a single string under "resultDate".
        startActivityForResult(new Intent(this, EditTagActivity.class)
                        .putExtra("tagTitle", editTagTitle)
                        .putExtra("editTags", defaultTags)
                        .putExtra("defaultText", defaultText)
                        .putExtra("editAddBtn", editAddBtnText)
                        .putExtra("editTagsHint", defaultText)
                , resultCode);
    }

    /**
     * 显示选择时间
     */
    private void showChooseDate() {
        // Turns the picked start date into whole years of practice through DateUtil, stores the
        // number as a string in the bean and shows it with the year unit.
        new ChooseDateDialog(this).setOnSelectedDateListener(new ChooseDateDialog.OnSelectedDateListener() {
            @Override
            public void onSelected(int year, int month, int day) {
                // The date is built without zero padding, so 2010, 3, 7 becomes "2010-3-7" before
                // being parsed with format code 2.
                int doctorWorkAge = DateUtil.getDoctorAgeOfInt(DateUtil.parseDate(year + "-" + month + "-" + day, 2));
                baseInfoResult.getData().setDoctor_age(doctorWorkAge + "");
                setViewDate(ac_more_info_age, doctorWorkAge + "年", R.string.hint_doc_work_age);
            }
        });
    }

    /**
     * One adapter per tab of the practice-location popup, created on that tab's first result and
     * reused afterwards. A null AssistantAdapter is how the assistant tab knows it has not loaded
     * yet.
     */
    OccupationPlaceAdapter DoctorAdapter;
    OccupationPlaceAdapter AssistantAdapter;
    PullToRefreshListView doctor_list;
    PullToRefreshListView assistant_list;

    /**
     * Selection made in the department/title popup. Only taps in the right-hand list set these,
     * and showChooseDepartmentAndJob clears them each time it opens.
     */
    String id = "";
    String name = "";

    /**
     * Two-level picker. The left list holds the groups and the right list holds the selected
     * group's children; confirming writes the child's id and name into the department fields (type
     * 1) or the title fields (any other type).
     */
    private void showChooseDepartmentAndJob(ArrayList<DepartmentBean> alist, final int type) {
        id = "";
        name = "";
        final DemoPopupWindow dialog = new DemoPopupWindow(this, R.layout.department_list_layout);
        dialog.show(this);
        ListView lv_big = (ListView) dialog.getContentView().findViewById(R.id.lv_big);
        final ListView lv_small = (ListView) dialog.getContentView().findViewById(R.id.lv_small);
        Button btn_cancel = (Button) dialog.getContentView().findViewById(R.id.btn_cancel);
        Button btn_sure = (Button) dialog.getContentView().findViewById(R.id.btn_sure);
        TextView txt_title = (TextView) dialog.getContentView().findViewById(R.id.txt_title);
        txt_title.setText(type == 1 ? "请选择科室/行业" : "请选择职称/职业");

        final DepartmentAdapter adapter1 = new DepartmentAdapter(alist, this);
        // The first group is highlighted initially, matching the right list that is filled from
        // alist.get(0) below.
        adapter1.setSelectItem(0);
        adapter1.setOnItemClickListener(new DepartmentAdapter.onItemClick() {
            @Override
            public void onclick(int position, String id, String name, final ArrayList<DepartmentBean> list) {
                // Picking a group replaces the right list with that group's children. id and name
                // are not cleared, so a child picked in an earlier group stays selected until
                // another child is tapped.
                final DepartmentAdapter adapter2 = new DepartmentAdapter(list, MoreInfoActivity.this);
                adapter2.setOnItemClickListener(new DepartmentAdapter.onItemClick() {
                    @Override
                    public void onclick(int position, String id, String name, ArrayList<DepartmentBean> da) {
                        MoreInfoActivity.this.id = id;
                        MoreInfoActivity.this.name = name;
                        adapter2.setSelectItem(position);
                        adapter2.notifyDataSetChanged();
                    }
                });
                lv_small.setAdapter(adapter2);
                adapter1.setSelectItem(position);
                adapter1.notifyDataSetChanged();
            }
        });
        lv_big.setAdapter(adapter1);
        // An empty alist leaves the right list without an adapter, and confirm then shows the
        // "please select" toast.
        if (alist.size() > 0) {
            final DepartmentAdapter adapter2 = new DepartmentAdapter(alist.get(0).getList(), this);
            adapter2.setOnItemClickListener(new DepartmentAdapter.onItemClick() {
                @Override
                public void onclick(int position, String id, String name, ArrayList<DepartmentBean> da) {
                    MoreInfoActivity.this.id = id;
                    MoreInfoActivity.this.name = name;
                    adapter2.setSelectItem(position);
                    adapter2.notifyDataSetChanged();
                }
            });
            lv_small.setAdapter(adapter2);
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm requires both an id and a name; with either missing it shows a toast
                // that depends on type and keeps the popup open.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
                    String msg = type == 1 ? "请选择科室" : "请选择职称";
                    Tool.showToast(MoreInfoActivity.this, msg);
                } else {
                    if (type == 1) {
                        baseInfoResult.getData().setDoctor_department_number(id);
                        baseInfoResult.getData().setDoctor_department(name);
                        ac_more_info_department.setValue(name, false);
                    } else {
                        baseInfoResult.getData().setDoctor_positional_number(id);
                        baseInfoResult.getData().setDoctor_positional(name);
                        ac_more_info_title.setValue(name, false);
                    }
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 选择执业地点
     */
    DemoPopupWindow pw;

    /**
     * Shows or refreshes the practice-location popup with one page of results for tab type (1 or
     * 2). The popup is created once and reused, while its views are looked up and its listeners
     * reattached on every call; OccupationPlace calls this again for each page that arrives.
     */
    public void showOccupationPlace(ArrayList<PractisBean> alist, final int type) {
        if (pw == null)
            pw = new DemoPopupWindow(this, R.layout.occupation_place_list);
        // Calls that arrive while the popup is already open only refresh the lists and do not show
        // it a second time.
        if (!pw.isShowing())
            pw.show(this);
        Button btn_cancel = (Button) pw.getContentView().findViewById(R.id.btn_cancel);
        final Button btn_doctor = (Button) pw.getContentView().findViewById(R.id.btn_doctor);
        final Button btn_assistant = (Button) pw.getContentView().findViewById(R.id.btn_assistant);
        final EditText edit_search = (EditText) pw.getContentView().findViewById(R.id.edit_search);
        ImageButton btn_search = (ImageButton) pw.getContentView().findViewById(R.id.btn_search);
        final TextView txt_doctor_line = (TextView) pw.getContentView().findViewById(R.id.txt_doctor_line);
        final TextView txt_assistant_line = (TextView) pw.getContentView().findViewById(R.id.txt_assistant_line);
        doctor_list = (PullToRefreshListView) pw.getContentView().findViewById(R.id.doctor_list);
        assistant_list = (PullToRefreshListView) pw.getContentView().findViewById(R.id.assistant_list);
        // Highlights the tab that matches this page. The branch below calls selectType again with
        // the same value.
        selectType(type, btn_doctor, btn_assistant, txt_doctor_line, txt_assistant_line);
        if (type == 1) {
            assistant_list.setVisibility(View.INVISIBLE);
            doctor_list.setVisibility(View.VISIBLE);
            selectType(1, btn_doctor, btn_assistant, txt_doctor_line, txt_assistant_line);
            // An existing adapter receives the new list together with the current page index, and
            // its setData decides from that index how to combine them. A new adapter is created
            // only for the first result on that tab.
            if (DoctorAdapter != null) {
                DoctorAdapter.setData(alist, d_pageIndex);
                DoctorAdapter.notifyDataSetChanged();
            } else {
                DoctorAdapter = new OccupationPlaceAdapter(alist, this);
                doctor_list.setAdapter(DoctorAdapter);
            }
            doctor_list.onRefreshComplete();

            // Apply buttons call sendApply with the tab type, so the correct adapter is refreshed
            // after a successful request.
            DoctorAdapter.setOnItemClickListener(new OccupationPlaceAdapter.onApplyClick() {
                @Override
                public void onclick(int position, String id, ArrayList<PractisBean> alist) {
                    sendApply(id, position, alist, 1);
                }
            });
        } else {
            assistant_list.setVisibility(View.VISIBLE);
            doctor_list.setVisibility(View.INVISIBLE);
            selectType(2, btn_doctor, btn_assistant, txt_doctor_line, txt_assistant_line);
            if (AssistantAdapter != null) {
                AssistantAdapter.setData(alist, a_pageIndex);
                AssistantAdapter.notifyDataSetChanged();
            } else {
                AssistantAdapter = new OccupationPlaceAdapter(alist, this);
                assistant_list.setAdapter(AssistantAdapter);
            }
            AssistantAdapter.setOnItemClickListener(new OccupationPlaceAdapter.onApplyClick() {
                @Override
                public void onclick(int position, String id, ArrayList<PractisBean> alist) {
                    sendApply(id, position, alist, 2);
                }
            });
            assistant_list.onRefreshComplete();
        }

        // Pull-down reloads page 1 and pull-up requests the next page, both with the tab's stored
        // search key. OccupationPlace stores the page again, and it calls this method back when
        // the response arrives.
        doctor_list.setMode(PullToRefreshBase.Mode.BOTH);
        doctor_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                d_pageIndex = 1;
                OccupationPlace(d_key, 1, d_pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is incremented before the request is sent. For example, page 2
                // asks for 3, and if page 3 comes back empty the index stays at 3.
                d_pageIndex++;
                OccupationPlace(d_key, 1, d_pageIndex);
            }
        });

        assistant_list.setMode(PullToRefreshBase.Mode.BOTH);
        assistant_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                a_pageIndex = 1;
                OccupationPlace(a_key, 2, a_pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                a_pageIndex++;
                OccupationPlace(a_key, 2, a_pageIndex);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank search text is rejected. Otherwise the key of the tab the popup was opened
                // with (the captured type) is replaced and that tab restarts at page 1.
                if (TextUtils.isEmpty(edit_search.getText().toString())) {
                    Tool.showToast(MoreInfoActivity.this, "请输入搜索内容!");
                    return;
                }
                if (type == 1) {
                    d_key = edit_search.getText().toString();
                    d_pageIndex = 1;
                } else {
                    a_key = edit_search.getText().toString();
                    a_pageIndex = 1;
                }
                selectType(type, btn_doctor, btn_assistant, txt_doctor_line, txt_assistant_line);
                DialogUtil.getInstance().show(MoreInfoActivity.this, "正在获取...");
                OccupationPlace(type == 1 ? d_key : a_key, type, type == 1 ? d_pageIndex : a_pageIndex);
            }
        });

        // The doctor tab only switches visibility. Its data is already present because the popup
        // is first opened from a doctor-type request.
        btn_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(1, btn_doctor, btn_assistant, txt_doctor_line, txt_assistant_line);
            }
        });

        btn_assistant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(2, btn_doctor, btn_assistant, txt_doctor_line, txt_assistant_line);
                // The assistant tab fetches its first page, with an empty key, only the first
                // time; once AssistantAdapter exists, switching tabs does not send a request.
                if (AssistantAdapter == null) {
                    DialogUtil.getInstance().show(MoreInfoActivity.this, "正在获取...");
                    OccupationPlace("", 2, 1);
                }
            }
        });
    }

    /**
     * Shows the list and underline of the selected tab (1 is doctor, anything else is assistant)
     * and colours its button; both buttons are reset to black first.
     */
    public void selectType(int type, Button btn_doctor, Button btn_assistant, TextView txt_doctor_line, TextView txt_assistant_line) {
        btn_doctor.setTextColor(getResources().getColor(R.color.black));
        btn_assistant.setTextColor(getResources().getColor(R.color.black));
        if (type == 1) {
            doctor_list.setVisibility(View.VISIBLE);
            assistant_list.setVisibility(View.INVISIBLE);
            btn_doctor.setTextColor(getResources().getColor(R.color.state_red));
            txt_doctor_line.setVisibility(View.VISIBLE);
            btn_assistant.setTextColor(getResources().getColor(R.color.black));
            txt_assistant_line.setVisibility(View.INVISIBLE);
        } else {
            doctor_list.setVisibility(View.INVISIBLE);
            assistant_list.setVisibility(View.VISIBLE);
            btn_assistant.setTextColor(getResources().getColor(R.color.state_red));
            txt_assistant_line.setVisibility(View.VISIBLE);
            btn_doctor.setTextColor(getResources().getColor(R.color.black));
            txt_doctor_line.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Posts an apply request for one practice location. On res 1 it edits the tapped item in alist
     * in place (I_can_follow set to 0 and the follow text changed) and refreshes the adapter of
     * tab type.
     */
    public void sendApply(String id, final int position, final ArrayList<PractisBean> alist, final int type) {
        DialogUtil.getInstance().show(this, "正在获取...");
        final FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("clinicid", id);
        // Every FinalHttp request here sends the stored cookie string and the app user agent and
        // uses a 20000 ms timeout.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.PRACTIS, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(MoreInfoActivity.this, "请求失败,请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    // A non-empty response cookie is copied into the WebView CookieManager for the
                    // site root.
                    if (!Tool.getResponeCookie(fh).equals(""))
                        CookieManager.getInstance().setCookie("https://m.clinicapp.example/", Tool.getResponeCookie(fh));
                    JSONObject jObject = new JSONObject(t.toString());
                    int res = jObject.getInt("res");
                    // Any res other than 1 shows the server's "msg"; a body that is not valid JSON
                    // closes the dialog again and shows the network-error toast.
                    if (res == 1) {
                        alist.get(position).setI_can_follow(0);
                        alist.get(position).setFollow_text("申请中");
                        if (type == 1)
                            DoctorAdapter.notifyDataSetChanged();
                        else
                            AssistantAdapter.notifyDataSetChanged();
                    } else {
                        Tool.showToast(MoreInfoActivity.this, jObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Tool.showToast(MoreInfoActivity.this, "请求失败,请检查网络");
                }
            }
        });
    }

    /**
     * Search key and current page for each tab, doctor (d_) and assistant (a_). They are read by
     * the pull-to-refresh and search handlers in showOccupationPlace.
     */
    String d_key = "", a_key = "";
    int d_pageIndex = 1, a_pageIndex = 1;
    /**
     * Tab of the most recent OccupationPlace request; its response callback reads this field, not
     * the parameter.
     */
    int type = 1;

    /**
     * Stores the key and page for practis_type, then posts cityid (from the stored "city_code"
     * value), keys, practis_type and pg to PRACTIS. A non-empty page is handed to
     * showOccupationPlace; an empty page ends the refresh spinner.
     */
    public void OccupationPlace(String keys, final int practis_type, final int pg) {
        if (practis_type == 1) {
            d_key = keys;
            d_pageIndex = pg;
        } else {
            a_key = keys;
            a_pageIndex = pg;
        }
        // Overwritten on every call, so if a second request starts before the first returns, both
        // callbacks use the later type.
        type = practis_type;
        final FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("cityid", Constant.getValue(this, "city_code"));
        params.put("keys", practis_type == 1 ? d_key : a_key);
        params.put("practis_type", String.valueOf(practis_type));
        params.put("pg", String.valueOf(pg));
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.PRACTIS, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(MoreInfoActivity.this, "请求失败,请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals(""))
                        CookieManager.getInstance().setCookie("https://m.clinicapp.example/", Tool.getResponeCookie(fh));
                    JSONObject jObject = new JSONObject(t.toString());
                    int res = jObject.getInt("res");
                    if (res == 1) {
                        Gson gson = new Gson();
                        ArrayList<PractisBean> alist = gson.fromJson(jObject.getString("clinics"), new TypeToken<ArrayList<PractisBean>>() {
                        }.getType());
                        // An empty page shows the no-more-data toast and stops that tab's spinner
                        // without touching the adapter, so the list keeps what it had.
                        if (alist.size() == 0) {
                            Tool.showToast(MoreInfoActivity.this, "没有更多数据了!");
                            if (MoreInfoActivity.this.type == 1)
                                doctor_list.onRefreshComplete();
                            else
                                assistant_list.onRefreshComplete();
                            return;
                        }
                        // The popup is opened, or refreshed, only after data arrives, which is why
                        // OnAddClick shows the progress dialog before calling here.
                        showOccupationPlace(alist, MoreInfoActivity.this.type);
                    } else {
                        Tool.showToast(MoreInfoActivity.this, jObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Tool.showToast(MoreInfoActivity.this, "请求失败,请检查网络");
                }
            }
        });
    }

    /**
     * Posts with no form fields to url (department or title list), parses the "data" array into
     * DepartmentBean groups and opens the two-level picker with type passed through.
     */
    public void getDepartmentAndJobData(String url, final int type) {
        DialogUtil.getInstance().show(this, "正在获取...");
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(url, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(MoreInfoActivity.this, "请求失败,请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals(""))
                        CookieManager.getInstance().setCookie("https://m.clinicapp.example/", Tool.getResponeCookie(fh));
                    JSONObject jObject = new JSONObject(t.toString());
                    int res = jObject.getInt("res");
                    if (res == 1) {
                        Gson gson = new Gson();
                        ArrayList<DepartmentBean> alist = gson.fromJson(jObject.getString("data"), new TypeToken<ArrayList<DepartmentBean>>() {
                        }.getType());
                        showChooseDepartmentAndJob(alist, type);
                    } else {
                        Tool.showToast(MoreInfoActivity.this, jObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Tool.showToast(MoreInfoActivity.this, "请求失败,请检查网络");
                }
            }
        });
    }

    /**
     * 显示选择职称
     */
    private void showChooseJobTitle() {
        // Lists the titles from positional_info in a bottom sheet; the picked index selects both
        // the title text and the Positional id from the same position.
        final List<Positional> positionalList = baseInfoResult.getPositional_info();
        List<String> dataList = new ArrayList<>();
        for (Positional p : positionalList) {
            dataList.add(p.getTitle());
        }
        final String[] data = dataList.toArray(new String[dataList.size()]);
        BottomSheetList bottomSheetList = new BottomSheetList(this, data, new OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                baseInfoResult.getData().setDoctor_positional(data[index]);
                baseInfoResult.getData().setDoctor_positional_number(positionalList.get(index).getId());
                ac_more_info_title.setValue(data[index], false);
            }
        });
        bottomSheetList.show();
    }

    /**
     * start select address activity
     */
    private void selectAddress() {
        // Opens AddressActivity with the current region ids and names, with province, city and
        // area joined by spaces. The result comes back through result code 103 in
        // onActivityResult.
        BaseInfoEntity entity = baseInfoResult.getData();
        String address = entity.getProvincename() + " " + entity.getCityname() + " " + entity.getAreaname();
        startActivityForResult(new Intent(MoreInfoActivity.this, AddressActivity.class)
                .putExtra("sid", entity.getStreetid())
                .putExtra("did", entity.getAreaid())
                .putExtra("cid", entity.getCityid())
                .putExtra("pid", entity.getProvinceid())
                .putExtra("villageid", entity.getVillageid())
                .putExtra("village", entity.getVillagename())
                .putExtra("communityId", entity.getCommunityid())
                .putExtra("community", entity.getCommunityname())
                .putExtra("info", entity.getMylocation())
                .putExtra("street", entity.getStreetname())
                .putExtra("address", address), 1);
    }

    /**
     * Shows the ID-type choices as a focusable drop-down under v. The arrow points up while the
     * popup is open and the dismiss listener turns it back down.
     */
    private void selectIDType(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_id_type, null);
        selectIdTypeDialog = new PopupWindow(this);
        selectIdTypeDialog.setFocusable(true);
        selectIdTypeDialog.setContentView(contentView);
        selectIdTypeDialog.setOutsideTouchable(true);
        selectIdTypeDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        selectIdTypeDialog.showAsDropDown(v);

        ac_more_info_select_id_arrow.setImageResource(R.drawable.img_search_point_top);

        contentView.findViewById(R.id.type_id).setOnClickListener(new OnSelectIdTypeListener());
        contentView.findViewById(R.id.type_id2).setOnClickListener(new OnSelectIdTypeListener());
        contentView.findViewById(R.id.type_id3).setOnClickListener(new OnSelectIdTypeListener());

        selectIdTypeDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ac_more_info_select_id_arrow.setImageResource(R.drawable.img_search_point_bottom);
            }
        });
    }

    /**
     * generate flow item values
     *
     * @param flowItem    flowItem
     * @param strings     strings
     * @param hintRes     hintRes
     * @param tempStrings tempStrings
     */
    private void generateItem(KeyFlowItem flowItem, List<Clinics> strings, int hintRes, ArrayList<String> tempStrings) {
        // Fills a flow item from a Clinics list, adding one tag per title. The add button is shown
        // only for a non-null empty list, and unlike the string overload this one does not remove
        // the layout's existing children.
        FlowLayout layout = flowItem.getValueView();
        flowItem.setAddBtnViewVisibility(strings != null && strings.isEmpty());
        tempStrings.clear();
        if (strings != null && !strings.isEmpty()) {
            for (Clinics s : strings)
                generateItem(layout, s.getTitle(), tempStrings);
        }
    }

    /**
     * generate flow item values
     *
     * @param flowItem
     * @param value
     * @param hintRes
     * @param tempStrings
     */
    private void generateItem(KeyFlowItem flowItem, String value, int hintRes, ArrayList<String> tempStrings) {
        // Rebuilds the tags from one delimited string, clearing the layout and tempStrings first.
        // An empty value shows the add button and turns the hint text into tags.
        FlowLayout layout = flowItem.getValueView();
        flowItem.setAddBtnViewVisibility(TextUtils.isEmpty(value));
        value = TextUtils.isEmpty(value) ? getResources().getString(hintRes) : value;
        tempStrings.clear();
        layout.removeAllViews();
        // commas and spaces both separate items
        value = value.replace(",", "-").replace(" ", "-");
        // After the replacements, "a,b c" becomes "a-b-c" and splits into three tags. "a,,b"
        // yields an empty middle token, which the overload below skips.
        String values[] = value.split("-");
        for (int i = 0; i < values.length; i++)
            generateItem(layout, values[i], tempStrings);
    }

    /**
     * generate flow item values
     *
     * @param layout      layout
     * @param value       value
     * @param tempStrings tempStrings
     */
    private void generateItem(final FlowLayout layout, String value, ArrayList<String> tempStrings) {
        // Empty tokens add neither a view nor an entry in tempStrings, so the list and the layout
        // stay in step.
        if (!TextUtils.isEmpty(value)) {
            tempStrings.add(value);
            TextView textView = new TextView(this);
            textView.setTextSize(14);
            textView.setText(value);
            textView.setTextColor(getResources().getColor(R.color.input_text_color));
            textView.setBackgroundResource(R.drawable.tag_circle_border_bg);
            textView.setPadding(MeasureUtil.dp(this, 10), MeasureUtil.dp(this, 4),
                    MeasureUtil.dp(this, 10), MeasureUtil.dp(this, 4));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            params.rightMargin = MeasureUtil.dp(this, 10);
            params.bottomMargin = MeasureUtil.dp(this, 4);
            textView.setLayoutParams(params);
            // Every tag built here, whatever item it belongs to, gets this long-press confirmation
            // that calls deleteAddress with the pressed view.
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    new CDialog.Builder(MoreInfoActivity.this)
                            .title("提示")
                            .message("是否删除该执业地点？")
                            .cancel("取消")
                            .setOnConfirmListener("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteAddress(layout, (TextView) v);
                                }
                            })
                            .create()
                            .show();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            layout.addView(textView);
        }
    }

    /**
     * delete address
     *
     * @param layout
     * @param textView
     */
    private void deleteAddress(final FlowLayout layout, final TextView textView) {
        // Posts the tag text as "group_name" to DELETECLINICS. On res 1 the tag view is removed;
        // only the layout changes, and addressList is not updated here.
        DialogUtil.getInstance().show(MoreInfoActivity.this, "正在删除...");
        final FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("group_name", textView.getText().toString());
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.DELETECLINICS, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(MoreInfoActivity.this, "请求失败,请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals(""))
                        CookieManager.getInstance().setCookie("https://m.clinicapp.example/", Tool.getResponeCookie(fh));
                    JSONObject jo = new JSONObject(t.toString());
                    int res = jo.getInt("res");
                    if (res == 1) {
                        layout.removeView(textView);
                        // The add-button reset and the BaseInfoActivity.isRequest flag happen only
                        // while BaseInfoActivity._activity is non-null. The add button reappears
                        // once the last tag is gone.
                        if (BaseInfoActivity._activity != null) {
                            if (layout.getChildCount() == 0) {
                                ac_more_info_address.setAddBtnViewVisibility(true);
                            }
                            BaseInfoActivity.isRequest = true;
                        }
                    } else {
                        Tool.showToast(MoreInfoActivity.this, jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Tool.showToast(MoreInfoActivity.this, "请求失败,请检查网络");
                }
            }
        });
    }

    /**
     * Writes the label of the tapped ID type into the selector text and always dismisses the
     * popup, including for ids outside the three cases.
     */
    private class OnSelectIdTypeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.type_id:
                    ac_more_info_select_id.setText("身份证号");
                    break;
                case R.id.type_id2:
                    ac_more_info_select_id.setText("驾驶证号");
                    break;
                case R.id.type_id3:
                    ac_more_info_select_id.setText("军官证号");
                    break;
            }
            selectIdTypeDialog.dismiss();
        }
    }

    /**
     * Routes each doctor item's add button to its picker or editor by view id; the bean null check
     * comes first because every branch uses it.
     */
    private class OnAddClick implements KeyValueVerticalItem.OnAddClickListener {
        @Override
        public void onAddClick(int viewId) {
            if (checkDateNULL())
                return;
            switch (viewId) {
                case R.id.ac_more_info_address: // 执业地点
                    DialogUtil.getInstance().show(MoreInfoActivity.this, "正在获取...");
                    // Starts the practice-location flow with the doctor tab, an empty key and page
                    // 1; the popup opens when the response arrives.
                    OccupationPlace("", 1, 1);
                    break;
                case R.id.ac_more_info_age: // 从医时间
                    showChooseDate();
                    break;
                case R.id.ac_more_info_department://科室
                    getDepartmentAndJobData(UrlManager.DEPARTMENT, 1);
                    break;
                case R.id.ac_more_info_title://职称
                    getDepartmentAndJobData(UrlManager.POSITIONAL, 2);
                    break;
                case R.id.ac_more_info_goodat: {
                    startEditTagActivity("编辑擅长疾病", goodatList,
                            REQUEST_CODE_EDIT_DOC_GOODAT, getResources().getString(R.string.hint_good_at), "添加擅长");
                }
                break;
                case R.id.ac_more_info_record: {
                    // 履历
                    String value = ac_more_info_record.getValue();
                    String hint = getResources().getString(R.string.hint_record);
                    // The record item shows the hint when empty, so a value equal to the hint is
                    // treated as empty and the editor opens blank.
                    value = TextUtils.isEmpty(value) || value.equals(hint) ? "" : value;
                    startEditInfoActivity("编辑履历", value, hint, REQUEST_CODE_EDIT_DOC_DESC);
                }
                break;
            }
        }
    }

    /**
     * 判断baseInfoResult是否为空
     *
     * @return
     */
    private boolean checkDateNULL() {
        // Guard used by the handlers: when the bean is null it shows a toast on every call and
        // reports true so the caller returns.
        if (baseInfoResult == null) {
            Toast.makeText(this, "数据获取失败！", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
