/*
 * Shows the user's coupons and cards for one status, paged from the server into a pull-to-refresh
 * list. The status comes from the "op" intent extra and is sent with each request. onResume, a
 * header pull or a non-18 OK result clears the shared list and reloads page 1. A footer pull
 * appends the next page. Each successful response also writes three status counts into the tab
 * labels of ReceiveFrameActivity. Tapping a row opens a coupon or card detail screen with request
 * code 18; an OK result for code 18 closes this screen with OK.
 */
package com.mitano.lancareweb.natives.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.PullToRefreshView;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.CouponEntity;
import com.mitano.lancareweb.natives.home.getnewcard.GetNewCardActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CardActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	PullToRefreshView sl_box;
	ListView card_list;
	Adapter adapter;
	DisplayImageOptions options; //DisplayImageOptions是用于设置图片显示的类
	/**
	 * Status filter read from the intent; it is sent as "status" and passed on to the detail
	 * screens, and handleUi only acts on 0, 1 and 2.
	 */
	int op=0;
	LinearLayout moreButtonRel;
	/**
	 * The adapter wraps this same instance, so rows change only by clearing or adding to it and
	 * then notifying the adapter.
	 */
	ArrayList<CouponEntity> list=new ArrayList<CouponEntity>();
	/**
	 * Counts pages that returned rows, not pages requested: after a reset to 0, page 1 with rows
	 * makes it 1 and the next footer pull asks for page 2, while an empty page leaves it unchanged
	 * so the same page is asked for again.
	 */
	private int current_page=0;
	ImageLoader imageLoader = ImageLoader.getInstance();
	RelativeLayout rl_no_card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_layout);
		// The singleton loader must be initialised before the adapter calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.coupon_ad)
				.showImageForEmptyUri(R.drawable.coupon_ad)
				.showImageOnFail(R.drawable.coupon_ad)
				.cacheOnDisc(true)
				.build();
		// getExtras() must not be null here or onCreate throws; a missing "op" key reads as 0.
		op=getIntent().getExtras().getInt("op");
		card_list=(ListView)findViewById(R.id.card_list);
		rl_no_card=(RelativeLayout)findViewById(R.id.rl_no_card);
		sl_box=(PullToRefreshView)findViewById(R.id.sl_box);
		sl_box.setFooter(true);
		sl_box.setOnFooterRefreshListener(this);
		sl_box.setOnHeaderRefreshListener(this);
		// Only the moreButtonRel child of the inflated footer layout is added to the list.
		View view=LayoutInflater.from(this).inflate(R.layout.card_list_foot_layout, null);
		moreButtonRel=(LinearLayout)view.findViewById(R.id.moreButtonRel);
		card_list.addFooterView(moreButtonRel);
		card_list.setEmptyView(rl_no_card);
	}

	/**
	 * Posts uid, the page number, the status and the extra fields from Utils.getCountMap; results
	 * are appended to list, never replaced, so callers that want a fresh list must clear it first.
	 */
	private void mycoupons(final int page){
		Map<String, String> map=new HashMap<String,String>();
		map.put("uid", Constant.getUserId(this));
		map.put("pg", page+"");
		map.put("status", op + "");
		map.putAll(Utils.getCountMap("卡券"));
		MyAsyncHttp.post(UrlManager.MYCOUPONS, map, 111, new JsonCallback() {
			@Override
			public void onAfter(int id) {
				// Runs after success or failure, so the loading dialog closes and both refresh
				// indicators stop whichever pull started the request.
				DialogUtil.getInstance().close();
				sl_box.onFooterRefreshComplete();
				sl_box.onHeaderRefreshComplete();
			}

			@Override
			public void onBefore(int id) {
				DialogUtil.getInstance().show(CardActivity.this, "正在加载...");
			}

			@Override
			public void onError(Exception exception, int id) {
				Log.e("--", "", exception);
				Toast.makeText(CardActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(JSONObject obj, int id) {
				try {
					Log.d("lancare", "### " + obj.toString());
					// Responses whose "res" is not 1 are ignored, leaving the list and the tab
					// counts as they were.
					int code = obj.getInt("res");
					if (code == 1) {
						Gson gson = new Gson();
						ArrayList<CouponEntity> tempList = gson.fromJson(obj.getString("data"),
								new TypeToken<ArrayList<CouponEntity>>() {
								}.getType());
						if (list == null)
							list = new ArrayList<CouponEntity>();
						if (tempList != null && tempList.size() > 0) {
							list.addAll(tempList);
							current_page++;
						}
						// If any of these keys is missing or ReceiveFrameActivity._activity is
						// null, the exception is caught below and handleUi is skipped, so newly
						// added rows are not shown until the next notify.
						int success = obj.getInt("status_w");
						int active = obj.getInt("status_u");
						int overtime = obj.getInt("status_y");
						ReceiveFrameActivity._activity.txt_one.setText("可使用" + "(" + success + ")");
						ReceiveFrameActivity._activity.txt_two.setText("已使用" + "(" + active + ")");
						ReceiveFrameActivity._activity.txt_three.setText("已过期" + "(" + overtime + ")");
						handleUi(list);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The first call binds a new adapter to the list; later calls only notify, which works because
	 * the adapter holds the same list reference.
	 */
	private void handleUi(ArrayList<CouponEntity> Array){
		if(adapter==null){
			adapter=new Adapter(Array);
			card_list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		Tool.updateCookieValue(CardActivity.this);
		// The three branches are identical: an empty list gives the empty view a transparent
		// background, otherwise the list is made visible; any other op changes neither.
		if(op==0){
			if (Array.size() == 0) {
				rl_no_card.setBackgroundColor(Color.parseColor("#00ffffff")); 
			} else {
				card_list.setVisibility(View.VISIBLE);
			}
		} else  if(op==1){
			if (Array.size() == 0) {
				rl_no_card.setBackgroundColor(Color.parseColor("#00ffffff")); 
			} else {
				card_list.setVisibility(View.VISIBLE);
			}
		} else  if(op==2){
			if (Array.size() == 0) {
				rl_no_card.setBackgroundColor(Color.parseColor("#00ffffff")); 
			} else {
				card_list.setVisibility(View.VISIBLE);
			}
		}

	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the page after the last one that returned rows.
		mycoupons(current_page+1);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		current_page=0;
		list.clear();
		// Notifying before the request removes the old rows at once instead of keeping them until
		// the response arrives.
		if(adapter!=null) adapter.notifyDataSetChanged();
		mycoupons(1);
	}
	public void goDiscovery(View v){
		Intent intent=new Intent();
		// Reorder-to-front brings an existing GetNewCardActivity forward instead of stacking a new
		// one, and this screen is then finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setClass(CardActivity.this,GetNewCardActivity.class);
		startActivity(intent);
		this.finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is a shared singleton, so it is closed here in case a request is still
		// running when the activity goes away.
		DialogUtil.getInstance().close();
	}

	/**
	 * getItem returns null and getItemId returns 0, so row data is only reached through _Array by
	 * position.
	 */
	class Adapter extends BaseAdapter{
		private ArrayList<CouponEntity>_Array;
		LayoutInflater inflater = ( LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		public Adapter(ArrayList<CouponEntity> Array) {
			this._Array=Array;
			this.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return _Array.size();
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(final int position, View view, final ViewGroup arg2) {
			ViewHolder holder=null;
			if(view==null){
				view = inflater.inflate(R.layout.card_item_layout, null); 
				holder=new ViewHolder(view);
				view.setTag(holder);
			}else {
				holder=(ViewHolder)view.getTag();
			}
			// Rows with is_card 0 use the coupon layout and rows with 1 use the card layout; any
			// other value leaves a recycled view's previous layout and click listener.
			if(_Array.get(position).getIs_card()==0){
				// An endtime of exactly "1" shows the tip icon; a null endtime would throw here.
				if(_Array.get(position).getEndtime().equals("1")){
					holder.getCTip().setVisibility(View.VISIBLE);
				} else {
					holder.getCTip().setVisibility(View.GONE);
				}
				holder.getCardBox().setVisibility(View.GONE);
				holder.getCouponBox().setVisibility(View.VISIBLE);				
				holder.getCBalance().setText(_Array.get(position).getBalance()+"");
				imageLoader.displayImage(_Array.get(position).getC_coupon_img(), holder.getCard_bg(), options);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(CardActivity.this,CouponDisplay.class)
						.putExtra("op", op)
						.putExtra("id", _Array.get(position).getId())
						.putExtra("endtime", _Array.get(position).getEndtime())
						.putExtra("coupon_img", _Array.get(position).getC_coupon_img())
						.putExtra("limituser", _Array.get(position).getLimit_user())
						.putExtra("couno", _Array.get(position).getCou_no())
						.putExtra("type", _Array.get(position).getType())
						.putExtra("cardCost", _Array.get(position).getCard_cost() + "")
						.putExtra("balanceSur", _Array.get(position).getBalance_sur() + "")
						.putExtra("explains", _Array.get(position).getC_explains() + "")
						.putExtra("title", _Array.get(position).getTitle())
						.putExtra("url", _Array.get(position).getUrl())
						.putExtra("rob", "1")
						.putExtra("balance",_Array.get(position).getBalance()+"")
						.putExtra("is_active",_Array.get(position).getIs_active()+"");
						intent.putExtra("card_mine", "card_mine");
						// Started through the parent activity, so the result for code 18 goes to
						// the parent, not to this onActivityResult.
						getParent().startActivityForResult(intent, 18);
					}
				});
			} else if(_Array.get(position).getIs_card()==1){
				holder.getCardBox().setVisibility(View.VISIBLE);
				holder.getCouponBox().setVisibility(View.GONE);
				if(_Array.get(position).getEndtime().equals("1")){
					holder.getTip().setVisibility(View.VISIBLE);
				} else {
					holder.getTip().setVisibility(View.GONE);
				}
				holder.getTitle().setText("优惠卡");
				imageLoader.displayImage(_Array.get(position).getC_coupon_img_banner(), holder.getCard_image(), options);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(CardActivity.this,CardDisplayActivity.class);
						intent.putExtra("op", op)
						.putExtra("id", _Array.get(position).getId())
						.putExtra("endtime", _Array.get(position).getEndtime())
						.putExtra("coupon_img", _Array.get(position).getC_coupon_img())
						.putExtra("limituser", _Array.get(position).getLimit_user())
						.putExtra("couno", _Array.get(position).getCou_no())
						.putExtra("type", _Array.get(position).getType())
						.putExtra("cardCost", _Array.get(position).getCard_cost()+"")
						.putExtra("balanceSur", _Array.get(position).getBalance_sur()+"")
						.putExtra("explains", _Array.get(position).getC_explains()+"")
						.putExtra("rob", "1")
						.putExtra("cou_id", _Array.get(position).getCou_id())
						.putExtra("title", _Array.get(position).getTitle())
						.putExtra("url", _Array.get(position).getUrl())
						.putExtra("balance",_Array.get(position).getBalance()+"");
						intent.putExtra("card_mine", "card_mine");
						// Overwrites the "title" extra put above, so the card screen receives
						// c_title instead of title.
						intent.putExtra("title", _Array.get(position).getC_title());
						// Started from this activity, so an OK result returns to onActivityResult
						// below and finishes this screen.
						startActivityForResult(intent, 18);
					}
				});
			}
			return view;
		}
	}

	/**
	 * Looks up each child view on first use and keeps it, so a recycled row calls findViewById at
	 * most once per child.
	 */
	public class ViewHolder{
		private View baseView;
		private RelativeLayout rl_card;
		private ImageView img_tip;
		private ImageView img_ctip;
		private ImageView card_image;
		private LinearLayout ll_quan;
		private TextView txt_title;
		private TextView txt_cbalance;
		private ImageView card_bg;

		public ViewHolder(View baseView){
			super();
			this.baseView=baseView;
		}

		public RelativeLayout getCardBox() {
			if (rl_card == null) {
				rl_card = (RelativeLayout) baseView.findViewById(R.id.rl_card);
			} 
			return rl_card;
		}

		public ImageView getCard_image() {
			if (card_image == null) {
				card_image = (ImageView) baseView.findViewById(R.id.card_image);
			} 
			return card_image;
		}

		public LinearLayout getCouponBox() {
			if (ll_quan == null) {
				ll_quan = (LinearLayout) baseView.findViewById(R.id.ll_quan);
			} 
			return ll_quan;
		}

		public TextView getTitle() {
			if (txt_title == null) {
				txt_title = (TextView) baseView.findViewById(R.id.txt_title);
			} 
			return txt_title;
		}

		public TextView getCBalance() {
			if (txt_cbalance == null) {
				txt_cbalance = (TextView) baseView.findViewById(R.id.txt_cbalance);
			} 
			return txt_cbalance;
		}

		public ImageView getTip() {
			if (img_tip == null) {
				img_tip = (ImageView) baseView.findViewById(R.id.img_tip);
			} 
			return img_tip;
		}

		public ImageView getCTip() {
			if (img_ctip == null) {
				img_ctip = (ImageView) baseView.findViewById(R.id.img_ctip);
			} 
			return img_ctip;
		}

		public ImageView getCard_bg() {
			if (card_bg == null) {
				card_bg = (ImageView) baseView.findViewById(R.id.card_bg);
			} 
			return card_bg;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Screens whose getScreenSize value is above 8 are locked to landscape.
		if(Util.getScreenSize(this) > 8){
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
		// onResume follows onCreate, so this is also the first load; every return to the screen
		// refetches from page 1.
		current_page=0;
		list.clear();
		if(adapter!=null) adapter.notifyDataSetChanged();
		mycoupons(1);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results act: code 18 passes OK up and finishes, any other code reloads page 1
		// without notifying the adapter first.
		if(resultCode==RESULT_OK){
			if(requestCode==18){
				setResult(RESULT_OK);
				finish();
			} else {
				current_page=0;
				list.clear();
				mycoupons(1);
			}
		}
	}
}
