/*
 * Shows the signed-in user's profile page as a RecyclerView. Its first row is a header built from
 * locally stored profile values, and the remaining rows come from dataList, which starts as a
 * built-in menu and is later replaced by HomeActivity's list or a server response. Each onResume
 * rereads the profile, reloads the menu and starts two AsyncTasks whose results update badges and
 * icons on this and other activities. Row taps go through onItemClick(String) by link text: known
 * labels open native screens, and any other link opens DisplayActivity as a URL. The title menu
 * and the role-switch entries log in again through the account service, and tapping the avatar
 * runs a pick-or-capture, crop and upload chain keyed by request codes in onActivityResult.
 */
package com.mitano.lancareweb.natives.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.android.pushservice.PushManager;
import com.bumptech.glide.Glide;
import com.mitano.lancaredoctor.wxapi.ShareUtil;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.CDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.HomeEntity;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.entity.MessageEntity;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.home.HomeActivity;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.login.GetIMEIBaseActivity;
import com.mitano.lancareweb.natives.outpatientpay.OutpatientPayListActivity;
import com.mitano.lancareweb.natives.pharmacy.zhuge.ZhuGePharmacyUtil;
import com.mitano.lancareweb.natives.registration.RegistrationRecordFrameActivity;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.util.SecurityUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ActionSheet.MenuItemClickListener so the avatar sheet opened by updateHead reports
 * the chosen item to onItemClick(int, String).
 */
