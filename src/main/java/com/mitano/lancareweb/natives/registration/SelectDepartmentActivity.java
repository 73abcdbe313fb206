/*
 * Shows a two-column department picker for the hospital id passed in the starting intent. getDate
 * posts that id to the department endpoint and, when res is 1, replaces list with the parsed
 * departments and installs Adapter on the left column. Tapping a left item either fills the right
 * column with its child departments or, when it has none, returns that department with result code
 * 102. Tapping a right item returns the child with code 101. first_position and Adapter._index
 * both track the chosen left item, and the right column reads its children from list.
 */
package com.mitano.lancareweb.natives.registration;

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

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.DepartmentEntity;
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

/**
 * 选择预约科室页面
 */
public class SelectDepartmentActivity extends BaseActivity {
    String hospital_id = "";
    ArrayList<DepartmentEntity> list;
    ListView lv_first, lv_second;
    Adapter adapter;
    /**
     * Index into list of the left item last tapped; the right-column handler uses it to find the
     * parent department.
     */
    int first_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_department_layout);
        // The starting intent must carry extras with hospital_id, since getExtras() is used
        // without a check.
        hospital_id = getIntent().getExtras().getString("hospital_id");
        list = new ArrayList<DepartmentEntity>();
        lv_first = (ListView) findViewById(R.id.lv_first);
        lv_second = (ListView) findViewById(R.id.lv_second);
        lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the branch so a later tap in the right column resolves children of
                // this department.
                first_position = position;
                if (list.get(position).getClild().size() > 0) {
                    adapter.select(position);
                    adapter.notifyDataSetChanged();
                    lv_second.setAdapter(new AdapterSecond(list.get(position).getClild()));
                } else {
                    // A department without children is itself the selection and ends the screen
                    // with code 102.
                    setResult(102, new Intent(SelectDepartmentActivity.this, AppointmentActivity.class).putExtra("obj", list.get(position)));
                    finish();
                }
            }
        });
        lv_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the child at the tapped row of the department stored in first_position,
                // with code 101.
                setResult(101, new Intent(SelectDepartmentActivity.this, AppointmentActivity.class).putExtra("obj", list.get(first_position).getClild().get(position)));
                finish();
            }
        });
        getDate();
    }

    public void getDate() {
        // The dialog is closed on failure, on success and on a JSON error.
        DialogUtil.getInstance().show(this, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("hospital_id", hospital_id);
        //采用Alhpia工具类-afinalHTTp访问提交
        final FinalHttp fh = new FinalHttp();
        // Sends the stored cookie string and the app's user agent, with a 20000 ms timeout.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GETDEPARTMENT, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(SelectDepartmentActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    // Cookies from this response are copied into the WebView CookieManager for the
                    // site, so later WebView requests carry them.
                    String cookieStr = Tool.getResponeCookie(fh);
                    if (!cookieStr.equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie("https://m.clinic.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject jo = new JSONObject(o.toString());
                    if (jo.getInt("res") == 1) {
                        Gson gson = new Gson();
                        // list is replaced rather than filled, and Adapter is created only
                        // afterwards. Until then lv_first has no adapter and the click handlers
                        // cannot fire.
                        list = gson.fromJson(jo.getString("data"), new TypeToken<ArrayList<DepartmentEntity>>() {
                        }.getType());
                        adapter = new Adapter();
                        lv_first.setAdapter(adapter);
                    } else {
                        Tool.showToast(SelectDepartmentActivity.this, jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not the expected JSON is treated like a network failure.
                    DialogUtil.getInstance().close();
                    Tool.showToast(SelectDepartmentActivity.this, "数据请求失败，请检查网络");
                }
            }

        });
    }


    class Adapter extends BaseAdapter {
        private LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        /**
         * Starts at 0, so the first draw highlights the first department and fills the right
         * column with its children without a tap.
         */
        int _index = 0;

        public Adapter() {
            notifyDataSetChanged();
        }

        public void select(int index) {
            this._index = index;
        }

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.select_department_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            // Drawing the selected row also rebuilds the right column, e.g. after select(2) and
            // notifyDataSetChanged the right list shows list.get(2)'s children.
            if (_index == position) {
                convertView.setBackgroundResource(R.color.gray_bg);
                holder.getName().setTextColor(getResources().getColor(R.color.top_blue));
                AdapterSecond adapterSecond = new AdapterSecond(list.get(position).getClild());
                lv_second.setAdapter(adapterSecond);
            } else {
                convertView.setBackgroundResource(R.color.white);
                holder.getName().setTextColor(getResources().getColor(R.color.input_text_color));
            }
            holder.getName().setText(list.get(position).getDept_name());
            return convertView;
        }
    }

    class AdapterSecond extends BaseAdapter {
        private LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        private ArrayList<DepartmentEntity> _list;

        public AdapterSecond(ArrayList<DepartmentEntity> list) {
            this._list = list;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.select_department_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            holder.getName().setText(_list.get(position).getDept_name());
            return convertView;
        }
    }

    public class ViewHolder {

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        private View baseView;

        private TextView txt_name;

        /**
         * Looks up txt_name once per recycled row and caches it.
         */
        public TextView getName() {
            if (txt_name == null)
                txt_name = (TextView) baseView.findViewById(R.id.txt_name);
            return txt_name;
        }
    }
}
