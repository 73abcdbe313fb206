/*
 * Fills the rows of a list widget from a list of coupon entities, reusing each inflated row
 * through a ViewHolder kept in the row's tag. Each row shows the coupon image, title, balance,
 * remaining quantity, expiry date and an audience label read from a comma-separated value. Tapping
 * the claim button passes the coupon to the GetCard listener given to setGc. Tapping the row
 * copies the coupon's fields into extras and opens CouponDisplay for a result with request code
 * 18, first handing it the callback given to setCallback. setGc must be called before any claim
 * button is tapped.
 */
package com.mitano.lancareweb.natives.home.getnewcard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.ImageHelper;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.CouponEntity;
import com.mitano.lancareweb.natives.home.CouponDisplay;
import com.mitano.lancareweb.natives.util.CircularAnimUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.util.StringUtils;

import java.util.List;

public class GetNewCardAdapter extends BaseAdapter{
    View view;
    /**
     * Passed to CouponDisplay through its static setter each time a row is opened; supplied by
     * setCallback.
     */
    CouponDisplay.Callback callback;
    /**
     * May be null, which getCount reports as zero rows; getItem and getView index into it
     * directly.
     */
    private List<CouponEntity> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives the coupon whose claim button was tapped.
     */
    public interface GetCard
    {
        void choice(CouponEntity coupon);
    }

    public GetCard getGc() {
        return gc;
    }

    public void setGc(GetCard gc) {
        this.gc = gc;
    }