public class MineActivity extends GetIMEIBaseActivity implements ActionSheet.MenuItemClickListener {
    /**
     * Assigned in onCreate, so it holds the most recently created instance; uploadImage passes it
     * to GlideUtil as the context.
     */
    public static MineActivity _activity;
    /**
     * Adapter position 0 is the header; every later position maps to dataList index position - 1.
     */
    private final int TYPE_HEADER = 0;
    /**
     * Chosen for any menu entry whose name is "下划线"; such rows are inflated as dividers and are
     * never bound.
     */
    private final int TYPE_LINE = 1;
    /**
     * Any entry that is neither the header nor a divider gets this type, and only its Holder looks
     * up the icon, dot and text views.
     */
    private final int TYPE_ITEM_CONTENT = 2;
    @BindView(R.id.title_layout)
    TitleLayout title_layout;
    @BindView(R.id.ac_mine_list)
    RecyclerView ac_mine_list;
    /**
     * Set by the Holder constructor each time a header row is created, so uploadImage can reload
     * the new avatar into the header on screen.
     */
    ImageView mImg_head;
    /**
     * Captured in handlerItem when the row named "我的订单" is bound; it stays null until then, and
     * NewOrderTask checks for null before showing or hiding it.
     */
    View newOrderDot;
    /**
     * Public snapshot of the stored profile values; handlerHearView reads it, and uploadImage
     * overwrites headerUrl after a successful upload.
     */
    public MemberInfoBean memberInfo;
    private MineAdapter adapter;
    /**
     * Kept so cancelTask can stop it before a role switch; onResume replaces it with a new
     * instance, since an AsyncTask can execute only once.
     */
    private NewOrderTask newOrderTask;
    private MessageCountTask messageCountTask;
    /**
     * Backing list for all non-header rows; replacing its contents must be followed by
     * notifyDataSetChanged, as each loader here does.
     */
    private ArrayList<MenuEntity> dataList;
    /**
     * Request codes 11, 12 and 13 let onActivityResult tell camera, gallery and crop results
     * apart.
     */
    public static final int PHOTO_REQUEST_CAMERA = 11;// 从相机获取
    public static final int PHOTO_REQUEST_GALLERY = 12;// 从相册中获取
    public static final int PHOTO_REQUEST_CUT = 13;// 从剪切
    /**
     * Used as the name of the subdirectory under external storage where the crop output is
     * written, not as an intent key.
     */
    public static final String KEY_PHOTO_PATH = "photo_path";//截取的图片路径
    /**
     * Points to the image that uploadImage compresses; onActivityResult must set it before
     * uploadImage runs.
     */
    private File tempFile;
    /**
     * The same file name serves both the camera output at the storage root and the crop output in
     * the KEY_PHOTO_PATH subdirectory.
     */
    private static final String PHOTO_FILE_NAME = "temp_lancare_avatar.jpg";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_new_layout);
        // Set before initView so the static reference is in place before any view or task can use
        // it.
        _activity = this;
        initView();
        // Passes this page's label to Utils.recordPoint on creation.
        Utils.recordPoint(this, "我的");
    }

    /**
     * Creates the profile snapshot and adapter, binds the views and seeds dataList with a built-in
     * menu that initData may replace later.
     */
    private void initView() {
        memberInfo = new MemberInfoBean(this);
        // Must run before ac_mine_list and title_layout are used on the next lines, because
        // ButterKnife fills those fields.
        ButterKnife.bind(this);
        adapter = new MineAdapter(this);
        ac_mine_list.setAdapter(adapter);
        ac_mine_list.setLayoutManager(new LinearLayoutManager(this));
        dataList = new ArrayList<>();
        // The first argument becomes the row label and the second its link; these entries carry
        // page URLs, so onItemClick sends them to DisplayActivity.
        dataList.add(generatorMenuEntity("我的财务", "https://m.clinic.example/settings/finance",R.drawable.mine_caiwu_icon));
        dataList.add(generatorMenuEntity("我的账户", "https://m.clinic.example/settings/score",R.drawable.mine_zhanghu_icon));
        dataList.add(generatorMenuEntity("我的订单", "https://m.clinic.example/settings/orders",R.drawable.mine_order_icon));
        // Here the link equals the label, and onItemClick matches that label to open a native
        // screen.
        dataList.add(generatorMenuEntity("预约挂号单", "预约挂号单",R.drawable.record_icon));
        // Divider rows are recognised by this name in getItemViewType; their icon value of 0 is
        // never loaded because divider rows are not bound.
        dataList.add(generatorMenuEntity("下划线", "下划线", 0));
        dataList.add(generatorMenuEntity("邀请好友", "邀请好友", R.drawable.invite_friend));
        dataList.add(generatorMenuEntity("应用分享", "应用分享", R.drawable.app_share_icon));
        dataList.add(generatorMenuEntity("在线客服", "在线客服", R.drawable.online_service_icon));
        dataList.add(generatorMenuEntity("投诉建议", "投诉建议", R.drawable.feedback_icon));
        dataList.add(generatorMenuEntity("下划线", "下划线", 0));
        dataList.add(generatorMenuEntity("设置", "设置", R.drawable.settings_icon));
        adapter.notifyDataSetChanged();
        // Back does nothing here; the menu text, set in onResume only for users flagged as
        // registered doctors, opens the confirmation dialog.
        title_layout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl() {
            @Override
            public void onBackClick() {
            }
            @Override
            public void onMenuClick() {
                confirmRegisterDoctorDialog();
            }
        });
    }
    /**
     * Prefers the menu already loaded by HomeActivity when it is non-empty, copying it into
     * dataList; otherwise it asks the server through refreshData.
     */
    private void initData() {
        if (HomeActivity._mineList != null && HomeActivity._mineList.size() > 0) {
            dataList.clear();
            dataList.addAll(HomeActivity._mineList);
            adapter.notifyDataSetChanged();
        } else {
            refreshData();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the views if either field is missing before they are used below.
        if (null == memberInfo || null == adapter) {
            initView();
        }
        // Rereads the stored values so changes made on other screens appear in the header when it
        // is next bound.
        memberInfo.update();
        initData();
        // Fresh task instances are needed on every resume because an AsyncTask instance can
        // execute only once.
        newOrderTask = new NewOrderTask();
        newOrderTask.execute();
        messageCountTask = new MessageCountTask();
        messageCountTask.execute();
        // The menu text shows only when is_reg_doctor is exactly "1"; an empty string hides it.
        if (memberInfo.isShowRegisterDoctorBtn()) {
            title_layout.setMenu((getString(R.string.register_doctor)));
        } else {
            title_layout.setMenu(("")); //显示隐藏菜单文字
        }
    }

    /**
     * 取消所有正在进行的异步任务
     */
    private void cancelTask() {
        // cancel(true) may interrupt the background work, and a cancelled task does not deliver
        // onPostExecute, so its badge updates are skipped.
        if (null != newOrderTask) {
            newOrderTask.cancel(true);
        }
        if (null != messageCountTask) {
            messageCountTask.cancel(true);
        }
    }
    /**
     * 注册医生二次确认提示框
     */
    private void confirmRegisterDoctorDialog() {
        // Only the confirm button continues to requestRegisterDoctor; cancel just closes the
        // dialog.
        new CDialog.Builder(this)
                .title("提示")
                .message("是否要注册成为医生吗？")
                .setOnCancelListener("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setOnConfirmListener("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestRegisterDoctor();
                dialog.dismiss();
            }
        }).create().show();
    }
    /**
     * 注册医生
     */
    private void requestRegisterDoctor() {
        // Shows a loading dialog, then sends a token made of the user id, an underscore and a SHA
        // digest of the id joined to a fixed string.
        DialogUtil.showLoadDataDialog(this);
        String uid = Constant.getUserId(this);
        // For uid "123" the token is "123_" followed by the digest of "123" plus the fixed suffix.
        String dtoken = uid + "_" + SecurityUtil.SHA(uid + "contact@clinic.example");
        LoginJsonService.Factory.create().registerDoctor(dtoken).enqueue(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                String link = data.get("link");
                // The returned link is passed on with changeRole false; autoLoginByDoctor opens a
                // page only when the link is non-empty.
                autoLoginByDoctor(link, false);
            }
        });
    }

    /**
     * Logs in again with the stored mobile number and a stored password. On success it saves the
     * login, may open the link and refreshes Home, the tab bar and this menu.
     */
    private void autoLoginByDoctor(String link, boolean changeRole) {
        String IMEI = getIMEI();
        if (TextUtils.isEmpty(IMEI)) {
            // When no device id is available it calls checkPermission, and the request below is
            // then sent with that empty value.
            checkPermission();
        }
        DialogUtil.showLoadDataDialog(this);
        final String username = Constant.getValue(this, "mobile");
        // A role switch sends the value stored under "user_pass"; registering as a doctor sends
        // the one under "second_pass".
        final String password = Constant.getValue(this, changeRole ? "user_pass" : "second_pass");
        String role = Constant.getValue(this, "user_role");
        final Map<String, String> map = new HashMap<>();
        map.put("password", password);
        map.put("username", username);
        map.put("ysApp", "ys_android");
        map.put("ys_app", "android");
        map.put("uuid", IMEI);
        map.put("icode", "");
        map.put("SESSIONID", "");
        // When switching, the stored role "2" is sent as "0" and any other value is sent as "2";
        // when not switching, "2" is sent in every case.
        map.put("role", changeRole ? (role.equals("2") ? "0" : "2") : "2");

        if (changeRole) {
            // Pending count tasks are cancelled first so their results for the old role do not
            // update badges after the switch.
            cancelTask();
            String cookieString = CookieManager.getInstance().getCookie("https://m.clinic.example/");
            // Keeps only the first cookie containing "rememberme": all cookies are cleared and
            // that one is set back for the site. If none matches, the cookies stay as they were.
            String[] cookies = cookieString.split(";");
            for (String cookie : cookies) {
                if (cookie.contains("rememberme")) {
                    CookieManager.getInstance().removeAllCookie();
                    CookieManager.getInstance().setCookie("https://m.clinic.example/", cookie);
                    break;
                }
            }
        }
        LoginJsonService.Factory.create().loginByAccount(map).enqueue(new ResultCallBack<LoginUserBean>() {
            @Override
            public void onSuccess(LoginUserBean data) {
                if (null != data) {
                    if (null != data.getInfo()) {
                        // Login info is parsed and saved only when the response carries an info
                        // object, and it is stored with the username and password that were sent.
                        ResultEntity entity = LoginManager.parseLoginInfo(true, data, "");
                        LoginManager.saveLoginInfo(MineActivity.this, entity, username, password);
                    }
                    if (!TextUtils.isEmpty(link)) {
                        // The link is inserted into the site URL together with fixed point
                        // parameters before it is opened in DisplayActivity.
                        String url = "https://m.clinic.example/" + link + "/point_api_id:LK_P_000029?point_source=3";
                        startActivity(new Intent(MineActivity.this, DisplayActivity.class).putExtra("url", url));
                    }
                }
                // These steps run whether or not data was null: they set the dialog flag, refresh
                // HomeActivity, select the main tab and reload this menu.
                Constant.editSharedPreferences("isShowDialog", true, MineActivity.this);
                HomeActivity._activity.refush();
                FrameActivity._activity.selectTab(R.id.radio_main);
                refreshData();
            }
        });
    }

    private void refreshData() {
        // Posts the parameters from getParams_2 to the home menu endpoint and replaces the rows
        // with the "my" section of the reply.
        HttpRequest.getInstance().requestPost(UrlManager.HOME_MENU, getParams_2(), new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String data) {
                // The response passes through getDataFromObject before Gson maps it to HomeEntity.
                HomeEntity homeEntity = GsonUtil.getModle(getDataFromObject(data), HomeEntity.class);
                // A missing entity or missing "my" list returns early, so the current rows stay on
                // screen.
                if (CheckUtil.checkIsNull(homeEntity)) {
                    return;
                }
                if (CheckUtil.checkIsNull(homeEntity.getMy())) {
                    return;
                }
                dataList.clear();
                dataList.addAll(homeEntity.getMy());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a built-in row: id becomes the displayed name, name becomes the link, and defaultRes
     * becomes the local icon.
     */
    private LocalMenuBean generatorMenuEntity(String id, String name, int defaultRes) {
        LocalMenuBean entity = new LocalMenuBean();
        entity.setName(id);
        entity.setLink(name);
        entity.defaultIcon = defaultRes;
        return entity;
    }

    /**
     * Adapts dataList plus one leading header row; view types come from getItemViewType, and
     * Holder fills fields only for the type it was created with.
     */
    class MineAdapter extends RecyclerView.Adapter<Holder> {
        private Context context;

        public MineAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view;
            if (viewType == TYPE_HEADER) {
                view = inflater.inflate(R.layout.item_mine_header, parent, false);
            } else if (viewType == TYPE_LINE) {
                view = inflater.inflate(R.layout.item_mine_line, parent, false);
            } else {
                view = inflater.inflate(R.layout.item_mine, parent, false);
            }
            return new Holder(view, viewType);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_HEADER) {
                handlerHearView(holder);
            } else if (type == TYPE_LINE) {
            } else {
                handlerItem(holder, position - 1);
            }
        }

        /**
         * Loads a local drawable for built-in rows and a network image from getImg() for rows sent
         * by the server.
         */
        private void handlerItem(Holder holder, int position) {
            MenuEntity entity = dataList.get(position);
            if (entity instanceof LocalMenuBean) {
                Glide.with(context).load(((LocalMenuBean) entity).defaultIcon).into(holder.item_mine_icon);
            } else {
                GlideUtil.getInstance().loadImageView(context, entity.getImg(), holder.item_mine_icon);
            }
            holder.item_mine_content.setText(entity.getName());
            // Only the orders row exposes its dot, so NewOrderTask can show or hide it later.
            if (entity.getName().equals("我的订单")) {
                newOrderDot = holder.dot_new_order;
            }
            // The click reads dataList again at click time using the captured index, so it uses
            // whatever entry holds that slot when tapped.
            holder.item_mine_content_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataList.get(position).getName().equals("我的订单")) {
                        //诸葛埋点
                        ZhuGePharmacyUtil.getInstance().myOrderZhuge(MineActivity.this);
                    }
                    onItemClick(dataList.get(position).getLink());
                }
            });
        }

        /**
         * Fills the header from memberInfo and wires its four tap targets: avatar, QR code, the
         * whole row and the family doctor block.
         */
        private void handlerHearView(Holder holder) {
            GlideUtil.getInstance().loadImageViewToCircle(context, memberInfo.headerUrl, holder.img_head);
            holder.txt_user_name.setText(memberInfo.fullName);
            holder.txt_user_name.setText(memberInfo.fullName);
            // Only "m" or "f" shows a gender icon; any other stored value hides the icon view.
            if (memberInfo.gender.equals("m")) {
                holder.img_sex.setVisibility(View.VISIBLE);
                holder.img_sex.setBackgroundResource((R.drawable.male_icon));
            } else if (memberInfo.gender.equals("f")) {
                holder.img_sex.setVisibility(View.VISIBLE);
                holder.img_sex.setBackgroundResource((R.drawable.female_icon));
            } else {
                holder.img_sex.setVisibility(View.GONE);
            }
            // The family doctor block shows only for rank "member" with a non-zero role and a
            // remaining service day count other than "0".
            if (memberInfo.userRank.equals("member")) {
                if (memberInfo.roleType != 0 && !memberInfo.mealleftday.equals("0")) {
                    holder.ll_family_doctor.setVisibility(View.VISIBLE);
                    holder.txt_home_doctor_name.setText(Constant.getValue(context, "family_doctor_name"));
                    // Titles longer than 10 characters are cut to their first 10 and followed by
                    // "..."; a 12-character title shows 10 characters plus the ellipsis.
                    holder.txt_meal.setText(Constant.getValue(context, "mealtitle").length() > 10 ? Constant.getValue(context, "mealtitle").substring(0, 10) + "..." : Constant.getValue(context, "mealtitle"));
                    setSpanColor(memberInfo.mealleftday, holder.txt_meal_state);
                } else {
                    holder.ll_family_doctor.setVisibility(View.GONE);
                }
            } else {
                holder.ll_family_doctor.setVisibility(View.GONE);
            }
            holder.txt_address.setText(memberInfo.address);
            holder.img_head.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the avatar change flow: action sheet, then gallery or camera, then
                    // crop, then upload.
                    updateHead();
                }
            });
            holder.item_qr_code.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the QR code screen with op set to 1.
                    startActivity(new Intent(context, MineQrCoderActivity.class).putExtra("op", 1));
                }
            });
            // A tap on the header outside the targets with their own listeners opens the basic
            // info screen.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, BaseInfoActivity.class));
                }
            });
            holder.ll_family_doctor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, DisplayActivity.class).putExtra("url", "https://m.clinic.example/settings/contractorders"));
                }
            });
        }

        /**
         * Enlarges and colours the day count inside the sentence. For day "15" the text is "服务还剩
         * 15 天", indexOf gives 5, and both spans cover indices 5 to 7.
         */
        private void setSpanColor(String day, TextView view) {
            String text = "服务还剩 " + day + " 天";
            int position = text.indexOf(day);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // The text size comes from MeasureUtil.sp(context, 16) and applies only to the day
            // digits.
            builder.setSpan(new AbsoluteSizeSpan(MeasureUtil.sp(context, 16)), position, position + day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.icon_pink)), position, position + day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(builder);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                MenuEntity entity = dataList.get(position - 1);
                if (entity.getName().equals("下划线")) {
                    return TYPE_LINE;
                } else {
                    return TYPE_ITEM_CONTENT;
                }
            }
        }

        @Override
        public int getItemCount() {
            if (dataList == null || dataList.isEmpty()) {
                return 1;
            }
            return 1 + dataList.size();
        }
    }

    /**
     * Caches view references for one row; which fields are filled depends on the type passed in,
     * and divider rows leave all of them null.
     */
    class Holder extends RecyclerView.ViewHolder {

        //item_mine
        View item_mine_content_layout;
        ImageView item_mine_icon;
        View dot_new_order;
        TextView item_mine_content;

        //item_mine_header
        ImageView img_head;
        TextView txt_user_name;
        ImageView img_sex;
        TextView txt_address;
        View righ_box;
        View item_qr_code;

        View ll_family_doctor;
        TextView txt_home_doctor_name;
        TextView txt_meal;
        TextView txt_meal_state;

        public Holder(View itemView, int type) {
            super(itemView);
            if (type == TYPE_ITEM_CONTENT) {
                item_mine_content_layout = itemView.findViewById(R.id.item_mine_content_layout);
                item_mine_icon = (ImageView) itemView.findViewById(R.id.item_mine_icon);
                dot_new_order = itemView.findViewById(R.id.dot_new_order);
                item_mine_content = (TextView) itemView.findViewById(R.id.item_mine_content);
            } else if (type == TYPE_HEADER) {
                img_head = (ImageView) itemView.findViewById(R.id.img_head);
                txt_user_name = (TextView) itemView.findViewById(R.id.txt_user_name);
                img_sex = (ImageView) itemView.findViewById(R.id.img_sex);
                txt_address = (TextView) itemView.findViewById(R.id.txt_address);
                righ_box = itemView.findViewById(R.id.righ_box);
                item_qr_code = itemView.findViewById(R.id.item_qr_code);

                ll_family_doctor = itemView.findViewById(R.id.ll_family_doctor);
                txt_home_doctor_name = (TextView) itemView.findViewById(R.id.txt_home_doctor_name);
                txt_meal = (TextView) itemView.findViewById(R.id.txt_meal);
                txt_meal_state = (TextView) itemView.findViewById(R.id.txt_meal_state);

                // Hands the newly found avatar view to the activity so uploadImage can refresh it
                // without rebinding the list.
                mImg_head = img_head;
            }
        }
    }

    /**
     * Built-in menu entry carrying a drawable resource id, used by handlerItem in place of a
     * network image.
     */
    class LocalMenuBean extends MenuEntity {
        int defaultIcon;
    }

    /**
     * Profile values read from stored preferences through Constant.getValue; update() refreshes
     * every field at once and runs from the constructor and from onResume.
     */
    class MemberInfoBean {
        Context context;
        String headerUrl;
        String fullName;
        String gender;
        String userRank;
        String memberLevel;
        String isRegDoctor;  //"1"='注册医生'
        String mealleftday;
        int roleType;
        String address;

        public MemberInfoBean(Context context) {
            this.context = context;
            update();
        }

        public void update() {
            isRegDoctor = Constant.getValue(context, "is_reg_doctor");
            fullName = Constant.getValue(context, "full_name");
            // An empty stored name is replaced by the "not filled in" placeholder for display.
            fullName = TextUtils.isEmpty(fullName) ? "(未填写)" : fullName;
            gender = Constant.getValue(context, "gender");
            userRank = Constant.getValue(context, "rank");
            memberLevel = Constant.getValue(context, "level");
            String roleString = Constant.getValue(context, "user_role");
            // An empty role string counts as 0, which hides the family doctor block in the header.
            roleType = Integer.parseInt(TextUtils.isEmpty(roleString) ? "0" : roleString);
            mealleftday = Constant.getValue(context, "mealleftday");
            // The avatar URL is the site's avatar path followed by the stored head_img value,
            // which uploadImage updates after an upload.
            headerUrl = "https://m.clinic.example/i/avatars/" + Constant.getValue(context, "head_img");
            // Province, city, area and street are joined with no separator.
            address = Constant.getValue(context, "province_name") + Constant.getValue(context, "city_name") + Constant.getValue(context, "are_name") + Constant.getValue(context, "street_name");
        }

        //是否显示注册医生按钮
        public boolean isShowRegisterDoctorBtn() {
            // Only the exact string "1" enables the register doctor menu.
            return isRegDoctor.equals("1");
        }
    }




    /**
     * Fetches the unread message count off the main thread with uid, all=1 and the role, then
     * swaps HomeActivity's message icon.
     */
    class MessageCountTask extends AsyncTask<String, String, MessageEntity> {
        @Override
        protected MessageEntity doInBackground(String... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("uid", Constant.getUserId(MineActivity.this)));
            nameValuePairs.add(new BasicNameValuePair("all", "1"));
            nameValuePairs.add(new BasicNameValuePair("role", Constant.getValue(MineActivity.this, "user_role")));
            return MethodService.getMessageCount(nameValuePairs);
        }

        @Override
        protected void onPostExecute(MessageEntity entity) {
            super.onPostExecute(entity);
            // A count above zero selects the icon with a mark and anything else the plain icon;
            // nothing changes while HomeActivity has no instance.
            if (entity.getData() > 0) {
                if (HomeActivity._activity != null) {
                    HomeActivity._activity.img_message.setBackgroundResource(R.drawable.message_have_icon);
                }
            } else {
                if (HomeActivity._activity != null) {
                    HomeActivity._activity.img_message.setBackgroundResource(R.drawable.message_icon);
                }
            }
        }
    }

    /**
     * Asks for new orders with uid, order=1 and the role, then updates FrameActivity's badge and
     * this page's order dot.
     */
    class NewOrderTask extends AsyncTask<String, String, ResultEntity> {
        @Override
        protected ResultEntity doInBackground(String... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("uid", Constant.getUserId(MineActivity.this)));
            nameValuePairs.add(new BasicNameValuePair("order", "1"));
            nameValuePairs.add(new BasicNameValuePair("role", Constant.getValue(MineActivity.this, "user_role")));
            return MethodService.getNewOrder(nameValuePairs);
        }

        @Override
        protected void onPostExecute(ResultEntity entity) {
            super.onPostExecute(entity);
            // Success means a non-null entity whose code flag is set; any other result resets the
            // badge to 0 and hides the dot.
            if (null != entity && entity.isCode()) {
                if (FrameActivity._activity != null) {
                    // The count arrives as message text, so "3" becomes setMessageCount(3).
                    FrameActivity._activity.setMessageCount(Integer.parseInt(entity.getMsg()));
                }
                if (null != newOrderDot) {
                    newOrderDot.setVisibility(View.VISIBLE);
                }
            } else {
                if (FrameActivity._activity != null) {
                    FrameActivity._activity.setMessageCount(0);
                }
                if (null != newOrderDot) {
                    newOrderDot.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Request parameters for the menu endpoint: user values read from stored preferences, the city
     * from LCWebApplication.userInfo, and fixed flags temp, ysApp and isnew.
     */
    public List<NameValuePair> getParams_2() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        params.add(new BasicNameValuePair("role", Constant.getValue(this, "user_role")));
        params.add(new BasicNameValuePair("rank", Constant.getValue(this, "rank")));
        params.add(new BasicNameValuePair("vip", Constant.getValue(this, "vip")));
        params.add(new BasicNameValuePair("did", Constant.getValue(this, "family_doctor_id")));
        params.add(new BasicNameValuePair("city", LCWebApplication.userInfo.getCityName()));
        params.add(new BasicNameValuePair("temp", "1"));
        params.add(new BasicNameValuePair("src", Constant.getMd5Src(this)));
        params.add(new BasicNameValuePair("city_id_change", Constant.getValue(this, "city_code")));
        params.add(new BasicNameValuePair("ysApp", "android"));
        params.add(new BasicNameValuePair("isnew", "1"));
        return params;
    }


    /**
     * 切换角色
     */
    public void changeRole() {
        LCWebApplication.isHandLoginOut = true;
        Constant.editSharedPreferences("isShowDialog", true, this);
        Constant.editSharedPreferences("changeRole", true, this);
        List<String> tagsLists = new ArrayList<>();
        String tag = Tool.getUserRoleTag(Constant.getValue(this, "rank"));
        tagsLists.add(tag);
        PushManager.delTags(getApplicationContext(), tagsLists);
        startActivity(new Intent(this, DisplayActivity.class).putExtra("url", "https://m.clinic.example/signout"));
    }

    /**
     * Shows a dialog with a dial button, setting only the non-empty texts; the dial button opens
     * the dialer prefilled with the service number.
     */
    private void initDialog(String title, String showMessage, String showContent) {
        final SelfDialog selfDialog = new SelfDialog(this);
        if (!StringUtils.isEmpty(title)) {
            selfDialog.setTitle(title);
        }
        if (!StringUtils.isEmpty(showMessage)) {
            selfDialog.setMessage(showMessage);
        }
        if (!StringUtils.isEmpty(showContent)) {
            selfDialog.setContent(showContent);
        }
        selfDialog.setYesOnclickListener("拨打", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000000000");
                intent.setData(data);
                startActivity(intent);
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        //控制是否可以点空白处消失
        selfDialog.setCancelable(false);
        selfDialog.show();

    }

    /**
     * Confirming the dialog runs autoLoginByDoctor with the given link and role flag; cancel just
     * closes it.
     */
    private void showChangeRoleDialog(final String link, final boolean changeRole) {
        new CDialog.Builder(this)
                .title(getString(R.string.remind))
                .message("是否切换")
                .cancel("取消")
                .setOnConfirmListener("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        autoLoginByDoctor(link, changeRole);
                    }
                }).create().show();
    }
    /**
     * Dispatches on a row's link: known labels open native screens or dialogs, and any other
     * string, such as a page URL, opens in DisplayActivity.
     */
    private void onItemClick(String name) {
        switch (name) {
            // Both switch labels take the same path with an empty link, so no page opens after the
            // new login.
            case "切换成医生":
            case "切换成会员":
                showChangeRoleDialog("", true);
                break;
            case "门诊缴费":
                startActivity(new Intent(this, OutpatientPayListActivity.class));
                Utils.recordPoint(this, "门诊缴费");
                break;
            case "预约挂号单":
                startActivity(new Intent(this, RegistrationRecordFrameActivity.class).putExtra("memberName", "").putExtra("isOther", 0));
                break;
            case "设置":
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case "邀请好友":
                // The invite page URL carries the user id and the stored city code.
                String url = "https://m.clinic.example/activechangetrains/uid:" + Constant.getUserId(this) + "/cid:" + Constant.getValue(this, "city_code");
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", url));
                break;
            case "应用分享":
                ShareUtil.share(this);
                break;
            case "在线客服":
                // Only the title and message are given; the null content is skipped by initDialog.
                initDialog("在线客服", "是否拨打电话400-000-0000?", null);
                break;
            case "投诉建议":
                startActivity(new Intent(this, ProposalActivity.class));
                Utils.recordPoint(this, "投诉建议");
                break;
            default:
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", name));
                break;
        }
    }

    /**
     * The ActionSheet theme is set before the sheet is built. Item 0 is the gallery and item 1 the
     * camera, and a touch outside the sheet closes it.
     */
    public void updateHead() {
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle("取消");// before add items
        menuView.addItems("从图片库选择", "打开相机");
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    @Override
    public void onItemClick(int itemPosition, String itemTitle) {
        // Position 0 picks from the gallery; any other position opens the camera.
        switch (itemPosition) {
            case 0:// 相册
                Intent intent1 = new Intent(Intent.ACTION_PICK);
                intent1.setType("image/*");
                startActivityForResult(intent1, PHOTO_REQUEST_GALLERY);
                break;
            default:// 相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to PHOTO_FILE_NAME at the storage root, and
                // onActivityResult rebuilds that same path.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
                startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, so the flow stops without touching tempFile.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                // A gallery pick goes straight to cropping with the returned Uri.
                if (data != null)
                    crop(data.getData());
                break;
            case PHOTO_REQUEST_CAMERA:
                // The camera result is read back from the file given as EXTRA_OUTPUT, so it can be
                // cropped only while storage is mounted.
                if (hasSdcard()) {
                    tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    crop(Uri.fromFile(tempFile));
                } else {
                    Toast.makeText(MineActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                }

                break;
            case PHOTO_REQUEST_CUT:
                try {
                    // The crop wrote into the KEY_PHOTO_PATH subdirectory, so tempFile is pointed
                    // there before the upload; any exception is only logged.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + KEY_PHOTO_PATH;
                    tempFile = new File(path, PHOTO_FILE_NAME);
                    uploadImage();
                } catch (Exception e) {
                    Logger.LogE("PHOTO_REQUEST_CUT", e.toString());
                }
                break;
        }
    }

    /**
     * Starts a crop activity for a square 300 by 300 JPEG. With storage mounted, the output goes
     * to PHOTO_FILE_NAME in the KEY_PHOTO_PATH directory, which is created if missing.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // Without mounted storage no output file is set.
        if (hasSdcard()) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + KEY_PHOTO_PATH;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            intent.putExtra("output", Uri.fromFile(new File(path, PHOTO_FILE_NAME)));
        }

        // aspectX aspectY 是宽高的比例这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", "JPEG");
        // 去除人脸识别
        intent.putExtra("noFaceDetection", true);
        // 设置为不返回数据
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 上传头像
     */
    public void uploadImage() {
        DialogUtil.getInstance().show(MineActivity.this, "上传中...");
        AjaxParams params = new AjaxParams();
        try {
            params.put("uid", Constant.getUserId(MineActivity.this));
            params.put("img", Tool.CompressImage(tempFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Tool.showToast(MineActivity.this, "上传失败!");
            DialogUtil.getInstance().close();
            return;
        }
        final FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // The 20000 ms timeout allows 20 seconds.
        finalHttp.configTimeout(20000);
        finalHttp.post(UrlManager.UPLOADACATAR, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tool.showToast(MineActivity.this, strMsg == null ? "上传失败!" : strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(final Object response) {
                super.onSuccess(response);
                try {
                    // A cookie returned by the upload is copied into the WebView cookie store so
                    // web pages share the updated session.
                    if (!Tool.getResponeCookie(finalHttp).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.clinic.example/", Tool.getResponeCookie(finalHttp));
                    }
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // "res" equal to "1", ignoring case, counts as success; a returned "url" is
                    // stored as head_img so later update() calls build the same avatar URL.
                    if (jsonObject.getString("res").equalsIgnoreCase("1")) {

                        if (jsonObject.has("url")) {
                            memberInfo.headerUrl = "https://m.clinic.example/i/avatars/" + jsonObject.getString("url");
                            Constant.editSharedPreferences("head_img", jsonObject.getString("url"), MineActivity.this);
                        }
                        // Reloads the header avatar even when no url came back, using whatever
                        // headerUrl already holds.
                        GlideUtil.getInstance().loadImageViewToCircle(_activity, memberInfo.headerUrl, mImg_head);
                        Toast.makeText(MineActivity.this, "上传成功！", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(MineActivity.this, "上传失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MineActivity.this, "上传失败！", Toast.LENGTH_LONG).show();
                }
                // Closes the progress dialog on every success path, including a JSON parse
                // failure.
                DialogUtil.getInstance().close();
            }
        });
    }

    /**
     * Returns true only for MEDIA_MOUNTED; read-only or removed storage returns false.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

}
