/*
 * Image picker screen. It queries the media store for existing image files, shows them in a
 * three-column grid with an optional camera cell at position 0, and returns the chosen paths to
 * the caller. Intent extras read at creation fix the mode, the limit, the camera cell and any
 * pre-selected paths. In single mode a tap or a photo finishes at once. In multi mode taps toggle
 * entries in selected, the adapter redraws the borders, and the commit button finishes with the
 * list. Every result passes through finishWith, which also copies the upload extras back.
 */
package com.mitano.lancareweb.natives.util.album;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.service.UpdateService;
import com.mitano.lancareweb.natives.util.Tool;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图选择:列出相册图片(可带拍照格),返回所选图片路径列表 "select_result"。
 * 参数:"show_camera" 是否显示拍照,"max_select_count" 最多可选张数,
 * "select_count_mode" 0 单选 / 1 多选,"default_list" 已选图片;
 * 网页发起时的 "upload_url"、"upload_params"、"upload_callback" 随结果带回
 */
public class MultiImageSelectorActivity extends BaseActivity {

    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    private static final String EXTRA_RESULT = "select_result";
    private static final int MODE_SINGLE = 0;
    private static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;

    /**
     * Image paths in grid order. The list is filled once in onCreate before the adapter is set,
     * and grid positions map onto it shifted by one when the camera cell shows.
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Paths chosen so far, in tap order. It starts with the default list, which may hold paths
     * that are not in images.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private boolean showCamera;
    private int maxCount;
    private int mode;
    /**
     * Target file of the most recent camera request, read back in onActivityResult.
     */
    private File cameraFile;
    private Button commit;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        Intent intent = getIntent();
        // Defaults when extras are absent: camera cell shown, up to 9 images, multi mode.
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null) {
            selected.addAll(defaults);
        }
        commit = (Button) findViewById(R.id.multi_image_commit);
        // Only multi mode needs a confirm button, because single mode finishes on the first tap.
        commit.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        // Images must be loaded before the adapter is set, because getCount reads the list size.
        loadImages();
        GridView grid = (GridView) findViewById(R.id.multi_image_grid);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    // The position is offset by one, so position 1 maps to images[0] when the
                    // camera cell takes position 0.
                    onImageClick(images.get(showCamera ? position - 1 : position));
                }
            }
        });
        // Runs once at creation so the button label and enabled state reflect any default
        // selections.
        updateCommit();
    }

    /** 相册中的图片,新的在前 */
    private void loadImages() {
        // Sorted by DATE_ADDED descending so the newest images come first. Only the DATA path
        // column is read.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists on disk are dropped, so the grid holds only
                // loadable paths.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void onImageClick(String path) {
        // Single mode returns just this path and ignores any default selections.
        if (mode == MODE_SINGLE) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        // Tapping a selected image removes it. Tapping a new image once maxCount is reached shows
        // a toast and leaves both the selection and the grid unchanged.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Tool.showToast(this, "最多只能选择" + maxCount + "张图片");
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateCommit();
    }

    private void updateCommit() {
        // For example, two picked with a limit of 9 reads 完成(2/9). The button is disabled while
        // nothing is selected, so it can never commit an empty list.
        commit.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + maxCount + ")");
        commit.setEnabled(!selected.isEmpty());
    }

    private void openCamera() {
        // The photo goes to an app-specific, timestamped file, so each capture gets a new name.
        // FileProvider gives the camera app a content Uri, and the flag grants it write access.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, UpdateService.FILE_PROVIDER, cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // When no app can handle the capture intent, a toast is shown and no request is started.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Tool.showToast(this, "没有可用的相机");
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture whose file exists finishes the screen. A cancelled capture
        // leaves the picker open with its selection intact.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            // 拍照的图片加在已选之后一并返回
            ArrayList<String> result = new ArrayList<>(mode == MODE_SINGLE ? new ArrayList<String>() : selected);
            result.add(cameraFile.getAbsolutePath());
            finishWith(result);
        }
    }

    private void finishWith(ArrayList<String> result) {
        Intent data = new Intent().putStringArrayListExtra(EXTRA_RESULT, result);
        // 网页的上传参数原样带回，由发起的网页页面读取后上传
        for (String key : new String[]{"upload_url", "upload_params", "upload_callback"}) {
            // A key the caller did not send is copied back as a null string extra.
            data.putExtra(key, getIntent().getStringExtra(key));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell is counted for the camera when it is shown.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Clicks resolve items by position in the listener, so no item object is needed here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is a square one third of the grid's width. Views are created fresh on each
            // call, and convertView is not reused.
            int size = parent.getWidth() / 3;
            if (showCamera && position == 0) {
                TextView camera = new TextView(MultiImageSelectorActivity.this);
                camera.setLayoutParams(new AbsListView.LayoutParams(size, size));
                camera.setGravity(android.view.Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setTextColor(Color.WHITE);
                camera.setText("拍照");
                return camera;
            }
            String path = images.get(showCamera ? position - 1 : position);
            ImageView image = new ImageView(MultiImageSelectorActivity.this);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 已选图片加蓝色边框
            boolean checked = selected.contains(path);
            // Six pixels of padding over the coloured background leave a visible border around the
            // cropped image.
            image.setPadding(checked ? 6 : 0, checked ? 6 : 0, checked ? 6 : 0, checked ? 6 : 0);
            image.setBackgroundColor(checked ? Color.parseColor("#1a73c8") : Color.TRANSPARENT);
            Glide.with(MultiImageSelectorActivity.this).load(new File(path)).into(image);
            return image;
        }
    }
}
