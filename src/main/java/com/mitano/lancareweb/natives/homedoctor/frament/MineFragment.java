package com.mitano.lancareweb.natives.homedoctor.frament;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.mitano.lancaredoctor.wxapi.ShareUtil;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.MessageEntity;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.home.HomeActivity;
import com.mitano.lancareweb.natives.home.MineWalletActivity;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.mine.BaseInfoActivity;
import com.mitano.lancareweb.natives.mine.MineQrCoderActivity;
import com.mitano.lancareweb.natives.mine.ProposalActivity;
import com.mitano.lancareweb.natives.mine.SettingActivity;
import com.mitano.lancareweb.natives.outpatientpay.OutpatientPayListActivity;
import com.mitano.lancareweb.natives.pharmacy.zhuge.ZhuGePharmacyUtil;
import com.mitano.lancareweb.natives.registration.RegistrationRecordFrameActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.http.RetrofitHttp.service.NewRequestJsonService;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生主页-我的
 */
public class MineFragment extends BaseHomeFragment implements ActionSheet.MenuItemClickListener {

    public static final int PHOTO_REQUEST_CAMERA = 11;
    public static final int PHOTO_REQUEST_GALLERY = 12;
    public static final int PHOTO_REQUEST_CUT = 13;
    private static final String PHOTO_FILE_NAME = "temp_lancare_avatar.jpg";
    public static final String KEY_PHOTO_PATH = "photo_path";

    private MineAdapter adapter;
    public MemberInfoBean memberInfo;
    @BindView(R.id.ac_mine_list)
    RecyclerView ac_mine_list;
    ImageView mImg_head;
    private ArrayList<MenuEntity> dataList;

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {

        initView();
        Utils.recordPoint(getContext(), "我的");
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity instead of the fragment's default context, so every
        // getContext() call in this class depends on getActiviy().
        return getActiviy();
    }

    private void initView() {

        memberInfo = new MemberInfoBean(getContext());

        adapter = new MineAdapter(getContext());
        ac_mine_list.setAdapter(adapter);
        ac_mine_list.setLayoutManager(new LinearLayoutManager(getContext()));

        dataList = new ArrayList<>();
        dataList.add(generatorMenuEntity("我的钱包","我的钱包",R.drawable.mine_caiwu_icon));
        dataList.add(generatorMenuEntity("邀请好友","邀请好友",R.drawable.invite_friend));
        dataList.add(generatorMenuEntity("应用分享","应用分享",R.drawable.app_share_icon));
        dataList.add(generatorMenuEntity("在线客服","在线客服",R.drawable.online_service_icon));
        dataList.add(generatorMenuEntity("投诉建议","投诉建议",R.drawable.feedback_icon));
        dataList.add(generatorMenuEntity("下划线","下划线",0));
        dataList.add(generatorMenuEntity("设置","设置",R.drawable.settings_icon));
        adapter.notifyDataSetChanged();

    }

    private final int TYPE_HEADER = 0;
    private final int TYPE_LINE = 1;
    private final int TYPE_ITEM_CONTENT = 2;

    private void initData() {
        refreshData();
    }

