/*
 * Shows the current user's submitted feedback as a paged, pull-to-refresh list. onCreate sets up
 * the image loader and the list view, then getDate posts the page number and size to the feedback
 * endpoint. Its callback parses the JSON reply and passes the entries to dispalyList, which either
 * starts a fresh list or appends to the shared list field. currentPage ties these steps together:
 * pull-down and refush reset it to 1, pull-up advances it, and a failed or rejected request rolls
 * an advance back. Rows with pictures get an imageAdapter grid, and tapping a cell opens a
 * full-screen image viewer.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.ShowWebImageActivity;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ProposalEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.MyGrideView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ProposalListActivity extends BaseActivity {

    PullToRefreshListView proposal_list;
    /**
     * Rows read by Adapter. It is replaced when page 1 loads and appended to for later pages, so
     * it stays null until the first non-empty page arrives.
     */
    ArrayList<ProposalEntity> list;
    Adapter adapter;
    /**
     * 1-based page that getDate sends. Callers set it before calling getDate, because the request
     * reads it when it is built.
     */
    int currentPage = 1;
    int pageSize = 10;
    /**
     * Side length in pixels of every thumbnail cell. It is computed in onCreate before any row is
     * drawn.
     */
    int w = 0;
    RelativeLayout ll_no_data;
    FrameLayout no_network;
    ImageLoader imageLoader = ImageLoader.getInstance(); // Get singletone instance
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    /**
     * Built in onCreate before the first request, because every displayImage call in imageAdapter
     * passes it.
     */
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.proposal_list_layout);
        // The progress dialog stays up until either callback in getDate closes it.
        DialogUtil.getInstance().show(this, "正在请求...");
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img)
                .showImageForEmptyUri(R.drawable.squer_img)
                .showImageOnFail(R.drawable.squer_img)
                .displayer(new RoundedBitmapDisplayer(10))
                .cacheOnDisc(true)
                .build();
        // A quarter of the screen width minus 40 px. For example, a 1080 px wide screen gives 1080
        // / 4 - 40 = 230 px squares.
        w = Tool.getDisplay(ProposalListActivity.this).getWidth() / 4 - (2 * 20);
        ll_no_data = (RelativeLayout) findViewById(R.id.ll_no_data);
        no_network = (FrameLayout) findViewById(R.id.no_network);
        proposal_list = (PullToRefreshListView) findViewById(R.id.proposal_list);
        // BOTH turns on both gestures: pulling down reloads from page 1, and pulling up fetches
        // the next page.
        proposal_list.setMode(PullToRefreshBase.Mode.BOTH);
        proposal_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                getDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before sending. If the request fails, the callbacks step it
                // back, for example 3 to 4 and back to 3.
                currentPage++;
                getDate();
            }
        });
        getDate();
    }

    /**
     * Each call builds a new client carrying the stored cookie and app user-agent headers, with a
     * 20-second timeout. The outcome is handled asynchronously: success goes to dispalyList, and
     * failure restores the page and shows the no-network view.
     */
    public void getDate() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(ProposalListActivity.this));
        params.put("pageIndex", "" + currentPage);
        params.put("pageSize", pageSize + "");
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.FEEDBACKLIST, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                proposal_list.onRefreshComplete();
                // Rolls back the pull-up advance. The guard keeps the page at 1 or above when a
                // page-1 load fails.
                if (currentPage > 1) currentPage--;
                no_network.setVisibility(View.VISIBLE);
                DialogUtil.getInstance().close();
                Tool.showToast(ProposalListActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                no_network.setVisibility(View.GONE);
                try {
                    // Copies any cookie the response set into the WebView cookie store, so later
                    // web content sends it too.
                    if(!Tool.getResponeCookie(fh).equals("")){
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie("https://m.app.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject jo = new JSONObject(t.toString());
                    // A res value of 1 marks success. The data field then holds a JSON array,
                    // which Gson maps through a TypeToken because the list's element type is
                    // erased at runtime.
                    if (jo.getInt("res") == 1) {
                        Gson gson = new Gson();
                        ArrayList<ProposalEntity> list = gson.fromJson(jo.getString("data"), new TypeToken<ArrayList<ProposalEntity>>() {
                        }.getType());
                        dispalyList(list);
                    } else {
                        // The server rejected the request. The list is restored the same way as on
                        // failure, and the server's msg text is shown.
                        proposal_list.onRefreshComplete();
                        if (currentPage > 1) currentPage--;
                        Tool.showToast(ProposalListActivity.this, jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks res or data, is treated like a network
                    // failure.
                    e.printStackTrace();
                    proposal_list.onRefreshComplete();
                    if (currentPage > 1) currentPage--;
                    no_network.setVisibility(View.VISIBLE);
                    Tool.showToast(ProposalListActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Takes a View so it fits a click callback. It shows the dialog again and reloads from page 1.
     */
    public void refush(View v) {
        DialogUtil.getInstance().show(this, "正在请求...");
        currentPage = 1;
        getDate();
    }

    /**
     * The parameter list shadows the field of the same name. Below, this.list is the field and the
     * bare name is the newly fetched page.
     */
    public void dispalyList(ArrayList<ProposalEntity> list) {
        // An empty first page shows the no-data view and returns without touching the adapter.
        if (currentPage == 1 && list.size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            proposal_list.onRefreshComplete();
            return;
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
        if (currentPage == 1) {
            // The field must be a fresh empty list before the Adapter constructor runs, because
            // that constructor copies the fetched page into it.
            this.list = new ArrayList<>();
            adapter = new Adapter(list);
            proposal_list.setAdapter(adapter);
        } else {
            // An empty later page only shows a notice. The rows already shown are left unchanged.
            if (list.size() == 0) {
                Tool.showToast(ProposalListActivity.this, "没有更多数据了!");
                proposal_list.onRefreshComplete();
                return;
            }
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
        this.proposal_list.onRefreshComplete();
    }

    /**
     * Has no copy of its own. Its count and every row read the activity's list field, so appending
     * there and calling notifyDataSetChanged is enough to grow the list.
     */
    class Adapter extends BaseAdapter {

        LayoutInflater inflater = (LayoutInflater) ProposalListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * Fills the activity's list field with the given entries, so the field must already be
         * non-null.
         */
        public Adapter(ArrayList<ProposalEntity> list) {
            ProposalListActivity.this.list.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ProposalListActivity.this.list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            // Reuses the holder stored in a recycled row's tag, so each child lookup happens only
            // once per row view.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.proposal_list_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.getContent().setText(list.get(position).getTitle());
            // Hidden first because a recycled row may still show the reply from an earlier entry.
            // Only case 2 below shows it again.
            holder.getReplyBox().setVisibility(View.GONE);
            // dealtype 0 and any unlisted value get the unread icon, 1 gets the read icon, and 2
            // gets the reply icon plus the reply text and time.
            switch (list.get(position).getDealtype()) {
                case 0:
                    holder.getImageTip().setBackgroundResource(R.drawable.no_read_tip_icon);
                    break;
                case 1:
                    holder.getImageTip().setBackgroundResource(R.drawable.read_tip_icon);
                    break;
                case 2:
                    holder.getImageTip().setBackgroundResource(R.drawable.reply_tip_icon);
                    holder.getReplyBox().setVisibility(View.VISIBLE);
                    holder.getReplyContent().setText(list.get(position).getReply());
                    holder.getReplyTime().setText(list.get(position).getReplytime());
                    break;
                default:
                    holder.getImageTip().setBackgroundResource(R.drawable.no_read_tip_icon);
                    break;
            }
            // Entries with images get a new grid adapter on every bind. Entries without images
            // hide the grid, so a recycled row does not show stale pictures.
            if (list.get(position).getImgs().size() > 0) {
                holder.getGvImage().setVisibility(View.VISIBLE);
                holder.getGvImage().setAdapter(new imageAdapter(list.get(position).getImgs()));
            } else {
                holder.getGvImage().setVisibility(View.GONE);
            }
            holder.getTime().setText(list.get(position).getCtime());
            holder.getTag().setText(list.get(position).getType());
            return convertView;
        }

    }

    /**
     * Finds each child view lazily on first access and caches it. Both adapters share this class,
     * and each calls only the getters its own row layout supports.
     */
    public class ViewHolder {

        private View baseView;
        private MyGrideView gv_image;
        private TextView txt_tag;
        private TextView txt_reply_time;
        private TextView txt_reply_content;
        private TextView txt_time;
        private TextView txt_content;
        private ImageView img_tip;
        private ImageView img_cover;
        private LinearLayout ll_reply_box;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public TextView getReplyTime() {
            if (txt_reply_time == null) {
                txt_reply_time = (TextView) baseView.findViewById(R.id.txt_reply_time);
            }
            return txt_reply_time;
        }

        public TextView getReplyContent() {
            if (txt_reply_content == null) {
                txt_reply_content = (TextView) baseView.findViewById(R.id.txt_reply_content);
            }
            return txt_reply_content;
        }

        public TextView getTag() {
            if (txt_tag == null) {
                txt_tag = (TextView) baseView.findViewById(R.id.txt_tag);
            }
            return txt_tag;
        }

        public MyGrideView getGvImage() {
            if (gv_image == null) {
                gv_image = (MyGrideView) baseView.findViewById(R.id.gv_image);
            }
            return gv_image;
        }

        public TextView getTime() {
            if (txt_time == null) {
                txt_time = (TextView) baseView.findViewById(R.id.txt_time);
            }
            return txt_time;
        }

        public TextView getContent() {
            if (txt_content == null) {
                txt_content = (TextView) baseView.findViewById(R.id.txt_content);
            }
            return txt_content;
        }

        public ImageView getImageTip() {
            if (img_tip == null) {
                img_tip = (ImageView) baseView.findViewById(R.id.img_tip);
            }
            return img_tip;
        }

        public LinearLayout getReplyBox() {
            if (ll_reply_box == null) {
                ll_reply_box = (LinearLayout) baseView.findViewById(R.id.ll_reply_box);
            }
            return ll_reply_box;
        }

        public ImageView getImgCover() {
            if (img_cover == null) {
                img_cover = (ImageView) baseView.findViewById(R.id.img_cover);
            }
            return img_cover;
        }
    }

    /**
     * Backs one row's image grid. It keeps the entry's URL list so a tap can pass every URL and
     * the tapped index to the viewer.
     */
    class imageAdapter extends BaseAdapter {

        LayoutInflater inflater = (LayoutInflater) ProposalListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArrayList<String> imageList;

        public imageAdapter(ArrayList<String> list) {
            this.imageList = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.image_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Forces each thumbnail to a w by w square, whatever the loaded image's size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
            holder.getImgCover().setLayoutParams(layoutParams);
            imageLoader.displayImage(imageList.get(position), holder.getImgCover(), options, display);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // ArrayList.toString joins the URLs with ", " inside brackets. Stripping the
                    // brackets leaves, for example, "a, b" for the list [a, b].
                    intent.putExtra("image_urls", imageList.toString().replace("[", "")
                            .replace("]", ""));
                    // position is final so the click listener captures the index of this cell.
                    intent.putExtra("position", position);
                    intent.setClass(ProposalListActivity.this, ShowWebImageActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }

}
