/*
 * Shows a grid of up to four local photo paths, lets the user remove or re-pick them, and uploads
 * them together with the user and doctor ids. onCreate takes the starting list from the intent
 * extra "array", and the adapter reads mSelectPath directly, so each change to that list is
 * followed by notifyDataSetChanged. openAlbum starts the picker and onActivityResult replaces the
 * list with its result. upload compresses each path and posts them in one request, with
 * isUploading blocking repeat sends until a failure clears it.
 */
package com.mitano.lancareweb.natives.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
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

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.MultiImageDisplayActivity;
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

import org.json.JSONObject;

/**
 * 上传照片界面
 */
public class DoctorUploadArchivesActivity extends BaseActivity
{
	/**
	 * Request codes compared in onActivityResult; openAlbum only sends SELECT_PICTURE, and both
	 * branches handle the result the same way.
	 */
	private static int CASE_CAMERA = 1986, SELECT_PICTURE = 0;
	GridView gv_img;
	public Adapter adapter;
	/**
	 * Shared list of local file paths. It is replaced wholesale in onCreate and onActivityResult
	 * and shrunk in place by a row's delete box.
	 */
	public ArrayList<String> mSelectPath = new ArrayList<String>();
	/**
	 * maxNum caps the picker and drives the remaining-count label: with 4 allowed and 1 selected,
	 * the label says 3 more can be added.
	 */
	int selectedMode = 1, maxNum = 4;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	public static DoctorUploadArchivesActivity _activity;
	TextView txt_upload;
	String userId;
	/**
	 * One quarter of the screen width, used as both width and height of each thumbnail; a 1080 px
	 * wide screen gives 270 by 270 cells.
	 */
	int w = 0;
	String docId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_upload_archives_layout);
		userId = LCWebApplication.userId;
		docId = LCWebApplication.docId;
		_activity = this;
		// The shared ImageLoader must be initialised before the adapter calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The launching intent must carry a string list under "array"; getCount calls size() on
		// this field.
		mSelectPath = getIntent().getExtras().getStringArrayList("array");
		txt_upload = (TextView) findViewById(R.id.txt_upload);
		gv_img = (GridView) findViewById(R.id.gv_img);
		w = Tool.getDisplay(DoctorUploadArchivesActivity.this).getWidth() / 4;
		gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
				// Opens the full-screen viewer at the tapped index, passing the current list and
				// op 3.
				startActivity(new Intent(DoctorUploadArchivesActivity.this,MultiImageDisplayActivity.class).putExtra("op", 3).putExtra("index", position).putStringArrayListExtra("array", mSelectPath));
			}
		});
		adapter = new Adapter();
		gv_img.setAdapter(adapter);
	}

	/**
	 * 上传按钮事件
	 * 
	 * @param v
	 * 
	 */
	public void upload(View v)
	{
		// An empty selection never reaches the network call.
		if (mSelectPath.size() == 0)
		{
			Tool.showToast(DoctorUploadArchivesActivity.this, "请选择上传的照片!");
			return;
		}
		upload();
	}

	/**
	 * Set before the request and cleared on each failure path; on success it stays set because the
	 * activity finishes.
	 */
	boolean isUploading = false;

	/**
	 * 上传方法
	 */
	public void upload()
	{
		if (isUploading)
		{
			return;
		}
		isUploading = true;
		HashMap<String, String> key_values = new HashMap<String, String>();
		key_values.put("uid", userId);
		key_values.put("docid", docId);
		// Each path is swapped for the compressed file from Tool.getCompressedImgPath, keeping the
		// selection order.
		File files[] = new File[mSelectPath.size()];
		for (int i = 0; i < mSelectPath.size(); i++)
		{
			files[i] = Tool.getCompressedImgPath(mSelectPath.get(i));
		}
		MyAsyncHttp.postFile(UrlManager.DOCTORUPLOADMULTIPHOTO, key_values,
				files, 111, new JsonCallback() {
					@Override
					public void onBefore(int t)
					{
						DialogUtil.getInstance().show(DoctorUploadArchivesActivity.this,"正在上传...");
					}

					@Override
					public void onAfter(int t)
					{
						DialogUtil.getInstance().close();
					}

					@Override
					public void onResponse(JSONObject response, int t)
					{
						try
						{
							// Only res 1 counts as success; the toast joins the server's msg and
							// nums fields.
							if (response.getInt("res") == 1)
							{
								Tool.showToast(DoctorUploadArchivesActivity.this,
										response.getString("msg") + "! 共"
												+ response.getString("nums")+ "张");
								// Stores the flag "isRoad" as true before closing the screen.
								Constant.editSharedPreferences("isRoad", true, DoctorUploadArchivesActivity.this);
								finish();
							} else
							{
								isUploading = false;
								Tool.showToast(DoctorUploadArchivesActivity.this,
										response.getString("msg"));
							}
						} catch (Exception e)
						{
							// Any exception while reading the response, such as a missing key,
							// re-enables uploading and shows the generic failure message.
							isUploading = false;
							Tool.showToast(DoctorUploadArchivesActivity.this,
									"上传失败,请稍后重试!");
						}
					}

					@Override
					public void onError(Exception e, int t)
					{
						Log.e("DoctorUploadArchives", String.valueOf(e.getMessage()));
						isUploading = false;
						Tool.showToast(DoctorUploadArchivesActivity.this, "上传失败,请稍后重试!");
					}
				});
	}

	/**
	 * 添加新的照片
	 * 
	 * @param v
	 */
	public void openAlbum(View v)
	{
		Intent intent = new Intent(DoctorUploadArchivesActivity.this, MultiImageSelectorActivity.class);
		// Then set whether show camera.
		intent.putExtra("show_camera", true);
		// Then set maximum number of selected images.
		intent.putExtra("max_select_count", maxNum);
		// Then set select mode.
		intent.putExtra("select_count_mode", selectedMode);

		// The current list is passed as default_list only when it is non-empty.
		if (mSelectPath != null && mSelectPath.size() > 0)
		{
			intent.putExtra("default_list", mSelectPath);
		}
		startActivityForResult(intent, SELECT_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK leave the list untouched; an OK result with an unknown
		// request code only shows a toast.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == CASE_CAMERA)
			{
				// The picker's list replaces the field, and because the adapter reads the field,
				// notifying it is enough to redraw.
				mSelectPath = data.getStringArrayListExtra("select_result");
				adapter.notifyDataSetChanged();
			} else if (requestCode == SELECT_PICTURE)
			{

				mSelectPath = data.getStringArrayListExtra("select_result");
				adapter.notifyDataSetChanged();
			} else
			{
				Tool.showToast(DoctorUploadArchivesActivity.this, "请选择照片");
			}
		}
	}

	public class Adapter extends BaseAdapter
	{
		private LayoutInflater inflater;// 视图容器

		public Adapter()
		{
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return mSelectPath.size();
		}

		@Override
		public Object getItem(int position)
		{
			// getItem and getItemId return fixed values; nothing shown here calls them.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{// 对每一项进行布局，并给予数值
			final ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag, so only new rows are inflated.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.album_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			RelativeLayout.LayoutParams Lparams = new RelativeLayout.LayoutParams(w, w);
			holder.getImage().setLayoutParams(Lparams);
			// Wraps the local path as a file URI so ImageLoader loads it from disk.
			String imageUri = ImageDownloader.Scheme.FILE.wrap(mSelectPath.get(position));
			imageLoader.displayImage(imageUri,holder.getImage(),options);// 给图片赋值
			holder.getBox().setVisibility(View.VISIBLE);
			holder.getBox().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{
							// Removes by the position captured when this row was bound;
							// notifyDataSetChanged rebinds the remaining rows with their new
							// positions. The label is refreshed here because onResume does not run
							// after a delete.
							mSelectPath.remove(position);
							adapter.notifyDataSetChanged();
							txt_upload.setText("继续添加(还可添加"+ (maxNum - mSelectPath.size()) + "张)");
						}
					});
			return convertView;
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshes the remaining count whenever the screen returns, for example after the picker.
		txt_upload.setText("继续添加(还可添加" + (maxNum - mSelectPath.size()) + "张)");
	}

	/**
	 * Looks up each row's image and delete box on first use and caches them, so later binds skip
	 * findViewById.
	 */
	public class ViewHolder
	{
		private View baseView;
		private ImageView itemPic;
		private LinearLayout ll_del_box;

		public ViewHolder(View convertView)
		{
			baseView = convertView;
		}

		public ImageView getImage()
		{
			if (itemPic == null)
			{
				itemPic = ((ImageView) baseView.findViewById(R.id.img_item));
			}
			return itemPic;
		}

		public LinearLayout getBox()
		{
			if (ll_del_box == null)
			{
				ll_del_box = ((LinearLayout) baseView.findViewById(R.id.ll_del_box));
			}
			return ll_del_box;
		}
	}
}
