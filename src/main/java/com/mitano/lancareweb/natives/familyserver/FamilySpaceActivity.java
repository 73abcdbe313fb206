/*
 * Loads the current user's family space from the server and draws it as a tree of tappable avatar
 * slots: parents, a second parent tier, the householder, a spouse, and a variable row of children.
 * getSpaceData posts the request and hands the parsed result to resultHandler. The handler then
 * counts the children and inflates a matching children layout (childRenViewsNum), rebuilds the
 * slot map (initView), and fills the slots (setImageViewData). Each slot's image tag holds its
 * MemberBean, or null while the slot is empty, so a tap either edits that member or starts adding
 * one. Results from the started screens, and a shared-preferences flag checked in onResume, clear
 * the slots with resetViewTag and reload.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.newbean.FamilySpaceBean;
import com.mitano.lancareweb.natives.familyserver.bean.FormRelationBean;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.natives.familyserver.newbean.SpaceInfoBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭空间
 */
public class FamilySpaceActivity extends BaseActivity{
    /**
     * Entry to the permission-settings screen; the handler hides it when the loaded spaceId is 0.
     */
    @BindView(R.id.ll_setting_box)
    LinearLayout ll_setting_box;

    /**
     * Error view shown on request failure, on a response with res 0, or on unparsable JSON;
     * tapping it reloads.
     */
    @BindView(R.id.no_network)
    FrameLayout noNetwork;

    /**
     * Content view with the family tree; it swaps visibility with noNetwork after each request.
     */
    @BindView(R.id.family_info)
    ScrollView familyInfo;

    /**
     * Host for the children row; childRenViewsNum empties it and adds one freshly inflated layout
     * on each load.
     */
    @BindView(R.id.children_layout)
    RelativeLayout children_layout;


    // 第一层家庭关系图片控件
    @BindView(R.id.father)
    ImageView father;

    @BindView(R.id.mother)
    ImageView mother;

    @BindView(R.id.house)
    ImageView house;

    @BindView(R.id.wife)
    ImageView wife;

    //第一层家庭关系文字控件
    @BindView(R.id.father_text)
    TextView fatherText;

    @BindView(R.id.mother_text)
    TextView motherText;

    @BindView(R.id.house_text)
    TextView houseText;

    @BindView(R.id.wife_text)
    TextView wifeText;

    //第一层家庭关系“我”的图标
    @BindView(R.id.father_me_icon)
    ImageView fatherMeIcon;

    @BindView(R.id.mother_me_icon)
    ImageView motherMeIcon;

    @BindView(R.id.me_icon)
    ImageView meIcon;

    @BindView(R.id.wife_me_icon)
    ImageView wifeMeIcon;

    // 第二层家庭关系控件
    @BindView(R.id.father1)
    ImageView father1;

    @BindView(R.id.mother1)
    ImageView mother1;

    @BindView(R.id.father1_text)
    TextView father1Text;

    @BindView(R.id.mother1_text)
    TextView mother1Text;

    //第二层家庭关系“我”的图标
    @BindView(R.id.father1_me_icon)
    ImageView father1MeIcon;

    @BindView(R.id.mother1_me_icon)
    ImageView mother1MeIcon;

    //子女控件
    private ImageView childrenOne;
    /**
     * These child widgets are not bound by ButterKnife; childRenViewsNum assigns them from
     * whichever children layout it inflates, so only the first N are assigned for an N-slot
     * layout.
     */
    private ImageView childrenTwo;

    private ImageView childrenThree;
    private ImageView childrenFour;
    private ImageView childrenFive;
    private ImageView childrenSix;
    private ImageView childrenSeven;

    //子女控件的文字
    private TextView childrenOneText;
    private TextView childrenTwoText;

    private TextView childrenThreeText;
    private TextView childrenFourText;
    private TextView childrenFiveText;
    private TextView childrenSixText;
    private TextView childrenSevenText;

    //子女“我”的图标
    private ImageView childrenOneMeIcon;
    private ImageView childrenTwoMeIcon;

