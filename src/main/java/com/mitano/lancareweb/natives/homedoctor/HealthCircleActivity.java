/*
 * Shows the user's health-circle timeline: a list whose first row is a profile header (avatar,
 * name, signature, background) and whose remaining rows are posts fetched page by page from the
 * server. Lifecycle drives loading: onCreate binds views and asks once for the signature, and each
 * onResume refreshes the profile fields and reloads page one. The title menu opens an action sheet
 * that starts a gallery picker, the system camera or the text-only editor, and picked or captured
 * image paths travel in mSelectPath to the editor activity. The fields memberInfo, listBean and
 * pageNum are shared between the network callbacks and the inner Adapter that binds rows.
 */
package com.mitano.lancareweb.natives.homedoctor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.CircleItemBean;
import com.mitano.lancareweb.bean.CircleListBean;
import com.mitano.lancareweb.dialog.CDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.SelectImageUtil;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.ImageUrlUtil;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.listitem.HealthCircleImageView;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.mitano.lancareweb.widget.swiperecyclerview.SwipeRecyclerView;
import com.http.RetrofitHttp.service.NewRequestJsonService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 健康圈时间轴
 */

public class HealthCircleActivity extends BaseActivity implements SwipeRecyclerView.SwipeRefreshListener, ActionSheet.MenuItemClickListener {


    /**
     * Filled in by ButterKnife in init(); null before that call.
     */
    @BindView(R.id.ac_circle_list)
    SwipeRecyclerView ac_circle_list;
    private Adapter adapter;
    /**
     * Profile values shown in the header row; refreshed from stored values on every onResume.
     */
    private MemberInfoBean memberInfo;
    /**
     * Latest page response; bindHeader reads it only for the background image.
     */
    private CircleListBean listBean;

    public static int SELECT_PICTURE;
    private final int selectedMode = 1;
    /**
     * Upper limit on how many images the picker lets the user choose, passed as
     * "max_select_count".
     */
    private final int maxNum = 9;
    /**
     * Image paths handed to the editor; cleared after each hand-off so the next pick or capture
     * starts empty.
     */
    public ArrayList<String> mSelectPath = new ArrayList<>();
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;

    /**
     * Next page to request: 1 means the next response replaces the list, and each non-empty
     * response advances it by one.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_circle);

        // init must run first because it creates memberInfo and adapter, which the signature
        // callback writes to and redraws.
        init();
        // The signature is fetched only here; MemberInfoBean.update leaves sign untouched, so it
        // survives later resumes.
        requestSign();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // init has already built memberInfo, so the first resume takes the update branch.
        if (memberInfo != null) {
            memberInfo.update();
        } else {
            memberInfo = new MemberInfoBean(this);
        }
        // onResume also runs right after onCreate, so this is where the first page of posts is
        // loaded.
        onRefresh();
    }


    private void init() {
        ButterKnife.bind(this);

        memberInfo = new MemberInfoBean(this);
        adapter = new Adapter(this);
        ac_circle_list.setAdapter(adapter);
        ac_circle_list.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more gestures on the list call back into onRefresh and
        // onLoadMore.
        ac_circle_list.setOnSwipeRefreshListener(this);

        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl(HealthCircleActivity.this) {

            @Override
            public void onMenuClick() {
                showDialog();
            }
        });
        // A long press on the menu icon skips the action sheet and opens the editor directly with
        // the current mSelectPath and image editing off.
        titleLayout.getMenuIcon().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startEditCircle();
                return true;
            }
        });
    }


    /**
     * Profile snapshot: name and avatar come from Constant storage, while sign is set only by the
     * network calls.
     */
    class MemberInfoBean {
        String fullName;
        String headerUrl;
        String sign;
        Context context;

        public MemberInfoBean(Context context) {
            this.context = context;
            // Starts empty so the header shows blank text until requestSign succeeds.
            sign = "";
            update();
        }


        public void update() {
            fullName = Constant.getValue(context, "full_name");
            // An empty or missing stored name is shown as "(未填写)".
            fullName = TextUtils.isEmpty(fullName) ? "(未填写)" : fullName;
            // The avatar URL is the stored head_img value appended to a fixed base address.
            headerUrl = "https://m.healthapp.example/i/avatars/" + Constant.getValue(context, "head_img");
        }
    }

