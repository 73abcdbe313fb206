package com.mitano.lancareweb.natives.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.MessageEntity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageConsultListActivity extends BaseActivity {
	TextView txt_title;
	PullToRefreshListView message_list;
	Adapter adapter;
	ArrayList<MessageEntity> list;
	int pageSize=10;
	int currentPage=0;
	RelativeLayout ll_no_msg;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	AnimateFirstDisplayListener display;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.message_display_list_layout);
		txt_title=(TextView) this.findViewById(R.id.txt_title);
		txt_title.setText(this.getIntent().getExtras().getString("title"));
		ll_no_msg=(RelativeLayout) this.findViewById(R.id.ll_no_msg);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		display=new AnimateFirstDisplayListener();
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.default_user_head)
		.showImageForEmptyUri(R.drawable.default_user_head)
		.showImageOnFail(R.drawable.default_user_head)
		.cacheOnDisc(true)
		.build();
		message_list=(PullToRefreshListView) this.findViewById(R.id.message_list);
		message_list.setMode(PullToRefreshBase.Mode.BOTH);
		message_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(
					com.handmark.pulltorefresh.library.PullToRefreshBase pullToRefreshBase) {
				list.clear();
				adapter.notifyDataSetChanged();
				currentPage=0;
				int page=1;
				messageTask(page);
			}

			@Override
			public void onPullUpToRefresh(
					com.handmark.pulltorefresh.library.PullToRefreshBase pullToRefreshBase) {
				int page=currentPage;
				messageTask(page+1);
			}
		});
		message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MessageConsultListActivity.this.startActivity(new Intent(MessageConsultListActivity.this,MessageConsultListDisplayActivity.class).putExtra("ruid", list.get(position-1).getUser_id()));
				
			}
		});
		list=new ArrayList<MessageEntity>();
		adapter=new Adapter(list);
		message_list.setAdapter(adapter);
		
	}
	
	private void messageTask(int page) {
		Map<String, String> p = new HashMap<String, String>();
		String userId = Constant.getUserId(this);
        String currentPageStr = page + "";
        String pageNumberStr = pageSize + "";
        String serial = Constant.serial;
        String signkey = Constant.signkey;
        String crcSource = serial + userId + currentPageStr + pageNumberStr + signkey;
        String crc = StringUtil.md5(crcSource);
		p.put("uid", userId);
		p.put("mobile", "");
		p.put("appType", "1");
		p.put("unread", "0");
		p.put("startTime", "");
		p.put("endTime", "");
		p.put("pageIndex", page+"");
		p.put("pageCount", pageSize+"");
		p.put("serial", serial);
		p.put("crc", crc);
		p.put("groupUid", "1");

		MyAsyncHttp.post(UrlManager.MESSAGELIST, p, 111, new JsonCallback() {
			@Override
			public void onBefore(int flagId) {

				DialogUtil.getInstance().show(MessageConsultListActivity.this, "正在加载中...");
			}

			@Override
			public void onAfter(int flagId) {
				DialogUtil.getInstance().close();
				message_list.onRefreshComplete();
			}

			@Override
			public void onResponse(JSONObject jb, int flagId) {
				
				Log.e("healthapp", jb.toString());
				try {
					if (jb.getInt("statusCode") == 1) {
						ArrayList<MessageEntity> messagelist;
						Gson gson=new Gson();
						messagelist = gson.fromJson(jb.getString("data"),new TypeToken<ArrayList<MessageEntity>>() {}.getType());
						if(messagelist!=null&&messagelist.size()>0){
							currentPage++;
							list.addAll(messagelist);
						}
						dispalyList(list);
						Tool.updateCookieValue(MessageConsultListActivity.this);
						if(list.size()==0){
							ll_no_msg.setVisibility(View.VISIBLE);
						}else{
							ll_no_msg.setVisibility(View.GONE);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					if(list.size()==0){
						ll_no_msg.setVisibility(View.VISIBLE);
					}
					Utils.handleError(MessageConsultListActivity.this);
				}
			}

			@Override
			public void onError(Exception e, int flagId) {
				Utils.handleError(MessageConsultListActivity.this);
			}
		});
	}
	
	public void dispalyList(ArrayList<MessageEntity> list){
		adapter.notifyDataSetChanged();
	}
	public class ViewHolder
    {
        View baseView;
        ImageView img_new_message;
        CircularImage img_head;
        TextView txt_name;
        TextView txt_time;
        TextView txt_content;
        TextView txt_count;
        public ViewHolder(View baseView)
        {
            this.baseView = baseView;
        }
        public ImageView getNewMessage()
        {
            if (img_new_message == null)
            {
                img_new_message = (ImageView) baseView.findViewById(R.id.img_new_message);
            }
            return img_new_message;
        }
        public CircularImage getImageHead()
        {
            if (img_head == null)
            {
                img_head = (CircularImage) baseView.findViewById(R.id.img_head);
            }
            return img_head;
        }
        public TextView getName()
        {
            if (txt_name == null)
            {
                txt_name = (TextView) baseView.findViewById(R.id.txt_name);
            }
            return txt_name;
        }
        public TextView getTime()
        {
            if (txt_time == null)
            {
            	txt_time = (TextView) baseView.findViewById(R.id.txt_time);
            }
            return txt_time;
        }
        public TextView getContent()
        {
            if (txt_content == null)
            {
            	txt_content = (TextView) baseView.findViewById(R.id.txt_content);
            }
            return txt_content;
        }
        public TextView getCount()
        {
            if (txt_count == null)
            {
            	txt_count = (TextView) baseView.findViewById(R.id.txt_count);
            }
            return txt_count;
        }
    }
	class Adapter extends BaseAdapter
	{
		LayoutInflater inflater=(LayoutInflater) MessageConsultListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public Adapter(ArrayList<MessageEntity> list){
			MessageConsultListActivity.this.list.addAll(list);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
		
			return MessageConsultListActivity.this.list.size();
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
			if (convertView==null) 
            {
				convertView=inflater.inflate(R.layout.message_display_list_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
			imageLoader.displayImage("https://m.healthapp.example/i/avatars/"+MessageConsultListActivity.this.list.get(position).getAvatar(), holder.getImageHead(),options, display);
	    	holder.getName().setText(MessageConsultListActivity.this.list.get(position).getFullname());
	    	holder.getContent().setText(MessageConsultListActivity.this.list.get(position).getContent());
	    	holder.getTime().setText(MessageConsultListActivity.this.list.get(position).getAddtime());
	    	if(MessageConsultListActivity.this.list.get(position).getNew_num()>0){
	    		holder.getCount().setVisibility(View.VISIBLE);
	    		if(MessageConsultListActivity.this.list.get(position).getNew_num()>99){
	    			holder.getCount().setText("...");
	    		}else{
	    			holder.getCount().setText(MessageConsultListActivity.this.list.get(position).getNew_num()+"");
	    		}
	    	}else{
	    		holder.getCount().setVisibility(View.INVISIBLE);
	    	}
			return convertView;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		//再次重新加载消息列表
		list.clear();
		currentPage=0;
		messageTask(1);
	}

}