    private ImageView childrenThreeMeIcon;
    private ImageView childrenFourMeIcon;
    private ImageView childrenFiveMeIcon;
    private ImageView childrenSixMeIcon;
    private ImageView childrenSevenMeIcon;

    /**
     * Message "what" code that resultHandler uses to recognise a parsed space response.
     */
    private static final int SPACE_INFO = 1;
    private static final int EDIT_MEMBER_REQUEST_CODE = 2;//编辑成员请求码
    private static final int ADD_MEMBER_REQUEST_CODE = 3;//添加成员请求码
    private static final int EXIT_FAMILY_REQUEST_CODE = 4;//退出家庭空间请求码

    /**
     * Space info from the most recent response; it is left as it was when a response carries none.
     */
    private SpaceInfoBean spaceInfoBean;
    /**
     * Members from the most recent response; each one's index picks the key in mViews whose slots
     * it can fill.
     */
    private List<MemberBean> memberBeens;

    /**
     * Read from the response; a value of 0 hides the settings entry and blocks editing in
     * editMember.
     */
    private int spaceId;
    /**
     * Compared with 1 in editMember to allow editing the householder slot.
     */
    private int ishomeowner;//是否是户主

    /**
     * Count of members with index 5, worked out again on each load by childRenViewsNum.
     */
    private int childRenNums;//子女数量

    /**
     * Set by the tap listener before a member screen opens; it is the label passed to addMember.
     */
    private String relationInfo;
    /**
     * Set by the tap listener: "2" for the second parent tier and "1" for every other slot; it is
     * passed as the "relationtype" extra on both add and edit.
     */
    private String relationType;
    /**
     * Slot groups keyed by member index: 1 householder, 2 spouse, 3 parents, 5 children, 6
     * second-tier parents. Each FormRelationBean holds a slot's avatar, name label and "me" icon.
     */
    private SparseArray<List<FormRelationBean>> mViews = new SparseArray<>();
    /**
     * Kept from ButterKnife.bind so onDestroy can release the bindings.
     */
    private Unbinder unbinder;

