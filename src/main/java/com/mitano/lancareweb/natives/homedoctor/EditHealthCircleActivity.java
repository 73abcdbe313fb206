/*
 * Lets the user write a health-circle post from text and local image paths received in the Intent,
 * then uploads it as a multipart POST. onCreate builds the image list and the grid. The adapter
 * and the grid's click handler both work on that same images list, so removing an image also drops
 * that file from what send uploads. send checks the input, attaches each file, shows a progress
 * dialog and posts with the stored cookie. The callback closes the dialog and then either finishes
 * or shows an error.
 */
package com.mitano.lancareweb.natives.homedoctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 健康圈-发表动态:"array" 为要发的图片路径,"isImgEditable" 为 false 时只发文字;
 * 图片可编辑时点击图片移除。发表成功后返回健康圈
 */
public class EditHealthCircleActivity extends BaseActivity {

    private EditText content;
    private ArrayList<String> images;
    private boolean isImgEditable;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_health_circle);
        // Defaults to true, so an Intent without this extra shows the image grid.
        isImgEditable = getIntent().getBooleanExtra("isImgEditable", true);
        images = getIntent().getStringArrayListExtra("array");
        // Beyond dropping passed paths when editing is off, this turns a missing extra into an
        // empty list, so later size and get calls never meet null.
        if (images == null || !isImgEditable) {
            images = new ArrayList<>();
        }
        content = (EditText) findViewById(R.id.edit_circle_content);
        GridView grid = (GridView) findViewById(R.id.edit_circle_images);
        grid.setVisibility(isImgEditable ? View.VISIBLE : View.GONE);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes images directly; for example, removing 0 from [a, b] leaves
                // [b], which is then uploaded as img0.
                images.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.edit_circle_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String text = content.getText().toString().trim();
        // Stops only when both are empty; an image-only post with blank text goes through with an
        // empty content.
        if (TextUtils.isEmpty(text) && images.isEmpty()) {
            Tool.showToast(this, "请输入内容");
            return;
        }
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("content", text);
        try {
            // Keys are img0, img1 and so on in list order; three paths produce img0 to img2.
            for (int i = 0; i < images.size(); i++) {
                params.put("img" + i, new File(images.get(i)));
            }
        } catch (FileNotFoundException e) {
            // Returns before the dialog is shown, so no dialog is left open, and the partly built
            // params are discarded.
            Tool.showToast(this, "图片不存在");
            return;
        }
        DialogUtil.getInstance().show(this, "发表中...");
        FinalHttp http = new FinalHttp();
        // Sends the app's stored cookie string and user agent value with the upload.
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // 20000 ms, that is 20 seconds.
        http.configTimeout(20000);
        http.post(UrlManager.CREATE_ARTICLE, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Both callbacks close the dialog first, so it never stays open after the request
                // ends.
                DialogUtil.getInstance().close();
                Tool.showToast(EditHealthCircleActivity.this, "发表失败");
            }

            @Override
            public void onSuccess(Object t) {
                DialogUtil.getInstance().close();
                try {
                    JSONObject json = new JSONObject(t.toString());
                    // Only res equal to 1 counts as success; a missing res reads as 0 through
                    // optInt and goes to the error branch.
                    if (json.optInt("res") == 1) {
                        finish();
                    } else {
                        // Shows the server's msg, or the default text when msg is absent.
                        Tool.showToast(EditHealthCircleActivity.this, json.optString("msg", "发表失败"));
                    }
                } catch (Exception e) {
                    // Catches a body that is not valid JSON, including a null body whose toString
                    // throws.
                    Tool.showToast(EditHealthCircleActivity.this, "发表失败");
                }
            }
        });
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new ImageView on every call instead of reusing convertView.
            ImageView image = new ImageView(EditHealthCircleActivity.this);
            // Gives three equal squares per row: a 720-pixel-wide grid yields 240-pixel cells, and
            // a parent not yet measured yields 0.
            int size = parent.getWidth() / 3;
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide loads the file asynchronously, and CENTER_CROP fills the square cell.
            Glide.with(EditHealthCircleActivity.this).load(new File(images.get(position))).into(image);
            return image;
        }
    }
}
