/*
 * Shows one coupon card, with its number drawn as one digit image per character, its explanation
 * rendered as HTML, its balance, and a background image loaded from a URL, all taken from Intent
 * extras in onCreate. When the op extra is non-zero, task fetches the card's usage records in the
 * background, stores them in Alllist and binds them to lv_view through Adapter, whose rows open
 * each record's link in DisplayActivity. pull then toggles that list open or closed with slide
 * animations. The slide distance is the row height that setListViewHeightBasedOnChildren measures
 * into totalHeight. The pull flag is shared with the flip animation, which closes an open list
 * when the card turns to its back.
 */
package com.mitano.lancareweb.natives.home;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.CardRecordEntity;
import com.mitano.lancareweb.natives.ui.FlipCardAnimation;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CardDisplayActivity extends BaseActivity{
	RelativeLayout card_box;
	LinearLayout lr_bottom;
	String couno;
	String type;
	String balance;//原值
	String balanceSur;//剩余
	String id;
	/**
	 * Pixel height of the record rows plus dividers, set by setListViewHeightBasedOnChildren and
	 * used as the slide distance of both list animations; it stays 0 until the list is first
	 * opened.
	 */
	int totalHeight = 0;
	int limituser;
	/**
	 * True while the record list is shown open; pull flips it, and turning the card to its back
	 * resets it.
	 */
	boolean pull = false;
	private String titleName;
	private String explains;
	MineListView lv_view;
	TextView txt_card_id,txt_count;
	ArrayList<CardRecordEntity> Alllist;//用卡记录list
	String endtime,cardCost;
	Animation anim;
	int op=0;
	private String coupon_img;
	TextView txt_card_type,txt_card_number,txt_other_info;
	TextView txt_end_time,txt_title;
	Button btn_score_display;
	String cou_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_display_layout);
		// Every read below assumes the launching Intent carries extras, and couno must be present
		// because its length drives addImageView before any text is set.
		endtime = getIntent().getExtras().getString("endtime");
		couno = getIntent().getExtras().getString("couno");
		type = getIntent().getExtras().getString("type");
		cardCost = getIntent().getExtras().getString("cardCost");
		balanceSur = getIntent().getExtras().getString("balanceSur");
		balance = getIntent().getExtras().getString("balance");//原值
		limituser = getIntent().getExtras().getInt("limituser");
		id = getIntent().getExtras().getString("id");
		cou_id = getIntent().getExtras().getString("cou_id","");
		/** op=0详情不需要加载消费列表    1加载消费列表  **/
		op = getIntent().getExtras().getInt("op");
		coupon_img = getIntent().getExtras().getString("coupon_img");
		titleName = getIntent().getExtras().getString("title");
		explains = getIntent().getExtras().getString("explains");
		card_box = (RelativeLayout)findViewById(R.id.card_box);
		lr_bottom = (LinearLayout)findViewById(R.id.lr_bottom);
		lv_view = (MineListView)findViewById(R.id.lv_view);
		// Builds one digit image per character of couno, so lr_bottom must already be found; a
		// 16-character number gives 16 images in four groups of four.
		addImageView(couno.length());
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText(titleName);		
		txt_card_type = (TextView)findViewById(R.id.txt_card_type);
		txt_card_number = (TextView)findViewById(R.id.txt_card_number);
		txt_other_info = (TextView)findViewById(R.id.txt_other_info);
		txt_end_time = (TextView)findViewById(R.id.txt_end_time);
		txt_card_id = (TextView)findViewById(R.id.txt_card_id);
		txt_count = (TextView)findViewById(R.id.txt_count);
		btn_score_display = (Button)findViewById(R.id.btn_score_display);
		txt_card_id.setText("代金券ID:"+couno);
		txt_count.setText("蓝卡币余额:"+balanceSur);
		
		btn_score_display.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CardDisplayActivity.this,DisplayActivity.class).putExtra("url", "https://m.shop.example/pay_zhoukou-scorecard/state:3"));
			}
		});
		
		// The score button is shown only when cou_id is exactly "63"; a missing cou_id falls back
		// to the default and hides it.
		if(cou_id !=null&&cou_id.equals("63"))
			btn_score_display.setVisibility(View.VISIBLE);
		else
			btn_score_display.setVisibility(View.GONE);
		
		
		// Glide loads coupon_img asynchronously, so card_box keeps its layout background until the
		// drawable arrives.
		GlideUtil.getInstance().loadImageViewContent(CardDisplayActivity.this, coupon_img, new SimpleTarget<GlideDrawable>() {
                     @Override
                     public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    	 card_box.setBackgroundDrawable(resource);
                     }
                   });

		if(!type.equals("otc") && !type.equals("mall") && type.equals("contract")){
		}
		// explains is parsed as HTML so its markup formats the text instead of showing as tags.
		txt_card_type.setText(
				  Html.fromHtml(
		                              explains)
		 );
		// Header and footer are added before any adapter is set, which older ListView versions
		// require. They also make the list wrap the records in an adapter that counts them too,
		// which is why the height measurement skips the first and last position.
		LinearLayout head = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.card_head_layout, null);
		LinearLayout footer = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.card_footer_layout, null);
		lv_view.addHeaderView(head);
		lv_view.addFooterView(footer);
		if (op!=0)
			new task().execute();
	}
	/**
	 * Fetches the usage records for this card id, passing the cookie string with the user id
	 * appended; Alllist is set only in onPostExecute on the UI thread, so pull reports no records
	 * until the fetch finishes.
	 */
	class task extends AsyncTask<String, String, ArrayList<CardRecordEntity>>{

		@Override
		protected ArrayList<CardRecordEntity> doInBackground(String... params) {
			return MethodService.getConsumptionList("/id:"+id, Tool.getCookieString()+"/user_id:"+Constant.getUserId(CardDisplayActivity.this));
		}

		@Override
		protected void onPostExecute(ArrayList<CardRecordEntity> result) {
			super.onPostExecute(result);
			   Gson gson = new Gson();
			   
			      Type type = new TypeToken<ArrayList<CardRecordEntity>>() {}.getType();
			      
			      String json = gson.toJson(result, type); 
			      System.out.println(json);
			Alllist = result;
			lv_view.setAdapter(new Adapter(Alllist));
		}
		
	}
	
	/**
	 * Each row shows a record's used time as month-day hour:minute and opens that record's link
	 * when tapped; getCount reads the list given to the constructor.
	 */
	public class Adapter extends BaseAdapter{
		ArrayList<CardRecordEntity> _array;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		public Adapter(ArrayList<CardRecordEntity> a){
			_array = a;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return _array.size();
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
		public View getView(final int position, View view, ViewGroup arg2) {
			ViewHolder holder;
			// Recycled row views carry their ViewHolder in the tag, so only new rows are inflated.
			if(view==null){
				view = inflater.inflate(R.layout.card_list_item_layout, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			}else{
				holder=(ViewHolder)view.getTag();
			}
			holder.getEndTime().setText(StringUtil.StampToUserDefine(_array.get(position).getUsed_time(), "MM-dd HH:mm"));
			// A new listener is set on every bind so a recycled row opens the link of the position
			// it now shows, not the one it was first built for.
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(CardDisplayActivity.this,DisplayActivity.class).putExtra("url", _array.get(position).getLink()));
				}
			});
			return view;
		}
		
	}
	
	/**
	 * Finds each child TextView on first request and caches it, so later binds of the same row
	 * skip findViewById.
	 */
	public class ViewHolder{
		View baseView;
		TextView txt_name;
		TextView txt_end_time;
		public ViewHolder(View view) {
			baseView = view;
		}
		public TextView getTitle() {
			if (txt_name == null) {
				txt_name = (TextView) baseView.findViewById(R.id.txt_name);
			}
			return txt_name;
		}
		
		public TextView getEndTime(){
			if(txt_end_time ==null){
				txt_end_time = (TextView)baseView.findViewById(R.id.txt_end_time);
			}
			return txt_end_time;
		}
		
	}
	
	private void addImageView(int len){
		// Clearing first keeps repeated calls from stacking digits; each character is mapped by
		// Tool.getCardNumber to an image resource and added left to right.
		lr_bottom.removeAllViews();
		for(int i=0 ;i<len ;i++){
			ImageView img = new ImageView(this);
			LayoutParams params= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			checkImageMargin(i, params);
			img.setLayoutParams(params);
			String ss = String.valueOf(couno.charAt(i));
			img.setImageResource(Tool.getCardNumber(ss));
			lr_bottom.addView(img);
		}
	}
	
	private void checkImageMargin(int i,LayoutParams p){
		// Digits at index 4, 8 and 12 get a 15-pixel left gap, splitting the number into groups of
		// four, for example 1234 5678 9012 3456; every other digit gets no margin.
		switch (i) {
		case 4:
		case 8:
		case 12:
			p.setMargins(15, 0, 0, 0);break;
		default:
			p.setMargins(0, 0, 0, 0);break;
		}
	}
	
	
	public void pull(View v){
		// Does nothing when op is 0, since no records were loaded, and only shows a toast when
		// there are no records. Otherwise calls alternate: the first makes the list visible,
		// measures it and slides it down, and the next slides it back up.
		if(op==0)return;
		if(Alllist==null||Alllist.size()==0){
			Tool.showToast(this, "无用卡记录");return;
		}
			if(pull){
				startAnimation2();
				pull = false;
			}else{
				lv_view.setVisibility(View.VISIBLE);
				pull = true;
				// Measuring must come before startAnimation because the slide distance is read
				// from totalHeight.
				setListViewHeightBasedOnChildren(lv_view);
				startAnimation();
			}
		
	}
	
	  /**
	 * 计算ListView列表项(不含头尾)的总高度
	 * @param listView
	 * @return void
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) { 
		      // 获取ListView对应的Adapter 
		      ListAdapter listAdapter = listView.getAdapter();     
		      if (listAdapter == null) { 
		           return; 
		      }

		      totalHeight = 0; 
		      // With one header and one footer, the wrapped adapter counts the records plus two,
		      // so positions 1 to count-2 are the records; for 3 records count is 5 and i runs 1,
		      // 2, 3.
		      for (int i = 1, len = listAdapter.getCount()-1; i < len; i++) { // listAdapter.getCount()返回数据项的数目 
		           View listItem = listAdapter.getView(i, null, listView); 
		           // measure(0, 0) passes unspecified specs, so each row reports its natural
		           // height rather than one constrained by the list.
		           listItem.measure(0, 0);  // 计算子项View 的宽高 
		           totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度 
		      } 
		      // Adds one divider per record, for example 3 divider heights for 3 records.
		      totalHeight+= ((listView.getDividerHeight()) * (listAdapter.getCount()-2));   
		  }
	
	/**
	 * Slides the list from totalHeight pixels above its place down into it over one second;
	 * clearing the animation at the end leaves the list drawn at its real position.
	 */
	private void startAnimation(){
         //- definition of the animation
         anim = new TranslateAnimation(0, 0, -totalHeight, 0);
         //Then duration of the animation
         anim.setDuration(1000);
         //Keep the end state after the animation
         anim.setFillAfter(true);
         //- Listener on the animation end
         anim.setAnimationListener(new AnimationListener() {
        
         @Override
         public void onAnimationEnd(Animation arg0) {
           //- Here we can, at the end of the animation, clean the animation to free up resources or simply to make a final action
           lv_view.clearAnimation();
        }
      
           @Override
           public void onAnimationRepeat(Animation animation) {
          }

           @Override
           public void onAnimationStart(Animation animation) {
          }
        });
         //- Put the animation to the ListView
         lv_view.startAnimation(anim);
           
	}
	
	/**
	 * Slides the list up by totalHeight pixels over one second. fillAfter keeps it drawn there
	 * while the view stays VISIBLE, and the next open starts its slide from above again.
	 */
	private void startAnimation2(){
	         //- definition of the animation
	         anim = new TranslateAnimation(0, 0, 0, -totalHeight);
	         //Then duration of the animation
	         anim.setDuration(1000);
	         //Keep the end state after the animation
	         anim.setFillAfter(true);
	         //- Listener on the animation end
	         anim.setAnimationListener(new AnimationListener() {
	        
	         @Override
	         public void onAnimationEnd(Animation arg0) {
	        }
	      
	           @Override
	           public void onAnimationRepeat(Animation animation) {
	          }

	           @Override
	           public void onAnimationStart(Animation animation) {
	          }
	        });
	         //- Put the animation to the ListView
	         lv_view.startAnimation(anim);
	           
		}
	
	
	FlipCardAnimation animation;
	boolean face=true;
	/**
	 * A FlipCardAnimation that is passed in is re-armed with setCanContentChange and replayed.
	 * Otherwise a new one is built from 0, start and the view's centre and runs 1.3 seconds with
	 * an anticipate-overshoot curve.
	 */
	public void startAnimation(FlipCardAnimation animation, View view, int start){  
	    if(animation !=null){
	    	animation.setCanContentChange();
	        view.startAnimation(animation);  
	    }
	    else {  
	        int centerX = view.getWidth()/2;  
	        int centerY = view.getHeight()/2;  
	        FlipCardAnimation rotation = new FlipCardAnimation(0.0f, start, centerX, centerY);  
	        rotation.setInterpolator(new AnticipateOvershootInterpolator());
	        rotation.setDuration(1300);
	        rotation.setFillAfter(false);  
	        rotation.setAnimationListener(new AnimationListener() {  
	              
	            @Override  
	            public void onAnimationStart(Animation animation) {  
	            }  
	              
	            @Override  
	            public void onAnimationRepeat(Animation animation) {  
	            }  
	              
	            @Override  
	            public void onAnimationEnd(Animation animation) {  
	            }  
	        });  
	        //翻转到一半时切换卡片正反面  
	        rotation.setOnContentChangeListener(new FlipCardAnimation.OnContentChangeListener() {  
	            @Override  
	            public void contentChange() {  
	              
	                // face tracks which side card_box shows; turning to the back also slides an
	                // open record list up, so the list is not left open beside the card's back.
	                if(face){  
	                    card_box.setBackgroundResource(R.drawable.card_back);
	                    if(pull){
	                    	pull = false;
	        				startAnimation2();
	                    }
	                    face = false;  
	                }  
	                else{  
	                    face = true;  
	                    card_box.setBackgroundResource(R.drawable.card_face);  
	                }  
	                  
	            }

			
	        });  
	        view.startAnimation(rotation);  
	    }  
	}
	public void zuan(View v){
	}
}
