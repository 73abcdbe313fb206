/*
 * Binds ContractEntity members to RecyclerView rows with name, mobile number, circular avatar and
 * an optional level icon. A click on a row's result_layout is reported by position through
 * ItemOnclickListenter.onItemClickResult. Avatars are chosen by the same rule as in the member
 * list adapter. A marker file name in the avatar URL selects the bundled default icon. Other URLs
 * load with a default head as placeholder and error image.
 */
package com.mitano.lancareweb.natives.registration.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.CircularImage;

import java.util.List;

public class MineMemberResultAdapter extends RecyclerView.Adapter<MineMemberResultAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied; changes show once the caller notifies the adapter.
     */
    private List<ContractEntity> mList;
    private LayoutInflater mInflater;
    private Context context;
    private ItemOnclickListenter onItemOnclickListenter;

    /**
     * Must be set before any row is clicked, because the click handler calls it without a null
     * check.
     */
    public void setOnItemOnclickListenter(ItemOnclickListenter onItemOnclickListenter) {
        this.onItemOnclickListenter = onItemOnclickListenter;
    }

    /**
     * Takes the list first and the context second; the inflater is built from that context.
     */
    public MineMemberResultAdapter(List<ContractEntity> list, Context context) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    public MineMemberResultAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.member_list_result_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MineMemberResultAdapter.MyViewHolder holder, final int position) {
        if (position > mList.size()) return;
        // A name that StringUtils.isEmpty reports as empty is shown as an empty string. The mobile
        // number is set as it comes.
        holder.txt_name.setText(StringUtils.isEmpty(mList.get(position).getFullname()) ? "" : mList.get(position).getFullname());
        holder.txt_phone.setText(mList.get(position).getMobile());
        holder.result_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, which indexes mList.
                MineMemberResultAdapter.this.onItemOnclickListenter.onItemClickResult(position);
            }
        });
        // Forwards the placeholder, loaded and error drawables straight to the row's
        // CircularImage. On success it sets resource.getCurrent().
        ViewTarget<CircularImage,GlideDrawable> target = new ViewTarget<CircularImage,GlideDrawable>(holder.image_head) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                view.setImageDrawable(resource.getCurrent());
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                view.setImageDrawable(errorDrawable);
            }
        };
        // getAvatar() must be non-null. The marker file name selects the bundled icon, and other
        // URLs are cached on disk as source data.
        if(mList.get(position).getAvatar().contains("_noavatar_member.gif")){
            Glide.with(context).load(R.mipmap.default_member_icon).into(target);
        }else{
            Glide.with(context).load(mList.get(position).getAvatar()).placeholder(R.drawable.default_user_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.default_user_head).into(target);
        }
        String level_icon = mList.get(position).getLevel_icon();
        // Hidden when the icon URL is empty, so a recycled row does not keep an earlier member's
        // level icon.
        if (!StringUtils.isEmpty(level_icon)) {
            holder.img_vip.setVisibility(View.VISIBLE);
            Glide.with(context).load(level_icon)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_vip);
        }else{
            holder.img_vip.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Each view is looked up once, when the row is created, and reused on every later bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView txt_phone,txt_name;
        CircularImage image_head;
        ImageView img_vip;
        LinearLayout result_layout;

        public MyViewHolder(View view) {
            super(view);
            txt_phone = (TextView) view.findViewById(R.id.txt_phone);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            img_vip = (ImageView) view.findViewById(R.id.img_vip);
            result_layout = (LinearLayout) view.findViewById(R.id.result_layout);
            image_head = (CircularImage) view.findViewById(R.id.image_head);
        }
    }

    public interface  ItemOnclickListenter{
        public void onItemClickResult(int position);
    }
}
