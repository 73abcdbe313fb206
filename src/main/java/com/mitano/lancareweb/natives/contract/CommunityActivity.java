/*
 * Loads the communities under one village from the server and returns the one the user taps.
 * onCreate reads the village id and calls getData, which posts a lookup keyed "community" with
 * that id as fatherid, sending the stored cookie and the app's user agent and saving any response
 * cookie into the WebView CookieManager. When the reply has res 1, its data array is parsed into
 * ProvinceEntity items and shown through the inner Adapter, whose rows use ViewHolder to cache
 * their text view. A row tap packs the item's id and name into a UnionEntity and finishes with
 * result code 103, which AddressActivity reads as the community choice. refush repeats the
 * request.
 */
package com.mitano.lancareweb.natives.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ProvinceEntity;
import com.mitano.lancareweb.natives.entity.UnionEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityActivity extends BaseActivity {
    FrameLayout no_network;
    /**
     * The empty default is replaced in onCreate by the "villageid" extra, which is sent as the
     * parent id of the lookup.
     */
    String villageId="";
    ListView lv_community;
    Adapter adapter;
    RelativeLayout ll_no_data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_layout);
        lv_community=(ListView)findViewById(R.id.lv_community);
        villageId=this.getIntent().getExtras().getString("villageid");

        ll_no_data=(RelativeLayout)findViewById(R.id.ll_no_data);
        no_network=(FrameLayout)findViewById(R.id.no_network);

        getData();
    }

    public void getData(){
        // The progress dialog is closed in both the failure and success callbacks, so it does not
        // outlive the request.
        DialogUtil.getInstance().show(this, "正在请求...");
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("key", "community");
        ajaxParams.put("fatherid", villageId);
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);//设置UA
        // Timeout is 1000 * 20 ms, that is 20 seconds, before onFailure fires.
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.GETPROVINCE, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                no_network.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                no_network.setVisibility(View.GONE);
                try {
                    // Storing the response cookie in CookieManager shares the session with web
                    // pages loaded in the app.
                    if (!Tool.getResponeCookie(fh).equals("")) {//保存cookie
                        CookieManager.getInstance().setCookie("https://m.host.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject jsonObject = new JSONObject(t.toString());
                    int res=jsonObject.getInt("res");
                    // Any res other than 1 only shows the server's msg text; the list and the
                    // no-data view are left as they were.
                    if(res==1){
                        ArrayList<ProvinceEntity> list=new Gson().fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<ProvinceEntity>>(){}.getType());
                        // A null or empty list shows the no-data view and returns before a new
                        // adapter is set, so an earlier list stays attached.
                        if(list==null||list.size()==0){
                            ll_no_data.setVisibility(View.VISIBLE);
                            return;
                        }
                        ll_no_data.setVisibility(View.GONE);
                        adapter=new Adapter(list);
                        lv_community.setAdapter(adapter);
                    }else{
                        Tool.showToast(CommunityActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or lacks res, data or msg, is treated like a
                    // network failure and shows the no-network view.
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    no_network.setVisibility(View.VISIBLE);
                }
            }

        });
    };

    /**
     * Takes a View so it can be bound as a click handler; it reruns the full request, dialog
     * included.
     */
    public void refush(View v){
        getData();
    }

    /**
     * Holds one row's view and finds its text view on first use only, saving repeated findViewById
     * calls as rows are reused.
     */
    public class ViewHolder {
        View baseView;
        TextView txt_province;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public TextView getCommunity(){
            if(txt_province==null){
                txt_province=(TextView)baseView.findViewById(R.id.txt_province);
            }
            return txt_province;
        }

    }

    class Adapter extends BaseAdapter {
        /**
         * Never null: getData builds the adapter only after checking the list is non-null and
         * non-empty.
         */
        ArrayList<ProvinceEntity> _list;
        public Adapter(ArrayList<ProvinceEntity> list) {
            super();
            _list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return _list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        LayoutInflater inflater = (LayoutInflater) CommunityActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when the ListView has none to reuse; a reused row already
            // carries its holder as the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.province_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.getCommunity().setText(_list.get(position).getName());
            // A fresh listener is set on every bind, so a recycled row reports the position it now
            // shows, not the one it had before.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UnionEntity entity=new UnionEntity();
                    entity.setCommunityId(_list.get(position).getId());
                    entity.setCommunityName(_list.get(position).getName());
                    // Result code 103 matches the community branch of
                    // AddressActivity.onActivityResult; only the community id and name are filled
                    // in.
                    CommunityActivity.this.setResult(103,new Intent(CommunityActivity.this,AddressActivity.class).putExtra("obj", entity));
                    CommunityActivity.this.finish();
                }
            });
            return convertView;
        }
    }
}
