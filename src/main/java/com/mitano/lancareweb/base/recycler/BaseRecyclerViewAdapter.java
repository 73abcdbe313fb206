/*
 * A generic RecyclerView adapter that inflates one layout for every item and passes each bound
 * holder and its bean to the subclass's convert. After binding, it attaches click and long-click
 * handlers that report the holder's current adapter position to an optional OnItemClickListener.
 * addData and deleteData change the shared list and notify the view of the single inserted or
 * removed row.
 */
package com.mitano.lancareweb.base.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Recycler通用Adapter
 */
public abstract class BaseRecyclerViewAdapter<T> extends
		RecyclerView.Adapter<BaseHolder> {
	public Context mContext;
	/**
	 * The list is kept by reference, so getItemCount and binding always reflect its current
	 * contents.
	 */
	public List<T> mDatas;
	private LayoutInflater mInflater;
	private int mlayoutId;

	public BaseRecyclerViewAdapter(Context context, List<T> datas, int layoutId) {
		this.mDatas = datas;
		this.mContext = context;
		this.mlayoutId = layoutId;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public void onBindViewHolder(BaseHolder holder, final int position) {
		convert(holder, mDatas.get(position), position);
		setUpItemEvent(holder);
	}

	/**
	 * Handlers are attached during binding, and only if a listener was registered by then. Rows
	 * bound before setOnItemClickListener get no handlers until they are bound again.
	 */
	public  void setUpItemEvent(final  BaseHolder holder)
	{
		//判断时候为空相应条目被点击了
		if (onItemClickListener!=null)
		{
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time rather than captured at bind time, so it
					// stays right after inserts or removals shift the row.
					int pos = holder.getAdapterPosition();
					onItemClickListener.onItemClick(holder.itemView,pos);
				}
			});

			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					 int pos = holder.getAdapterPosition();
					onItemClickListener.onItemLongClick(holder.itemView,pos);
					// Returning false reports the long press as not consumed.
					return false;
				}
			});
		}
	}



	public abstract void convert(BaseHolder holder, T t, int position);

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing false for attachToRoot means parent only supplies layout params; RecyclerView
		// attaches the view itself.
		return new BaseHolder(mInflater.inflate(mlayoutId,
				parent, false));
	}


	public void addData(int position,T data)
	{
		mDatas.add(position,data);
		// position must lie in 0..size. Notifying a single row lets RecyclerView animate just that
		// insertion.
		notifyItemInserted(position)
		;
	}


	public void deleteData(int position)
	{
		mDatas.remove(position);
		notifyItemRemoved(position);
	}


	private  OnItemClickListener onItemClickListener;

	public  void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener=onItemClickListener;
	}

	public interface  OnItemClickListener
	{
		//item被点击了
		 void onItemClick(View view,int position);
		//item长按了
		void onItemLongClick(View view,int position);
	}
}