    private void requestSign() {
        NewRequestJsonService service = NewRequestJsonService.Factory.create();
        service.getSign().enqueue(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> responseBean) {
                // The signature is the "content" entry of the response map; the whole list is
                // redrawn so the header row picks it up.
                memberInfo.sign = responseBean.get("content");
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void requestUpdateSign(final String sign) {
        DialogUtil.showLoadDataDialog(this);
        NewRequestJsonService service = NewRequestJsonService.Factory.create();
        service.updateSign(sign).enqueue(new ResultCallBack() {
            @Override
            public void onSuccess(Object responseBean) {
                // The local copy takes the submitted text only after the server accepts it, then
                // the header row is redrawn.
                memberInfo.sign = sign;
                adapter.notifyDataSetChanged();
            }
        });
    }

    //begin ************************************* 控制页面刷新和数据回调 *****************************************************************************************************************************************

    private void requestData() {
        // Fetches the page in pageNum: a non-empty first page replaces the list and later ones are
        // appended, e.g. refresh requests page 1 and leaves pageNum at 2, then load-more requests
        // page 2 and leaves it at 3.
        DialogUtil.showLoadDataDialog(this);
        NewRequestJsonService service = NewRequestJsonService.Factory.create();
        service.circleList("" + pageNum).enqueue(new ResultCallBack<CircleListBean>() {

            @Override
            public void onSuccess(CircleListBean responseBean) {
                // Stored even when the page is empty, so the header background follows the latest
                // response.
                listBean = responseBean;
                if (!responseBean.getInfo().isEmpty()) {
                    if (pageNum == 1) {
                        adapter.setData(responseBean.getInfo());
                    } else {
                        adapter.addDate(responseBean.getInfo());
                    }
                    pageNum++;
                } else {
                    // An empty later page leaves the list and pageNum unchanged and only tells the
                    // user there is no more data, so another load-more asks for the same page
                    // again.
                    if (pageNum != 1) {
                        Utils.showTextToast(HealthCircleActivity.this, "没有更多数据了");
                    } else {
                        // An empty first page still replaces the list, so the header can switch to
                        // its empty-view layout.
                        adapter.setData(responseBean.getInfo());
                    }
                }
            }

            @Override
            protected void onComplete() {
                // Stops the swipe indicator started by the refresh or load-more gesture.
                ac_circle_list.setRefreshing(false);
            }

        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next successful response replace the list instead of appending.
        pageNum = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Requests whichever page pageNum points at, as advanced by the last non-empty response.
        requestData();
    }

    //end   ************************************* 控制页面刷新和数据回调 *****************************************************************************************************************************************
    private void requestDelete(String circleId, final int position) {
        // position is an index into the adapter's data list, one lower than the adapter position
        // because of the header row.
        DialogUtil.showLoadDataDialog(this);
        NewRequestJsonService service = NewRequestJsonService.Factory.create();
        service.circleDel(circleId).enqueue(new ResultCallBack() {

            @Override
            public void onSuccess(Object responseBean) {
                // The item is removed locally only after the server confirms; the full redraw
                // rebinds every row so the indices captured in click listeners match the shortened
                // list.
                adapter.getData().remove(position);
                adapter.notifyDataSetChanged();
            }

        });

    }

    //begin ************************************* ActionSheet *****************************************************************************************************************************************

    private void showDialog() {
        // The theme is set before the ActionSheet is built so it is in place when the sheet is
        // created with this context.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setCancelButtonTitle("取消");
        // The item order fixes the positions handled in onItemClick: 0 is the gallery, 1 the
        // camera, 2 text only.
        actionSheet.addItems("从图片库选择", "打开相机", "纯文字");
        actionSheet.setItemClickListener(this);
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.showMenu();
    }


    @Override
    public void onItemClick(int itemPosition, String itemText) {
        if (itemPosition == 0) {
            // A fresh list drops any paths left from an earlier selection.
            mSelectPath = new ArrayList<>();
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            // 获取是否显示相机拍照的功能。
            intent.putExtra("show_camera", true);
            // 获取最大允许选择多少图片。
            intent.putExtra("max_select_count", maxNum);
            // 获取图片选择的模式。
            intent.putExtra("select_count_mode", selectedMode);
            // 获取默认已选择图片地址列表。
            if (mSelectPath != null && mSelectPath.size() > 0) {
                intent.putExtra("default_list", mSelectPath);
            }
            // The picked paths come back in onActivityResult under "select_result".
            startActivityForResult(intent, SELECT_PICTURE);
        } else if (itemPosition == 1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 根据文件地址创建文件
            File file = new File(Environment.getExternalStorageDirectory(), generateFileName());
            Uri uri;
            // 把文件地址转换成Uri格式
            if (Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(file);
            } else {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 通过FileProvider创建一个content类型的Uri,进行封装
                uri = FileProvider.getUriForFile(this, "com.mitano.lancaredoctor.fileProvider", file);
            }
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // 指定调用相机拍照后照片的储存路径
            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        } else {
            startEditCircle();
        }
    }

    private void startEditCircle() {
        // Opens the editor with whatever mSelectPath holds and with image editing turned off.
        startActivity(new Intent(HealthCircleActivity.this, EditHealthCircleActivity.class).putStringArrayListExtra("array", mSelectPath).putExtra("isImgEditable", false));
    }


    /**
     * Request code for the camera capture, matched in onActivityResult.
     */
    public static final int PHOTO_REQUEST_CAMERA = 11;
    /**
     * Name of the last photo file handed to the camera; empty until generateFileName runs.
     */
    private String fileName = "";

    /**
     * 使用系统当前时间作为照片的名称
     */
    private String generateFileName() {
        // The name is the current time in milliseconds followed by ".jpg".
        fileName = new Date().getTime() + ".jpg";
        return fileName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == SelectImageUtil.SELECT_PICTURE) {
                // The picker returns the chosen paths under "select_result"; the editor opens only
                // when at least one was chosen.
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath.size() > 0) {
                    startActivity(new Intent(HealthCircleActivity.this, EditHealthCircleActivity.class).putStringArrayListExtra("array", mSelectPath));
                    // Emptied so the next pick or capture does not carry these paths along.
                    mSelectPath.clear();
                }
            } else if (requestCode == PHOTO_REQUEST_CAMERA) {
                // The path is rebuilt from the external storage root and the saved fileName,
                // matching the file given to the camera; without mounted storage the user gets a
                // toast instead.
                if (hasSdcard()) {
                    mSelectPath.add(Environment.getExternalStorageDirectory() + "/" + fileName);
                    startActivity(new Intent(HealthCircleActivity.this, EditHealthCircleActivity.class).putStringArrayListExtra("array", mSelectPath));
                    mSelectPath.clear();
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 18) {
                String sign = data.getStringExtra("resultDate");
                requestUpdateSign(sign);
            }
        }

    }
    //end   ************************************* ActionSheet *****************************************************************************************************************************************


    private boolean hasSdcard() {
        // Returns true only when the state is exactly MEDIA_MOUNTED; read-only mounts and every
        // other state count as no card.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Row 0 is always the header and row n (n ≥ 1) shows data item n-1, so the count is one more
     * than the list size, or 1 when data is null.
     */
    private class Adapter extends RecyclerView.Adapter<Holder> {
        private List<CircleItemBean> data;
        private Context context;

        public void setData(List<CircleItemBean> data) {
            // Keeps the caller's list itself, so addDate and requestDelete later change that same
            // list.
            this.data = data;
            this.notifyDataSetChanged();
        }

        public void addDate(List<CircleItemBean> date) {
            // Relies on setData having run; requestData calls this only when pageNum is above 1,
            // which happens only after a non-empty first page set the list.
            data.addAll(date);
            this.notifyDataSetChanged();
        }

        public Adapter(Context mContext) {
            context = mContext;
        }

        @Override
        public Holder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view;
            // The view type picks the layout, and Holder looks up only that layout's views.
            if (viewType == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.item_health_circle_header, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_health_circle, parent, false);
            }
            return new Holder(view, viewType);
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {

            if (getItemViewType(position) == 0) {

                bindHeader(holder);
            } else {
                // Shifts past the header: adapter position 3 reads data index 2.
                final int index = position - 1;
                bindContent(holder, index);
                // The id and index are captured at bind time and used by the delete confirmation
                // below.
                final String id = "" + data.get(index).getId();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked item is passed whole as a Parcelable extra, so
                        // CircleItemBean must implement Parcelable for this cast to succeed.
                        startActivity(new Intent(HealthCircleActivity.this, CircleDetailActivity.class).putExtra("circleBean", (Parcelable) data.get(index)));
                    }
                });
                holder.item_circle_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CDialog.Builder(context)
                                .title("提示")
                                .message("确定删除吗?")
                                .cancel("取消").setOnConfirmListener("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestDelete(id, index);
                            }
                        })
                                .create().show();
                    }
                });
            }
        }


        private void bindHeader(Holder holder) {
            ImageUrlUtil.loadHeaderSquare(context, memberInfo.headerUrl, holder.item_header_img);
            // The background is loaded only when the last response has a non-empty bg_image;
            // otherwise the view keeps what it already shows.
            if (listBean != null && !TextUtils.isEmpty(listBean.getBg_image())) {
                GlideUtil.getInstance().loadImageView(context, ImageUrlUtil.fillUrl(listBean.getBg_image()), holder.item_circle_header_bg);
            }
            holder.item_circle_name.setText(memberInfo.fullName);
            // The vertical timeline line under the header appears only when there is at least one
            // post.
            holder.item_circle_ver_line.setVisibility(data != null && data.size() > 0 ? View.VISIBLE : View.GONE);
            holder.item_circle_sign.setText(memberInfo.sign);

            holder.item_circle_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditSizeInfoActivity.start(HealthCircleActivity.this, "编辑签名", memberInfo.sign, "", 30, true);
                }
            });
            // With no posts the header stretches to full height and shows the empty view, e.g.
            // after an empty first page; otherwise it wraps its content.
            if (data != null && data.size() > 0) {
                holder.empty_view.setVisibility(View.GONE);
                holder.item_header_layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                holder.item_header_layout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.empty_view.setVisibility(View.VISIBLE);
            }
        }

        private void bindContent(Holder holder, int position) {
            final CircleItemBean bean = data.get(position);
            List<String> imageList = new ArrayList<String>();
            // Each image URL goes through fillUrl; a null or empty image list leaves imageList
            // empty, which hides the image block below.
            if (bean.getImages() != null && !bean.getImages().isEmpty()) {
                for (CircleItemBean.ItemImage itemImage : bean.getImages()) {
                    imageList.add(ImageUrlUtil.fillUrl(itemImage.getImage_url()));
                }
            }
            // The count label uses the server's image_count, not imageList's size: 1 hides it
            // while keeping its space (INVISIBLE), 5 shows "共5张".
            holder.item_img_size.setVisibility(bean.getImage_count() < 2 ? View.INVISIBLE : View.VISIBLE);
            holder.item_img_size.setText("共" + bean.getImage_count() + "张");
            holder.item_circle_img_layout.setVisibility(imageList.size() == 0 ? View.GONE : View.VISIBLE);
            holder.item_circle_img.setImageList(imageList);
            holder.item_circle_date.setText(bean.getCtime());
            holder.item_circle_content.setText(bean.getTitle());
            // The connecting line on the left is dropped for the last post: with 3 posts, index 2
            // has no line.
            holder.item_left_line.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            // E.g. 3 posts give 4 rows, and before any data arrives only the header row is shown.
            return data != null ? data.size() + 1 : 1;
        }

        public List<CircleItemBean> getData() {
            return data;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header type; every other position is a post.
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }


    /**
     * Fields for the other view type stay null, so each may be used only on rows of the matching
     * type.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView item_circle_sign;
        TextView item_circle_name;
        ImageView item_header_img;
        View item_circle_ver_line;
        ImageView item_circle_header_bg;
        View empty_view;
        View item_header_layout;
        TextView item_circle_date;
        TextView item_circle_content;
        HealthCircleImageView item_circle_img;
        TextView item_circle_del;
        TextView item_img_size;
        View item_left_line;
        View item_circle_img_layout;

        public Holder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                item_circle_sign = (TextView) itemView.findViewById(R.id.item_circle_sign);
                item_circle_name = (TextView) itemView.findViewById(R.id.item_circle_name);
                item_header_img = (ImageView) itemView.findViewById(R.id.item_header_img);
                item_circle_ver_line = itemView.findViewById(R.id.item_circle_ver_line);
                item_circle_header_bg = (ImageView) itemView.findViewById(R.id.item_circle_header_bg);
                empty_view = itemView.findViewById(R.id.empty_view);
                item_header_layout = itemView.findViewById(R.id.item_header_layout);
            } else {
                item_circle_date = (TextView) itemView.findViewById(R.id.item_circle_date);
                item_circle_content = (TextView) itemView.findViewById(R.id.item_circle_content);
                item_circle_img = (HealthCircleImageView) itemView.findViewById(R.id.item_circle_img);
                item_circle_del = (TextView) itemView.findViewById(R.id.item_circle_del);
                item_img_size = (TextView) itemView.findViewById(R.id.item_img_size);
                item_left_line = itemView.findViewById(R.id.item_left_line);
                item_circle_img_layout = itemView.findViewById(R.id.item_circle_img_layout);
            }
        }
    }


}
