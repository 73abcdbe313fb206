/*
 * Shows a list of chosen local images as a grid of square thumbnails, lets the user change the
 * choice through a picker, and posts compressed copies with a typed title as one upload. The
 * starting Intent supplies the first path list and the op value. mSelectPath is replaced by each
 * picker result, and the adapter, click handler, label and upload all read it directly. The static
 * _activity points at the live instance and is cleared in onDestroy only if it still points to
 * this one. The bl flag and request sign 112 tie a pending upload to this screen.
 */
package com.mitano.lancareweb.natives.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.MultiImageDisplayActivity;
import com.mitano.lancareweb.natives.archives.ArchiveFrameActivity;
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

public class UploadArchivesActivity extends BaseActivity {
	/**
	 * onActivityResult handles this request code the same way as SELECT_PICTURE, but openAlbum
	 * starts the picker with SELECT_PICTURE.
	 */
	private static int CASE_CAMERA = 1986;
	private static int SELECT_PICTURE = 0;
	public static UploadArchivesActivity _activity = null;
	public Adapter adapter;
	EditText edit_content;
	/**
	 * The list is swapped for a new one each time a picker result arrives, so code that holds an
	 * old reference keeps seeing the old selection.
	 */
	public ArrayList<String> mSelectPath = new ArrayList<String>();
	int selectedMode = 1;