    /**
     * The layout must be set before ButterKnife.bind, which looks up the annotated views in it.
     * Data is fetched at once; the child slots and mViews exist only after the first successful
     * response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_space);
        unbinder = ButterKnife.bind(this);
        getSpaceData();
    }

    /**
     * Rebuilds mViews for the current children layout. It has to run after childRenViewsNum
     * assigns the child widget fields, because it reads them here. childNum is a count of
     * children, not a count of slots.
     */
    private void initView(int childNum) {
        // Clearing first means slot lists from an earlier load, which may point at a children
        // layout that has since been removed, are replaced rather than kept.
        mViews.clear();
        List<FormRelationBean> fathersList = new ArrayList<>();
        fathersList.add(new FormRelationBean(father,fatherText,fatherMeIcon));
        fathersList.add(new FormRelationBean(mother,motherText,motherMeIcon));
        // Key 3 is the first parent tier; the list order father, mother decides which slot a
        // member with index 3 fills first.
        mViews.put(3,fathersList);

        List<FormRelationBean> fathersList2 = new ArrayList<>();
        fathersList2.add(new FormRelationBean(father1,father1Text,father1MeIcon));
        fathersList2.add(new FormRelationBean(mother1,mother1Text,mother1MeIcon));
        // Key 6 is the second parent tier; taps here set relationType to "2".
        mViews.put(6,fathersList2);

        List<FormRelationBean> owerList = new ArrayList<>();
        owerList.add(new FormRelationBean(house,houseText,meIcon));
        // Key 1 has a single slot, so only the first member with index 1 in the list is shown.
        mViews.put(1,owerList);

        List<FormRelationBean> fovorList = new ArrayList<>();
        fovorList.add(new FormRelationBean(wife,wifeText,wifeMeIcon));
        // Key 2 also has a single slot.
        mViews.put(2,fovorList);

        List<FormRelationBean> childList = new ArrayList<>();
        // There is always one slot more than there are children, capped at seven, which leaves a
        // free slot for adding. With 3 children, case 3 adds four slots. Counts of 0 and 1 both
        // get two, and 6 or more fall to default with seven.
        switch (childNum){
            //二个子女及以下
            case 0:
            case 1:
                childList.add(new FormRelationBean(childrenOne,childrenOneText,childrenOneMeIcon));
                childList.add(new FormRelationBean(childrenTwo,childrenTwoText,childrenTwoMeIcon));
                break;
            //三个子女
            case 2:
                childList.add(new FormRelationBean(childrenOne,childrenOneText,childrenOneMeIcon));
                childList.add(new FormRelationBean(childrenTwo,childrenTwoText,childrenTwoMeIcon));
                childList.add(new FormRelationBean(childrenThree,childrenThreeText,childrenThreeMeIcon));
                break;
            //四个子女
            case 3:
                childList.add(new FormRelationBean(childrenOne,childrenOneText,childrenOneMeIcon));
                childList.add(new FormRelationBean(childrenTwo,childrenTwoText,childrenTwoMeIcon));
                childList.add(new FormRelationBean(childrenThree,childrenThreeText,childrenThreeMeIcon));
                childList.add(new FormRelationBean(childrenFour,childrenFourText,childrenFourMeIcon));
                break;
            //五个子女
            case 4:
                childList.add(new FormRelationBean(childrenOne,childrenOneText,childrenOneMeIcon));
                childList.add(new FormRelationBean(childrenTwo,childrenTwoText,childrenTwoMeIcon));
                childList.add(new FormRelationBean(childrenThree,childrenThreeText,childrenThreeMeIcon));
                childList.add(new FormRelationBean(childrenFour,childrenFourText,childrenFourMeIcon));
                childList.add(new FormRelationBean(childrenFive,childrenFiveText,childrenFiveMeIcon));
                break;
            //六个子女
            case 5:
                childList.add(new FormRelationBean(childrenOne,childrenOneText,childrenOneMeIcon));
                childList.add(new FormRelationBean(childrenTwo,childrenTwoText,childrenTwoMeIcon));
                childList.add(new FormRelationBean(childrenThree,childrenThreeText,childrenThreeMeIcon));
                childList.add(new FormRelationBean(childrenFour,childrenFourText,childrenFourMeIcon));
                childList.add(new FormRelationBean(childrenFive,childrenFiveText,childrenFiveMeIcon));
                childList.add(new FormRelationBean(childrenSix,childrenSixText,childrenSixMeIcon));
                break;
            //七个子女
            default:
                childList.add(new FormRelationBean(childrenOne,childrenOneText,childrenOneMeIcon));
                childList.add(new FormRelationBean(childrenTwo,childrenTwoText,childrenTwoMeIcon));
                childList.add(new FormRelationBean(childrenThree,childrenThreeText,childrenThreeMeIcon));
                childList.add(new FormRelationBean(childrenFour,childrenFourText,childrenFourMeIcon));
                childList.add(new FormRelationBean(childrenFive,childrenFiveText,childrenFiveMeIcon));
                childList.add(new FormRelationBean(childrenSix,childrenSixText,childrenSixMeIcon));
                childList.add(new FormRelationBean(childrenSeven,childrenSevenText,childrenSevenMeIcon));
                break;
        }
        // Key 5 matches the index that childRenViewsNum counts as a child.
        mViews.put(5,childList);
        int len = mViews.size();
        // Every slot, filled or empty, gets the same listener; the listener tells add from edit by
        // the view's tag.
        for(int i=0;i<len;i++){
            for(FormRelationBean bean : mViews.valueAt(i)){
                bean.getmImageView().setOnClickListener(mOnClickListener);
            }
        }
    }

