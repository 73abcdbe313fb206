/*
 * Form screen for creating or editing a shipping address and saving it to the server. The mode
 * comes from the launching intent: add mode starts from a fresh entity marked default, while edit
 * mode adopts the entity passed as a parcelable extra and fills the fields from it. Area and
 * street are chosen in child activities, and their results write ids and names into that same
 * entity. The default toggle flips a flag on the entity. Saving copies the typed fields into the
 * entity, posts everything with request code 1, and on success returns the entity to the caller
 * and finishes.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.contract.ProvinceActivity;
import com.mitano.lancareweb.natives.contract.StreetActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ReceiverAddressEntity;
import com.mitano.lancareweb.natives.entity.UnionEntity;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.widget.listitem.KeyEditItem;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加收货地址
 */
public class AddressInsertActivity extends BaseActivity {

    /**
     * Intent extra key holding the mode; a missing key falls back to MODULE_ADD.
     */
    public static final String START_MODULE = "startModule";
    /**
     * Intent extra key for the parcelable entity that edit mode loads; it is read only when the
     * mode is MODULE_EDIT.
     */
    public static final String EDIT_DATE = "receiverAddressEntity";

    public static final int MODULE_ADD = 1;//默认是添加模式
    public static final int MODULE_EDIT = 2;
    /**
     * Read-only mode: onClick returns before handling any view.
     */
    public static final int MODULE_CHECK = 3;

    private int module = MODULE_ADD;
    private TitleLayout titleLayout;
    private KeyEditItem ac_address_insert_username;
    private KeyEditItem ac_address_insert_phone;
    private KeyValueItem ac_address_insert_area;
    private KeyValueItem ac_address_insert_street;
    private TextView ac_address_insert_default;
    private EditText ac_address_insert_detail;

    /**
     * Listener for the save request, created on the first save and reused by later saves.
     */
    private RequestAddress requestAddress;

