/*
 * Lists ContractEntity members in a RecyclerView with avatar, name, level icon, tags, an optional
 * letter header and an optional selection icon. Selection state lives outside the adapter: the
 * listener reports whether a member is already added and whether a tap selects it, and
 * setSelectState turns those answers into an icon. A header appears where a row's pinyin differs
 * from the previous row's, so the list must be sorted by pinyin to get one header per group. The
 * four constructors differ only in which of isShowGroupTitle and isEditable they set, and both
 * flags default to true.
 */
package com.mitano.lancareweb.natives.adapter;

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
import com.mitano.lancareweb.widget.ArrayTextView;
import com.mitano.lancareweb.widget.CircularImage;

import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MyViewHolder> {


    private LayoutInflater mInflater;
    private List<ContractEntity> mList;
    private String[] texts;
    /**
     * When false, no letter headers are shown, and a row tap reports to the listener directly
     * instead of refreshing the icon.
     */
    private boolean isShowGroupTitle = true;
    /**
     * When false, the selection icon is hidden, and a row tap does nothing beyond the isAdded
     * check.
     */
    private boolean isEditable = true;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public MemberListAdapter(Context context, List<ContractEntity> mList) {

        mInflater = LayoutInflater.from(context);
        this.mList = mList;
        this.context = context;
    }

    public MemberListAdapter(Context context, List<ContractEntity> mList, boolean isShowGroupTitle) {
        this.isShowGroupTitle = isShowGroupTitle;
        mInflater = LayoutInflater.from(context);
        this.mList = mList;
        this.context = context;
    }

    public MemberListAdapter(Context context, List<ContractEntity> mList, boolean isShowGroupTitle, boolean isEditable) {
        this.isShowGroupTitle = isShowGroupTitle;
        mInflater = LayoutInflater.from(context);
        this.isEditable = isEditable;
        this.mList = mList;
        this.context = context;
    }

    public MemberListAdapter(Context context, boolean isEditable, List<ContractEntity> mList) {
        mInflater = LayoutInflater.from(context);
        this.isEditable = isEditable;
        this.mList = mList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_select_member_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // This target sets the image on the CircularImage itself. It shows the loaded drawable's
        // getCurrent() when ready, the placeholder while loading and the error drawable on
        // failure.
        ViewTarget target = new ViewTarget<CircularImage, GlideDrawable>(holder.image_head) {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                view.setImageDrawable(drawable.getCurrent());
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
        // Avatar URLs that name the two default gif files are changed to png names before loading.
        // The default head image shows while loading and on error, and the source image is cached
        // on disk.
        Glide.with(context).load(mList.get(position).getAvatar()
                .replace("_noavatar_doctor.gif", "doc_noimg_docs.png")
                .replace("_noavatar_member.gif", "doc_noimg_member.png"))
                .placeholder(R.drawable.default_user_head)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.default_user_head)
                .into(target);

        holder.txt_name.setText(mList.get(position).getFullname());

        String currentText = mList.get(position).getPinyin();
        String lastText = null;

        // The first row is compared against a single space, so it gets a header unless its pinyin
        // is " ". Example: pinyins A, A, B give headers on rows 0 and 2 only.
        if ((position - 1) >= 0)
            lastText = mList.get(position - 1).getPinyin();
        else
            lastText = " ";

        if (isShowGroupTitle && !lastText.equals(currentText)) {
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(currentText);
        } else
            holder.alpha.setVisibility(View.GONE);


        String url = mList.get(position).getLevel_icon();
        // The level icon is shown only for a non-empty URL and is otherwise hidden, so a recycled
        // row does not keep an old icon.
        if (!StringUtils.isEmpty(url)) {
            holder.img_vip.setVisibility(View.VISIBLE);
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_vip);
        } else
            holder.img_vip.setVisibility(View.GONE);

        // Binding passes click false, so the listener reports the current state without treating
        // it as a tap.
        if (isEditable)
            setSelectState(holder.item_select_view, position, false);
        else
            holder.item_select_view.setVisibility(View.GONE);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members that are already added ignore taps. With group titles, the tap goes
                // through setSelectState with click true and the icon is refreshed. Without them,
                // the listener is told directly and the icon stays as it was until the row is
                // rebound.
                if (onItemClickListener.isAdded(mList.get(position)))
                    return;
                if (isEditable)
                    if (isShowGroupTitle)
                        setSelectState(holder.item_select_view, position,true);
                    else
                        onItemClickListener.onItemClickIsAdd(mList.get(position),true);
            }
        });
        // Tags are shown only when the list is non-null and non-empty; otherwise the view is
        // hidden so a recycled row drops old tags.
        List<String> tags = mList.get(position).getTags();
        if (tags != null && tags.size() > 0) {
            holder.arrayTextView.setVisibility(View.VISIBLE);
            holder.arrayTextView.setText(tags);
        } else
            holder.arrayTextView.setVisibility(View.GONE);

    }

    /**
     * 根据是否已添加、是否选中设置选择图标
     *
     * @param view
     * @param position
     * @param click
     */
    private void setSelectState(ImageView view, int position,boolean click) {
        // onItemClickIsAdd is called first, so a tap can change the listener's state before
        // isAdded is asked. An added member always gets the gray icon; otherwise the returned flag
        // chooses the selected or the unchecked icon.
        boolean onItemClickIsAdd = onItemClickListener.onItemClickIsAdd(mList.get(position),click);
        view.setImageResource(onItemClickListener.isAdded(mList.get(position)) ? R.mipmap.icon_check_gray :
                onItemClickIsAdd ? R.mipmap.icon_selected : R.mipmap.icon_unchecked);
    }

    @Override
    public int getItemCount() {
        // mList is used without a null check, so a non-null list must be passed to every
        // constructor.
        return mList.size();
    }

    /**
     * onItemClickIsAdd receives click true only for a row tap and false during binding. isAdded
     * marks members whose selection cannot be toggled.
     */
    public interface OnItemClickListener {
        boolean onItemClickIsAdd(ContractEntity contract,boolean click);

        boolean isAdded(ContractEntity contract);
    }

    /**
     * Holds the row's views, looked up once when item_select_member_list is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView alpha;
        TextView txt_name;
        CircularImage image_head;
        LinearLayout layout;
        ArrayTextView arrayTextView;
        ImageView item_select_view;
        ImageView img_vip;

        public MyViewHolder(View view) {
            super(view);

            alpha = (TextView) view
                    .findViewById(R.id.alpha);

            txt_name = (TextView) view
                    .findViewById(R.id.txt_name);

            image_head = (CircularImage) view
                    .findViewById(R.id.image_head);

            layout = (LinearLayout) view
                    .findViewById(R.id.layout);

            arrayTextView = (ArrayTextView) view
                    .findViewById(R.id.array_txt);

            item_select_view = (ImageView) view
                    .findViewById(R.id.item_select_view);

            img_vip = (ImageView) view
                    .findViewById(R.id.img_vip);


        }

    }

}
