/*
 * Runs the get-new-card screen: tab buttons swap a recommend fragment and a shop fragment inside
 * R.id.content, above a banner carousel filled from a server call. onCreate restores or adds the
 * first fragment, binds the views, prepares the image loader and requests banners. A non-empty
 * reply builds the pager pages and the indicator dots. onStart schedules a background tick every
 * 10 seconds that posts to a main-thread Handler to advance the page, and onStop shuts that
 * scheduler down. The tab highlight, the fragments array and mContent together track which tab is
 * showing.
 */
package com.mitano.lancareweb.natives.home.getnewcard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseFragmentActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.BannerEntity;
import com.mitano.lancareweb.natives.home.ReceiveFrameActivity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.MyViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNewCardActivity extends BaseFragmentActivity implements OnClickListener {
	/**
	 * The fragment currently shown; switchContent compares the target against it and hides it when
	 * switching.
	 */
	public Fragment mContent;
	private FragmentManager fm;
	private FragmentTransaction fts;
	/**
	 * These strings serve twice: as fragment tags when switchContent adds a fragment, and as
	 * Bundle keys in onSaveInstanceState and stateCheck, so both sides must use the same index.
	 */
	private static final String[] tags = { "REXOMMEND_FRAGMENT", "SHOP_FRAGMENT", "PHARMACY_FRAGMENT" };
	RecommendFragment recommendFragment;
	ShopFragment shopFragment;
	/**
	 * Indexed like tags: 0 holds the recommend fragment and 1 the shop fragment. Being static, it
	 * is shared by every instance of this activity.
	 */
	private static final Fragment[] fragments = new Fragment[2];

	private FrameLayout button_pharmacy;
	private FrameLayout button_shop;
	private FrameLayout button_recommend;

	private TextView txt_pharmacy;
	private TextView txt_shop;
	private TextView txt_recommend;
	/**
	 * Order matters here: stateCheck uses fm and fts, and setImgNormal needs the views looked up
	 * by intiView. The banner request comes after initBanner, so its callback finds rl_middle and
	 * the pager already bound.
	 */
	@SuppressWarnings("null")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getnewcard);
		fm = getSupportFragmentManager();
		fts = fm.beginTransaction();
		stateCheck(savedInstanceState);

		intiView();
		initBanner();
		setImgNormal(0);
		getmyreceivecoupons();

	}
	/**
	 * Highlights tab i (0 recommend, 1 shop, 2 pharmacy): orange text, a visible underline and the
	 * coloured icon for that tab, grey for the others. Any other value changes nothing.
	 */
	private  void  setImgNormal(int i){
		if(i==0){
			txt_recommend.setTextColor(getResources().getColor(R.color.orange_color));
			txt_shop.setTextColor(getResources().getColor(R.color.dark_gray));
			txt_pharmacy.setTextColor(getResources().getColor(R.color.dark_gray));

			line_recommend.setVisibility(View.VISIBLE);

			line_shop.setVisibility(View.GONE);
			line_pharmacy.setVisibility(View.GONE);

			leftDrawable(txt_recommend,R.drawable.icon_getcard_1);
			leftDrawable(txt_shop,R.drawable.mall_gary);
			leftDrawable(txt_pharmacy,R.drawable.pharmacy_gary);

		}
		if(i==1){
			txt_recommend.setTextColor(getResources().getColor(R.color.dark_gray));
			txt_shop.setTextColor(getResources().getColor(R.color.orange_color));
			txt_pharmacy.setTextColor(getResources().getColor(R.color.dark_gray));

			line_recommend.setVisibility(View.GONE);
			line_shop.setVisibility(View.VISIBLE);
			line_pharmacy.setVisibility(View.GONE);

			leftDrawable(txt_recommend,R.drawable.recommend_gary);
			leftDrawable(txt_shop,R.drawable.icon_getcard_2);
			leftDrawable(txt_pharmacy,R.drawable.pharmacy_gary);

		}
		if(i==2){
			txt_recommend.setTextColor(getResources().getColor(R.color.dark_gray));
			txt_shop.setTextColor(getResources().getColor(R.color.dark_gray));
			txt_pharmacy.setTextColor(getResources().getColor(R.color.orange_color));

			line_recommend.setVisibility(View.GONE);
			line_shop.setVisibility(View.GONE);
			line_pharmacy.setVisibility(View.VISIBLE);

			leftDrawable(txt_recommend,R.drawable.recommend_gary);
			leftDrawable(txt_shop,R.drawable.mall_gary);
			leftDrawable(txt_pharmacy,R.drawable.icon_getcard_3);

		}


	}

	private View line_recommend;

	private View line_shop;

	private View line_pharmacy;

	private void intiView() {
		button_recommend= (FrameLayout) findViewById(R.id.button_recommend);
		button_shop= (FrameLayout) findViewById(R.id.button_shop);
		button_pharmacy= (FrameLayout) findViewById(R.id.button_pharmacy);

		button_recommend.setOnClickListener(this);
		button_shop.setOnClickListener(this);
		button_pharmacy.setOnClickListener(this);

		txt_pharmacy= (TextView) findViewById(R.id.txt_pharmacy);
		txt_recommend= (TextView) findViewById(R.id.txt_recommend);
		txt_shop= (TextView) findViewById(R.id.txt_shop);

		line_recommend=findViewById(R.id.line_recommend);
		line_shop=findViewById(R.id.line_shop);
		line_pharmacy=findViewById(R.id.line_pharmacy);

	}

	/**
	 * Does nothing when the target is already shown. The first time, it adds the target under
	 * tags[index]; later it only shows it. Each switch goes on the back stack, but onBackPressed
	 * finishes the activity instead of popping it.
	 */
	public void switchContent(Fragment from, int index) {
		Fragment to = fragments[index];
		if (mContent != to) {
			mContent = to;
			fm.beginTransaction();
			String myTag = to.getClass().getName();

			FragmentTransaction transaction = fm.beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过

				transaction.hide(from).add(R.id.content, to, tags[index]).addToBackStack(null).commit(); // 隐藏当前的fragment，add下一个到Activity中
				Log.e("mainactivity", "switchContent: to new " + myTag);

			} else {
				transaction.hide(from).show(to).addToBackStack(null).commit(); // 隐藏当前的fragment，显示下一个
				Log.e("mainactivity", "switchContent: to " + myTag);

			}

		}
	}

	/**
	 * Each tab lazily creates its fragment once, puts it in fragments before switchContent reads
	 * that slot, then switches from whatever mContent holds.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_recommend:
			setImgNormal(0);
			if (null == recommendFragment) {
				recommendFragment = new RecommendFragment();
			}
			fragments[0] = recommendFragment;
			switchContent(mContent, 0);
			break;

		case R.id.button_shop:
			setImgNormal(1);
			if (null == shopFragment) {
				shopFragment = new ShopFragment();
			}
			fragments[1] = shopFragment;
			switchContent(mContent, 1);
			break;

		default:
			break;
		}

	}

	/**
	 * On a fresh start, the recommend fragment is added without a tag and becomes mContent. On
	 * restore, both fragments come back through the keys written in onSaveInstanceState. The shop
	 * fragment is null if it was never opened, hence the check before hiding it.
	 */
	private void stateCheck(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			Log.e("mainactivity", "stateCheck: savedInstanceState == null");
			recommendFragment = new RecommendFragment(); // 创建新的fragment实例对象
			mContent = recommendFragment;
			fragments[0] = recommendFragment;
			fts.add(R.id.content, recommendFragment); // 把新创建的fragment加入到Activity中
			fts.commit();
		} else {
			Log.e("mainactivity", "stateCheck: savedInstanceState != null");

			recommendFragment = (RecommendFragment) fm.getFragment(savedInstanceState, tags[0]);
			fragments[0] = recommendFragment;
			mContent = recommendFragment;
			fts.show(recommendFragment);

			shopFragment = (ShopFragment) fm.getFragment(savedInstanceState, tags[1]);
			fragments[1] = shopFragment;
			if (shopFragment != null) {
				fts.hide(shopFragment);
			}
			fts.commit();

		}
	}

	/**
	 * Saves only the fragments that were created, under tags[0] and tags[1], so stateCheck can
	 * look them up after recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("mainactivity", "onSaveInstanceState");

		if (recommendFragment != null) {

			Log.e("mainactivity", "onSaveInstanceState recommendFragment");

			fm.putFragment(outState, tags[0], recommendFragment);
		}
		if (shopFragment != null) {

			Log.e("mainactivity", "onSaveInstanceState dshopFragment");
			fm.putFragment(outState, tags[1], shopFragment);
		}

	}

	public void back(View view) {
		finish();
	}

	/**
	 * Request code 18 is matched in onActivityResult.
	 */
	public void toMyCard(View view) {
		Intent intent=new Intent(this, ReceiveFrameActivity.class);
		startActivityForResult(intent,18);

	}
	@Override
	public void onBackPressed() {
		finish();

	}
	/**
	 * setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
	 * size first; without that the icon would not show.
	 */
	private void leftDrawable(TextView tv, int id) {
		Drawable img_off = getResources().getDrawable(id);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
		tv.setCompoundDrawables(img_off, null, null, null);
	}

	/**
	 * When the card screen started by toMyCard returns RESULT_OK, this screen passes RESULT_OK
	 * back to its own caller and closes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 18) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Holds the activity for the anonymous callback, where a bare this would refer to the callback
	 * instead.
	 */
	final private GetNewCardActivity activityCache = this;
	/**
	 * Posts type, page 1 and the user id. The banner stays hidden, as initBanner left it, unless
	 * res is 1 and the banner array parses to at least one entry.
	 */
	private void getmyreceivecoupons() {
		Map<String, String> pars = new HashMap<String, String>();
		pars.put("type", "contract");
		pars.put("pg","1");
		pars.put("uid",Constant.getUserId(this));

		MyAsyncHttp.post(UrlManager.MYRECEIVECOUPONS,pars,1,new JsonCallback() {
			@Override
			public void onError(Exception e,int id) {

				// On a request failure the only feedback is this toast; the banner area stays
				// hidden.
				Toast.makeText(activityCache, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onBefore(int id) {

			}

			@Override
			public void onAfter(int id) {

			}

			@Override
			public void onResponse(JSONObject response,int id) {
				Log.e("onResponse: ",response.toString());
				try {
					// A missing res or banner key throws JSONException, which is only printed, so
					// the banner stays hidden.
					int res = response.getInt("res");
					if(res==1){
						Gson gson=new Gson();
						// The banner field is read as a JSON string and parsed by Gson into a
						// typed list through the TypeToken.
						ArrayList<BannerEntity> banner = gson.fromJson(response.getString("banner"), new TypeToken<ArrayList<BannerEntity>>() {
						}.getType());
						if(banner!=null&&banner.size()>0){
							rl_middle.setVisibility(View.VISIBLE);
							SetLoginViewPager(banner);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private ArrayList<BannerItem> viewlist;

	LinearLayout rl_middle;
	LinearLayout dot_box_middle;
	ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options;

	/**
	 * Must run before the banner request and before onStart, which locks on vp_moddle. The pager
	 * height is width*22/64 with integer division, so a 1080-pixel-wide display gives 371.
	 */
	private void initBanner() {
		rl_middle= (LinearLayout)findViewById(R.id.rl_middle);
		dot_box_middle= (LinearLayout)findViewById(R.id.dot_box_middle);
		vp_moddle= (MyViewPager)findViewById(R.id.vp_moddle);

		int height =Tool.getDisplay(this).getWidth()*22/64;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
		vp_moddle.setLayoutParams(params);
		rl_middle.setVisibility(View.GONE);

		// The loader is initialised here so that SetLoginViewPager can call displayImage; options
		// show the placeholder while loading, for an empty URI or on failure, and cache in memory
		// and on disk.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.squer_img) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.squer_img)//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.squer_img) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheOnDisc(true)
				.build();

	}

	/**
	 * 轮播图viewPager相关
	 */
	private List<ImageView> LoginImageViews; // 滑动的图片集合

	private List<View> Logindots; // 圆点集合

	MyViewPager vp_moddle;
	/**
	 * Rebuilds every page and dot from the list. Clearing dot_box_middle first keeps dots from
	 * piling up if this runs again. Dot index i matches page index i, which the page listener
	 * relies on.
	 */
	private void SetLoginViewPager(ArrayList<BannerEntity> result) {
		LoginImageViews = new ArrayList<ImageView>();
		Logindots = new ArrayList<View>();
		dot_box_middle.removeAllViews();
		// 初始化轮播图

		for (int i = 0; i < result.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// The loop index is copied into a final local so the click listener can read it.
			final int temp=i;
			iv.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if(!result.get(temp).getLink().equals("")&&!result.get(temp).getLink().equals("http://")){
						startActivity(new Intent(GetNewCardActivity.this, DisplayActivity.class).putExtra("url",result.get(temp).getLink()));
					}
				}
			});

			// The image path is the banner's img field appended to a fixed base address.
			imageLoader.displayImage("https://m.cardapp.example/i/adverts/"+result.get(i).getImg(), iv, options,new AnimateFirstDisplayListener());
			LoginImageViews.add(iv);
			// 加点
			LinearLayout ll = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.dot_view_layout, null);
			ImageView iv_dot = (ImageView) ll.findViewById(R.id.dot_view);
			// Only the first dot starts highlighted, which matches oldPosition starting at 0 in
			// the page listener.
			if (i == 0)
				iv_dot.setBackgroundResource(R.drawable.blue_dot); // 加载的时候就把第一个点设为淡蓝色
			Logindots.add(iv_dot);
			dot_box_middle.addView(ll);
		}

		// The adapter gets the prebuilt ImageViews and only attaches or detaches them; it creates
		// none.
		vp_moddle.setAdapter(new LoginMyAdapter(LoginImageViews));;
		vp_moddle.setOnPageChangeListener(new LoginPageChangeListener());

	}

	/**
	 * 填充ViewPager页面的适配器
	 */

	private class LoginMyAdapter extends PagerAdapter {
		private List<ImageView> _arrayImageView;

		public LoginMyAdapter(List<ImageView> arrayImageView) {
			_arrayImageView = arrayImageView;
		}

		@Override
		public int getCount() {
			return _arrayImageView.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Works because instantiateItem returns the page view itself as its key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Attaches the prebuilt view for the position and returns that view as the key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageView = null;
			try {

				imageView = _arrayImageView.get(position);
				((ViewPager) container).addView(_arrayImageView.get(position));

			} catch (Exception e) {

				e.printStackTrace();
			}
			return imageView;
		}

		@Override
		public void finishUpdate(View arg0) {
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public Parcelable saveState() {
			// Returning null means no adapter state is saved.
			return null;
		}
		@Override
		public void startUpdate(View arg0) {
		}

	}

	/**
	 * Keeps the dots in step with the page and records the current page in currentItems, so the
	 * next auto-scroll tick continues from a manually swiped page.
	 */
	private class LoginPageChangeListener implements ViewPager.OnPageChangeListener {

		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		// 当前页面被滑动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// 当新的页面被选中时调用

		private int oldPosition = 0;
		/**
		 * Greys the previously highlighted dot and highlights the new one. For example, moving
		 * from page 0 to 2 greys dot 0 and highlights dot 2.
		 */
		@Override
		public void onPageSelected(int position) {
			currentItems=position;
			Logindots.get(oldPosition).setBackgroundResource(R.drawable.gray_dot);
			Logindots.get(position).setBackgroundResource(R.drawable.blue_dot);
			oldPosition = position;
		}

	}

	private final String TAG = "mainactivity";
	/**
	 * Created anew in each onStart and shut down in each onStop.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Shared by the Handler, which advances it, and the page listener, which resets it on every
	 * selection.
	 */
	int currentItems = 0;
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread; that
	 * lets the background tick change pages on the UI thread. The modulo wraps the index: with 3
	 * pages, 2 becomes 0.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			currentItems = (currentItems + 1) % LoginImageViews.size();
			vp_moddle.setCurrentItem(currentItems);
		}
	};

	private static final int threadSign = 4000;

	private class ScrollTask implements Runnable {

		public void run() {
			// vp_moddle is bound in initBanner during onCreate, before onStart schedules this
			// task, so the lock object exists.
			synchronized (vp_moddle) {
				// 轮播图尚未加载时跳过本次滚动
				if (LoginImageViews == null || LoginImageViews.isEmpty()) {
					// The guard also keeps the Handler's modulo from dividing by zero before
					// banners have loaded.
					return;
				}
				System.out.println("currentItems: " + currentItems);
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	/**
	 * The first tick comes one second after start and then every 10 seconds at a fixed rate.
	 */
	protected void onStart() {
		// 调度并每隔10秒执行ScrollTask()
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 每10秒滚动一次图片
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 10, TimeUnit.SECONDS);

		super.onStart();
	}

	/**
	 * Shutting down stops the periodic ticks while the screen is not visible; onStart creates a
	 * fresh executor.
	 */
	protected void onStop() {

		// 关闭定时器
		scheduledExecutorService.shutdown();

		super.onStop();
	}

}
