/*
 * Feedback form screen. On creation it loads the feedback categories and a notice from the server;
 * the user picks one category in a grid and may pick one of its subcategory tags, types the
 * message, and optionally attaches images chosen in a multi-image picker. The chosen ids (pid,
 * sid) and image paths (mSelectPath) live in fields set by those click and result handlers, and
 * submit reads them all and posts them in one multipart request. submit needs getDate to have
 * succeeded first, because a category can only be picked once feedback is loaded and the type grid
 * has its adapter.
 */
package com.mitano.lancareweb.natives.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.MultiImageDisplayActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.FeedBackEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.mitano.lancareweb.widget.MyGrideView;
import com.mitano.lancareweb.widget.listitem.FlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 意见反馈
 */
public class ProposalActivity extends BaseActivity implements View.OnTouchListener {
    private static int CASE_CAMERA = 1986;
    /**
     * Request code for the picker opened by the add tile; onActivityResult matches on it to
     * rebuild the image grid.
     */
    private static int SELECT_PICTURE = 0;
    // 已选择的图片路径
    public ArrayList<String> mSelectPath = new ArrayList<String>();
    /**
     * Sent to the picker as select_count_mode.
     */
    int selectedMode = 1;
    /**
     * Sent to the picker as max_select_count; the delete handler in ImageAdapter compares sizes
     * against a literal 4 rather than this field.
     */
    int maxNum = 4;
    /**
     * Backing data of the image grid: the picked file paths plus the literal sentinel "add", which
     * getView draws as the add tile instead of an image.
     */
    public ArrayList<String> list = new ArrayList<String>();
    MyGrideView gv_image, gv_type;
    TypeAdapter typeAdapter;
    ImageAdapter imageAdapter;

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * feedback is null until getDate parses the category list; sons is the chosen category's
     * subcategory list that selectTag turns into tags.
     */
    ArrayList<FeedBackEntity> feedback, sons;
    EditText edit_content, edit_mobile;
    TextView txt_explain, txt_count;
    /**
     * Ids sent by submit; an empty pid blocks submission, while sid may stay empty because picking
     * a new category clears it.
     */
    String pid = "", sid = "";
    FlowLayout tag_layout;
    /**
     * Index of the highlighted subcategory tag, -1 for none; kept apart from TypeAdapter's own
     * select, which tracks the category radio.
     */
    int select = -1;
    int MAX_NUM = 200;
    /**
     * submitting blocks a second submit while an upload is in flight. It is cleared on every failure path;
     * on success the screen finishes.
     */
    boolean success = false, submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal_layout);
        // The shared ImageLoader must be configured before ImageAdapter calls displayImage on it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Thumbnails are cached in memory, drawn with 10-pixel rounded corners, and decoded as
        // RGB_565, which uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        initView();
        // Seeds the grid with only the add tile, so an empty selection still shows something to
        // tap.
        list.add("add");
        imageAdapter = new ImageAdapter();
        gv_image.setAdapter(imageAdapter);
        // Picking a category moves the radio mark, clears any earlier tag choice and sid, then
        // redraws the tags for the new category.
        gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View itemView, int position,
                                    long id) {
                if (typeAdapter != null) {
                    typeAdapter.selectType(position);
                    typeAdapter.notifyDataSetChanged();
                }
                select = -1;
                // feedback is safe to index here because the grid only has items once getDate has
                // set its adapter.
                pid = feedback.get(position).getPid();
                sons = feedback.get(position).getSons();
                sid = "";
                selectTag(sons);
            }
        });
        edit_content.addTextChangedListener(watcher);
        edit_content.setOnTouchListener(this);
        // When a mobile number is stored, the field is locked and shows a masked copy; submit then
        // sends the stored number, not the masked text.
        if (!TextUtils.isEmpty(Constant.getValue(this, "mobile"))) {
            edit_mobile.setEnabled(false);
            edit_mobile.setText(getMobileString(Constant.getValue(this, "mobile")));
        }
        getDate();
    }

    /**
     * 获取某位显示*的电话号码字符串
     */
    public String getMobileString(String mobile){
        // Characters at indices 3 through 6 are replaced with '*' and the rest are kept, so
        // "13812345678" becomes "138****5678". Input that is empty or at most 6 characters long
        // returns an empty string.
        String str="";
        int beginIndex=3;
        int endIndex=6;
        if(TextUtils.isEmpty(mobile) || mobile.length()<=6){
            str="";
        }else {
            StringBuilder mobileStr=new StringBuilder();
            for(int i=0;i<mobile.length();i++){
                char mobileChar=mobile.charAt(i);
                if(i>=beginIndex && i<=endIndex){
                    mobileStr.append('*');
                }else {
                    mobileStr.append(mobileChar);
                }
            }
            str=mobileStr.toString();
        }
        return str;
    }

    /**
     * Rebuilds every tag on each call, highlighting the one at index select. A tag click stores
     * its sid and index and then calls back into this method with sons to move the highlight,
     * which works because the click handler passed sons in as list.
     */
    public void selectTag(final ArrayList<FeedBackEntity> list) {
        tag_layout.removeAllViews();
        int dp = MeasureUtil.dp(this, 5);
        int leftMargin = MeasureUtil.dp(this, 10);
        View view;
        for (int i = 0; i < list.size(); i++) {
            view = LayoutInflater.from(ProposalActivity.this).inflate(R.layout.tag_item_layout, null);
            TextView txt_tag = (TextView) view.findViewById(R.id.txt_tag);
            txt_tag.setText(list.get(i).getName());
            txt_tag.setTag(i);
            if (select == i) {
                txt_tag.setTextColor(getResources().getColor(R.color.white));
                txt_tag.setBackgroundResource(R.drawable.helf_round_blue_no_boder_bg);
            } else {
                txt_tag.setTextColor(getResources().getColor(R.color.dark_black_color));
                txt_tag.setBackgroundResource(R.drawable.helf_round_white_gray_boder_bg);
            }
            final int temp = i;
            txt_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sid = list.get(temp).getSid();
                    // The view tag holds the same loop index as temp, so this reads back the
                    // tapped tag's position.
                    select = Integer.parseInt(v.getTag().toString());
                    selectTag(sons);
                }
            });
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // Each tag gets a 5 dp right margin and a bottom margin of leftMargin (10 dp).
            lp.rightMargin = dp;
            lp.bottomMargin = leftMargin;
            tag_layout.addView(view, lp);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the message box still has text to scroll, the parent is told not to steal the
        // gesture, so the text scrolls instead of the page. The parent gets interception back on
        // ACTION_UP, and returning false lets the EditText handle the touch as usual.
        if (v.getId() == R.id.edit_content) {
            if (canVerticalScroll(edit_content)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * Compares the text layout's full height with the visible height inside the compound padding.
     * With a layout of 600 and a visible height of 400 the difference is 200, and the result is
     * true unless scrollY is 0 and also not below 199. When the text fits, the difference is 0 or
     * negative and the result is false.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * 提交意见
     */
    public void submit(View view) {
        // Drops taps while an upload is running; the flag is reset on every failure branch below.
        if (submitting) {
            return;
        }
        if (pid.equals("")) {
            Tool.showToast(this, "请您选择问题类型");
            return;
        }
        // Trims the text and drops plain spaces before counting, so "a b c" counts as 3 characters
        // and is rejected; at least 10 are required.
        if (edit_content.getText().toString().trim().replaceAll(" ", "").length() < 10) {
            Tool.showToast(this, "最少输入10个汉字");
            return;
        }
        submitting = true;
        DialogUtil.getInstance().show(this, "正在提交...");

        Map<String, String> map = new HashMap<String, String>();
        map.put("content", edit_content.getText().toString().trim());
        map.put("pid", pid);
        map.put("sid", sid);
        // A stored mobile number takes precedence over whatever is in the field.
        map.put("mobile", Constant.getValue(this, "mobile").equals("") ? edit_mobile.getText().toString().trim()
                : Constant.getValue(this, "mobile").trim());

        // With no picked images files stays null; otherwise each path is swapped for a compressed
        // image file.
        File[] files = null;
        if (mSelectPath.size() > 0) {
            files = new File[mSelectPath.size()];
            for (int i = 0; i < mSelectPath.size(); i++) {
                if (!mSelectPath.get(i).equals("add")) {
                    files[i] = Tool.getCompressedImgPath(mSelectPath.get(i));
                }
            }
        }

        // The request is tagged 112 so onDestroy can cancel it with the same tag.
        MyAsyncHttp.postFile(UrlManager.DOFEEDBACK, map, files, 112, new JsonCallback() {
            @Override
            public void onBefore(int id) {
            }

            @Override
            public void onAfter(int id) {
                // The progress dialog is closed here, whatever the outcome.
                DialogUtil.getInstance().close();
            }

            @Override
            public void onResponse(JSONObject jsonObject, int id) {
                try {
                    // On res == 1 the screen opens the feedback list and finishes; any other res
                    // shows the server's msg and lets the user submit again.
                    if (jsonObject.getInt("res") == 1) {
                        Tool.showToast(ProposalActivity.this, "提交成功");
                        startActivity(new Intent(ProposalActivity.this, ProposalListActivity.class));
                        finish();
                    } else {
                        submitting = false;
                        Tool.showToast(ProposalActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    submitting = false;
                    Tool.showToast(ProposalActivity.this, "提交失败,请稍后重试!");
                }
            }

            @Override
            public void onError(Exception ex, int id) {
                submitting = false;
                Tool.showToast(ProposalActivity.this, "提交失败,请稍后重试!");
            }
        });
    }


    /**
     * 记录反馈提示框已关闭
     */
    public void closeBox(View view) {
        // Saves true under isfeedbackshow in shared preferences.
        Constant.editSharedPreferences("isfeedbackshow", true, this);
    }

    /**
     * 马上反馈
     */
    public void goProposalListActivity(View view) {
        // Sets success before opening the feedback list and clears it again once startActivity
        // returns.
        if (success) {
            return;
        }
        success = true;
        startActivity(new Intent(ProposalActivity.this, ProposalListActivity.class));
        success = false;
    }

    private void initView() {
        gv_image = (MyGrideView) findViewById(R.id.gv_image);
        gv_type = (MyGrideView) findViewById(R.id.gv_type);
        edit_content = (EditText) findViewById(R.id.edit_content);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        txt_explain = (TextView) findViewById(R.id.txt_explain);
        txt_count = (TextView) findViewById(R.id.txt_count);
        tag_layout = (FlowLayout) findViewById(R.id.tag_layout);
    }

    /**
     * Only afterTextChanged does real work: it shows the current character count of the message.
     */
    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Log.i("onTextChanged", s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            Log.i("beforeTextChanged", s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i("afterTextChanged", s.toString());
            int length = s.length();
            txt_count.setText(length + "");
        }
    };

    public void getDate() {
        // Posts the user id with the session cookie, the app user agent in two headers, and a
        // 20-second timeout.
        AjaxParamsHeaders cfg = new AjaxParamsHeaders();
        cfg.put("uid", Constant.getUserId(this));
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.FEEDBACK, cfg, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The dialog is closed on both the failure and the success path.
                DialogUtil.getInstance().close();
                Tool.showToast(ProposalActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    // A cookie returned by this request is copied into the WebView CookieManager
                    // so web pages in the app share the same session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie("https://m.app.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("res") == 1) {
                        Gson gson = new Gson();
                        // typelist is parsed into FeedBackEntity objects; each carries its own
                        // sons list of subcategories.
                        feedback = gson.fromJson(jsonObject.getJSONObject("data").getString("typelist"),
                                new TypeToken<ArrayList<FeedBackEntity>>() {
                                }.getType());
                        txt_explain.setText(jsonObject.getJSONObject("data").getString("notice"));

                        // The type grid gets its adapter only here, after feedback is filled,
                        // because getCount reads feedback.size().
                        typeAdapter = new TypeAdapter();
                        gv_type.setAdapter(typeAdapter);
                    } else {
                        Tool.showToast(ProposalActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e1) {
                    // A malformed JSON body is only logged; the form then stays without
                    // categories.
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * One holder type serves both grids. Each getter looks up its child view on first use and
     * caches it, so each adapter only calls the getters that match its own item layout.
     */
    public class ViewHolder {
        private View baseView;

        private ImageView itemPic;
        private ImageView img_radio;
        private LinearLayout ll_del_box;
        private LinearLayout ll_add_box;
        private TextView txt_type_name;
        private TextView txt_tag;
        private RelativeLayout rl_box;

        public ViewHolder(View view) {
            this.baseView = view;
        }

        public ImageView getImage() {
            if (itemPic == null) {
                itemPic = (ImageView) baseView.findViewById(R.id.img_item);
            }
            return itemPic;
        }

        public ImageView getRadio() {
            if (img_radio == null) {
                img_radio = (ImageView) baseView.findViewById(R.id.img_radio);
            }
            return img_radio;
        }

        public TextView getTypeName() {
            if (txt_type_name == null) {
                txt_type_name = (TextView) baseView.findViewById(R.id.txt_type_name);
            }
            return txt_type_name;
        }

        public TextView getTag() {
            if (txt_tag == null) {
                txt_tag = (TextView) baseView.findViewById(R.id.txt_tag);
            }
            return txt_tag;
        }

        public LinearLayout getDelBox() {
            if (ll_del_box == null) {
                ll_del_box = (LinearLayout) baseView.findViewById(R.id.ll_del_box);
            }
            return ll_del_box;
        }

        public LinearLayout getAddBox() {
            if (ll_add_box == null) {
                ll_add_box = (LinearLayout) baseView.findViewById(R.id.ll_add_box);
            }
            return ll_add_box;
        }

        public RelativeLayout getRlBox() {
            if (rl_box == null) {
                rl_box = (RelativeLayout) baseView.findViewById(R.id.rl_box);
            }
            return rl_box;
        }
    }

    class TypeAdapter extends BaseAdapter {
        LayoutInflater inflater;
        /**
         * Position of the category showing the checked radio icon, -1 before the first pick.
         */
        int select = -1;

        public TypeAdapter() {
            inflater = (LayoutInflater) ProposalActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void selectType(int tag) {
            select = tag;
        }

        @Override
        public int getCount() {
            return feedback.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Standard view recycling: a new row is inflated only when there is no convertView,
            // and the holder is stored in its tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.feed_back_item_layout,
                        null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.getTypeName().setText(feedback.get(position).getName());
            if (position == select) {
                holder.getRadio().setBackgroundResource(R.drawable.choose_on_icon);
            } else {
                holder.getRadio().setBackgroundResource(R.drawable.choose_off_icon);
            }
            return convertView;
        }
    }

    class ImageAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public ImageAdapter() {
            inflater = (LayoutInflater) ProposalActivity.this.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();

        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_album_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Image entries show the picture and delete box; the "add" sentinel shows only the add
            // tile.
            if (!list.get(position).equals("add")) {
                holder.getDelBox().setVisibility(View.VISIBLE);
                holder.getImage().setVisibility(View.VISIBLE);
                holder.getAddBox().setVisibility(View.GONE);
                String url = ImageDownloader.Scheme.FILE.wrap(list.get(position));
                imageLoader.displayImage(url, holder.getImage(), options);
            } else {
                holder.getAddBox().setVisibility(View.VISIBLE);
                holder.getImage().setVisibility(View.GONE);
                holder.getDelBox().setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so a recycled view always acts on its current
            // position.
            holder.getAddBox().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProposalActivity.this,
                            MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera",
                            true);
                    // 最大可选择图片数量
                    intent.putExtra("max_select_count", maxNum);
                    // 选择模式
                    intent.putExtra("select_count_mode",
                            selectedMode);
                    // 默认选择
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        intent.putExtra("default_list", mSelectPath);
                    }
                    startActivityForResult(intent, SELECT_PICTURE);
                }
            });

            holder.getImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a thumbnail opens the viewer with only that one image, at index 0.
                    ArrayList<String> lst = new ArrayList<>();
                    lst.add(list.get(position));
                    startActivity(new Intent(ProposalActivity.this,
                            MultiImageDisplayActivity.class).putExtra("op", 5)
                            .putExtra("index", 0).putStringArrayListExtra("array",
                                    lst));
                }
            });

            holder.getDelBox().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String temp = list.get(position);
                    list.remove(temp);
                    // After a removal, the add tile comes back when it is missing and fewer than
                    // five entries remain. For example, [p1, p2, p3, p4] minus p1 gives [p2, p3,
                    // p4]; size - 1 is 2, so "add" is inserted at the front. mSelectPath is
                    // trimmed as well, so the picker and the upload see the same set.
                    if (!list.contains("add") && list.size() - 1 < 4) {
                        list.add(0, "add");
                    } else if (list.size() - 1 > 3) {
                        list.remove("add");
                    }
                    mSelectPath.remove(temp);
                    imageAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing.
        if (resultCode == RESULT_OK) {

            // 返回的图片路径
            if (requestCode == CASE_CAMERA) {
                // The result replaces the whole selection. More than three paths leave out the add
                // tile; removing "add" from the just-cleared list has no effect. Otherwise the add
                // tile goes first, so two paths give [add, p1, p2].
                mSelectPath = data.getStringArrayListExtra("select_result");
                list.clear();
                if (mSelectPath.size() > 3) {
                    list.remove("add");
                    list.addAll(mSelectPath);
                } else {
                    list.add(0, "add");
                    list.addAll(mSelectPath);
                }
                imageAdapter.notifyDataSetChanged();
            } else if (requestCode == SELECT_PICTURE) {
                // Same rebuild as the camera branch, for results from the add tile's picker.
                mSelectPath = data
                        .getStringArrayListExtra("select_result");
                list.clear();
                if (mSelectPath.size() > 3) {
                    list.remove("add");
                    list.addAll(mSelectPath);
                } else {
                    list.add(0, "add");
                    list.addAll(mSelectPath);
                }
                // An empty result resets list to just the add tile, and the grid shows that too.
                imageAdapter.notifyDataSetChanged();
            } else {
                // Any other request code that returns OK only prompts the user to choose photos.
                Tool.showToast(this, "请选择照片");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the upload started by submit, which used the same tag 112.
        MyAsyncHttp.stopHttpBySign(112);
    }
}