    /**
     * 集团去掉"更换角色"  "切换成医生"，“切换成会员”
     */
    private void removeChangeRole(List<MenuEntity> dataList) {
        // Removes at most one entry, the first whose link matches either role-switch text; a
        // second matching entry would stay in the list.
        int index = -1;
        for (int i = 0, size = dataList.size(); i < size; i++) {
            String link = dataList.get(i).getLink();
            if (link.equals("切换成医生") || link.equals("切换成会员")) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            dataList.remove(index);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view may be recreated while the fragment object survives, so the bean and adapter
        // are rebuilt before update() reads them.
        if(memberInfo == null || adapter == null){
            initView();
        }
        // Reloads the profile from stored values on every resume, so edits made in other screens
        // show up when the user comes back.
        memberInfo.update();
        initData();
        // New tasks are started on every resume; onDestroy cancels only the last pair held in
        // these fields.
        newOrderTask = new NewOrderTask();
        newOrderTask.execute();
        messageCountTask = new MessageCountTask();
        messageCountTask.execute();
    }

    @Override
    public void onDestroy() {
        // Cancels the background requests so their onPostExecute does not touch views after the
        // fragment is gone.
        if(newOrderTask != null){
            newOrderTask.cancel(true);
        }
        if(messageCountTask != null){
            messageCountTask.cancel(true);
        }
        super.onDestroy();

    }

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
        public void onBindViewHolder(final Holder holder, final int position) {

            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_HEADER) {
                handlerHearView(holder);
            } else if(itemViewType == TYPE_LINE){
            }else {
                // Shifts by one because the header occupies position 0 of the adapter but has no
                // entry in dataList.
                handlerItem(holder, position-1);
            }
        }

