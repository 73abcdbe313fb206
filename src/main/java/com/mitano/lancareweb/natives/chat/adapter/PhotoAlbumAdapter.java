/*
 * Renders a photo album as one RecyclerView list of month headers mixed with image cells, chosen
 * by each PhotographBean's type. onCreateViewHolder inflates the title or the image layout for
 * that view type. The ViewHolder records the type and looks up only the views of its own layout.
 * onBindViewHolder then branches on that stored type. Headers compare the bean's date with the
 * current month as formatted by DateUtil.timeToDate_. Image taps are passed by position to the
 * listener set through setListener, which must be set before any tap.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.PhotographBean;
import com.mitano.lancareweb.natives.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.ViewHolder> {

    private Context context;
    private List<PhotographBean> photographBeanList;
    private LayoutInflater layoutInflater;
    /**
     * Captured once in the constructor and used as "now" for every header. It does not advance
     * while the adapter lives.
     */
    private Date date;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_VIEW = 2;

    public PhotoAlbumOnItemClickListener listener;
    public interface PhotoAlbumOnItemClickListener{
        void onItemOnclick(int position);
    }

    public void setListener(PhotoAlbumOnItemClickListener listener){
        this.listener = listener;
    }

    public PhotoAlbumAdapter(Context context, List<PhotographBean> photographBeanList) {
        this.context = context;
        this.photographBeanList = photographBeanList;
        layoutInflater = LayoutInflater.from(context);
        date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        sdf.format(date);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView titleTV;
        ImageView imgView;
        LinearLayout album_layout;
        /**
         * 1 for a title holder, 2 for an image holder. The views belonging to the other layout
         * stay null.
         */
        int type;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            if (type == 1){
                titleTV = (TextView) itemView.findViewById(R.id.photo_type_title);
            }else if (type == 2){
                imgView = (ImageView) itemView.findViewById(R.id.photo_item_image);
                album_layout = (LinearLayout) itemView.findViewById(R.id.album_layout);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        ViewHolder holder = null;
        // Any view type other than 1 gets the image layout and holder type 2.
        if (viewType == 1){
            view = layoutInflater.inflate(R.layout.photo_album_item_title,parent, false);
            holder = new ViewHolder(view, viewType);
        }else{
            view = layoutInflater.inflate(R.layout.photo_album_item_image,parent,false);
            holder = new ViewHolder(view, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder.type == 1){
            // A bean date equal to timeToDate_'s output for the construction time is labelled 本月
            // instead of a year and month.
            if (DateUtil.timeToDate_(date.getTime()).equals(photographBeanList.get(position).getDate())){
                holder.titleTV.setText("本月");
            }else{
                // This local array shadows the date field. The bean date is split on '-' and its
                // first two parts are shown, so "A-B" becomes A年B月. A date without '-' has no
                // second part and date[1] throws.
                String[] date = photographBeanList.get(position).getDate().split("-");
                holder.titleTV.setText(date[0]+"年"+date[1]+"月");
            }
        }else if (holder.type == 2){
            Glide.with(context).load(photographBeanList.get(position).getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.squer_img).placeholder(R.drawable.squer_img).into(holder.imgView);
            holder.album_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemOnclick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return photographBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 1 yields a header; every other value, including 0, yields an image cell.
        if (photographBeanList.get(position).getType() == 1)
            return TYPE_TITLE;
        else
            return TYPE_VIEW;
    }
}