	/**
	 * This is the picker's selection limit. The label in onResume uses a literal 4 instead of this
	 * field.
	 */
	int maxNum = 4;
	/**
	 * Set in onCreate to a quarter of the screen width and then used as both width and height of
	 * each thumbnail.
	 */
	int w = 0;
	GridView gv_img;
	TextView txt_upload;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	/**
	 * A value of 1 sends a successful upload back to the archive screen's tab. Any other value
	 * opens a DisplayActivity page that is keyed by user id.
	 */
	int op=0;
	/**
	 * True while an upload is pending. It is reset only on failure paths, because a successful
	 * upload finishes the activity.
	 */
	boolean bl=false;//上传

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_archives_layout);
		// The loader must be initialised before any displayImage call. RGB_565 uses 2 bytes per
		// pixel, half of ARGB_8888.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();// 构建完成
		_activity = this;
		// The starting Intent must carry extras holding the "array" list. Otherwise getExtras()
		// returns null and this line throws.
		mSelectPath = getIntent().getExtras().getStringArrayList("array");
		edit_content = (EditText) findViewById(R.id.edit_content);
		txt_upload = (TextView) findViewById(R.id.txt_upload);
		gv_img = (GridView) findViewById(R.id.gv_img);
		w = Tool.getDisplay(this).getWidth();

		// For example, a 1080 px wide screen gives 270 px square thumbnails.
		w = w / 4;
		op=getIntent().getExtras().getInt("op");
		
		gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int pos, long id) {
				// The viewer is opened at the tapped position with the current list. Position is
				// used directly because the adapter's getItem returns null.
				startActivity(new Intent(UploadArchivesActivity.this,
						MultiImageDisplayActivity.class).putExtra("op", 1)
						.putExtra("index", pos)
						.putStringArrayListExtra("array", mSelectPath));
			}
		});
		adapter = new Adapter();
		gv_img.setAdapter(adapter);
	}

	public class Adapter extends BaseAdapter {
		private LayoutInflater inflater;

		public Adapter() {
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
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
			if (convertView == null) {
				// The view is inflated without a parent, and its ViewHolder is stored as the tag
				// so a recycled view can skip the lookup.
				convertView = inflater.inflate(R.layout.album_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					w, w);
			holder.getImage().setLayoutParams(params);

			// The local path is wrapped in the file scheme so the loader reads it from disk.
			imageLoader.displayImage(
					ImageDownloader.Scheme.FILE.wrap(mSelectPath.get(position)),
					holder.getImage(), options);
			return convertView;
		}
	}

	public class ViewHolder {
		private ImageView itemPic;
		private View baseView;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public ImageView getImage() {
			// The ImageView is looked up once per inflated view and then cached.
			if (itemPic == null) {
				itemPic = (ImageView) baseView.findViewById(R.id.img_item);
			}
			return itemPic;
		}
	}

	public void openAlbum(View v) {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", true);
		// 允许选择的最大数量
		intent.putExtra("max_select_count", maxNum);
		// 选择模式
		intent.putExtra("select_count_mode",
				selectedMode);
		// 默认选择
		if (mSelectPath != null && mSelectPath.size() > 0) {
			// Passing the current paths makes the picker open with them already selected.
			intent.putExtra("default_list",
					mSelectPath);
		}
		startActivityForResult(intent, SELECT_PICTURE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current selection unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == CASE_CAMERA) {
				mSelectPath = data
						.getStringArrayListExtra("select_result");
				adapter.notifyDataSetChanged();
			} else if (requestCode == SELECT_PICTURE) {
				mSelectPath = data
						.getStringArrayListExtra("select_result");
				// The list is replaced even when the result is empty. The grid is refreshed in
				// either case.
				adapter.notifyDataSetChanged();
			} else {
				// A successful result with any other request code only shows a toast asking the
				// user to choose photos.
				Tool.showToast(this, "请选择照片");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so the count reflects a fresh picker result. For
		// example, with 3 paths selected the label shows 1 remaining.
		txt_upload.setText("继续添加(还可添加" + (4 - mSelectPath.size()) + "张)");
	}
	
	public void upload(View v){
		// Taps are ignored while an upload is pending, so the same files are not posted twice.
		if(bl)return;
		if(mSelectPath.size()==0){
			Tool.showToast(this, "请选择上传的照片!");
			return ;
		}
		bl=true;
		 Map<String, String> param=new HashMap<String,String>();
		 param.put("title", edit_content.getText().toString().trim());
		 // One compressed file is built for each selected path, in list order.
		 File fs[]=new File[mSelectPath.size()];
		 for(int i=0;i<mSelectPath.size();i++){
			 fs[i]=Tool.getCompressedImgPath(mSelectPath.get(i));
		 }
		 // Request sign 112 lets onDestroy cancel this upload if the screen closes first.
		 MyAsyncHttp.postFile(UrlManager.UPLOADMULTIPHOTO, param, fs, 112, new JsonCallback() {
			
			@Override
			public void onResponse(JSONObject json, int request) {
				try {
					// A res of 1 means success, and the toast shows msg and nums. A missing field
					// or another failure while reading the JSON falls into the catch and
					// re-enables uploading.
					if(json.getInt("res")==1){
						Tool.showToast(UploadArchivesActivity.this,json.getString("msg")+"! 共"+json.getString("nums")+"张");
						if(op==1){
							// The tab switch happens only if that screen currently has a live
							// instance. Either way this screen then finishes.
							if (ArchiveFrameActivity._activity!=null)
							ArchiveFrameActivity._activity.tabSelect(1);
						}else{
							startActivity(new Intent(UploadArchivesActivity.this, DisplayActivity.class).putExtra("url", "https://m.clinic-portal.example/third-ocr/uid:"+Constant.getUserId(UploadArchivesActivity.this)));
						}
						finish();
					}else{
						bl=false;
						Tool.showToast(UploadArchivesActivity.this, json.getString("msg"));
					}
				} catch (Exception e) {
					bl=false;
					Tool.showToast(UploadArchivesActivity.this, "上传失败,请稍后重试!");
				}
			}
			
			@Override
			public void onError(Exception error, int request) {
				Log.e("DoctorUploadArchives",String.valueOf(error.getMessage()));
				bl=false;
				Tool.showToast(UploadArchivesActivity.this, "上传失败,请稍后重试!");
			}
			
			@Override
			public void onBefore(int request) {
				// onBefore and onAfter open and close the progress dialog around the request.
				DialogUtil.getInstance().show(UploadArchivesActivity.this,"正在上传...");
			}
			
			@Override
			public void onAfter(int request) {
				DialogUtil.getInstance().close();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any pending upload is cancelled. The identity check keeps a newer instance's _activity
		// from being cleared.
		MyAsyncHttp.stopHttpBySign(112);
		if (_activity == this) {
			_activity = null;
		}
	}
}
