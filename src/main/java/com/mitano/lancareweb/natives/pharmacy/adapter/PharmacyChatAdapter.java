/*
 * Renders a chat list in a ListView with two row layouts. Type 0 rows are incoming messages: they
 * show a default avatar, can highlight a keyword and report clicks. Type 1 rows are the user's own
 * messages, with an avatar built from a stored "head_img" value. getItemViewType maps each bean's
 * type to a layout, and getView inflates a new holder or reuses one from the view tag for that
 * type. Any other type gets an empty View.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.bean.PharmacyChatBean;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.widget.CircularImage;

import java.util.List;

public class PharmacyChatAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater inflater;
    private List<PharmacyChatBean> chatBeens;
    /**
     * Optional; clicks on incoming rows are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;
    class LeftViewHolder {
        public CircularImage leftHeadImg;
        public TextView leftMessage;
        public RelativeLayout all;
    }

    class RightViewHolder{
        public CircularImage rightHeadImg;
        public TextView rightMessage;
    }

    /**
     * These values equal the bean's type field directly; VIEW_TYPE tells the ListView how many
     * recyclable layouts exist.
     */
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;
    private static final int VIEW_TYPE = 2;
    /**
     * Written and read only inside getView, holding the type of the row being built.
     */
    private int currentType;

    public PharmacyChatAdapter(Context mContext,List<PharmacyChatBean> chatBeens) {
        this.mContext = mContext;
        this.chatBeens = chatBeens;
        this.inflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // chatBeens must be non-null here.
        return chatBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return chatBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // Types 0 and 1 pass through. Anything else returns -1, which equals
        // AdapterView.ITEM_VIEW_TYPE_IGNORE, so those rows are not recycled into the typed
        // branches.
        int type = chatBeens.get(position).getType();
        switch (type) {
            case TYPE_LEFT:
                return TYPE_LEFT;
            case TYPE_RIGHT:
                return TYPE_RIGHT;
            default:
                return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every non-negative type getItemViewType returns, which is two here.
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        currentType = getItemViewType(position);
        LeftViewHolder leftViewHolder = null;
        RightViewHolder rightViewHolder = null;
        // The ListView only passes back a convertView of the same type, so a reused view's tag
        // holds a LeftViewHolder.
        if (currentType == TYPE_LEFT){
            if (convertView == null) {
                leftViewHolder = new LeftViewHolder();
                //布局加载控件
                convertView = inflater.inflate(R.layout.item_pharmacy_left, null);
                //将加载的控件返回给leftViewHolder;
                leftViewHolder.leftHeadImg = (CircularImage)convertView.findViewById(R.id.left_head_img);
                leftViewHolder.leftMessage = (TextView)convertView.findViewById(R.id.left_message);
                leftViewHolder.all = (RelativeLayout)convertView.findViewById(R.id.all);
                //将该视图存储到convertView
                convertView.setTag(leftViewHolder);
            }else {
                //从缓存中取出给leftViewHolder
                leftViewHolder = (LeftViewHolder) convertView.getTag();
            }
            // Incoming rows always show the bundled default pharmacy avatar.
            GlideUtil.getInstance().loadImageViewByResId(mContext,R.drawable.pharmacy_default_img,leftViewHolder.leftHeadImg);
            // Highlights only when a keyword is present; otherwise the message is set as plain
            // text.
            if (!TextUtils.isEmpty(chatBeens.get(position).getKeyWord())) {
                setPharmacyKeyColor(chatBeens.get(position).getMessage(),chatBeens.get(position).getKeyWord(),leftViewHolder.leftMessage);
            } else {
                leftViewHolder.leftMessage.setText(chatBeens.get(position).getMessage());
            }
            // The listener is reassigned on every bind, so a recycled row reports the item at its
            // current position.
            leftViewHolder.all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(chatBeens.get(position));
                    }
                }
            });
        }else if (currentType == TYPE_RIGHT){
            if (convertView == null) {
                rightViewHolder = new RightViewHolder();
                //布局加载控件
                convertView = inflater.inflate(R.layout.item_pharmacy_right, null);
                //将加载的控件返回给rightViewHolder;
                rightViewHolder.rightMessage = (TextView)convertView.findViewById(R.id.right_message);
                rightViewHolder.rightHeadImg = (CircularImage)convertView.findViewById(R.id.right_head_img);
                //将该视图存储到convertView
                convertView.setTag(rightViewHolder);
            }else {
                //从缓存中取出给rightViewHolder
                rightViewHolder = (RightViewHolder) convertView.getTag();
            }
            // The avatar address is the stored "head_img" value appended to a fixed base path.
            GlideUtil.getInstance().loadImageView(mContext,"https://m.pharmacy.example/i/avatars/"+ Constant.getValue(mContext, "head_img"),rightViewHolder.rightHeadImg);
            rightViewHolder.rightMessage.setText(chatBeens.get(position).getMessage());
        }else if (convertView == null){
            convertView = new View(mContext);
        }
        return convertView;
    }

    public List<PharmacyChatBean> getChatBeens() {
        return chatBeens;
    }

    /**
     * Replaces the reference only; the list redraws after notifyDataSetChanged is called.
     */
    public void setChatBeens(List<PharmacyChatBean> chatBeens) {
        this.chatBeens = chatBeens;
    }

    public interface OnItemClickListener{
        void onItemClick(PharmacyChatBean pharmacyChatBean);
    }

    /**
     * Styles the first occurrence of keyWord. For example, message "buy cold medicine" with
     * keyword "cold" gives start 4 and end 8, so "cold" gets pharmacy_light_style. If the keyword
     * is absent, start and end stay 0, the span covers no characters and the text looks plain.
     */
    private void setPharmacyKeyColor(String message,String keyWord,TextView textView) {
        int start = 0;
        int end = 0;
        SpannableString spannableString = new SpannableString(message);
        if (message.contains(keyWord)) {
            start = message.indexOf(keyWord);
            end = start + keyWord.length();
        }
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right after the keyword would also take the
        // style.
        spannableString.setSpan(new TextAppearanceSpan(mContext,R.style.pharmacy_light_style),start,end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }
}
