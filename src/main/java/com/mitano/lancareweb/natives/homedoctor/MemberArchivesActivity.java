/*
 * Shows a paged list of archive entries for the member whose id arrives in the launching intent's
 * "mid" extra, fetched by a POST to UrlManager.FAMILYDOCTORVISIT. onCreate wires pull-down to
 * reload page 1 and pull-up to fetch the next page, and both call getData. getData sends the owner
 * id, the current user's id and currentPage. Its callback either hands the parsed entries to
 * dispalyList or rolls currentPage back. The activity's list field is shared by dispalyList, the
 * Adapter constructor and item clicks, which open an entry's health URL in DisplayActivity.
 */
package com.mitano.lancareweb.natives.homedoctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.MemberArchivesEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberArchivesActivity extends BaseActivity {
    PullToRefreshListView member_archives_list;
    /**
     * Data the Adapter reads; a first-page load replaces it with a new list, later pages append to
     * it, and item clicks index into it.
     */
    ArrayList<MemberArchivesEntity> list=new ArrayList<>();
    String mid;
    Adapter adapter;
    /**
     * One-based page number sent as "page"; pull-up raises it before the request, and every
     * failure path lowers it again, never below 1.
     */
    int currentPage=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_archives_layout);
        // The launching intent must carry extras; "mid" is sent as owner_id to choose whose
        // archives are listed.
        mid=getIntent().getExtras().getString("mid");

        member_archives_list=(PullToRefreshListView)findViewById(R.id.member_archives_list);
        // BOTH enables pull-down and pull-up, which reach the two callbacks below.
        member_archives_list.setMode(PullToRefreshBase.Mode.BOTH);
        member_archives_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage=1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage++;
                getData();
            }
        });

        member_archives_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 turns the list view position, which counts a leading header row,
                // into an index into list, so position 1 is entry 0.
                startActivity(new Intent(MemberArchivesActivity.this, DisplayActivity.class).putExtra("url",list.get(position-1).getHealth_url()));
            }
        });

        getData();
    }

    public void getData() {
        // The progress dialog opened here is closed in each callback branch.
        DialogUtil.getInstance().show(this, "数据加载中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("owner_id", mid);
        params.put("did", Constant.getUserId(this));
        params.put("page", String.valueOf(currentPage));
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie",Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.FAMILYDOCTORVISIT, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                // Undo the pull-up increment so the next pull-up asks for the same page; for
                // example, a failed page 3 leaves currentPage at 2.
                if (currentPage > 1) currentPage--;
                member_archives_list.onRefreshComplete();
                Utils.showTextToast(MemberArchivesActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    // When the response carries cookies, they are copied into the WebView
                    // CookieManager.
                    if (!Tool.getResponeCookie(fh).equals(""))
                        CookieManager.getInstance().setCookie("https://m.service.example/", Tool.getResponeCookie(fh));

                    JSONObject json=new JSONObject(t.toString());
                    // res 1 means success, with the entries as a JSON array under "data"; any
                    // other res carries a message in "msg".
                    if(json.getInt("res")==1) {
                        // This local list shadows the field; dispalyList merges it into the field.
                        ArrayList<MemberArchivesEntity> list= (ArrayList<MemberArchivesEntity>) new Gson().fromJson(json.getString("data"), new TypeToken<ArrayList<MemberArchivesEntity>>(){}.getType());
                        dispalyList(list);
                    }else {
                        // A non-success reply empties the displayed list on any page;
                        // onRefreshComplete is reached here only once an adapter exists.
                        list.clear();
                        if(adapter!=null) {
                            adapter.notifyDataSetChanged();
                            member_archives_list.onRefreshComplete();
                        }
                        Utils.showTextToast(MemberArchivesActivity.this, json.getString("msg"));
                        if (currentPage > 1) currentPage--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (currentPage > 1) currentPage--;
                    member_archives_list.onRefreshComplete();
                    DialogUtil.getInstance().close();
                    Utils.showTextToast(MemberArchivesActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Page 1 replaces the data with a fresh field list and a new Adapter whose constructor copies
     * the entries in. Later pages append, and an empty later page only shows the no-more-data
     * toast. For example, 10 entries on page 1 followed by 0 on page 2 keeps the 10 rows.
     */
    public void dispalyList(ArrayList<MemberArchivesEntity> list){
        if(currentPage==1) {
            this.list = new ArrayList<>();
            adapter = new Adapter(list);
            member_archives_list.setAdapter(adapter);
        }else {
            if(list.size()==0){
                Utils.showTextToast(MemberArchivesActivity.this,"没有更多数据了!");
                member_archives_list.onRefreshComplete();
                return;
            }
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
        member_archives_list.onRefreshComplete();
    }

    /**
     * Reads the outer list field directly, so getCount and getView follow whatever dispalyList
     * stores there.
     */
    class Adapter extends BaseAdapter {

        LayoutInflater inflater;
        public Adapter(ArrayList<MemberArchivesEntity> list) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Copies the first page into the field list that dispalyList has just reset to empty.
            MemberArchivesActivity.this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once, and their ViewHolder is kept in the view tag for reuse while
            // scrolling.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.member_archives_item_layout, null);
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }else
                holder = (ViewHolder) convertView.getTag();
            // The default head shows while loading and on error; SOURCE caches the original
            // download on disk.
            Glide.with(MemberArchivesActivity.this)
                    .load(list.get(position).getAvatar())
                    .placeholder(R.drawable.default_user_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.default_user_head)
                    .into(holder.getUserHead());

            holder.getUserName().setText(list.get(position).getFullname());
            holder.getRelation().setText(list.get(position).getRelation());
            return convertView;
        }

    }

    /**
     * Getters resolve the row's child views from baseView by id and keep them in fields.
     */
    public class ViewHolder {
        private View baseView;
        private CircularImage img_head;
        private TextView txt_user_name,txt_relation;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public CircularImage getUserHead(){
            if (txt_user_name == null) {
                img_head = (CircularImage) baseView.findViewById(R.id.img_head);
            }
            return img_head;
        }

        public TextView getUserName() {
            if (txt_user_name == null) {
                txt_user_name = (TextView) baseView.findViewById(R.id.txt_user_name);
            }
            return txt_user_name;
        }

        public TextView getRelation() {
            if (txt_relation == null) {
                txt_relation = (TextView) baseView.findViewById(R.id.txt_relation);
            }
            return txt_relation;
        }

    }
}
