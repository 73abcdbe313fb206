/*
 * Shows up to maxNum photos, received as a path list in the "array" extra, in a grid with cells a
 * quarter of the screen wide. The user can remove a photo, reopen the picker or preview an image,
 * then upload all of them. The adapter, the delete buttons, the picker result and upload all read
 * or replace the shared mSelectPath list, so each replacement is followed by notifyDataSetChanged.
 * upload compresses each path, posts the files with the user id, and uses isUploading to block
 * repeat sends. On success the upload stores "isJunKangLoad" and finishes the activity; on failure
 * the flag resets so the user can retry.
 */
package com.mitano.lancareweb.natives;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JunKangUploadActivity extends BaseActivity {
    public Adapter adapter;
    GridView gv_img;
    DisplayImageOptions options;
    public static JunKangUploadActivity _activity;
    ImageLoader imageLoader = ImageLoader.getInstance();
    int itemWidth = 0;
    /**
     * Never assigned, so it keeps the Java default of 0, and that value is the request code
     * openAlbum sends and onActivityResult matches.
     */
    private static int SELECT_PICTURE;
    private static int CASE_CAMERA = 1986;
    TextView txt_upload;
    /**
     * Replaced in onCreate from the intent extra and again by picker results; the adapter reads it
     * on every bind, so its size is the grid's item count.
     */
    public ArrayList<String> mSelectPath = new ArrayList<String>();
    /**
     * Set when a request starts and reset only on failure, so a second tap while a send is in
     * flight does nothing.
     */
    boolean isUploading = false;

    /**
     * Passed to the picker as its selection mode; maxNum also sets its limit and drives the "还可添加"
     * remaining count.
     */
    int selectedMode = 1;// 图片选择模式
    int maxNum = 4;// 图片最大选择数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jun_kang_upload_layout);
        _activity = this;
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // The initial empty list is replaced by the paths passed in by the caller.
        mSelectPath = getIntent().getExtras().getStringArrayList("array");
        txt_upload = (TextView) findViewById(R.id.txt_upload);

        gv_img = (GridView) findViewById(R.id.gv_img);

        // Each grid cell is a square a quarter of the screen width wide; for example, 1080 px
        // gives 270 px cells.
        itemWidth = Tool.getDisplay(this).getWidth() / 4;

        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the preview at the tapped position with the current list; "op" is passed
                // as 4.
                startActivity(new Intent(JunKangUploadActivity.this, MultiImageDisplayActivity.class).putExtra("op", 4).putExtra("index", position).putStringArrayListExtra("array", mSelectPath));
            }
        });

        adapter = new Adapter();

        gv_img.setAdapter(adapter);

    }

    /**
     * Entry point bound to a view click; upload() repeats the empty check because it can also be
     * called directly.
     */
    public void upload(View v) {


        if (mSelectPath.size() == 0) {
            Tool.showToast(this, "请选择上传的照片!");
            return;
        }
        upload();
    }

    public void upload() {
        if (isUploading) {
            return;
        }
        if (mSelectPath.size() == 0) {
            Tool.showToast(this, "请选择上传的照片!");
            return;
        }
        isUploading = true;
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("uid", Constant.getUserId(this));

        // 上传文件参数
        File[] files = new File[mSelectPath.size()];
        for (int i = 0; i < mSelectPath.size(); i++) {
            files[i] = Tool.getCompressedImgPath(mSelectPath.get(i));
        }

        // onBefore shows the progress dialog and onAfter closes it, bracketing the request.
        MyAsyncHttp.postFile(UrlManager.JUNKANGUPLOADPHOTO, mapParams, files, 111, new JsonCallback() {

            @Override
            public void onBefore(int tag) {
                DialogUtil.getInstance().show(JunKangUploadActivity.this, "正在上传...");
            }

            @Override
            public void onAfter(int tag) {
                DialogUtil.getInstance().close();
            }

            public void onResponse(JSONObject outerObj, int tag) {
                try {
                    // res == 1 means success: the toast shows the server message and "nums" count,
                    // the flag is stored, and the activity closes while isUploading stays true.
                    if (outerObj.getInt("res") == 1) {
                        Tool.showToast(JunKangUploadActivity.this, outerObj.getString("msg") + "! 共" + outerObj.getString("nums") + "张");
                        Constant.editSharedPreferences("isJunKangLoad", true, JunKangUploadActivity.this);
                        finish();

                    } else {
                        isUploading = false;
                        Tool.showToast(JunKangUploadActivity.this, outerObj.getString("msg"));
                    }
                } catch (Exception e) {
                    // A reply missing "res" or "msg" lands here and re-enables uploading.
                    isUploading = false;
                    Tool.showToast(JunKangUploadActivity.this, "上传失败,请稍后重试!");
                }

            }

            public void onError(Exception e, int tag) {
                isUploading = false;
                Tool.showToast(JunKangUploadActivity.this, "上传失败,请稍后重试!");

            }
        });
    }

    public void openAlbum(View v) {
        // 打开图片选择
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", maxNum);
        // 选择模式
        intent.putExtra("select_count_mode", selectedMode);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, SELECT_PICTURE);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picker results leave the list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CASE_CAMERA) {// 拍摄图片

                mSelectPath = data.getStringArrayListExtra("select_result");

                adapter.notifyDataSetChanged();

            } else if (requestCode == SELECT_PICTURE) {// 选择图片
                // The picker's full result replaces the list rather than being appended to it.
                mSelectPath = data.getStringArrayListExtra("select_result");

                if (mSelectPath.size() > 0)
                    adapter.notifyDataSetChanged();

            } else {
                Tool.showToast(this, "请选择照片");
            }
        }
    }


    public class Adapter extends BaseAdapter {
        private LayoutInflater inflater;

        public Adapter() {
            // Fetched once in the constructor and reused for every inflate in getView.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mSelectPath.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag instead of looking up child
            // views again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.album_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            holder.getImage().setLayoutParams(layoutParams);
            final String path = ImageDownloader.Scheme.FILE.wrap(mSelectPath.get(position));
            imageLoader.displayImage(path, holder.getImage(), options);

            holder.getBox().setVisibility(View.VISIBLE);
            // The listener is reset on every bind so it captures the current position; for
            // example, with maxNum 4 and three photos left after a removal, the label reads
            // 还可添加1张.
            holder.getBox().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectPath.remove(position);
                    adapter.notifyDataSetChanged();
                    txt_upload.setText("继续添加(还可添加" + (maxNum - mSelectPath.size()) + "张)");
                }
            });

            return convertView;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the remaining count on each return to the screen; for example, two selected
        // photos give 4 − 2 = 2.
        txt_upload.setText("继续添加(还可添加" + (maxNum - mSelectPath.size()) + "张)");
    }


    /**
     * Looks up each child view on first access and caches it in a field, so later binds skip
     * findViewById.
     */
    public class ViewHolder {
        private View baseView;
        private ImageView itemPic;

        private LinearLayout ll_del_box;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public ImageView getImage() {
            if (itemPic == null) {
                itemPic = (ImageView) baseView.findViewById(R.id.img_item);
            }
            return itemPic;
        }


        public LinearLayout getBox() {
            if (ll_del_box == null) {
                ll_del_box = (LinearLayout) baseView.findViewById(R.id.ll_del_box);
            }
            return ll_del_box;
        }

    }

}
