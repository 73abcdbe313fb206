/*
 * A list screen for the user's coupons and discount cards for one tab, chosen by the "op" extra. A
 * background task fetches the list when the screen is created and again on each pull-to-refresh.
 * It binds the result to a new adapter, writes the item count into a tab label on
 * ReceiveFrameActivity._activity, and closes the loading dialog and the refresh spinner. Each row
 * shows either a coupon box or a card box, chosen by the entry's is_card value. A tap opens the
 * matching detail screen with the entry's fields passed as extras.
 */
package com.mitano.lancareweb.natives;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.CouponEntity;
import com.mitano.lancareweb.natives.home.CardDisplayActivity;
import com.mitano.lancareweb.natives.home.CouponDisplay;
import com.mitano.lancareweb.natives.home.ReceiveFrameActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;

import java.util.ArrayList;

/**
 * The loading dialog is shown on getParent().getParent(), so this activity expects to be embedded
 * two levels deep inside parent activities.
 */
public class CardActivity extends Activity {
    ListView card_list;
    RelativeLayout rl_no_card;
    SwipeRefreshLayout sl_box;
    /**
     * The tab index from the intent. 0 updates the "可使用" label and 1 updates the "已使用" label; any
     * other value still fills the list but changes no label.
     */
    int op = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_layout);
        // Shown before the first load and closed in cardTask.onPostExecute once results arrive.
        DialogUtil.getInstance().show(getParent().getParent(), "正在加载...");
        op = getIntent().getExtras().getInt("op");
        card_list = (ListView) findViewById(R.id.card_list);
        rl_no_card = (RelativeLayout) findViewById(R.id.rl_no_card);
        sl_box = (SwipeRefreshLayout) findViewById(R.id.sl_box);
        sl_box.setColorSchemeResources(R.color.title_bar_color,
                R.color.title_bar_color, R.color.title_bar_color);
        // A new cardTask is created on each refresh because an AsyncTask instance can be executed
        // only once.
        sl_box.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                new cardTask().execute();
            }
        });

        new cardTask().execute();
    }

    class cardTask extends AsyncTask<String, String, ArrayList<CouponEntity>> {

        @Override
        protected ArrayList<CouponEntity> doInBackground(String... params) {
            // Builds a path such as "/tab:1/user_id:42" from the tab index and the stored user id,
            // and sends the current cookie string with the request.
            return MethodService.getMineCoupon("/tab:" + op + "/user_id:" + Constant.getUserId(CardActivity.this), Tool.getCookieString());
        }

        @Override
        protected void onPostExecute(ArrayList<CouponEntity> result) {
            super.onPostExecute(result);
            // Each load binds a fresh adapter over the new list, replacing the previous rows
            // rather than merging with them.
            card_list.setAdapter(new Adapter(result));
            // Refreshes the stored cookie value after the request has completed.
            Tool.updateCookieValue(CardActivity.this);
            // The count goes into the label for this tab. For example, op 0 with 3 results shows
            // "可使用(3)", and an empty result also shows the no-card panel.
            if (op == 0) {
                if (result.size() == 0) {
                    rl_no_card.setVisibility(View.VISIBLE);
                    ReceiveFrameActivity._activity.txt_one.setText("可使用(0)");
                } else ReceiveFrameActivity._activity.txt_one.setText("可使用(" + result.size() + ")");
            } else if (op == 1) {
                if (result.size() == 0) {
                    rl_no_card.setVisibility(View.VISIBLE);
                    ReceiveFrameActivity._activity.txt_two.setText("已使用(0)");
                } else ReceiveFrameActivity._activity.txt_two.setText("已使用(" + result.size() + ")");
            }
            // Reached for either tab value, so both the initial dialog and the pull-to-refresh
            // spinner end after each load.
            DialogUtil.getInstance().close();
            sl_box.setRefreshing(false);
        }

    }

    /**
     * Renders the list passed to its constructor. getCount reads the list's size directly, so the
     * list must be non-null.
     */
    class Adapter extends BaseAdapter {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        private ArrayList<CouponEntity> _Array;

        public Adapter(ArrayList<CouponEntity> _list) {
            this._Array = _list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return _Array.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a row only when no recycled view is given. Otherwise it reuses the ViewHolder
         * stored in the view's tag, which avoids repeated findViewById lookups.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.card_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows with an is_card value other than 0 or 1 change nothing in a recycled view, so
            // it keeps the visibility and click listener of the row it last showed.
            if (_Array.get(position).getIs_card() == 0) {
                //0 代表是优惠券，1 为优惠卡
                if (_Array.get(position).getEndtime().equals("1")) {
                    holder.getCTip().setVisibility(View.VISIBLE);
                } else holder.getCTip().setVisibility(View.GONE);

                // Both boxes are set on every bind, since a recycled row may last have shown a
                // card.
                holder.getCardBox().setVisibility(View.GONE);
                holder.getCouponBox().setVisibility(View.VISIBLE);
                holder.getCBalance().setText("" + _Array.get(position).getBalance());
                // The listener is replaced on every bind so it reads the current position, not the
                // one the recycled view was created for.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Coupons open CouponDisplay with op 2. The numeric fields are passed as
                        // strings by concatenating them with "".
                        startActivity(new Intent(CardActivity.this, CouponDisplay.class)
                                .putExtra("op", 2)
                                .putExtra("id", _Array.get(position).getId())
                                .putExtra("endtime", _Array.get(position).getCoupons().getEndtime())
                                .putExtra("limituser", _Array.get(position).getCoupons().getLimit_user())
                                .putExtra("couno", _Array.get(position).getCou_no())
                                .putExtra("type", _Array.get(position).getType())
                                .putExtra("cardCost", "" + _Array.get(position).getCard_cost())
                                .putExtra("balanceSur", "" + _Array.get(position).getBalance_sur())
                                .putExtra("balance", "" + _Array.get(position).getBalance())
                        );
                    }
                });
            } else if (_Array.get(position).getIs_card() == 1) {
                holder.getCardBox().setVisibility(View.VISIBLE);
                holder.getCouponBox().setVisibility(View.GONE);

                // Same rule as the coupon tip, applied to the card's own tip icon.
                if (_Array.get(position).getEndtime().equals("1")) {
                    holder.getTip().setVisibility(View.VISIBLE);
                } else holder.getTip().setVisibility(View.GONE);

                holder.getTitle().setText("优惠卡");
                holder.getBalance().setText("" + _Array.get(position).getBalance());
                holder.getBalanceBur().setText("剩余" + _Array.get(position).getBalance_sur() + "元");

                // A zero card_cost shows a label based on the type: "mall", "otc" or "contract".
                // Any other type leaves the text empty. A nonzero cost, for example 5, shows
                // "每次用5元".
                if (_Array.get(position).getCard_cost()==0) {
                    String type = "";
                    if (_Array.get(position).getType().equals("mall"))
                        type = "商城购物补差";
                    else if (_Array.get(position).getType().equals("otc"))
                        type = "药房购药补差";
                    else if (_Array.get(position).getType().equals("contract"))
                        type = "会员签约补差";
                    holder.getCardCost().setText(type);
                } else {
                    holder.getCardCost().setText("每次用" + _Array.get(position).getCard_cost() + "元");
                }
                // The card name shown for the type comes from Tool.getCardNameByType.
                holder.getType().setText(Tool.getCardNameByType(_Array.get(position).getType()));

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cards open CardDisplayActivity with op 1. Unlike coupons, they also pass
                        // the explains text.
                        startActivity(new Intent(CardActivity.this, CardDisplayActivity.class)
                                .putExtra("op", 1)
                                .putExtra("id", _Array.get(position).getId())
                                .putExtra("endtime", _Array.get(position).getCoupons().getEndtime())
                                .putExtra("explains", _Array.get(position).getCoupons().getExplains())
                                .putExtra("limituser", _Array.get(position).getCoupons().getLimit_user())
                                .putExtra("couno", _Array.get(position).getCou_no())
                                .putExtra("type", _Array.get(position).getType())
                                .putExtra("cardCost", "" + _Array.get(position).getCard_cost())
                                .putExtra("balanceSur", "" + _Array.get(position).getBalance_sur())
                                .putExtra("balance", "" + _Array.get(position).getBalance())
                        );
                    }
                });
            }


            return convertView;
        }
    }

    /**
     * Holds one row's view and looks up each child lazily. The first getter call runs findViewById
     * and caches the result in its field, and later calls return the cached view.
     */
    public class ViewHolder {
        private TextView txt_balance_sur;//剩余金额
        private TextView txt_balance = null;//可用余额
        private TextView txt_cbalance;//可用余额
        private TextView txt_type = null;
        private TextView txt_title = null;
        private TextView txt_card_cost = null;
        private ImageView img_tip = null;
        private ImageView img_ctip;

        private View baseView = null;
        private RelativeLayout rl_card;
        private LinearLayout ll_quan;

        public ViewHolder(View convertView) {
            this.baseView = convertView;
        }

        public RelativeLayout getCardBox() {
            // A null field means this child has not been looked up yet for this row.
            if (rl_card == null) {
                rl_card = (RelativeLayout) baseView.findViewById(R.id.rl_card);
            }
            return rl_card;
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

        public TextView getBalance() {
            if (txt_balance == null) {
                txt_balance = (TextView) baseView.findViewById(R.id.txt_balance);
            }
            return txt_balance;
        }

        public TextView getCBalance() {
            if (txt_cbalance == null) {
                txt_cbalance = (TextView) baseView.findViewById(R.id.txt_cbalance);
            }
            return txt_cbalance;
        }

        public TextView getBalanceBur() {
            if (txt_balance_sur == null) {
                txt_balance_sur = (TextView) baseView.findViewById(R.id.txt_balance_sur);
            }
            return txt_balance_sur;
        }

        public TextView getCardCost() {
            if (txt_card_cost == null) {
                txt_card_cost = (TextView) baseView.findViewById(R.id.txt_card_cost);
            }
            return txt_card_cost;
        }

        public TextView getType() {
            if (txt_type == null) {
                txt_type = (TextView) baseView.findViewById(R.id.txt_type);
            }
            return txt_type;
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
    }
}