    /**
     * 地址实体
     */
    private ReceiverAddressEntity addressEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_insert);

        Intent data = getIntent();
        if (data != null) {
            // Defaults to add mode when the extra is missing, so callers that pass nothing get an
            // empty form.
            module = data.getIntExtra(START_MODULE, MODULE_ADD);
        }

        initView();
    }


    private void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        ac_address_insert_username = (KeyEditItem) findViewById(R.id.ac_address_insert_username);
        ac_address_insert_phone = (KeyEditItem) findViewById(R.id.ac_address_insert_phone);
        ac_address_insert_area = (KeyValueItem) findViewById(R.id.ac_address_insert_area);
        ac_address_insert_street = (KeyValueItem) findViewById(R.id.ac_address_insert_street);
        ac_address_insert_default = (TextView) findViewById(R.id.ac_address_insert_default);
        ac_address_insert_detail = (EditText) findViewById(R.id.ac_address_insert_detail);

        // Caps the phone at 11 characters and the name at 16, and brings up the phone keypad;
        // setFilters replaces any filters the edit views already had.
        ac_address_insert_phone.getEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        ac_address_insert_phone.getEditView().setInputType(InputType.TYPE_CLASS_PHONE);
        ac_address_insert_username.getEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        if (module == MODULE_ADD) {
            titleLayout.setTitleAndMenu("添加收货地址", "保存");
            // Add mode starts from a new entity flagged as default, and the indicator is drawn to
            // match so the flag and the icon agree before the user touches them.
            addressEntity = new ReceiverAddressEntity();
            addressEntity.setDefault(true);
            setCheck(ac_address_insert_default, addressEntity.isDefault());
        } else if (module == MODULE_EDIT) {
            titleLayout.setTitleAndMenu("编辑收货地址", "保存");
            setEditModuleDate();

        }


        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl() {
            @Override
            public void onBackClick() {
                finish();
            }

            // The flag decides whether the entity id is added to the request; add and edit
            // requests differ only in that param.
            @Override
            public void onMenuClick() {
                //提交保存
                requestSaveAddress(module == MODULE_ADD);
            }
        });
    }

    /**
     * Adopts the intent's entity as the working entity, so later picks and the save change and
     * send that same object, including its id. The EDIT_DATE extra is dereferenced without a null
     * check, so edit mode requires it.
     */
    private void setEditModuleDate() {
        ReceiverAddressEntity receiverAddressEntity = getIntent().getParcelableExtra(EDIT_DATE);
        addressEntity = receiverAddressEntity;

        ac_address_insert_username.setValue(receiverAddressEntity.getUname());
        ac_address_insert_phone.setValue(receiverAddressEntity.getMobile());
        ac_address_insert_area.setValueAndDefaultColor(receiverAddressEntity.getProvince() + " " + receiverAddressEntity.getCity());
        ac_address_insert_street.setValueAndDefaultColor(receiverAddressEntity.getStreet());
        EditTextUtil.setText(ac_address_insert_detail, receiverAddressEntity.getDetail());
        setCheck(ac_address_insert_default, addressEntity.isDefault());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pickers are started with request code 1, so results are told apart by result code:
        // 100 carries a province/city/district pick and 101 a street pick, each as a parcelable
        // under "obj".
        if (resultCode == 100) {
            //选择完毕   将选中的省市区传递过来了
            UnionEntity result = data.getParcelableExtra("obj");
            addressEntity.setPid(result.getPid());
            addressEntity.setCid(result.getCid());
            // The picked district id is stored as aid, which is what the street picker is later
            // given as "did".
            addressEntity.setAid(result.getDid());
            // A new district makes the old street invalid, so the street id is blanked and the
            // street row reverts to its empty hint.
            addressEntity.setSid("");

            addressEntity.setProvince(result.getpName());
            addressEntity.setCity(result.getcName());
            addressEntity.setArea(result.getdName());

            ac_address_insert_area.setValueAndDefaultColor(result.getpName() + " " + result.getcName() + " " + result.getdName());
            ac_address_insert_street.setValueAndDefaultColor(null,R.string.hint_select_empty);
        } else if (resultCode == 101) {
            //街道
            UnionEntity result = data.getParcelableExtra("obj");
            addressEntity.setSid(result.getSid());
            addressEntity.setStreet(result.getsName());
            ac_address_insert_street.setValueAndDefaultColor(result.getsName());
        }
    }

    public void onClick(View v) {
        // Check mode makes the whole form read-only by dropping every tap.
        if (module == MODULE_CHECK) {
            return;//查看 就不允许点击了
        }
        switch (v.getId()) {
            case R.id.ac_address_insert_area:
                startActivityForResult(new Intent(this, ProvinceActivity.class), 1);
                break;
            case R.id.ac_address_insert_street:
                // The street picker needs a district, so it opens only when the area row has a
                // value other than the "请选择" placeholder; it is passed the entity's aid as "did".
                if(!TextUtils.isEmpty(ac_address_insert_area.getValue())&&!ac_address_insert_area.getValue().equals("请选择")){
                    startActivityForResult(new Intent(this, StreetActivity.class).putExtra("did",addressEntity.getAid()), 1);
                }else{
                    Tool.showToast(this, "请选择所在地区");
                }

                break;
            case R.id.ac_address_insert_default:
                //单选 暂无请求
                addressEntity.setDefault(!addressEntity.isDefault());
                setCheck(ac_address_insert_default, addressEntity.isDefault());
                break;
        }
    }

    /**
     * Draws the checked or unchecked icon to the right of the label. The bounds must be set
     * explicitly because setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses the
     * drawable's bounds as given.
     */
    private void setCheck(TextView ac_address_insert_default, boolean check) {
        Drawable drawable;
        if (check) {
            drawable = getResources().getDrawable(R.drawable.choose_btn_full);
        } else {
            drawable = getResources().getDrawable(R.drawable.choose_btn_enpty);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ac_address_insert_default.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * Disables the menu so the save cannot be repeated until a success or failure callback
     * re-enables it. It then copies name, phone and detail from the views into the entity and
     * posts every field as form params with request code 1.
     */
    private void requestSaveAddress(boolean isAdd) {
        titleLayout.setMenuClickable(false);
        DialogUtil.getInstance().show(this, "正在保存数据，请稍后...");

        if (requestAddress == null) {
            requestAddress = new RequestAddress();
        }

        addressEntity.setUname(ac_address_insert_username.getValue());
        addressEntity.setMobile(ac_address_insert_phone.getValue());
        addressEntity.setDetail(EditTextUtil.getText(ac_address_insert_detail));

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        // tab=save is used for both add and edit.
        params.add(new BasicNameValuePair("tab", "save"));
        if (!isAdd) {
            params.add(new BasicNameValuePair("id", addressEntity.getId())); //编辑的时候提交 id
        }
        params.add(new BasicNameValuePair("uname", addressEntity.getUname()));
        params.add(new BasicNameValuePair("pid", addressEntity.getPid()));
        params.add(new BasicNameValuePair("cid", addressEntity.getCid()));
        params.add(new BasicNameValuePair("aid", addressEntity.getAid()));
        params.add(new BasicNameValuePair("sid", addressEntity.getSid()));
        params.add(new BasicNameValuePair("postcode", addressEntity.getPostcode()));//邮编 暂无
        params.add(new BasicNameValuePair("detail", addressEntity.getDetail()));
        params.add(new BasicNameValuePair("mobile", addressEntity.getMobile()));
        params.add(new BasicNameValuePair("telephone", addressEntity.getTelephone()));// 电话
        params.add(new BasicNameValuePair("flag", addressEntity.getFlag()));

        HttpRequest.getInstance().requestPost(1, UrlManager.RECEIVER_ADDRESS, params, requestAddress);
    }

    /**
     * Hands the saved entity back to the caller under "resultDate" and closes; the response text
     * is not parsed.
     */
    private void requestAddSuccess(String response) {
        Intent intent = new Intent();
        intent.putExtra("resultDate", addressEntity);
        // RESULT_OK makes AddressManagerActivity reload its list.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Callback for the save request: on failure it re-enables the menu after the base handling,
     * and on success it handles only request code 1.
     */
    class RequestAddress extends OnHttpRequestListenerImpl {

        @Override
        public void onFailed(String message) {
            super.onFailed(message);
            titleLayout.setMenuClickable(true);
        }

        @Override
        public void onSuccess(String response, int requestCode) {
            switch (requestCode) {
                case 1:
                    titleLayout.setMenuClickable(true);
                    requestAddSuccess(response);
                    Logger.LogE(response);
                    break;
            }
        }
    }
}