    /**
     * Returns every slot to the empty "add member" state so the next load can fill them again. It
     * does nothing until initView has filled mViews with keys 1, 2, 3, 5 and 6.
     */
    private void resetViewTag(){
        if(mViews.size() == 0){
            return;
        }
        for(FormRelationBean bean : mViews.get(6)){
            bean.getmImageView().setTag(null);
            bean.getmImageView().setImageResource(R.drawable.family_add_member);
            bean.getMe().setVisibility(View.GONE);
            bean.getmTextView().setText("父母");
        }
        for(FormRelationBean bean : mViews.get(3)){
            bean.getmImageView().setTag(null);
            bean.getMe().setVisibility(View.GONE);
            bean.getmImageView().setImageResource(R.drawable.family_add_member);
            bean.getmTextView().setText("父母");
        }
        for(FormRelationBean bean : mViews.get(5)){
            bean.getmImageView().setTag(null);
            bean.getMe().setVisibility(View.GONE);
            bean.getmImageView().setImageResource(R.drawable.family_add_member);
            bean.getmTextView().setText("子女");
        }
        for(FormRelationBean bean : mViews.get(2)){
            bean.getmImageView().setTag(null);
            bean.getMe().setVisibility(View.GONE);
            bean.getmImageView().setImageResource(R.drawable.family_add_member);
            bean.getmTextView().setText("配偶");
        }
        // The householder slot is reset to an empty label, unlike the other groups, which get a
        // relation word.
        for(FormRelationBean bean : mViews.get(1)){
            bean.getmImageView().setTag(null);
            bean.getMe().setVisibility(View.GONE);
            bean.getmImageView().setImageResource(R.drawable.family_add_member);
            bean.getmTextView().setText("");
        }
    }
    /**
     * Posts the user id to the space-info endpoint and shows a loading dialog, which each callback
     * path closes. The call is asynchronous: the result reaches the UI only through resultHandler
     * on success.
     */
    private void getSpaceData(){
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        // The user id read through Constant is the only body parameter.
        ajaxParams.put("uid", Constant.getUserId(this));
        FinalHttp fh = new FinalHttp();
        // The session cookie and the app user agent are sent as headers on each call, since a new
        // FinalHttp is created every time.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // Timeout in milliseconds, so 20 seconds.
        fh.configTimeout(20000);
        fh.post(UrlManager.GET_SPACE_INFO, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                // Any transport failure shows the error view, whose tap handler calls getSpaceData
                // again.
                noNetwork.setVisibility(View.VISIBLE);
                familyInfo.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                DialogUtil.getInstance().close();
                try {
                    JSONObject object = new JSONObject(response.toString());
                    // getInt throws JSONException when "res" is missing or not numeric, which the
                    // catch below turns into the error view. A value other than 1 or 0 leaves both
                    // views as they are.
                    if(object.getInt("res") == 1){
                        noNetwork.setVisibility(View.GONE);
                        familyInfo.setVisibility(View.VISIBLE);
                        // The same body is parsed again with fastjson into a typed BaseResponse
                        // and passed as the message object; the handler casts it back.
                        resultHandler.obtainMessage(SPACE_INFO, JSON.parseObject(object.toString(),
                                new TypeReference<BaseResponse<FamilySpaceBean>>(){})).sendToTarget();
                    }else if(object.getInt("res") == 0){
                        // A res of 0 is shown with the same error view as a network failure.
                        noNetwork.setVisibility(View.VISIBLE);
                        familyInfo.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is handled the same way as a failed request.
                    noNetwork.setVisibility(View.VISIBLE);
                    familyInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the activity. It does all view work for a loaded response.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SPACE_INFO) {
                BaseResponse baseResponse = (BaseResponse) msg.obj;
                // getData is cast to FamilySpaceBean without a null check, so a response with res
                // 1 has to carry data.
                spaceInfoBean = ((FamilySpaceBean)baseResponse.getData()).getSpaceinfo();
                if(spaceInfoBean!=null){
                    spaceId = spaceInfoBean.getSpaceid();
                    ishomeowner = spaceInfoBean.getIshomeowner();
                    // spaceId 0 hides settings; onResume only reloads from its flag while this
                    // entry is hidden.
                    if(spaceId == 0){
                        ll_setting_box.setVisibility(View.GONE);
                    }else {
                        ll_setting_box.setVisibility(View.VISIBLE);
                    }
                }
                // When users is null, the children row, mViews and the slots are left as they
                // were.
                memberBeens = ((FamilySpaceBean)baseResponse.getData()).getUsers();
                if(memberBeens != null){
                    // childRenViewsNum comes first because it rebuilds mViews through initView;
                    // setImageViewData then fills those new slot lists.
                    childRenViewsNum();
                    setImageViewData();
                }
            }
        }
    };

    /**
     * Counts the children, inflates the children layout with one extra slot, assigns the child
     * widget fields from it, and then rebuilds mViews.
     */
    private void childRenViewsNum(){
        // Reset before counting, so a reload does not add to the previous total.
        childRenNums = 0;
        // Removing the old layout first keeps exactly one children row in the container.
        children_layout.removeAllViews();
        for(int i=0;i<memberBeens.size();i++){
            if(memberBeens.get(i).getIndex() == 5){
                childRenNums++;
            }
        }
        View child;
        // Layout choice: with 2 children, case 2 inflates form_three_children, two slots take the
        // children and the third stays an add slot.
        switch (childRenNums){
            //二个子女及以下
            case 0:
            case 1:
                // A null parent means the inflated root's layout params are not resolved against
                // children_layout before addView.
                child = LayoutInflater.from(this).inflate(R.layout.form_two_children, null);
                childrenOne = child.findViewById(R.id.children_one);
                childrenTwo = child.findViewById(R.id.children_two);

                childrenOneText = child.findViewById(R.id.children_one_text);
                childrenTwoText = child.findViewById(R.id.children_two_text);

                childrenOneMeIcon = child.findViewById(R.id.children_one_me_icon);
                childrenTwoMeIcon = child.findViewById(R.id.children_two_me_icon);

                children_layout.addView(child);
                break;
            //三个子女
            case 2:
                child = LayoutInflater.from(this).inflate(R.layout.form_three_children, null);
                childrenOne = child.findViewById(R.id.children_one);
                childrenTwo = child.findViewById(R.id.children_two);
                childrenThree = child.findViewById(R.id.children_three);

                childrenOneText = child.findViewById(R.id.children_one_text);
                childrenTwoText = child.findViewById(R.id.children_two_text);
                childrenThreeText = child.findViewById(R.id.children_three_text);

                childrenOneMeIcon = child.findViewById(R.id.children_one_me_icon);
                childrenTwoMeIcon = child.findViewById(R.id.children_two_me_icon);
                childrenThreeMeIcon = child.findViewById(R.id.children_three_me_icon);
                children_layout.addView(child);
                break;
            //四个子女
            case 3:
                child = LayoutInflater.from(this).inflate(R.layout.form_four_children, null);
                childrenOne = child.findViewById(R.id.children_one);
                childrenTwo = child.findViewById(R.id.children_two);
                childrenThree = child.findViewById(R.id.children_three);
                childrenFour = child.findViewById(R.id.children_four);

                childrenOneText = child.findViewById(R.id.children_one_text);
                childrenTwoText = child.findViewById(R.id.children_two_text);
                childrenThreeText = child.findViewById(R.id.children_three_text);
                childrenFourText = child.findViewById(R.id.children_four_text);

                childrenOneMeIcon = child.findViewById(R.id.children_one_me_icon);
                childrenTwoMeIcon = child.findViewById(R.id.children_two_me_icon);
                childrenThreeMeIcon = child.findViewById(R.id.children_three_me_icon);
                childrenFourMeIcon = child.findViewById(R.id.children_four_me_icon);
                children_layout.addView(child);
                break;
            //五个子女
            case 4:
                child = LayoutInflater.from(this).inflate(R.layout.form_five_children, null);
                childrenOne = child.findViewById(R.id.children_one);
                childrenTwo = child.findViewById(R.id.children_two);
                childrenThree = child.findViewById(R.id.children_three);
                childrenFour = child.findViewById(R.id.children_four);
                childrenFive = child.findViewById(R.id.children_five);

                childrenOneText = child.findViewById(R.id.children_one_text);
                childrenTwoText = child.findViewById(R.id.children_two_text);
                childrenThreeText = child.findViewById(R.id.children_three_text);
                childrenFourText = child.findViewById(R.id.children_four_text);
                childrenFiveText = child.findViewById(R.id.children_five_text);

                childrenOneMeIcon = child.findViewById(R.id.children_one_me_icon);
                childrenTwoMeIcon = child.findViewById(R.id.children_two_me_icon);
                childrenThreeMeIcon = child.findViewById(R.id.children_three_me_icon);
                childrenFourMeIcon = child.findViewById(R.id.children_four_me_icon);
                childrenFiveMeIcon = child.findViewById(R.id.children_five_me_icon);
                children_layout.addView(child);
                break;
            //六个子女
            case 5:
                child = LayoutInflater.from(this).inflate(R.layout.form_six_children, null);
                childrenOne = child.findViewById(R.id.children_one);
                childrenTwo = child.findViewById(R.id.children_two);
                childrenThree = child.findViewById(R.id.children_three);
                childrenFour = child.findViewById(R.id.children_four);
                childrenFive = child.findViewById(R.id.children_five);
                childrenSix = child.findViewById(R.id.children_six);

                childrenOneText = child.findViewById(R.id.children_one_text);
                childrenTwoText = child.findViewById(R.id.children_two_text);
                childrenThreeText = child.findViewById(R.id.children_three_text);
                childrenFourText = child.findViewById(R.id.children_four_text);
                childrenFiveText = child.findViewById(R.id.children_five_text);
                childrenSixText = child.findViewById(R.id.children_six_text);

                childrenOneMeIcon = child.findViewById(R.id.children_one_me_icon);
                childrenTwoMeIcon = child.findViewById(R.id.children_two_me_icon);
                childrenThreeMeIcon = child.findViewById(R.id.children_three_me_icon);
                childrenFourMeIcon = child.findViewById(R.id.children_four_me_icon);
                childrenFiveMeIcon = child.findViewById(R.id.children_five_me_icon);
                childrenSixMeIcon = child.findViewById(R.id.children_six_me_icon);
                children_layout.addView(child);
                break;
            //七个子女
            default:
                child = LayoutInflater.from(this).inflate(R.layout.form_seven_children, null);
                childrenOne = child.findViewById(R.id.children_one);
                childrenTwo = child.findViewById(R.id.children_two);
                childrenThree = child.findViewById(R.id.children_three);
                childrenFour = child.findViewById(R.id.children_four);
                childrenFive = child.findViewById(R.id.children_five);
                childrenSix = child.findViewById(R.id.children_six);
                childrenSeven = child.findViewById(R.id.children_seven);

                childrenOneText = child.findViewById(R.id.children_one_text);
                childrenTwoText = child.findViewById(R.id.children_two_text);
                childrenThreeText = child.findViewById(R.id.children_three_text);
                childrenFourText = child.findViewById(R.id.children_four_text);
                childrenFiveText = child.findViewById(R.id.children_five_text);
                childrenSixText = child.findViewById(R.id.children_six_text);
                childrenSevenText = child.findViewById(R.id.children_seven_text);

                childrenOneMeIcon = child.findViewById(R.id.children_one_me_icon);
                childrenTwoMeIcon = child.findViewById(R.id.children_two_me_icon);
                childrenThreeMeIcon = child.findViewById(R.id.children_three_me_icon);
                childrenFourMeIcon = child.findViewById(R.id.children_four_me_icon);
                childrenFiveMeIcon = child.findViewById(R.id.children_five_me_icon);
                childrenSixMeIcon = child.findViewById(R.id.children_six_me_icon);
                childrenSevenMeIcon = child.findViewById(R.id.children_seven_me_icon);
                children_layout.addView(child);
                break;
        }
        // The slot map has to be rebuilt here because the child slot fields now point into the
        // newly inflated layout.
        initView(childRenNums);
    }

    /**
     * Places each member in the first untagged slot of the group keyed by its index, shows its
     * name (or "我" plus the "me" icon for the current user), loads its avatar, and tags the slot
     * with the member. Example: three members with index 3 fill father, then mother, and the third
     * finds no free slot and is not shown.
     */
    private void setImageViewData(){
        for(MemberBean bean:memberBeens){
            // Members whose index is not 1, 2, 3, 5 or 6 get null here and are skipped.
            List<FormRelationBean> imageViews = mViews.get(bean.getIndex());
            // Within a group, slots are tried in list order.
            if(imageViews!=null){
                for(FormRelationBean formRelationBean : imageViews){
                    // Slots are treated as free only while their tag is null, which is why each
                    // reload calls resetViewTag, or initView rebuilds the map, before filling.
                    if(formRelationBean.getmImageView().getTag() == null){
                        if(bean.getIndex() == 1){
                            // isme 1 marks the signed-in user; such a slot shows "我" in place of
                            // the full name.
                            if(bean.getIsme() == 1){
                                formRelationBean.getmTextView().setText("我");
                                formRelationBean.getMe().setVisibility(View.VISIBLE);
                            }else if(bean.getIsme() != 1){
                                formRelationBean.getmTextView().setText(bean.getFullname());
                                formRelationBean.getMe().setVisibility(View.GONE);
                            }
                        }else if(bean.getIndex() != 1){
                            if(bean.getIsme() == 1){
                                formRelationBean.getmTextView().setText("我");
                                formRelationBean.getMe().setVisibility(View.VISIBLE);
                            }else {
                                formRelationBean.getmTextView().setText(bean.getFullname());
                                formRelationBean.getMe().setVisibility(View.GONE);
                            }
                        }
                        // The avatar is drawn as a circle through the app's Glide helper.
                        GlideUtil.getInstance().loadImageViewWithCircle(this,bean.getAvatar(),
                                formRelationBean.getmImageView());
                        // The tag marks the slot as taken for the rest of this pass and is what
                        // the tap listener later reads to choose edit.
                        formRelationBean.getmImageView().setTag(bean);
                        // Leaving the loop here places each member in one slot only.
                        break;
                    }
                }
            }
        }

    }

    /**
     * Opens the edit screen for a filled slot only when the user has a space (spaceId is not 0).
     * The householder slot (index 1) opens only when ishomeowner is 1; any other filled slot
     * always opens. In every other case a tap does nothing.
     */
    private void editMember(MemberBean memberBean){
        if(spaceId != 0){
            if(memberBean.getIndex() == 1){
                if(ishomeowner == 1){
                    changeMemberInfo(memberBean);
                }
            }else {
                changeMemberInfo(memberBean);
            }
        }
    }

    /**
     * relationType must already be set by the tap listener, because it is read here.
     */
    private void changeMemberInfo(MemberBean memberBean){
        Intent intent = new Intent(this,FamilyMemberActivity.class);
        // The "from" value "edit" is what this method sends; addMember opens a different screen
        // instead.
        intent.putExtra("from","edit");
        intent.putExtra("relationtype",relationType);
        intent.putExtra("member_id",memberBean.getUserid());
        intent.putExtra("spaceid",spaceId);
        intent.putExtra("member_name",memberBean.getFullname());
        // EDIT_MEMBER_REQUEST_CODE has no case in onActivityResult, so an edit result with
        // RESULT_OK does not reload; only result code 99 does.
        this.startActivityForResult(intent,EDIT_MEMBER_REQUEST_CODE);
    }

    /**
     * Opens the account screen to add a member to an empty slot, sending the relation label, the
     * relation type and the space id.
     */
    private void addMember(String relation){
        Intent intent = new Intent(this, LancareAccountActivity.class);
        intent.putExtra("relation",relation);
        intent.putExtra("relationtype",relationType);
        intent.putExtra("spaceID",spaceId);
        this.startActivityForResult(intent,ADD_MEMBER_REQUEST_CODE);
    }


    /**
     * A single listener shared by every slot. It sets relationInfo and relationType from the view
     * id, then edits the tagged member or adds a new one.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //第二层父母关系类型为2，其余关系类型为1
            MemberBean memberBean = (MemberBean) v.getTag();
            // An id outside these cases leaves relationInfo and relationType at the values from
            // the previous tap.
            switch (v.getId()){
                case R.id.father:
                case R.id.mother:
                    relationInfo = "父母";
                    relationType = "1";
                    break;
                // The second parent tier is the only group with relation type "2".
                case R.id.father1:
                case R.id.mother1:
                    relationInfo = "父母";
                    relationType = "2";
                    break;
                case R.id.children_one:
                case R.id.children_two:
                case R.id.children_three:
                case R.id.children_four:
                case R.id.children_five:
                case R.id.children_six:
                case R.id.children_seven:
                    relationInfo = "子女";
                    relationType = "1";
                    break;
                case R.id.wife:
                    relationInfo = "配偶";
                    relationType = "1";
                    break;
                case R.id.house:
                    relationInfo = "户主";
                    relationType = "1";
                    break;
            }
            // A non-null tag means the slot holds a loaded member. Empty slots have a null tag
            // after resetViewTag or a freshly inflated layout.
            if(memberBean != null){
                editMember(memberBean);
            }else {
                addMember(relationInfo);
            }
        }
    };

    /**
     * ButterKnife handlers for the error view, which retries the load, and for the settings entry.
     */
    @OnClick({R.id.no_network,R.id.ll_setting_box})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.no_network:
                getSpaceData();
                break;
            case R.id.ll_setting_box://权限设置
                // Settings is started for a result so that returning with RESULT_OK reloads the
                // space.
                Intent intent = new Intent(FamilySpaceActivity.this, PermissionSettingActivity.class);
                intent.putExtra("spaceid", spaceId);
                startActivityForResult(intent,EXIT_FAMILY_REQUEST_CODE);
                break;
        }
    }


    /**
     * Reloads the space after an add or a settings result returns RESULT_OK, or after any request
     * returns result code 99. resetViewTag runs first so setImageViewData sees the fixed slots as
     * free.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every other result code is ignored, including cancellation.
        if(resultCode == RESULT_OK){
            // Both handled cases do the same reset and reload.
            switch (requestCode){
                case ADD_MEMBER_REQUEST_CODE://添加成员
                    resetViewTag();
                    getSpaceData();
                    break;
                case EXIT_FAMILY_REQUEST_CODE://退出家庭空间
                    resetViewTag();
                    getSpaceData();
                    break;
                // This covers EDIT_MEMBER_REQUEST_CODE as well, so an edit result with RESULT_OK
                // does nothing here.
                default:
                    break;
            }
        }else if(resultCode == 99){
            resetViewTag();
            getSpaceData();
        }

    }

    /**
     * Releases the ButterKnife bindings after the superclass finishes its own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is set in onCreate, so it is not null by the time onDestroy runs.
        unbinder.unbind();
    }

    /**
     * Reload path driven by a shared-preferences flag named "isRoadFamilySpace", which is set
     * outside this class.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //有刷新标记且设置入口隐藏时，清除标记并重新加载数据
        if(Constant.getSharedPreferencesValueByKeyBoolean(this, "isRoadFamilySpace")){
            // The reload and the clearing of the flag both happen only while the settings entry is
            // hidden, for example after a load that returned spaceId 0; otherwise the flag stays
            // set.
            if(ll_setting_box.getVisibility() == View.GONE){
                // The flag is cleared before reloading, so the next resume does not load the space
                // again.
                Constant.editSharedPreferences("isRoadFamilySpace", false, this);
                resetViewTag();
                getSpaceData();
            }
        }
    }
}
