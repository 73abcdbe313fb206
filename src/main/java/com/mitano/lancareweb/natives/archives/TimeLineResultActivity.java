/*
 * Shows the timeline entries that match a search keyword in a pull-to-refresh list and loads them
 * from the server ten at a time. timelineTask sends the keyword, user id, page size and
 * currentPage to MethodService.getTimeLine in the background, and then hands the result to
 * dispalyList. For page 1, dispalyList replaces the shared list; for later pages it appends to it.
 * Pulling down resets currentPage to 1, pulling up advances it, and an empty later page rolls it
 * back. Adapter draws rows from the same list, with colours chosen by entry type, and a tapped row
 * opens its url in DisplayActivity.
 */
package com.mitano.lancareweb.natives.archives;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.TimeLineEntity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 时间线
 *
 */
public class TimeLineResultActivity extends BaseActivity {

    PullToRefreshListView timeline_list;
    RelativeLayout ll_no_result;
    Adapter adapter;
    /**
     * Backing list shared by dispalyList, Adapter and the click handler; it is replaced whenever
     * page 1 is loaded.
     */
    ArrayList<TimeLineEntity> list;
    /**
     * Sent as the "pgn" request parameter.
     */
    int pageSize = 10;
    /**
     * One-based page number, sent as "pg"; it is read by the background task when it runs.
     */
    int currentPage = 1;
    String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_line_result_layout);
        // The loading dialog stays up until onPostExecute closes it after a request.
        DialogUtil.getInstance().show(this, "正在加载...");
        ll_no_result = (RelativeLayout) findViewById(R.id.ll_no_result);
        // The starting intent must carry extras; the "keyword" string is sent as "key" on every
        // page request.
        keyword = getIntent().getExtras().getString("keyword");
        timeline_list = (PullToRefreshListView) findViewById(R.id.timeline_list);
        // BOTH turns on pull-down (reload) and pull-up (next page) together.
        timeline_list.setMode(PullToRefreshBase.Mode.BOTH);
        timeline_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                        //重新加载时候从第一页重新加载
                        currentPage = 1;
                        new timelineTask().execute();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                        // Requests the next page; onPostExecute steps back if that page comes back
                        // empty.
                        currentPage++;
                        new timelineTask().execute();
                    }
                });

        timeline_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions from the list view run one ahead of this.list, so the first entry
                // arrives as position 1 and index 0. Entries with an empty url only show a toast,
                // and type 4 entries, which are drawn without an arrow, ignore the tap.
                if (list.get(position - 1).getUrl().equals("")) {
                    Tool.showToast(TimeLineResultActivity.this, "无法查看,请到PC版查看!");
                    return;
                } else if (list.get(position - 1).getType() == 4) {
                    return;
                }
                startActivity(new Intent(TimeLineResultActivity.this, DisplayActivity.class)
                        .putExtra("url", list.get(position - 1).getUrl()));
            }
        });
        // The first load uses currentPage 1, so dispalyList builds a fresh list and adapter.
        new timelineTask().execute();

    }

    /**
     * 数据展示
     *
     * @param list
     */
    public void dispalyList(ArrayList<TimeLineEntity> list) {
        // currentPage still holds the page that was just requested, which decides between
        // replacing and appending.
        if (currentPage == 1) {
            // The fresh list starts empty; the Adapter constructor then copies the fetched entries
            // (the parameter, not this.list) into it, so a pull-down drops all earlier pages.
            this.list = new ArrayList<TimeLineEntity>();
            adapter = new Adapter(list);
            timeline_list.setAdapter(adapter);
        } else {
            // Later pages are added to the end, and the existing adapter is told to redraw.
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // The empty view depends on the combined list, so an empty later page leaves earlier
        // results showing.
        if (this.list.size() == 0) {
            ll_no_result.setVisibility(View.VISIBLE);
        } else {
            ll_no_result.setVisibility(View.GONE);
        }
        // Ends the refresh animation for either pull direction.
        timeline_list.onRefreshComplete();
    }

    /**
     * Rows are read straight from the activity's list by index rather than through getItem.
     */
    class Adapter extends BaseAdapter {
        private LayoutInflater inflater;

        public Adapter(ArrayList<TimeLineEntity> list) {
            this.inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Fills the outer list, so the activity must set this.list before creating the
            // adapter.
            TimeLineResultActivity.this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return TimeLineResultActivity.this.list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when there is none to reuse; reused views keep their
            // ViewHolder in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.time_line_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.getTitle().setText(list.get(position).getTitle());
            // Hour and minute are joined exactly as the entity returns them, with no padding.
            holder.getTime().setText(list.get(position).getHour() + ":" + list.get(position).getMinute());
            // Visibility is reset on every bind because a reused row may have had the date and
            // year hidden.
            holder.getData().setVisibility(View.VISIBLE);
            holder.getYear().setText(list.get(position).getYear());
            holder.getYear().setVisibility(View.VISIBLE);
            // The date and year show only on the first row of each month/day group. For entries
            // 3/5, 3/5 and 3/4, the second row hides both and the third shows "3/4". The year
            // itself is not compared.
            if (position > 0) {
                String data = list.get(position - 1).getMonth() + "/" + list.get(position - 1).getDay();
                String time = list.get(position).getMonth() + "/" + list.get(position).getDay();
                if (time.equals(data)) {
                    holder.getData().setVisibility(View.INVISIBLE);
                    holder.getYear().setVisibility(View.INVISIBLE);
                } else {
                    holder.getData().setText(list.get(position).getMonth() + "/" + list.get(position).getDay());
                }
            } else {
                holder.getData().setText(list.get(position).getMonth() + "/" + list.get(position).getDay());
            }

            // The arrow is made visible before the switch because type 4 hides it, and that state
            // would otherwise carry over to reused rows.
            holder.getImgArrow().setVisibility(View.VISIBLE);
            switch (list.get(position).getType()) {
                case 1://紫色
                    holder.getType().setBackgroundResource(R.drawable.t_icon_purple);
                    holder.getTypeArrow().setBackgroundResource(R.drawable.t_panel_arrowpurple);
                    holder.getBox().setBackgroundResource(R.drawable.purple_round_bg);
                    break;
                case 2://绿色
                    holder.getType().setBackgroundResource(R.drawable.t_icon_green);
                    holder.getTypeArrow().setBackgroundResource(R.drawable.t_panel_arrowgreen);
                    holder.getBox().setBackgroundResource(R.drawable.green_round_bg);
                    break;
                case 3://蓝色
                    holder.getType().setBackgroundResource(R.drawable.t_icon_blue);
                    holder.getTypeArrow().setBackgroundResource(R.drawable.t_panel_arrowblue);
                    holder.getBox().setBackgroundResource(R.drawable.blue_round_bg);
                    break;
                // Type 4 is drawn red and without an arrow, matching the click handler, which
                // opens nothing for it.
                case 4:
                    holder.getImgArrow().setVisibility(View.GONE);
                    holder.getType().setBackgroundResource(R.drawable.t_icon_red);
                    holder.getTypeArrow().setBackgroundResource(R.drawable.t_panel_arrowred);
                    holder.getBox().setBackgroundResource(R.drawable.red_round_bg);
                    break;
                case 5://黄色
                    holder.getType().setBackgroundResource(R.drawable.t_icon_yellow);
                    holder.getTypeArrow().setBackgroundResource(R.drawable.t_panel_arrowyellow);
                    holder.getBox().setBackgroundResource(R.drawable.yellow_round_bg);
                    break;
                default://紫色
                    holder.getType().setBackgroundResource(R.drawable.t_icon_purple);
                    holder.getTypeArrow().setBackgroundResource(R.drawable.t_panel_arrowpurple);
                    holder.getBox().setBackgroundResource(R.drawable.purple_round_bg);
                    break;
            }
            return convertView;
        }
    }

    /**
     * Fetches one page on a background thread and applies it on the UI thread.
     */
    class timelineTask extends AsyncTask<String, String, ArrayList<TimeLineEntity>> {
        @Override
        protected ArrayList<TimeLineEntity> doInBackground(String... arg0) {
            List<BasicNameValuePair> paramenterList = new ArrayList<BasicNameValuePair>();
            // Each request carries the user id, page size, page number and keyword.
            paramenterList.add(new BasicNameValuePair("uid", Constant.getUserId(TimeLineResultActivity.this)));
            paramenterList.add(new BasicNameValuePair("pgn", pageSize + ""));
            paramenterList.add(new BasicNameValuePair("pg", currentPage + ""));
            paramenterList.add(new BasicNameValuePair("key", keyword));
            return MethodService.getTimeLine(paramenterList);
        }

        @Override
        protected void onPostExecute(ArrayList<TimeLineEntity> result) {
            super.onPostExecute(result);
            dispalyList(result);
            // An empty later page puts the counter back. If page 3 is empty, currentPage returns
            // to 2 and the next pull-up asks for page 3 again. Page 1 is never decremented.
            if (result.size() == 0 && currentPage > 1) currentPage--;
            DialogUtil.getInstance().close();
        }
    }

    /**
     * Each getter looks up its child view on first use and caches it, so findViewById runs at most
     * once per child of each row view.
     */
    public class ViewHolder {
        private View baseView;
        private LinearLayout ll_box;
        private TextView txt_year, txt_date, txt_time, txt_title;
        private ImageView img_arrow, img_type, img_type_arrow;

        public ViewHolder(View view) {
            this.baseView = view;
        }

        public TextView getYear() {
            if (txt_year == null) {
                txt_year = (TextView) baseView.findViewById(R.id.txt_year);
            }
            return txt_year;
        }

        public ImageView getImgArrow() {
            if (img_arrow == null) {
                img_arrow = (ImageView) baseView.findViewById(R.id.img_arrow);
            }
            return img_arrow;
        }

        /**
         * Returns the date label (txt_date).
         */
        public TextView getData() {
            if (txt_date == null) {
                txt_date = (TextView) baseView.findViewById(R.id.txt_date);
            }
            return txt_date;
        }


        public TextView getTitle() {
            if (txt_title == null) {
                txt_title = (TextView) baseView.findViewById(R.id.txt_title);
            }
            return txt_title;
        }


        public TextView getTime() {
            if (txt_time == null) {
                txt_time = (TextView) baseView.findViewById(R.id.txt_time);
            }
            return txt_time;
        }

        public ImageView getType() {
            if (img_type == null) {
                img_type = (ImageView) baseView.findViewById(R.id.img_type);
            }
            return img_type;
        }

        public ImageView getTypeArrow() {
            if (img_type_arrow == null) {
                img_type_arrow = (ImageView) baseView.findViewById(R.id.img_type_arrow);
            }
            return img_type_arrow;
        }


        public LinearLayout getBox() {
            if (ll_box == null) {
                ll_box = (LinearLayout) baseView.findViewById(R.id.ll_box);
            }
            return ll_box;
        }


    }
}
