/*
 * Shows one member's profile page to the signed-in doctor and sends the doctor on to follow-up
 * screens from it. onCreate reads the member passed in the launching intent and fills the header
 * and tag grid. It then fires three independent form posts: the member space menu, the member's
 * contract orders and the personal health record. Their callbacks fill lists shared with the three
 * RecyclerView adapters and post messages to handlerMessage, which either starts a background SOAP
 * query or reveals the order list. onItemOnclick dispatches menu tile taps, mostly by matching
 * keyword strings in a tile's url or title, and checks the doctor's qualification before the gated
 * ones.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.AssociatesAdapter;
import com.mitano.lancareweb.natives.chat.adapter.AssciatesNumAdapter;
import com.mitano.lancareweb.natives.chat.adapter.MealAdapter;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.device.DeviceListActivity;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.entity.ContractOrderEntity;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.entity.MemberPHealthEntity;
import com.mitano.lancareweb.natives.entity.MemberSpaceEntity;
import com.mitano.lancareweb.natives.entity.OrderEntity;
import com.mitano.lancareweb.natives.homedoctor.MemberArchivesActivity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.registration.AppointmentActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitazo.health.ui.HandeDevicesListActivity;
import com.http.RetrofitHttp.HttpHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人会员主页
 */

public class AssociatorActivity extends BaseActivity implements View.OnClickListener, AssciatesNumAdapter.OnItemOnclickListenter,
        HandlerUtils.OnReceiveMessageListener {
    /**
     * Endpoint of the SOAP service queried by getMemberInfo; the literal is passed through
     * UrlManager.host before use.
     */
    private static final String WSDL = UrlManager.host("http://203.0.113.78:12100/PHforAppService.asmx");
    /**
     * Namespace used to build the request object in getMemberInfo; soapAction below is this
     * namespace followed by methodName.
     */
    private static final String targetNameSpace = "http://tempuri.org/";
    /**
     * Request code for the member edit page opened by onPerfectInfoBtnClick; onActivityResult
     * reloads the health record when a result with this code comes back.
     */
    private final static int REQUESTCODE_UPDATE_INFO = 100;

    @BindView(R.id.back_button)
    LinearLayout back_button;
    @BindView(R.id.pic_head_big)
    RoundImageView pic_head_big;
    @BindView(R.id.associate_head)
    CircularImage associate_head;
    @BindView(R.id.associate_name)
    TextView associate_name;
    @BindView(R.id.date_txt)
    TextView date_txt;
    @BindView(R.id.address_txt)
    TextView address_txt;
    @BindView(R.id.associate_age)
    TextView associate_age;
    @BindView(R.id.txt_desc)
    TextView txt_desc;
    @BindView(R.id.associate_recycle)
    RecyclerView associate_recycle;
    @BindView(R.id.meal_recycle)
    RecyclerView meal_recycle;
    @BindView(R.id.associate_recycle_image)
    RecyclerView associate_recycle_image;
    @BindView(R.id.associate_head_bg)
    ImageView associate_head_bg;
    @BindView(R.id.img_vip)
    ImageView img_vip;
    @BindView(R.id.sex_txt)
    TextView sex_txt;
    @BindView(R.id.start_chat)
    Button start_chat;
    @BindView(R.id.sex_iamge)
    ImageView sex_iamge;
    @BindView(R.id.user_code_lay)
    RelativeLayout user_code_lay;
    @BindView(R.id.tv_perfect_info)
    TextView tv_perfect_info;
    /**
     * Static handle to the most recently created instance, set in onCreate; onDestroy clears it
     * only while it still points at the instance being destroyed.
     */
    public static AssociatorActivity _activity;
    private MealAdapter mealAdapter;
    /**
     * Member space response kept by getDate; stays null until that request succeeds.
     */
    private MemberSpaceEntity entity;
    /**
     * Member passed by the launching intent; initIntent, initRecycleview and onItemOnclick call
     * its getters without a null check, so callers must supply this extra.
     */
    private AssociatorEntity associatorEntity;
    private String uid;
    /**
     * Tag strings shown in the three-column grid, built once by initRecycleview and held by the
     * AssociatesAdapter.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Session type from the intent, default 1; onClick uses it to decide whether the chat button
     * just closes this screen or opens a fresh chat.
     */
    private int sessinType;
    private List<String> tags;
    private AssciatesNumAdapter numAdapter;
    /**
     * Menu tiles kept from the member space response; numAdapter holds this same list, so getDate
     * clears and refills it in place and then notifies the adapter.
     */
    private List<MemberInfoEntity> entityList = new ArrayList<>();
    /**
     * Member and doctor identifiers copied from the member space response; handlerMessage passes
     * all four to getMemberInfo, and onItemOnclick sends the doctor's two to the external
     * workstation app.
     */
    private String membermobile;
    private String membercardnum;
    private String doccardnum;
    private String docmobile;
    /**
     * Text of the first property in the SOAP response, stored by getMemberInfo; null until that
     * background call finishes with a result.
     */
    private String queryResult;
    /**
     * True when the launcher asked this screen to stay open after the chat button starts a new
     * chat.
     */
    private boolean from;
    private HandlerUtils.HandlerHolder handlerHolder;
    private String soapAction = "http://tempuri.org/QueryHealthInfo";
    private String methodName = "QueryHealthInfo";
    /**
     * One envelope shared by every getMemberInfo call, using SOAP 1.2; each call replaces its
     * outgoing body.
     */
    private SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
    /**
     * Whole years computed in initIntent; it stays 0 when the birthdate is missing or cannot be
     * parsed, and onItemOnclick passes it to the health device list.
     */
    private int age;
    /**
     * Orders appended by getMealDate; mealAdapter holds this same list.
     */
    private List<OrderEntity> orderEntityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associator);
        _activity = this;
        // Binding must come before initIntent, which writes into the bound views right away.
        ButterKnife.bind(this);
        // Created before any request starts, because the getDate and getMealDate callbacks post
        // messages to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Must run before initRecycleview, which reads tags, associatorEntity and uid set here.
        initIntent();
        initRecycleview();
        initOnclickListenr();
        // The three requests run independently and their callbacks may arrive in any order.
        getDate();
        getOrderListDate();
        getPHealthInfo();
    }

    private void initOnclickListenr() {
        back_button.setOnClickListener(this);
        start_chat.setOnClickListener(this);
    }

    private void initIntent() {
        // Expects the member as a Serializable under "entity"; the getters below assume it is
        // present.
        associatorEntity = (AssociatorEntity) getIntent().getSerializableExtra("entity");
        uid = getIntent().getStringExtra("uid");
        // A missing "sessiontype" extra counts as 1, the value onClick treats as "return to chat".
        sessinType = getIntent().getIntExtra("sessiontype", 1);
        from = getIntent().getBooleanExtra("from", false);
        tags = getIntent().getStringArrayListExtra("tags");

        // The name is only overwritten when present, so the layout's own text stays for an empty
        // name.
        if (!TextUtils.isEmpty(associatorEntity.getFullname())) {
            associate_name.setText(associatorEntity.getFullname());
        }
        String level_icon = associatorEntity.getLevel_icon();
        // The VIP badge is shown only when a level icon URL exists; otherwise it is removed from
        // layout.
        if (!StringUtils.isEmpty(level_icon)) {
            img_vip.setVisibility(View.VISIBLE);
            try {
                Glide.with(this)
                        .load(level_icon)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(img_vip);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            img_vip.setVisibility(View.GONE);
        }
        if (associatorEntity.getGender() != null) {
            // Compares the gender with the literal for male; any other non-null value gets the
            // female icon, and null leaves the layout default.
            if (associatorEntity.getGender().equals("男")) {
                sex_iamge.setImageDrawable(getResources().getDrawable(R.drawable.mem_m_icon));
            } else {
                sex_iamge.setImageDrawable(getResources().getDrawable(R.drawable.mem_f_icon));
            }
        }
        if (associatorEntity.getMobile() != null) {
            // This field is not bound through ButterKnife, so it is looked up directly.
            TextView phTextView = (TextView) findViewById(R.id.tv_ph_mobile);
            phTextView.setText(associatorEntity.getMobile());
        }
        if (associatorEntity.getBirthdate() != null) {
            date_txt.setText(associatorEntity.getBirthdate());
        }
        if (associatorEntity.getLocation() != null) {
            address_txt.setText(associatorEntity.getLocation());
        }

        try {
            // A null birthdate makes parse throw NullPointerException, another format throws
            // ParseException, and a future date makes getAge throw; each is caught below, leaving
            // age at 0 and the age label as laid out.
            age = getAge(parse(associatorEntity.getBirthdate()));
            // An age of 0, for example a member under one year old, hides the label rather than
            // showing "0".
            if (age > 0) {
                associate_age.setText(age + "岁");
            } else {
                associate_age.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 头像加载
     */
    private void setAvater(String url) {
        // Falls back to the intent member's avatar when the response has none; with neither, the
        // views keep their default images.
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(associatorEntity.getAvater())) {
                return;
            }
            url = associatorEntity.getAvater();
        }
        url = EditTextUtil.replaceHeadUrl(url);
        // This target ignores the GlideAnimation argument and sets the drawable directly, so the
        // image appears without a transition.
        ViewTarget target = new ViewTarget<CircularImage, GlideDrawable>(associate_head) {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                view.setImageDrawable(drawable.getCurrent());
            }
        };
        // Glide refuses to start a load for a finishing or destroyed activity, and network
        // callbacks can arrive after the user has left, hence the check.
        if (!isDestroy()) {
            try {
                Glide.with(this)
                        .load(url)
                        .placeholder(R.drawable.default_user_head)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.default_user_head)
                        .into(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The same image, blurred through BlurTransformation, fills the large header background;
        // it has no placeholder, only an error image.
        ViewTarget targetBig = new ViewTarget<RoundImageView, GlideDrawable>(pic_head_big) {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                view.setImageDrawable(drawable.getCurrent());
            }
        };
        if (!isDestroy()) {
            try {
                Glide.with(this)
                        .load(url)
                        .dontAnimate()
                        .error(R.drawable.default_user_head)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .bitmapTransform(new BlurTransformation(this, 14, 3))
                        .into(targetBig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true once the activity is finishing or, on API 17 and later, destroyed; isDestroyed
     * does not exist below API 17, hence the version check.
     */
    private boolean isDestroy() {
        if (isFinishing()) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the shared loading dialog unless the activity is gone; any exception from closing is
     * swallowed.
     */
    private void closeLoadingDialog() {
        if (isDestroy()) {
            return;
        }
        try {
            DialogUtil.getInstance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tag list: intent tags first, skipping any also present in the member's
     * comma-separated user_crowd, then every user_crowd entry. For example, tags [a, b] with
     * user_crowd "b,c" give [a, b, c]. It also wires the menu and order lists to their adapters.
     */
    private void initRecycleview() {
        // Stays null when user_crowd is empty, in which case every intent tag is added unchanged.
        String[] arrays = null;
        if (!TextUtils.isEmpty(associatorEntity.getUser_crowd())) {
            arrays = associatorEntity.getUser_crowd().split(",");
        }
        if (tags != null && tags.size() > 0) {
            for (String data : tags) {
                if (arrays != null) {
                    boolean flag = false;
                    for (String array : arrays) {
                        if (array.equals(data)) {
                            flag = true;
                        }
                    }
                    if (!flag) {
                        mData.add(data);
                    }
                } else {
                    mData.add(data);
                }
            }
        }
        if (arrays != null) {
            mData.addAll(Arrays.asList(arrays));
        }
        // With no tags the grid is hidden and the description text shown instead; the adapter is
        // still attached.
        if (mData.size() == 0) {
            associate_recycle.setVisibility(View.GONE);
            txt_desc.setVisibility(View.VISIBLE);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        associate_recycle.setLayoutManager(gridLayoutManager);
        AssociatesAdapter adapter = new AssociatesAdapter(mData, this);
        associate_recycle.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        associate_recycle_image.setLayoutManager(linearLayoutManager);
        // entityList is empty here; getDate fills it later and notifies this adapter.
        numAdapter = new AssciatesNumAdapter(entityList, this);
        associate_recycle_image.setAdapter(numAdapter);
        numAdapter.setOnItemOnclickListenter(this);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager1.setSmoothScrollbarEnabled(true);
        // Auto-measure, fixed size and no nested scrolling let the list size itself to its content
        // rather than scroll on its own.
        linearLayoutManager1.setAutoMeasureEnabled(true);
        meal_recycle.setLayoutManager(linearLayoutManager1);
        meal_recycle.setHasFixedSize(true);
        meal_recycle.setNestedScrollingEnabled(false);
        // The adapter receives the member id along with the shared order list.
        mealAdapter = new MealAdapter(this, orderEntityList, uid);
        meal_recycle.setAdapter(mealAdapter);
        // Hidden until the first order arrives, when handlerMessage case 1 shows it.
        meal_recycle.setVisibility(View.GONE);

    }

    /**
     * Loads the member space for this member (userid) as seen by the signed-in doctor (docid). On
     * success it fills the menu tiles, loads the avatar and stores the identifiers used by the
     * SOAP query; on failure it only shows a toast.
     */
    public void getDate() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("userid", uid);
        params.put("ispad", "0");
        params.put("docid", Constant.getUserId(this));

        final FinalHttp http = new FinalHttp();
        // Each request carries the stored session cookie and the app's user agent, with a 20
        // second timeout (1000 × 20 ms).
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        http.configTimeout(1000 * 20);
        http.post(UrlManager.MEMBERSPACE_DOCTORMENU, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                closeLoadingDialog();
                Tool.showToast(AssociatorActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                closeLoadingDialog();
                try {
                    // Any cookie returned by the server is copied into the WebView cookie store
                    // for the site, so web pages opened later share the session.
                    if (!Tool.getResponeCookie(http).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.carehub.example/", Tool.getResponeCookie(http));
                    }
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // A res of 1 means success; any other value shows the server's msg. A missing
                    // field throws JSONException, handled below.
                    int res = jsonObject.getInt("res");
                    if (res == 1) {
                        Gson gson = new Gson();
                        entity = gson.fromJson(jsonObject.getString("data"), new TypeToken<MemberSpaceEntity>() {
                        }.getType());
                        if (entity == null) {
                            Tool.showToast(AssociatorActivity.this, "数据请求失败，请检查网络");
                            return;
                        }
                        if (entity != null && entity.getMenu() != null) {
                            entityList.clear();
                            int i = 0;
                            // Keeps only items positioned "top" whose title is neither the online
                            // consultation nor the online payment entry; for example [top A,
                            // bottom B, top online payment] keeps just [A].
                            while (i < entity.getMenu().size()) {
                                if (!"线上咨询".equals(entity.getMenu().get(i).getTitle())
                                        && !"线上支付".equals(entity.getMenu().get(i).getTitle())) {
                                    if ("top".equals(entity.getMenu().get(i).getPosition())) {
                                        entityList.add(entity.getMenu().get(i));

                                    }
                                }
                                i++;
                            }
                            numAdapter.notifyDataSetChanged();
                        }
                        // The avatar is loaded even when the menu is null.
                        setAvater(entity.getAvatar());
                        membermobile = entity.getFullmobile();
                        membercardnum = entity.getMembercardnum();
                        doccardnum = entity.getDoccardnum();
                        docmobile = entity.getDocmobile();
                        // Message 0 makes handlerMessage run getMemberInfo with the four values
                        // just stored.
                        handlerHolder.obtainMessage(0).sendToTarget();
                    } else {
                        closeLoadingDialog();
                        Tool.showToast(AssociatorActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoadingDialog();
                    Tool.showToast(AssociatorActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Sends the member's phone and id card number to the SOAP service and keeps the first property
     * of the reply in queryResult. The call blocks until the reply arrives, which is why
     * handlerMessage runs it on its own thread. IO or XML parse errors are only logged, leaving
     * queryResult unchanged.
     */
    public void getMemberInfo(String tel, String idCard, String docCardId, String docMobile) {
        SoapObject rpc = new SoapObject(targetNameSpace, methodName);
        rpc.addProperty("tel", tel);
        rpc.addProperty("idcard", idCard);
        // The doctor values are written back into the fields; from handlerMessage they already
        // hold the same values.
        doccardnum = docCardId;
        docmobile = docMobile;
        envelope.bodyOut = rpc;
        // ksoap2's dotNet flag formats the request the way ASP.NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE httpTransportSE = new HttpTransportSE(WSDL);
        try {
            httpTransportSE.call(soapAction, envelope);
            // A fault or any other body type leaves queryResult as it was.
            if (!(envelope.bodyIn instanceof SoapObject)) {
                return;
            }
            SoapObject object = (SoapObject) envelope.bodyIn;
            int count = object.getPropertyCount();
            // An empty reply leaves queryResult unchanged.
            if (count > 0) {
                Object object1 = object.getProperty(0);
                queryResult = object1.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.start_chat:
                if (sessinType != 1) {//此时不能退回到聊天界面
                    if (NewRcsttChatRoomActivity.getInstance() != null)
                        NewRcsttChatRoomActivity.getInstance().finish();
                    // Any open chat room is finished first, so only the new one, started with
                    // session type 1, remains.
                    startActivity(new Intent(this, NewRcsttChatRoomActivity.class)
                            .putExtra("uid", uid)
                            .putExtra("userName", associatorEntity.getFullname())
                            .putExtra("sessiontype", 1)
                            .putExtra("from", true));
                    // This screen closes after starting the chat unless it was opened with from
                    // set to true.
                    if (!from)
                        finish();
                } else {//此时应该回退界面
                    finish();
                }
                break;
        }
    }

    /**
     * Builds a new formatter on each call; it throws NullPointerException for null and
     * ParseException for text not starting in yyyy-MM-dd form.
     */
    public Date parse(String s) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(s);
    }

    /**
     * Counts the whole years between the birthday and now, throwing when the birthday lies in the
     * future.
     */
    public int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        // The same Calendar is reused for the birthday after today's fields have been read out.
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // Subtracts one when this year's birthday is still ahead: an earlier month, or the same
        // month with an earlier day. Born on day 20 of month 5 in year Y, the result on day 10 of
        // month 5 in year Y+30 is 30 − 1 = 29, and on day 20 it is 30. Both months come from
        // Calendar.MONTH, so its zero-based counting does not affect the comparison.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth)
                    age--;
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * Handles a tap on a menu tile. Blocked tiles show the server's message. Special keywords in
     * the url field open native screens or an external app. The remaining tiles open their url in
     * DisplayActivity, once any title on the gated list has passed the qualification check.
     */
    @Override
    public void onItemOnclick(int pos) {
        // A usable value of 2 blocks the tile; the server-provided message explains why.
        if (entityList.get(pos).getUsable() == 2) {
            Tool.showToast(this, entityList.get(pos).getUsablemsg());
            return;
        }
        // The registration records keyword is matched against the url field, not the title, and
        // needs the doctor to be qualified; otherwise a dialog offers the qualification page.
        if ("挂号记录".equals(entityList.get(pos).getUrl())) {
            if (!Constant.IsAuthentication(this)) {
                final SelfDialog dialog = new SelfDialog(AssociatorActivity.this);
                dialog.setTitle("温馨提示");
                dialog.setMessage("您还没有进行医生资质认证，认证后您才能进行后续操作！");
                dialog.setYesOnclickListener("去认证", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        AssociatorActivity.this.startActivity(new Intent(AssociatorActivity.this, DisplayActivity.class).putExtra("url", "https://m.carehub.example/settings/qualifications"));
                        dialog.dismiss();
                    }
                });
                dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }

            // The appointment screen gets the member's id, id card number, mobile and name.
            startActivity(new Intent(this, AppointmentActivity.class)
                    .putExtra("perfect", "1")
                    .putExtra("alias", "registerap1y")
                    .putExtra("uid", uid)
                    .putExtra("card_no",associatorEntity.getCitizen_id_number())
                    .putExtra("mobile",associatorEntity.getMobile())
                    .putExtra("memberName",associatorEntity.getFullname()));
            return;
        }
        // These keyword checks call equals on the url, so they rely on every tile having a
        // non-null url.
        if (entityList.get(pos).getUrl().equals("设备管理")) {
            startActivity(new Intent(this, DeviceListActivity.class)
                    .putExtra("uid", uid));
            return;
        }
        if (entityList.get(pos).getUrl().equals("线上咨询")) {
            startActivity(new Intent(this, ChatDisplayActivity.class)
                    .putExtra("uid", uid)
                    .putExtra("userName", associate_name.getText().toString()));
            return;
        }
        // This keyword opens the health device list with empty height, weight and gender, and the
        // age from initIntent, which is 0 when unknown.
        if (entityList.get(pos).getUrl().equals("先德医疗")) {
            Intent intent = new Intent(this, HandeDevicesListActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("tall","");
            intent.putExtra("weight","");
            intent.putExtra("gender","");
            intent.putExtra("url","https://m.carehub.example/");
            intent.putExtra("age",age);
            startActivity(intent);
            return;
        }
        // The workstation keyword converts the SOAP result saved in queryResult and hands it, with
        // the doctor's mobile and card number, to another app.
        if (entityList.get(pos).getUrl().equals("盖睿工作站")){
            try {
                JSONArray jsonArray = new JSONArray(queryResult);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    // Sex codes are remapped before the handoff: 2 becomes 1, 1 becomes 0, and any
                    // other value is kept, so a missing Sex is written back as -1.
                    int sex = object.optInt("Sex", -1);
                    if (sex == 2) {
                        sex = 1;
                    } else if (sex == 1) {
                        sex = 0;
                    }
                    object.put("Sex", sex);
                }
                Intent launchIntent = new Intent();
                launchIntent.putExtra("doctorMobile", docmobile);
                launchIntent.putExtra("doctorCardId", doccardnum);
                launchIntent.putExtra("queryResult", jsonArray.toString());
                // NEW_TASK starts the other app's activity in its own task.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // An explicit component in another package is targeted; if that app is not
                // installed, startActivity throws ActivityNotFoundException, caught below.
                launchIntent.setComponent(new ComponentName("com.garvarel.launcher", "com.garvarel.launcher.login.LauncherLogin"));
                startActivity(launchIntent);
                return;
            } catch (ActivityNotFoundException e) {
                Tool.showToast(this, "您未安装盖睿工作站");
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                Tool.showToast(this, "数据请求失败，请检查网络");
                return;
            }
        }
        // these entries are only available to authenticated doctors
        boolean needsAuthentication = "开药".equals(entityList.get(pos).getTitle()) ||
                "检查".equals(entityList.get(pos).getTitle()) ||
                "会诊".equals(entityList.get(pos).getTitle()) ||
                "支付".equals(entityList.get(pos).getTitle()) ||
                "血压".equals(entityList.get(pos).getTitle()) ||
                "血糖".equals(entityList.get(pos).getTitle()) ||
                "商城".equals(entityList.get(pos).getTitle())||
                "转诊".equals(entityList.get(pos).getTitle());

        // Tiles off the gated list always proceed, while gated ones proceed only when
        // Constant.IsAuthentication is true. Blood pressure and blood glucose go through
        // getAssociatorData before opening, the member archive keyword opens the native archive
        // screen with the member id as mid, and everything else opens its url.
        if (!needsAuthentication || Constant.IsAuthentication(this)) {
            if ("血压".equals(entityList.get(pos).getTitle()) ||
                    "血糖".equals(entityList.get(pos).getTitle())) {
                getAssociatorData(entityList.get(pos).getUrl());
            } else if ("成员档案".equals(entityList.get(pos).getUrl())){
                startActivity(new Intent(this, MemberArchivesActivity.class).putExtra("mid",uid));
            } else {
                startActivity(new Intent(this, DisplayActivity.class)
                        .putExtra("url", entityList.get(pos).getUrl()));
            }
        } else {
            // The same qualification dialog as in the registration records branch.
            final SelfDialog dialog = new SelfDialog(AssociatorActivity.this);
            dialog.setTitle("温馨提示");
            dialog.setMessage("您还没有进行医生资质认证，认证后您才能进行后续操作！");
            dialog.setYesOnclickListener("去认证", new SelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    AssociatorActivity.this.startActivity(new Intent(AssociatorActivity.this, DisplayActivity.class).putExtra("url", "https://m.carehub.example/settings/qualifications"));
                    dialog.dismiss();
                }
            });
            dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Asks the JSON service for this member's info as seen by the current doctor and opens the
     * given url only when res is 1; otherwise it shows the server message. The returned entity
     * itself is not used, and a non-2xx response does nothing.
     */
    private void getAssociatorData(final String url) {
        String myMid = Constant.getUserId(AssociatorActivity.this);
        HttpHelper.getJsonService().getUserinfo(uid,myMid).enqueue(new Callback<HttpResult<AssociatorEntity>>() {
            @Override
            public void onResponse(Call<HttpResult<AssociatorEntity>> call, Response<HttpResult<AssociatorEntity>> response) {
                if (response.isSuccessful()){
                    HttpResult<AssociatorEntity> result = response.body();
                    if (result.getRes() == 1){
                        startActivity(new Intent(AssociatorActivity.this, DisplayActivity.class)
                                .putExtra("url", url));
                    }else {
                        Toast.makeText(AssociatorActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<AssociatorEntity>> call, Throwable t) {
                Tool.showToast(AssociatorActivity.this, "数据请求失败，请检查网络");
            }
        });
    }

    /**
     * Loads the order for one contract id, showing the shared loading dialog while the request
     * runs. On success it appends at most one OrderEntity to orderEntityList and posts message 1
     * to refresh the list.
     */
    public void getMealDate(String insertcid) {
        DialogUtil.getInstance().show(this,"正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("ispad", "0");
        params.put("cid", insertcid);
        params.put("docid", Constant.getUserId(this));

        final FinalHttp http = new FinalHttp();
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        http.configTimeout(1000 * 20);
        http.post(UrlManager.ORDERCONTRACTDISPLAY, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                closeLoadingDialog();
                Tool.showToast(AssociatorActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                closeLoadingDialog();
                try {
                    if (!Tool.getResponeCookie(http).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.carehub.example/", Tool.getResponeCookie(http));
                    }
                    JSONObject jsonObject = new JSONObject(o.toString());
                    Gson gson = new Gson();
                    OrderEntity orderEntity = gson.fromJson(jsonObject.getString("data"), new TypeToken<OrderEntity>() {
                    }.getType());
                    // The order is kept only when it parsed and res is 1; otherwise the server's
                    // msg is shown.
                    if (orderEntity != null && jsonObject.getInt("res") == 1) {
                        orderEntityList.add(orderEntity);
                        handlerHolder.obtainMessage(1).sendToTarget();
                    } else {
                        Tool.showToast(AssociatorActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoadingDialog();
                    Tool.showToast(AssociatorActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Requests the first page, at most 20, of this member's contract orders for the current
     * doctor, then calls getMealDate once per contract. N contracts give N further requests, and
     * the orders are appended in whatever order their replies arrive.
     */
    public void getOrderListDate() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("docid", Constant.getUserId(this));
        params.put("userid", uid);
        params.put("pageIndex", "1");
        params.put("pageSize", "20");

        final FinalHttp http = new FinalHttp();
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        http.configTimeout(1000 * 20);
        http.post(UrlManager.MEMBERCONTRACTERSORDERLIST, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                closeLoadingDialog();
                Tool.showToast(AssociatorActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                closeLoadingDialog();
                try {
                    if (!Tool.getResponeCookie(http).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.carehub.example/", Tool.getResponeCookie(http));
                    }
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        Gson gson = new Gson();
                        ArrayList<ContractOrderEntity> orderEntities = gson.fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<ContractOrderEntity>>() {
                        }.getType());
                        if (orderEntities != null && orderEntities.size() > 0) {
                            Log.e("OrderEntity", "=each==" + orderEntities.size());
                            for (ContractOrderEntity contractOrderEntity : orderEntities) {
                                String insertcid = contractOrderEntity.getContractid();
                                // Each call opens the loading dialog again, and whichever reply
                                // comes first closes it.
                                getMealDate(insertcid);
                            }
                        }
                    } else {
                        closeLoadingDialog();
                        Tool.showToast(AssociatorActivity.this, "数据请求失败，请检查网络");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoadingDialog();
                    Tool.showToast(AssociatorActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Loads the member's personal health record into the text views of the profile section;
     * onActivityResult calls it again after the edit page returns.
     */
    public void getPHealthInfo() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", uid);
        final FinalHttp http = new FinalHttp();
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        http.configTimeout(1000 * 20);
        http.post(UrlManager.MEMBERPHEALTHINFO, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                closeLoadingDialog();
                Tool.showToast(AssociatorActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                closeLoadingDialog();
                try {
                    if (!Tool.getResponeCookie(http).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.carehub.example/", Tool.getResponeCookie(http));
                    }
                    JSONObject jsonObject = new JSONObject(o.toString());
                    int res = jsonObject.getInt("res");
                    if (res == 1) {
                        Gson gson = new Gson();
                        // This local entity shadows the member space field of the same name; each
                        // value is written straight into its view.
                        MemberPHealthEntity entity = gson.fromJson(jsonObject.getString("data"), MemberPHealthEntity.class);
                        TextView phTextView = (TextView) findViewById(R.id.tv_ph_sex);
                        phTextView.setText(entity.getSex());
                        phTextView = (TextView) findViewById(R.id.tv_ph_birthday);
                        phTextView.setText(entity.getBirthday());
                        phTextView = (TextView) findViewById(R.id.tv_ph_age);
                        phTextView.setText(entity.getAge());
                        phTextView = (TextView) findViewById(R.id.tv_ph_marriage);
                        phTextView.setText(entity.getMarriage());
                        phTextView = (TextView) findViewById(R.id.tv_ph_bloodtype);
                        phTextView.setText(entity.getBloodtype());
                        phTextView = (TextView) findViewById(R.id.tv_ph_rhtype);
                        phTextView.setText(entity.getRhtype());
                        phTextView = (TextView) findViewById(R.id.tv_ph_expose);
                        phTextView.setText(entity.getExpose());
                        phTextView = (TextView) findViewById(R.id.tv_ph_allergy);
                        phTextView.setText(entity.getAllergy());
                        phTextView = (TextView) findViewById(R.id.tv_ph_ill);
                        phTextView.setText(entity.getIll());
                        phTextView = (TextView) findViewById(R.id.tv_ph_family_history);
                        phTextView.setText(entity.getFamily_history());
                        phTextView = (TextView) findViewById(R.id.tv_ph_dietary_habits);
                        phTextView.setText(entity.getDietary_habits());
                        phTextView = (TextView) findViewById(R.id.tv_ph_smoking);
                        phTextView.setText(entity.getSmoking());
                        phTextView = (TextView) findViewById(R.id.tv_ph_drink);
                        phTextView.setText(entity.getDrink());
                        phTextView = (TextView) findViewById(R.id.tv_ph_exposure);
                        phTextView.setText(entity.getExposure());
                        phTextView = (TextView) findViewById(R.id.tv_ph_live_adress);
                        phTextView.setText(entity.getCurrentAddress());
                        phTextView = (TextView) findViewById(R.id.tv_ph_register_adress);
                        phTextView.setText(entity.getRegisterPlace());
                        phTextView = (TextView) findViewById(R.id.tv_ph_login_adress);
                        phTextView.setText(entity.getLoginPlace());

                        // An isEdit of 1 shows the button that opens the member edit page; any
                        // other value hides it.
                        if (entity.getIsEdit() == 1){
                            tv_perfect_info.setVisibility(View.VISIBLE);
                        }else {
                            tv_perfect_info.setVisibility(View.GONE);
                        }
                    }else {
                        closeLoadingDialog();
                        Tool.showToast(AssociatorActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoadingDialog();
                    Tool.showToast(AssociatorActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Opens the member edit page for this uid and waits for a result, so the health record can be
     * refreshed afterwards.
     */
    @OnClick(R.id.tv_perfect_info)
    void onPerfectInfoBtnClick() {
        startActivityForResult(new Intent(this, DisplayActivity.class)
                .putExtra("url", "https://m.carehub.example/settings/updatemember/id:"+uid), REQUESTCODE_UPDATE_INFO);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The health record is reloaded whatever the resultCode, so even a cancelled edit triggers
        // a new request.
        switch (requestCode) {
            case REQUESTCODE_UPDATE_INFO:
                getPHealthInfo();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only while it still refers to this instance, so a newer
        // instance created first keeps its reference.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

    private void addLayout() {}

    /**
     * Receives what 0 from getDate once the member identifiers are stored, and what 1 from
     * getMealDate each time an order is appended.
     */
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A new thread runs each blocking SOAP query, so the screen is not held up waiting
                // for the reply.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getMemberInfo(membermobile, membercardnum, doccardnum, docmobile);
                    }
                }).start();
                break;
            case 1:
                // Shows the order list on the first order and refreshes it for every later one.
                meal_recycle.setVisibility(View.VISIBLE);
                mealAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
