/*
 * Adds a family member, or loads, edits and deletes an existing one, by posting forms to server
 * endpoints through FinalHttp. Intent extras read in onCreate set the mode. checkUI then picks
 * which controls show and starts the member-detail and relation-list requests. Each request
 * callback reads the JSON "res" field and sends a message to resultHandler, which fills the views
 * or sets a result code and finishes. The avatar goes from an action sheet to a gallery pick or
 * camera shot, then to a crop written to a fixed file on external storage; tempFile holds that
 * file for add and update to compress and upload. memberDetial, filled by the detail response,
 * controls whether the health, register, inoculation and referral rows do anything when clicked.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.natives.familyserver.newbean.RelationShipBean;
import com.mitano.lancareweb.natives.registration.AppointmentActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.widget.CircularImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加、编辑、查看家庭成员详细信息
 * from:
 * "add":表示添加家庭成员
 * "edit":表示编辑家庭成员
 * isRegister:
 * true:表示是注册家庭成员
 * false:只是添加或查看家庭成员
 */
public class FamilyMemberActivity extends BaseActivity implements View.OnClickListener,
        ActionSheet.MenuItemClickListener {
    /**
     * Intent extra key for the name used as the title in edit mode and passed on to
     * AppointmentActivity.
     */
    public static final String MEMBER_NAME = "member_name";
    public static final String IS_ADD = "add";
    /**
     * Key of the mode extra; checkUI compares its value with IS_ADD and IS_EDIT, and any other
     * value skips both mode branches.
     */
    public static final String COME_FROM = "from";
    public static final String IS_EDIT = "edit";
    public static final String IS_REGISTER = "register";
    /**
     * Used not as an extra key but as the folder name under the external storage root where the
     * cropped avatar is written and read back.
     */
    public static final String KEY_PHOTO_PATH = "photo_path";
    /**
     * The same file name is used for the camera output at the storage root and for the crop output
     * inside the KEY_PHOTO_PATH folder, so each new photo overwrites the last.
     */
    private static final String FAMILY_FILE_NAME = "family_member_avatar.jpg";
    /**
     * These request codes let onActivityResult tell apart the gallery, camera and crop results.
     */
    public static final int PHOTO_REQUEST_CAMERA = 11;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 12;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 13;// 结果

    private ImageView back;
    private TextView titleInfo, updateMember, deleteMember, addSubmit, relationShip;
    private EditText name, idCard, phoneNum;
    private RelativeLayout rrMember, rrRelation, healthRecords, register, inoculationReservation, referralRecord;
    /**
     * relationInfo is sent as the "relation" field; it comes from the intent in add mode, from the
     * server in edit mode, or from the relation action sheet.
     */
    private String relationInfo, from, relationtype, memberName;
    /**
     * Names only, filled when the relation list arrives; until then the relation sheet opens with
     * no items.
     */
    private List<String> relationShips;
    private boolean isRegister = false;//当前是注册还是查看编辑并进行注册的标志
    /**
     * Each is -1 when its extra is missing; mid and spaceid are sent to the server as strings and
     * index is only echoed back in register results.
     */
    private int mid, spaceid, index;
    /**
     * Null until a crop result arrives; when non-null, add and update compress it and send it as
     * the avatar.
     */
    private File tempFile;
    /**
     * Set by the MEMBER_INFO message; while it is null the health, register, inoculation and
     * referral clicks do nothing.
     */
    private MemberBean memberDetial;
    private CircularImage headImage;

    /**
     * handler处理消息
     */
    private static final int ERROR_RESULT = 0;
    /**
     * Values of Message.what for resultHandler; obj is a parsed BaseResponse for add, detail and
     * relation results, and the server's msg string for the rest.
     */
    private static final int ADD_MEMBER_SUCCESS = 1;
    private static final int MEMBER_INFO = 2;
    private static final int UPDATE_SUCCESS = 3;
    private static final int RELATION_SUCCESS = 4;
    private static final int DELETE_SUCCESS = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        ButterKnife.bind(this);
        from = getIntent().getStringExtra(COME_FROM);
        memberName = getIntent().getStringExtra(MEMBER_NAME);
        isRegister = getIntent().getBooleanExtra(IS_REGISTER, false);//是否是注册
        mid = getIntent().getIntExtra("member_id", -1);//成员id
        spaceid = getIntent().getIntExtra("spaceid", -1);//空间id
        index = getIntent().getIntExtra("index", -1);//当前要注册的成员索引
        relationtype = getIntent().getStringExtra("relationtype");//关系类型
        // The list must exist before checkUI, which may start the relation request whose result
        // clears and refills it.
        relationShips = new ArrayList<>();
        // Views have to be bound before checkUI changes their visibility and before
        // setMemberDetial fills them.
        initView();
        checkUI();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        titleInfo = (TextView) findViewById(R.id.title_info);
        updateMember = (TextView) findViewById(R.id.update_member);
        headImage = (CircularImage) findViewById(R.id.img_head);
        deleteMember = (TextView) findViewById(R.id.delete_member);
        addSubmit = (TextView) findViewById(R.id.add_submit);
        rrMember = (RelativeLayout) findViewById(R.id.rr_one);
        name = (EditText) findViewById(R.id.name);
        relationShip = (TextView) findViewById(R.id.relation_ship);
        idCard = (EditText) findViewById(R.id.id_card);
        phoneNum = (EditText) findViewById(R.id.phone_num);
        healthRecords = (RelativeLayout) findViewById(R.id.health_records);
        register = (RelativeLayout) findViewById(R.id.register);
        inoculationReservation = (RelativeLayout) findViewById(R.id.inoculation_reservation);
        referralRecord = (RelativeLayout) findViewById(R.id.referral_record);
        rrRelation = (RelativeLayout) findViewById(R.id.rr_two);
        // Every clickable view shares this activity as its listener, and onClick tells them apart
        // by view id.
        rrRelation.setOnClickListener(this);
        rrMember.setOnClickListener(this);
        healthRecords.setOnClickListener(this);
        register.setOnClickListener(this);
        inoculationReservation.setOnClickListener(this);
        referralRecord.setOnClickListener(this);
        addSubmit.setOnClickListener(this);
        updateMember.setOnClickListener(this);
        deleteMember.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * 设置详细信息
     * 健康记录、注册、转诊记录:1可用,2不可用
     * 接种预约:inocushow为1时显示,2时隐藏;inocu为1可预约,2时显示为灰色
     */
    private void setMemberDetial(MemberBean memberBean) {

        // A detail response without data leaves every field and row as it was.
        if (memberBean != null) {
            // The server's relation replaces relationInfo, so an update sends it back unchanged
            // unless the user picks another from the sheet.
            relationInfo = memberBean.getRelation();
            name.setText(memberBean.getFullname());
            idCard.setText(memberBean.getCitizen_id_number());
            phoneNum.setText(memberBean.getMobile());
            relationShip.setText(relationInfo);

            // For each flag, 1 enables the row, 2 disables it, and any other value leaves its
            // current enabled state.
            if (memberBean.getHealth() == 1) {
                healthRecords.setEnabled(true);
            } else if (memberBean.getHealth() == 2) {
                healthRecords.setEnabled(false);
            }
            if (memberBean.getRegister() == 1) {
                register.setEnabled(true);
            } else if (memberBean.getRegister() == 2) {
                register.setEnabled(false);
            }
            if (memberBean.getReferral() == 1) {
                referralRecord.setEnabled(true);
            } else if (memberBean.getReferral() == 2) {
                referralRecord.setEnabled(false);
            }
            // inocushow 1 shows the row with a background chosen by inocu, and 2 hides it. For
            // example, inocushow 1 with inocu 2 gives a visible gray row whose click shows a toast
            // instead of opening a page.
            if (memberBean.getInocushow() == 1) {
                if (memberBean.getInocu() == 1) {
                    //可以预约
                    inoculationReservation.setBackgroundResource(R.drawable.key_down_bg);
                } else if (memberBean.getInocu() == 2) {
                    //预约但是已经满额了，灰色
                    inoculationReservation.setBackgroundResource(R.drawable.gray_dot_icon);
                }
                inoculationReservation.setVisibility(View.VISIBLE);
            } else if (memberBean.getInocushow() == 2) {
                //不可预约,不显示预约信息
                inoculationReservation.setVisibility(View.GONE);
            }
            // The application context is passed to GlideUtil rather than the activity.
            GlideUtil.getInstance().loadImageView(this.getApplicationContext(), memberBean.getAvatar(), headImage);
        }
    }

    /**
     * 根据当前页面是查看还是注册来显示控件
     */
    private void checkUI() {
        // A new member has no server data yet, so every row that needs a member id is hidden and
        // only the submit button shows.
        if (from.equals(IS_ADD)) {
            // In add mode the relation comes from the caller; in the register flow the user may
            // still replace it from the relation sheet.
            relationInfo = getIntent().getStringExtra("relation");
            titleInfo.setText("新增成员");
            addSubmit.setVisibility(View.VISIBLE);
            deleteMember.setVisibility(View.GONE);
            updateMember.setVisibility(View.GONE);
            healthRecords.setVisibility(View.GONE);
            register.setVisibility(View.GONE);
            inoculationReservation.setVisibility(View.GONE);
            referralRecord.setVisibility(View.GONE);
        } else if (from.equals(IS_EDIT)) {
            titleInfo.setText(memberName);
            addSubmit.setVisibility(View.GONE);
            deleteMember.setVisibility(View.GONE);
            updateMember.setVisibility(View.VISIBLE);
            // The register flow hides the member-action rows. Otherwise three rows are shown, and
            // the inoculation row is left to setMemberDetial, which decides its visibility from
            // inocushow.
            if (isRegister) {
                register.setVisibility(View.GONE);
                healthRecords.setVisibility(View.GONE);
                inoculationReservation.setVisibility(View.GONE);
                referralRecord.setVisibility(View.GONE);
            } else {
                register.setVisibility(View.VISIBLE);
                healthRecords.setVisibility(View.VISIBLE);
                referralRecord.setVisibility(View.VISIBLE);
            }
            // The response comes back as MEMBER_INFO and fills the form, so fields stay empty
            // until it arrives.
            getMemberDetialInfo(mid);
        }

        // The relation picker row and its list are used only in the register flow; elsewhere the
        // relation cannot be changed on this screen.
        if (isRegister) {
            getRelationShip();
            rrRelation.setVisibility(View.VISIBLE);
        } else {
            rrRelation.setVisibility(View.GONE);
        }
    }

    /**
     * 添加家庭成员
     */
    private void addFamilyMember() {
        // The progress dialog opened here is closed in both onFailure and onSuccess of the request
        // below.
        DialogUtil.getInstance().show(this, "添加成员...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        try {
            // Text fields are sent as typed, without trimming; relationtype comes from the intent
            // and may be null.
            params.put("uid", Constant.getUserId(this));
            params.put("spaceid", String.valueOf(spaceid));//空间id
            params.put("fullname", name.getText().toString());//成员姓名
            params.put("citizen_id_number", idCard.getText().toString());//身份证号
            params.put("relation", relationInfo);//关系
            params.put("mobile", phoneNum.getText().toString());
            params.put("relationtype", relationtype);
            // Avatar is optional and sent only after a photo has been captured or picked. If
            // compressing it throws FileNotFoundException, the avatar is not added, but the
            // request is still sent with the other fields.
            if (tempFile != null)
                params.put("avatar", Tool.CompressImage(tempFile));//头像
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Each request builds its own FinalHttp with the session cookie from Tool, the app user
        // agent and a 20 second timeout; every request in this class repeats this setup.
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.ADD_FAMILY_MEMBER, params, new AjaxCallBack<Object>() {

            // A failed request only closes the dialog; no message is shown and the form stays as
            // it is.
            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();

            }

            @Override
            public void onSuccess(Object s) {
                super.onSuccess(s);
                DialogUtil.getInstance().close();
                try {
                    JSONObject json = new JSONObject(s.toString());
                    // res 1 parses the whole body with fastjson into BaseResponse of MemberBean
                    // for the handler; res 0 sends the server msg, or an empty string, to be
                    // toasted. Other res values do nothing, and a JSONException from a non-JSON
                    // body or a missing res is only printed.
                    if (json.getInt("res") == 1) {
                        resultHandler.obtainMessage(ADD_MEMBER_SUCCESS,
                                JSON.parseObject(json.toString(), new TypeReference<BaseResponse<MemberBean>>() {
                                })).sendToTarget();
                    } else if (json.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, json.optString("msg", "")).sendToTarget();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 编辑成员信息
     */
    private void updateFamilyMember() {
        // Same request as addFamilyMember plus mid, so the server knows which member to change;
        // the avatar is sent only when a new one was cropped.
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        try {
            params.put("uid", Constant.getUserId(this));
            params.put("mid", String.valueOf(mid));
            params.put("spaceid", String.valueOf(spaceid));
            params.put("fullname", name.getText().toString());//成员姓名
            params.put("citizen_id_number", idCard.getText().toString());//身份证号
            params.put("relation", relationInfo);//关系
            params.put("mobile", phoneNum.getText().toString());//手机号
            params.put("relationtype", relationtype);//关系类型
            if (tempFile != null)
                params.put("avatar", Tool.CompressImage(tempFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.UPDATE_MEMBER_USER, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();

            }

            @Override
            public void onSuccess(Object s) {
                super.onSuccess(s);
                DialogUtil.getInstance().close();
                try {
                    JSONObject json = new JSONObject(s.toString());
                    if (json.getInt("res") == 1) {
                        // Success carries only the server msg, which the handler shows as a toast
                        // outside the register flow.
                        resultHandler.obtainMessage(UPDATE_SUCCESS, json.optString("msg", "")).sendToTarget();
                    } else if (json.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, json.optString("msg", "")).sendToTarget();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 删除当前成员
     */
    private void deleteMember() {
        // Reached only through the confirmation dialog built by initDialog; it sends just the
        // user, member and space ids.
        DialogUtil.getInstance().show(this, "正在删除...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("mid", String.valueOf(mid));
        params.put("spaceid", String.valueOf(spaceid));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.DELETE_FAMILY_MEMBER, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();

            }

            @Override
            public void onSuccess(Object s) {
                super.onSuccess(s);
                DialogUtil.getInstance().close();
                try {
                    JSONObject json = new JSONObject(s.toString());
                    if (json.getInt("res") == 1) {
                        resultHandler.obtainMessage(DELETE_SUCCESS, json.optString("msg", "")).sendToTarget();
                    } else if (json.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, json.optString("msg", "")).sendToTarget();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取成员详细
     */
    private void getMemberDetialInfo(int id) {
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("mid", String.valueOf(id));
        // Unlike the other requests, detail also sends the stored city code, read with
        // Constant.getValue.
        params.put("citycode", Constant.getValue(this, "city_code"));
        params.put("spaceid", String.valueOf(spaceid));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.GET_MEMBER_INFO, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();

            }

            @Override
            public void onSuccess(Object s) {
                super.onSuccess(s);
                DialogUtil.getInstance().close();
                try {
                    JSONObject json = new JSONObject(s.toString());
                    if (json.getInt("res") == 1) {
                        resultHandler.obtainMessage(MEMBER_INFO,
                                JSON.parseObject(json.toString(), new TypeReference<BaseResponse<MemberBean>>() {
                                })).sendToTarget();
                    } else if (json.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, json.optString("msg", "")).sendToTarget();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取关系列表
     */
    private void getRelationShip() {
        // Sent with no form fields and no progress dialog; on failure nothing is shown and
        // relationShips stays empty.
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.GET_RELATION_SHIP, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s.toString());
                    if (json.getInt("res") == 1) {
                        resultHandler.obtainMessage(RELATION_SUCCESS,
                                JSON.parseObject(json.toString(), new TypeReference<BaseResponse<List<RelationShipBean>>>() {
                                })).sendToTarget();
                    } else if (json.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, json.optString("msg", "")).sendToTarget();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 显示选择关系
     */
    private void showRelationShipChoice(final List<String> relationShips) {
        this.setTheme(R.style.ActionSheetStyleIOS7);
        final ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setCancelButtonTitle("取消");
        actionSheet.addItems(relationShips);
        // This sheet has its own listener, so the activity's onItemClick, which handles the photo
        // menu, is not involved. The clicked position indexes the same list the sheet was filled
        // from.
        actionSheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition, String itemText) {
                relationInfo = relationShips.get(itemPosition);
                relationShip.setText(relationShips.get(itemPosition));
            }
        });
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.showMenu();
    }

    /**
     * 跳转到webView
     */
    private void jumpToWebView(String webUrl) {
        // The url is passed on as given, so a member without that url starts DisplayActivity with
        // a null extra.
        Intent intent = new Intent(this, DisplayActivity.class);
        intent.putExtra("url", webUrl);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Unlike add, update checks no fields before sending.
            case R.id.update_member://更新成员信息
                updateFamilyMember();
                break;
            case R.id.delete_member:
                initDialog("确定", "取消", "确定删除成员吗?");
                break;
            case R.id.add_submit://新增家庭成员
                // Name and ID card must be non-empty before an add request goes out; mobile may be
                // left empty.
                if (TextUtils.isEmpty(name.getText().toString())) {
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(idCard.getText().toString())) {
                    Toast.makeText(this, "身份证不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                addFamilyMember();
                break;
            // The photo sheet uses the activity as its listener, so onItemClick below maps
            // position 0 to the gallery and any other position to the camera.
            case R.id.rr_one:
                this.setTheme(R.style.ActionSheetStyleIOS7);
                final ActionSheet actionSheet = new ActionSheet(this);
                actionSheet.setCancelButtonTitle("取消");
                actionSheet.addItems("从图片库选择", "打开相机");
                actionSheet.setItemClickListener(this);
                actionSheet.setCancelableOnTouchMenuOutside(true);
                actionSheet.showMenu();
                break;
            case R.id.rr_two://选择关系
                showRelationShipChoice(relationShips);
                break;
            case R.id.health_records:
                //跳转处理
                if (memberDetial != null)
                    jumpToWebView(memberDetial.getHealthurl());
                break;
            case R.id.register:
                // Opens the appointment screen for this member with the space id, the title name
                // and the server user id as a string.
                if (memberDetial != null) {
                    Intent intent = new Intent(this, AppointmentActivity.class);
                    intent.putExtra("spaceid", spaceid);
                    intent.putExtra("memberName", memberName);
                    intent.putExtra("userId", String.valueOf(memberDetial.getUserid()));
                    startActivity(intent);
                }
                break;
            case R.id.inoculation_reservation:
                if (memberDetial != null) {
                    // inocu 1 opens inocuurl as a page, while inocu 2 shows the same field's text
                    // as a toast.
                    if (memberDetial.getInocu() == 1) {
                        jumpToWebView(memberDetial.getInocuurl());
                    } else if (memberDetial.getInocu() == 2) {
                        Tool.showToast(this, memberDetial.getInocuurl());
                    }
                }
                break;
            case R.id.referral_record:
                //跳转处理
                if (memberDetial != null)
                    jumpToWebView(memberDetial.getReferralurl());
                break;
        }
    }

    @Override
    public void onItemClick(int itemPosition, String itemText) {
        // Only two items are added to the photo sheet, so default covers the camera entry.
        switch (itemPosition) {
            case 0:
                Intent intent2 = new Intent(Intent.ACTION_PICK);
                intent2.setType("image/*");
                startActivityForResult(intent2, PHOTO_REQUEST_GALLERY);
                break;
            default:
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to a fixed file at the storage root, and
                // onActivityResult rebuilds the same path instead of reading the returned intent.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), FAMILY_FILE_NAME)));
                startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAMERA);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A cancelled or failed pick, shot or crop is ignored, and tempFile keeps any earlier
        // avatar.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case PHOTO_REQUEST_CAMERA:
                // The crop reads the file the camera just wrote, which requires mounted external
                // storage.
                if (hasSdcard()) {
                    crop(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), FAMILY_FILE_NAME)));
                } else {
                    Tool.showToast(this, "未找到存储卡，无法存储照片！");
                }

                break;
            case PHOTO_REQUEST_GALLERY:
                // The gallery result carries the picked image's Uri, which is cropped directly.
                if (data != null)
                    crop(data.getData());
                break;
            case PHOTO_REQUEST_CUT:
                // The crop result intent is not read; tempFile points at the path crop was told to
                // write, which add and update later compress and send.
                try {
                    String fileSaveRoot = Environment
                            .getExternalStorageDirectory().getAbsolutePath()
                            + "/" + KEY_PHOTO_PATH;
                    tempFile = new File(fileSaveRoot, FAMILY_FILE_NAME);
                    GlideUtil.getInstance().loadFileImageView(this, tempFile, headImage);
                } catch (Exception e) {
                    Logger.LogE("PHOTO_REQUEST_CUT", e.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks a crop activity for a 300 by 300 square JPEG written to KEY_PHOTO_PATH/FAMILY_FILE_NAME
     * on external storage. Without mounted storage no output path is given to the crop activity.
     */
    private void crop(Uri paramUri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(paramUri, "image/*");
        intent.putExtra("crop", "true");
        if (hasSdcard()) {
            String fileSaveRoot = Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + "/" + KEY_PHOTO_PATH;
            File out = new File(fileSaveRoot);
            // The folder is created if missing so the crop activity has somewhere to write its
            // output.
            if (!out.exists()) {
                out.mkdirs();
            }
            intent.putExtra(
                    "output",
                    Uri.fromFile(new File(fileSaveRoot, FAMILY_FILE_NAME)));
        }
        // 宽高比例为1:1，裁剪出来的图为正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // 裁剪输出图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        // 输出的格式
        intent.putExtra("outputFormat", "JPEG");
        // Extra for the crop activity: do not run face detection on the image.
        intent.putExtra("noFaceDetection", true);
        // The image is not returned inside the result intent; onActivityResult reads it back from
        // the output file instead.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }

    //判断sd卡是否挂载
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts as available; a read-only or missing card makes this return
        // false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Confirm starts the delete request and closes the dialog; cancel only closes it.
     */
    private void initDialog(String positiveStr, String negativeStr, String title) {
        StandardDialog.Builder mesBuild = new StandardDialog.Builder(this);
        StandardDialog mesDialog = mesBuild.setCancleButton(negativeStr)
                .setConfirmButton(positiveStr).setMessage(title).
                        setDialogListener(new StandardDialog.OnDialogClickListener() {
                            @Override
                            public void onConfirmClick(Dialog dialog) {
                                deleteMember();
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancleClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).create();
        mesDialog.show();
    }

    /**
     * Created during activity construction on the main thread, so every network result is handled
     * there and may safely touch views.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ADD_MEMBER_SUCCESS://添加成员
                    // In the register flow the caller gets the new member's user id as a string
                    // and the full name; otherwise it gets only RESULT_OK. Either way the screen
                    // closes.
                    if (isRegister) {
                        BaseResponse<MemberBean> response = (BaseResponse) msg.obj;
                        //注册成功后返回给注册页面
                        setResult(RESULT_OK, new Intent().putExtra("userId", String.valueOf(response.getData().getUserid()))
                                .putExtra("userName", response.getData().getFullname()));
                    } else {
                        setResult(RESULT_OK);
                    }
                    finish();
                    break;
                case MEMBER_INFO://获取成员详细
                    // If the response has no data, memberDetial stays null and the member-action
                    // rows stay inert.
                    BaseResponse<MemberBean> detialResponse = (BaseResponse) msg.obj;
                    memberDetial = detialResponse.getData();
                    setMemberDetial(memberDetial);
                    break;
                case ERROR_RESULT:
                    Toast.makeText(FamilyMemberActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case UPDATE_SUCCESS://更新成员信息成功
                    // The register flow returns code 105 with index and the current name, then
                    // closes. Otherwise code 99 is only stored, the screen stays open, and the
                    // caller receives it when the screen later finishes.
                    if (isRegister) {
                        setResult(105, new Intent().putExtra("index", index).putExtra("userName", name.getText().toString()));
                        finish();
                    } else {
                        setResult(99);
                        String resultMessage = (String) msg.obj;
                        Tool.showToast(FamilyMemberActivity.this, resultMessage);
                    }
                    break;
                case RELATION_SUCCESS://获取关系列表成功
                    // Clearing first keeps a second response from adding the names twice; names
                    // are kept in server order.
                    relationShips.clear();
                    BaseResponse<List<RelationShipBean>> relationResponse = (BaseResponse) msg.obj;
                    if (relationResponse.getData() != null) {
                        for (int i = 0; i < relationResponse.getData().size(); i++) {
                            relationShips.add(relationResponse.getData().get(i).getName());
                        }
                    }
                    break;
                case DELETE_SUCCESS:
                    // The register flow returns code 104 with the removed member's index;
                    // otherwise RESULT_OK. Both close the screen.
                    if (isRegister) {
                        setResult(104, new Intent().putExtra("index", index));
                    } else {
                        setResult(RESULT_OK);
                    }
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