        private void handlerItem(final Holder holder, final int position) {
            MenuEntity menuEntity = dataList.get(position);
            // Entries built locally carry a drawable resource id, while entries from the server
            // are plain MenuEntity objects whose icon comes from an image URL.
            if(menuEntity instanceof LocalMenuBean){
                Glide.with(context).load(((LocalMenuBean)menuEntity).defaultIcon)
                        .into(holder.item_mine_icon);
            }else{
                GlideUtil.getInstance().loadImageView(context, menuEntity.getImg(), holder.item_mine_icon);
            }

            holder.item_mine_content.setText(menuEntity.getName());

            //我的订单右侧显示红点
            if(menuEntity.getName().equals("我的订单")){
             // Keeps the dot view of the "我的订单" row so NewOrderTask can show or hide it after the
             // count arrives. The dot is not touched here; its visibility is decided only by that
             // task.
             newOrderDot = holder.dot_new_order;
            }else{
                // Holders are recycled, so a row that once showed the order dot must have it
                // hidden again when bound to any other entry.
                holder.dot_new_order.setVisibility(View.GONE);
            }
            holder.item_mine_content_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entry again at click time from dataList, so a click after
                    // refreshData replaced the list acts on the entry now at that index.
                    if(dataList.get(position).getName().equals("我的订单")){
                        //诸葛代码
                        ZhuGePharmacyUtil.getInstance().myOrderZhuge(getContext());
                    }
                    onItemClick(dataList.get(position).getLink());
                }
            });
        }

        private void handlerHearView(Holder holder) {

            // A header URL naming the server's placeholder avatar is shown with the bundled
            // default image instead of being loaded over the network.
            if (memberInfo.headerUrl.contains("_noavatar_doctor.gif")) {
                Glide.with(context).load(R.mipmap.default_doctor_header).into(holder.img_head);
            } else {
                GlideUtil.getInstance().loadImageViewToCircle(context, memberInfo.headerUrl
                        , holder.img_head);
            }

            holder.txt_user_name.setText(memberInfo.fullName);

            holder.txt_user_name.setText(memberInfo.fullName);

            // Only "m" and "f" show a gender icon; any other stored value hides it.
            if (memberInfo.gender.equals("m")) {
                holder.img_sex.setVisibility(View.VISIBLE);
                holder.img_sex.setBackgroundResource(R.drawable.male_icon);
            } else if (memberInfo.gender.equals("f")) {
                holder.img_sex.setVisibility(View.VISIBLE);
                holder.img_sex.setBackgroundResource(R.drawable.female_icon);
            } else {
                holder.img_sex.setVisibility(View.GONE);
            }
            holder.txt_address.setText(memberInfo.address);

            //替换头像
            holder.img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateHead();
                }
            });
            //二维码
            holder.item_qr_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, MineQrCoderActivity.class).putExtra
                            ("op", 1));
                }
            });
            //基本信息
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, BaseInfoActivity.class));
                }
            });
        }

        /**
         * Position 0 is always the header; every later position maps to dataList at position - 1,
         * and an entry named "下划线" becomes a divider row instead of a menu row.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                MenuEntity menuEntity = dataList.get(position - 1);
                if(menuEntity.getName().equals("下划线")){
                    return TYPE_LINE;
                }

            }
            return TYPE_ITEM_CONTENT;
        }

        @Override
        public int getItemCount() {
            // One is always added for the header, so an empty or null list still shows the header
            // row alone. Five menu entries give a count of six.
            return (dataList != null && !dataList.isEmpty() ?
                    dataList.size() : 0) + 1;

        }
    }

    class Holder extends RecyclerView.ViewHolder {

        View item_mine_content_layout;
        ImageView item_mine_icon;
        TextView item_mine_content;
        View dot_new_order;
        ImageView img_head;
        TextView txt_user_name;
        ImageView img_sex;
        TextView txt_address;
        View righ_box;
        View item_qr_code;
        TextView item_doc_job;
        public Holder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_ITEM_CONTENT) {
                item_mine_content_layout = itemView.findViewById(R.id.item_mine_content_layout);
                item_mine_icon = (ImageView) itemView.findViewById(R.id.item_mine_icon);
                dot_new_order =  itemView.findViewById(R.id.dot_new_order);
                item_mine_content = (TextView) itemView.findViewById(R.id.item_mine_content);
            }else if (viewType == TYPE_HEADER) {
                img_head = (ImageView) itemView.findViewById(R.id.img_head);
                txt_user_name = (TextView) itemView.findViewById(R.id.txt_user_name);
                img_sex = (ImageView) itemView.findViewById(R.id.img_sex);
                txt_address = (TextView) itemView.findViewById(R.id.txt_address);
                righ_box = itemView.findViewById(R.id.righ_box);
                item_qr_code = itemView.findViewById(R.id.item_qr_code);
                item_doc_job = (TextView) itemView.findViewById(R.id.item_doc_job);
                // Keeps the header image view in a fragment field so uploadImage can show the new
                // avatar without rebinding the adapter.
                mImg_head = img_head;
            }
        }
    }

    class MemberInfoBean {

        Context context;
        String headerUrl, fullName, address, gender, isRegDoctor,userRank,memberLevel;

        public MemberInfoBean(Context context) {
            this.context = context;
            update();
        }

        public void update() {

           isRegDoctor = Constant.getValue(context,"is_reg_doctor");

            fullName = Constant.getValue(context, "full_name");
            // An empty stored name is shown as "(未填写)" rather than a blank header.
            fullName = TextUtils.isEmpty(fullName) ? "(未填写)" : fullName;

            gender = Constant.getValue(context, "gender");
            userRank = Constant.getValue(context, "rank");
            memberLevel = Constant.getValue(context,
                    "level");
            // Only the stored file name is kept in preferences; the full avatar URL is rebuilt
            // here and again after an upload.
            headerUrl = "https://m.health-portal.example/i/avatars/"+Constant.getValue(context, "head_img");

            // The four region names are joined with no separator. For example, province "浙江省",
            // city "杭州市", area "西湖区" and street "北山街道" give "浙江省杭州市西湖区北山街道".
            address = Constant.getValue(context, "province_name") + Constant.getValue(context,
                    "city_name") +
                    Constant.getValue(context, "are_name") + Constant.getValue(context,
                    "street_name");

        }

        public boolean isShowRegisterDoctorBtn() {
            return isRegDoctor.equals("1");
        }
    }

    //自定义menu bean 区分本地数据（全局网络数据）
    class LocalMenuBean extends MenuEntity{
      /**
       * Drawable resource id for the local menu icon; the divider entry uses 0 because it has no
       * icon.
       */
      int defaultIcon;
    }

    /**
     * 动态菜单
     */
    private void refreshData() {

        String uid = Constant.getUserId(getContext());
        String vsersion = ""+ Tool.getAppVersionCode(getContext());
        NewRequestJsonService.Factory.create().mineList(uid,"android",vsersion).enqueue(new ResultCallBack<List<MenuEntity>>() {
            @Override
            public void onSuccess(List<MenuEntity> data) {
                // An empty server reply keeps the locally built default menu instead of clearing
                // the screen.
                if(data.isEmpty()){
                    return;
                }
                // The server list fully replaces the local defaults, so later rows are bound
                // through the URL icon path, not LocalMenuBean.
                dataList.clear();
                dataList.addAll(data);
                removeChangeRole(dataList);
                adapter.notifyDataSetChanged();
            }
        });
    }


    private LocalMenuBean generatorMenuEntity(String name, String link,int defaultIcon) {
        LocalMenuBean entity = new LocalMenuBean();
        entity.setName(name);
        entity.setLink(link);
        entity.defaultIcon = defaultIcon;
        return entity;
    }

    private NewOrderTask newOrderTask;
    class NewOrderTask extends AsyncTask<String, String, ResultEntity>{

        @Override
        protected ResultEntity doInBackground(String... params) {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("uid", Constant.getUserId(getContext())));
            list.add(new BasicNameValuePair("order", "1"));
            list.add(new BasicNameValuePair("role", Constant.getValue(getContext(),
                "user_role")));
            return MethodService.getNewOrder(list);
        }

        @Override
        protected void onPostExecute(ResultEntity resultEntity) {
            super.onPostExecute(resultEntity);
            Message msg = new Message();
            msg.obj = HomeDoctorActivity.ACTION_UNREAD_ORDER;
            int orderCount = 0;
            // A missing or failed result counts as 0 unread orders and hides the dot. On success,
            // the message text is read as the count, and the dot is shown even when that count is
            // 0.
            if (resultEntity == null || !resultEntity.isCode()) {
                if (newOrderDot != null) {
                    newOrderDot.setVisibility(View.GONE);
                }
            } else{
                orderCount = Integer.parseInt(resultEntity.getMsg());
                if (newOrderDot != null) {
                    newOrderDot.setVisibility(View.VISIBLE);
                }

            }
            msg.arg1 = orderCount;
            // Posts the count with the unread-order action on the event bus so other screens can
            // update their own badges.
            EventBus.getDefault().post(msg);
        }
    }

    private void onItemClick(String link) {

        // Menu entries are routed by their link text. The fixed cases match the names built
        // locally in initView, and the default case treats the link as a web address.
        switch (link) {
            case "预约挂号单": {
                startActivity(
                        new Intent(getContext(), RegistrationRecordFrameActivity.class).putExtra(
                                "memberName", "").putExtra("isOther", 0));
                break;
            }

            case "门诊缴费": {
                startActivity(
                        new Intent(getContext(), OutpatientPayListActivity.class));
                Utils.recordPoint(getContext(),"门诊缴费");
                break;
            }
            case "在线客服": {
                initDialog("在线客服", "是否拨打电话400-000-0000?", null);
                break;
            }
            case "邀请好友": {
                String shareUrl =
                        "https://m.health-portal.example/activechangetrains/uid:" + Constant.getUserId(getContext()) + "/cid:" +
                                Constant.getValue(getContext(), "city_code");
                startActivity(new Intent(getContext(), DisplayActivity.class).putExtra("url",
                        shareUrl));
                break;
            }
            case "应用分享":{
                ShareUtil.share(getContext());

                break;
            }
            case "设置":
                startActivity(new Intent(getContext(), SettingActivity.class));

                break;

            case "我的钱包":
                startActivity(new Intent(getContext(), MineWalletActivity.class));
                break;
            case "投诉建议":
                startActivity(new Intent(getContext(), ProposalActivity.class));
                Utils.recordPoint(getContext(),"投诉建议");
                break;
            default:
                // This one web address opens the native wallet screen instead of a web page.
                if (link.equals("https://m.health-portal.example/settings/score")) {
                    startActivity(new Intent(getActivity(), MineWalletActivity.class));
                    break;
                }
                startActivity(new Intent(getContext(), DisplayActivity.class)
                        .putExtra("url", link));
                break;
        }
    }

    private void initDialog(String title, String message, String content) {
        final SelfDialog selfDialog = new SelfDialog(getContext());
        if (!StringUtils.isEmpty(title)) {
            selfDialog.setTitle(title);
        }
        if (!StringUtils.isEmpty(message)) {
            selfDialog.setMessage(message);
        }
        if (!StringUtils.isEmpty(content)) {
            selfDialog.setContent(content);
        }
        selfDialog.setYesOnclickListener("拨打", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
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
        // The dialog cannot be dismissed by back or an outside tap; only the two buttons close it.
        selfDialog.setCancelable(false);
        selfDialog.show();
    }

    public List<NameValuePair> getParams() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("uid", Constant.getUserId(getContext())));
        list.add(new BasicNameValuePair("role", Constant.getValue(getContext(),
                "user_role")));
        list.add(new BasicNameValuePair("rank", Constant.getValue(getContext(),
                "rank")));
        list.add(new BasicNameValuePair("vip", Constant.getValue(getContext(),
                "vip")));

        list.add(new BasicNameValuePair("did", Constant.getValue(getContext(),
                "family_doctor_id")));

        list.add(new BasicNameValuePair("city", LCWebApplication.userInfo.getCityName()));
        list.add(new BasicNameValuePair("temp", "1"));
        list.add(new BasicNameValuePair("src", Constant.getMd5Src(getContext())));
        list.add(new BasicNameValuePair("city_id_change", Constant.getValue
                (getContext(), "city_code")));
        list.add(new BasicNameValuePair("ysApp", "android"));
        list.add(new BasicNameValuePair("isnew", "1"));
        return list;
    }

    @Override
    public int contentView() {
        return R.layout.mine_new_layout;
    }


    //    我的-更换头像
    public void updateHead() {
        getContext().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet actionSheet = new ActionSheet(getContext());
        actionSheet.setCancelButtonTitle("取消");
        actionSheet.addItems("从图片库选择", "打开相机");
        actionSheet.setItemClickListener(this);
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.showMenu();
    }

    @Override
    public void onItemClick(int itemPosition, String itemText) {
        // Index 0 is the first added item, "从图片库选择"; any other index opens the camera.
        if (itemPosition == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            Uri uri;

            if (android.os.Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(file);
            } else {
                //兼容android7.0 使用共享文件的形式
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(getActivity(),
                        "com.mitano.lancarebusiness.fileProvider", file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        }

    }

    private File tempFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the avatar chain stops at whichever step the
        // user backs out of.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The photo flow runs camera or gallery, then crop, then upload. The camera writes
                // its image to PHOTO_FILE_NAME in the external storage root, and that file is
                // handed to the crop step.
                case PHOTO_REQUEST_CAMERA:
                    if (hasSdcard()) {
                        tempFile = new File(Environment.getExternalStorageDirectory(),
                                PHOTO_FILE_NAME);
                        if (android.os.Build.VERSION.SDK_INT < 24) {
                            crop(Uri.fromFile(tempFile));
                        } else {
                            //兼容android7.0  使用共享文件的形式
                            crop(FileProvider.getUriForFile(getActivity(),
                                    "com.mitano.lancarebusiness.fileProvider", tempFile));
                        }

                    } else {
                        Toast.makeText(getContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
                                .show();
                    }

                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (data != null) {
                        crop(data.getData());
                    }
                    break;
                // The crop step was told to write into the KEY_PHOTO_PATH folder under the same
                // file name, so tempFile is pointed there before uploading.
                case PHOTO_REQUEST_CUT:
                    try {
                        File path = new File(Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/" + KEY_PHOTO_PATH);
                        tempFile = new File(path, PHOTO_FILE_NAME);
                        uploadImage();

                    } catch (Exception e) {
                        Logger.LogE("PHOTO_REQUEST_CUT", e.toString());
                    }
                    break;
            }

        }
    }

    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The output file is only set when storage is mounted. The folder is created first because
        // the crop app writes into it and does not create it.
        if (hasSdcard()) { // 有SD卡
            File path = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + KEY_PHOTO_PATH);
            if (!path.exists()) {
                path.mkdirs();
            }
            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("output", Uri.fromFile(new File(path, PHOTO_FILE_NAME)));
        }
        // A 1:1 ratio with a 300 by 300 output gives a square avatar of fixed size.
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1); // 裁剪框比例
        intent.putExtra("outputX", 300); // 输出图片大小
        intent.putExtra("outputY", 300); // 输出图片大小
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // The cropped image is read from the output file, not returned inside the result Intent.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    public void uploadImage() {

        DialogUtil.getInstance().show(getContext(), "上传中...");
        AjaxParams params = new AjaxParams();
        try {
            params.put("uid", Constant.getUserId(getContext()));
            // The image is compressed before upload. If the file is missing, the user is told the
            // upload failed and no request is sent.
            params.put("img", Tool.CompressImage(tempFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Tool.showToast(getContext(), "上传失败!");
            DialogUtil.getInstance().close();
            return;
        }
        final FinalHttp http = new FinalHttp();
        // Sends the app's session cookie and user agent so the server treats the upload as coming
        // from the logged-in user. The timeout is 20000 ms, which is 20 seconds.
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        http.configTimeout(20000);
        http.post(UrlManager.UPLOADACATAR, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tool.showToast(getContext(), strMsg == null ? "上传失败!" : strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // A cookie returned by the upload is copied into the WebView CookieManager so
                    // web pages opened later share the same session.
                    String cook = Tool.getResponeCookie(http);
                    if (!cook.equals("")) {
                        CookieManager.getInstance().setCookie("https://m.health-portal.example/",
                                Tool.getResponeCookie(http));
                    }
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // "res" equal to "1" marks success. Only then are the new URL and the stored
                    // head_img updated together, so MemberInfoBean.update rebuilds the same avatar
                    // URL later.
                    if (jsonObject.getString("res").equalsIgnoreCase("1")) {
                        if (jsonObject.has("url")) {
                            memberInfo.headerUrl = "https://m.health-portal.example/i/avatars/" + jsonObject.getString("url");
                            Constant.editSharedPreferences("head_img", jsonObject.getString
                                    ("url"), getContext());
                        }

                        GlideUtil.getInstance().loadImageViewToCircle(getContext(), memberInfo
                                .headerUrl, mImg_head);
                        Toast.makeText(getContext(), "上传成功！", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), "上传失败！", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(getContext(), "上传失败!");
                }
                // The progress dialog is closed on both the success and failure paths, including
                // when the JSON cannot be parsed.
                DialogUtil.getInstance().close();
            }
        });

    }

    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Storage counts as present only when it is fully mounted; a read-only mount returns
        // false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private MessageCountTask messageCountTask;
    View newOrderDot;

    class MessageCountTask extends AsyncTask<String, String, MessageEntity> {

        @Override
        protected MessageEntity doInBackground(String... params) {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("uid", Constant.getUserId(LCWebApplication.getApp())));
            list.add(new BasicNameValuePair("all", "1"));
            list.add(new BasicNameValuePair("role", Constant.getValue
                    (LCWebApplication.getApp(), "user_role")));
            return MethodService.getMessageCount(list);

        }

        @Override
        protected void onPostExecute(MessageEntity entity) {
            super.onPostExecute(entity);
            // A count above 0 switches the home screen's message icon to the unread version;
            // otherwise the plain icon is restored. The home activity is checked first because it
            // may no longer exist.
            if (entity.getData() > 0) {
                if (HomeActivity._activity != null) {
                    HomeActivity._activity.img_message.setBackgroundResource(R.drawable
                            .message_have_icon);
                }
            } else {
                if (HomeActivity._activity != null) {
                    HomeActivity._activity.img_message.setBackgroundResource(R.drawable
                            .message_icon);
                }
            }
        }
    }


}
