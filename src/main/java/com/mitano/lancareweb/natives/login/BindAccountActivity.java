/*
 * Lets the user choose one account from a list and submits both the chosen and the unchosen
 * account id to the bind-account service. The intent carries the accounts as a JSON list of string
 * maps. The RecyclerView shows one card per map, plus a footer row holding the confirm button. The
 * adapter highlights the tapped card and keeps selectUId and unSelectUId in step with it, and
 * requestCompleteBind reads those two fields.
 */
package com.mitano.lancareweb.natives.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.util.SecurityUtil;
import com.mitano.lancareweb.widget.ccalendarview.DateUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BindAccountActivity extends BaseActivity
{
	@BindView(R.id.ac_bind_account_list)
	RecyclerView ac_bind_account_list;
	/**
	 * Ids sent by requestCompleteBind. They start as the first and second listed accounts, and the
	 * adapter updates them as the selection moves.
	 */
	private String selectUId, unSelectUId;

	/**
	 * View types: a card for each account, and a single footer row after the last card.
	 */
	private final int ITEM_CONTENT = 0;
	private final int ITEM_BOTTOM = 1;
	/**
	 * Kept in a field so getHolder can find the on-screen view for a position.
	 */
	private LinearLayoutManager layoutManager;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.activity_bind_account);
		init();
	}

	private void init()
	{
		TitleLayout.setBackEvent(this);
		ButterKnife.bind(this);
		Adapter adapter = new Adapter(this);
		ac_bind_account_list.setAdapter(adapter);
		layoutManager = new LinearLayoutManager(this);
		ac_bind_account_list.setLayoutManager(layoutManager);
		Intent intent = getIntent();
		// The adapter is attached before this check, so a missing intent leaves a list holding
		// only the footer.
		if (CheckUtil.checkIsNull(intent)) return;
		String bindData = intent.getStringExtra("bindAccountListData");
		Type listType = new TypeToken<List<Map<String, String>>>()
		{
		}.getType();
		// Keys read from each map later are id, fullname, username, mobile, citizen_id_number,
		// reg_date and avatar.
		List<Map<String, String>> data = new Gson().fromJson(bindData, listType);
		adapter.setData(data);
		// Until the user taps a card, the first account counts as selected and the second, if any,
		// as unselected. This matches the highlight applied to position 0 on first bind.
		selectUId = data.get(0).get("id");

		if (data.size() > 1)
			unSelectUId = data.get(1).get("id");

	}

	private void requestCompleteBind()
	{
		DialogUtil.showLoadDataDialog(BindAccountActivity.this);

		// Each id is sent as the id, an underscore, and the SHA of the id joined with a fixed
		// string. The unselected account is passed as the first argument and the selected one as
		// the second.
		String selectParam = selectUId + "_" + SecurityUtil.SHA(selectUId + "mail@vendor.example");
		String unSelectParam = unSelectUId + "_" + SecurityUtil.SHA(unSelectUId + "mail@vendor.example");
		//绑定帐号
		LoginJsonService.Factory.create().bindAccount(unSelectParam, selectParam).enqueue(new ResultCallBack<Map<String, String>>()
		{
			@Override
			public void onSuccess(Map<String, String> data)
			{
				// Code "5" clears the stored login flag; every other reply, including a null map,
				// opens the main frame.
				if (data != null && data.get("code").equals("5"))
				{
					LoginManager.clearLoginFlag(BindAccountActivity.this);
				} else
				{
					LoginManager.startFrameActivity(BindAccountActivity.this);
				}
			}
		});
	}

	class Adapter extends RecyclerView.Adapter<Holder>
	{
		/**
		 * -1 means no card is highlighted yet; after that it holds the last selected position.
		 */
		int oldSelectPosition = -1;
		private List<Map<String, String>> data;
		private Context context;

		public Adapter(Context context)
		{
			this.context = context;
		}

		@Override
		public int getItemCount()
		{
			// One extra row for the footer: with three accounts the count is 4 and position 3 is
			// the button, and with no data only the footer remains.
			return data != null ? data.size() + 1 : 1;
		}

		/**
		 * 更新数据
		 *
		 * @param data 新数据集
		 */
		public void setData(List<Map<String, String>> data)
		{
			this.data = data;
			notifyDataSetChanged();
		}

		@Override
		public Holder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			if (viewType == ITEM_CONTENT)
				return new Holder(inflater.inflate(R.layout.item_bind_account, parent, false), viewType);
			else
				return new Holder(inflater.inflate(R.layout.item_bind_account_bottom, parent, false), viewType);
		}

		@Override
		public int getItemViewType(int position)
		{
			// Positions below the account count are cards; the first position at or past it is the
			// footer.
			if (position < data.size())
				return ITEM_CONTENT;
			return ITEM_BOTTOM;
		}

		@Override
		public void onBindViewHolder(final Holder holder, final int position)
		{
			int viewType = getItemViewType(position);
			if (viewType == ITEM_BOTTOM)
			{
				holder.ac_improve_info_commit.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						requestCompleteBind();
					}
				});
				return;
			}
			// Only while nothing is selected does binding position 0 highlight it, so the first
			// card starts selected without a tap.
			if (oldSelectPosition == -1)
			{
				if (position == 0)
				{
					setSelectEvent(holder, position);
				}
			}

			Map<String, String> item = data.get(position);
			String accountName = item.get("fullname");
			// A blank name shows the placeholder text instead.
			accountName = TextUtils.isEmpty(accountName) ? "(未填写)" : accountName;
			String memberCode = item.get("username");
			String phoneNum = item.get("mobile");
			String idCardNum = item.get("citizen_id_number");
			// reg_date is read as seconds, and appending three zeros turns it into milliseconds
			// for the Date, e.g. "86400" becomes 86400000.
			String registerTimeMills = item.get("reg_date") + "000";
			String headerUrl = "https://m.vendor.example/i/avatars/" + item.get("avatar");

			holder.item_account_name.setText(accountName);
			holder.item_member_name.setText(memberCode);
			holder.item_phone_num.setText(phoneNum);
			holder.item_id_card_num.setText(idCardNum);
			holder.item_register_time.setText(DateUtil.format(new Date(Long.parseLong(registerTimeMills)), "yyyy-MM-dd"));

			GlideUtil.getInstance().loadImageViewWithCircle(context, headerUrl, holder.item_account_header_img);

			holder.item_bind_layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setSelectEvent(holder, position);
				}
			});

		}

		private void setSelectEvent(Holder holder, int position)
		{
			// Tapping the card that is already selected does nothing.
			if (oldSelectPosition == position)
				return;
			holder.item_bind_layout.setSelected(true);
			setSelect(holder.item_info_layout, true);
			holder.item_select_img.setImageResource(R.mipmap.icon_select);
			// The tapped account becomes selectUId. The previous card, if there is one, is reset
			// through its on-screen holder, and its id becomes unSelectUId.
			selectUId = data.get(position).get("id");
			if (oldSelectPosition != -1)
			{
				Holder oldHolder = getHolder(oldSelectPosition);
				ViewGroup oldInfoLayout = oldHolder.item_info_layout;
				oldHolder.item_bind_layout.setSelected(false);
				oldHolder.item_select_img.setImageResource(R.mipmap.icon_unselect);
				setSelect(oldInfoLayout, false);
				unSelectUId = data.get(oldSelectPosition).get("id");
			}
			oldSelectPosition = position;
		}

		/**
		 * Walks the subtree, recursing into nested groups, and recolours each TextView: white when
		 * selected, color_282828 otherwise. Other views are left alone.
		 */
		private void setSelect(ViewGroup view, boolean b)
		{
			for (int j = 0; j < view.getChildCount(); j++)
			{
				View childView = view.getChildAt(j);
				if (childView instanceof ViewGroup)
				{
					setSelect((ViewGroup) childView, b);
				} else if (childView instanceof TextView)
				{
					if (b)
						((TextView) childView).setTextColor(Color.WHITE);
					else
						((TextView) childView).setTextColor(getResources().getColor(R.color.color_282828));
				}
			}

		}
	}

	public Holder getHolder(int position)
	{
		// Maps a position to its holder through the view the layout manager currently has at that
		// position.
		return (Holder) ac_bind_account_list.getChildViewHolder(layoutManager.findViewByPosition(position));
	}

	class Holder extends RecyclerView.ViewHolder
	{
		ViewGroup item_bind_layout;
		ViewGroup item_info_layout;

		ImageView item_account_header_img;
		TextView item_account_name, item_member_name, item_phone_num, item_id_card_num, item_register_time;
		ImageView item_select_img;

		//底部按钮
		TextView ac_improve_info_commit;


		/**
		 * Only the fields for the given view type are looked up and the rest stay null, so card
		 * fields are set only on content holders and the button only on the footer.
		 */
		public Holder(View itemView, int viewType)
		{
			super(itemView);
			if (viewType == ITEM_CONTENT)
			{
				item_bind_layout = (ViewGroup) itemView.findViewById(R.id.item_bind_layout);
				item_info_layout = (ViewGroup) itemView.findViewById(R.id.item_info_layout);

				item_account_header_img = (ImageView) itemView.findViewById(R.id.item_account_header_img);

				item_account_name = (TextView) itemView.findViewById(R.id.item_account_name);
				item_member_name = (TextView) itemView.findViewById(R.id.item_member_name);
				item_phone_num = (TextView) itemView.findViewById(R.id.item_phone_num);
				item_id_card_num = (TextView) itemView.findViewById(R.id.item_id_card_num);
				item_register_time = (TextView) itemView.findViewById(R.id.item_register_time);

				item_select_img = (ImageView) itemView.findViewById(R.id.item_select_img);
			} else
			{
				ac_improve_info_commit = (TextView) itemView.findViewById(R.id.ac_improve_info_commit);
			}
		}
	}
}