    private GetCard gc;
    /**
     * Keeps the caller's list reference rather than a copy, so changes to it appear after the
     * adapter is told its data changed; the inflater is created once from the context.
     */
    public GetNewCardAdapter(List<CouponEntity> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids move whenever items are inserted or removed.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; the holder then goes into
        // the tag so each row view runs findViewById only once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_getnewcard, null);
            holder = new ViewHolder();
            holder.img_card = (ImageView) convertView.findViewById(R.id.img_card);
            holder.is_new = (ImageView) convertView.findViewById(R.id.is_new);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            holder.txt_price2 = (TextView) convertView.findViewById(R.id.txt_price2);
            holder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
            holder.txt_endtime = (TextView) convertView.findViewById(R.id.txt_endtime);
            holder.btn_getcard = (TextView) convertView.findViewById(R.id.btn_getcard);
            holder.txt_card_type = (TextView) convertView.findViewById(R.id.txt_card_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners below capture the coupon bound in this call, not a later
        // one.
        final CouponEntity bean = list.get(position);
        ImageHelper.disPlay(context,bean.getC_coupon_img(), holder.img_card);
        Log.e("getView: ",bean.getC_coupon_img() );
        holder.txt_title.setText(bean.getC_title());
        // A c_is_card value of "2" hides both price views; any other value shows the balance.
        if(bean.getC_is_card().equals("2")){
            holder.txt_price.setVisibility(View.INVISIBLE);
            holder.txt_price2.setVisibility(View.INVISIBLE);
        }else{
            holder.txt_price.setText(bean.getC_balance());
            holder.txt_price.setVisibility(View.VISIBLE);
            holder.txt_price2.setVisibility(View.VISIBLE);
        }
        // A quantity that fails to parse leaves the count at 0, so the row shows as sold out; for
        // example "abc" gives 0 and the sold-out text, while "3" gives 3 and the remaining-count
        // text with 3.
        int gone = 0;
        try {
            gone = Integer.valueOf(bean.getQuantity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (gone < 1) {
            holder.btn_getcard.setBackgroundColor(context.getResources().getColor(R.color.dark_gray));
            holder.btn_getcard.setText("已抢光");
            holder.txt_count.setText("已抢光了...");
            holder.txt_count.setTextColor(context.getResources().getColor(R.color.dark_gray));
        } else {
            // With stock left, rob "1" shows the already-claimed label in gray, and any other
            // value shows the orange claim label.
            if(bean.getRob().equals("1")){
                holder.btn_getcard.setText("已领取");
                holder.btn_getcard.setBackgroundColor(context.getResources().getColor(R.color.dark_gray));
            }else{
                holder.btn_getcard.setText("立即领取");
                holder.btn_getcard.setBackgroundColor(context.getResources().getColor(R.color.orange_color));
            }
            holder.txt_count.setText("还剩" + bean.getQuantity() + "张");
            holder.txt_count.setTextColor(context.getResources().getColor(R.color.orange_color));
        }

        // The end-time stamp is formatted as yyyy/MM/dd by StringUtil.
        holder.txt_endtime.setText("有效期至" + StringUtil.StampToUserDefine(bean.getC_endtime(), "yyyy/MM/dd"));
        // Listeners are set again on every bind so a recycled row acts on its current coupon.
        holder.btn_getcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gc.choice(bean);
            }
        });
        // Copied into a final variable so the anonymous listener can reach the badge view.
        final ViewHolder finalHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                     // op is 0 when detail_status is "0" and 3 otherwise; numeric fields get ""
                     // prepended so they travel as strings.
                     Intent intent=new Intent(context, CouponDisplay.class)
                             .putExtra("op", "0".equals(list.get(position).
                                     getDetail_status()) ? 0 : 3)
                             .putExtra("id",list.get(position).getId())
                             .putExtra("endtime",list.get(position).getEndtime())
                             .putExtra("coupon_img",list.get(position).getC_coupon_img())
                             .putExtra("limituser",list.get(position).getLimit_user())
                             .putExtra("couno",list.get(position).getCou_no())
                             .putExtra("type",list.get(position).getType())
                             .putExtra("cardCost",""+list.get(position).getCard_cost())
                             .putExtra("balanceSur",""+list.get(position).getBalance_sur())
                             .putExtra("explains",""+list.get(position).getC_explains())
                             .putExtra("title",list.get(position).getC_title())
                             .putExtra("balance",""+list.get(position).getC_balance())
                             .putExtra("quantity",list.get(position).getQuantity())
                             .putExtra("url",list.get(position).getUrl())
                             .putExtra("rob",""+list.get(position).getRob());
                    // The callback is stored statically on CouponDisplay before launch, since it
                    // cannot travel in the intent.
                    CouponDisplay.setCallback(callback);
                    // The coupon is marked seen and its badge hidden before launch; the cast needs
                    // an Activity context, and any exception here is printed and the activity is
                    // not started.
                    bean.setIs_new(0);
                    finalHolder.is_new.setVisibility(View.GONE);
                    CircularAnimUtil.startActivityForResult((Activity) context, intent, 18, v, R.color.top_blue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Visibility is set in both branches because a recycled row may still show another
        // coupon's badge.
        if(bean.getIs_new()==1){
            holder.is_new.setVisibility(View.VISIBLE);
        }else{
            holder.is_new.setVisibility(View.GONE);
        }
        // The label comes from how many comma-separated parts there are: one part gives member for
        // "0", 365 member for "1" and doctor otherwise. Two parts give member when both 0 and 1
        // appear, general when only one does, and doctor when neither does. Three or more give
        // general if 0 or 1 appears. contains tests substrings, so "0,2" gives general and "10"
        // counts as holding both digits.
        String is_doctor = bean.getIs_doctor();
        if (!StringUtils.isEmpty(is_doctor)){

            String[] s_doctor = is_doctor.split(",");
            holder.txt_card_type.setVisibility(View.GONE);
            if(StringUtils.isEmpty(is_doctor)){
                holder.txt_card_type.setText("通用");
            }else if(s_doctor != null && s_doctor.length==1){
                if ("0".equals(is_doctor)){
                    holder.txt_card_type.setText("会员专享");
                } else if ("1".equals(is_doctor)){
                    holder.txt_card_type.setText("365会员专享");
                } else {
                    holder.txt_card_type.setText("医生专享");
                }
            } else if(s_doctor != null && s_doctor.length==2){
                if (is_doctor.contains("0") && is_doctor.contains("1")){
                    holder.txt_card_type.setText("会员专享");
                } else if(is_doctor.contains("0") || is_doctor.contains("1")){
                    holder.txt_card_type.setText("通用");
                } else {
                    holder.txt_card_type.setText("医生专享");
                }
            }else {
                if(is_doctor.contains("0") || is_doctor.contains("1")){
                    holder.txt_card_type.setText("通用");
                } else {
                    holder.txt_card_type.setText("医生专享");
                }
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views so rebinding skips findViewById.
     */
    static class ViewHolder {
        ImageView img_card;
        ImageView is_new;
        TextView txt_title;
        TextView txt_price;
        TextView txt_price2;
        TextView txt_count;
        TextView txt_endtime;
        TextView btn_getcard,txt_card_type;
    }

    public void setCallback(CouponDisplay.Callback callback) {
        this.callback = callback;
    }
}
