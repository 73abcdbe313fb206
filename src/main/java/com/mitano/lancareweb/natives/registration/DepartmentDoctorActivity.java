/*
 * Lists the doctors of one hospital department for a date chosen on a calendar, so the user can
 * book with one who still has open slots. Hospital, department, user and service type come from
 * Intent extras. Picking a date formats it as year-month-day, resets the page to 1 and calls
 * getDate, which posts a paged request and passes the parsed records to dispalyList. dispalyList
 * builds a new Adapter for page 1 or appends to the shared list field for later pages. The Adapter
 * reads that same list and shows a single empty-state row when it holds no items. Tapping a doctor
 * with remaining slots opens DoctorAppointmentActivity with the chosen record.
 */
package com.mitano.lancareweb.natives.registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.RegistrationRecordEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.necer.ncalendar.calendar.NCalendar;
import com.necer.ncalendar.listener.OnCalendarChangedListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentDoctorActivity extends BaseActivity {

    RecyclerView rv_list;

    Adapter adapter;

    /**
     * Page requested next; the shown code only ever sets it to 1, and dispalyList uses it to
     * choose between replacing and appending.
     */
    int currentPage = 1;

    /**
     * Page size sent with every request; 100 records per page.
     */
    int pageSize = 100;

    NCalendar ncalendar;

    TextView txt_date, txt_title;

    String hospital_id = "";

    String dept_no = "";

    String register_date = "";

    String depart_name = "";

    /**
     * Passed unchanged to DoctorAppointmentActivity when a doctor is chosen.
     */
    int regsiter_type = 0;

    /**
     * Backing data shared by the activity and the Adapter; dispalyList replaces or extends it and
     * the Adapter reads it directly.
     */
    ArrayList<RegistrationRecordEntity> list;

    LinearLayout headView;

    ImageLoader imageLoader = ImageLoader.getInstance();

    DisplayImageOptions options;

    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

    /**
     * Holds the most recently created instance so other code can reach it; it is overwritten on
     * each onCreate and cleared when that instance is destroyed.
     */
    public static DepartmentDoctorActivity _activity;

    String user_id = "";

    String service_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.department_doctor_layout);
        _activity = this;

        // The ImageLoader must be initialised before any displayImage call in the Adapter.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // The same placeholder image is shown while loading, for an empty URL and on failure;
        // images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img)
                .showImageForEmptyUri(R.drawable.squer_img)
                .showImageOnFail(R.drawable.squer_img)
                .cacheOnDisc(true)
                .build();

        txt_title = (TextView) findViewById(R.id.txt_title);

        txt_date = (TextView) findViewById(R.id.txt_date);

        // getExtras() returns null when the Intent carries no extras, so this screen must be
        // started with them.
        hospital_id = getIntent().getExtras().getString("hospital_id");

        dept_no = getIntent().getExtras().getString("dept_no");

        depart_name = getIntent().getExtras().getString("depart_name");

        regsiter_type = getIntent().getExtras().getInt("regsiter_type");

        user_id = getIntent().getExtras().getString("userid");

        service_type = getIntent().getExtras().getString("service_type");

        txt_title.setText(depart_name);

        headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.shop_item_layout, null);

        ncalendar = (NCalendar) findViewById(R.id.mine_ncalendar);

        rv_list = (RecyclerView) findViewById(R.id.rv_list);

        rv_list.setLayoutManager(new LinearLayoutManager(this));

        ncalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChanged(DateTime dateTime) {

                // A new date starts again from the first page so that dispalyList replaces the
                // list instead of appending.
                currentPage=1;

                String month = "";
                String day = "";

                // Month and day are zero-padded to two digits, e.g. month 3 and day 5 become "03"
                // and "05".
                if (dateTime.getMonthOfYear() < 10) {
                    month = "0" + dateTime.getMonthOfYear();
                } else {
                    month = "" + dateTime.getMonthOfYear();
                }

                if (dateTime.getDayOfMonth() < 10) {
                    day = "0" + dateTime.getDayOfMonth();
                } else {
                    day = "" + dateTime.getDayOfMonth();
                }

                register_date = dateTime.getYear() + "-" + month + "-" + day;

                txt_date.setText(register_date);

                // getDate is called only here in the shown code, so no list loads until a date is
                // picked on the calendar.
                getDate();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points to this instance, so destroying an
        // older instance does not wipe a newer one.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

    /**
     * Sends all query fields as strings and adds the session cookie and user-agent headers with a
     * 20-second timeout.
     */
    public void getDate() {

        DialogUtil.getInstance().show(this, "正在请求...");

        AjaxParamsHeaders params=new AjaxParamsHeaders();

        params.put("page_size", "" + pageSize);

        params.put("current_page" , currentPage+"");

        params.put("hospital_id" , hospital_id);

        params.put("register_date" ,register_date);

        params.put("dept_no" , dept_no);

        params.put("user_id", user_id);

        params.put("service_type", service_type);

        final FinalHttp fh = new FinalHttp();

        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);

        fh.post(UrlManager.GETDEPARTMENTDOCTORLIST, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(DepartmentDoctorActivity.this, "数据请求失败，请检查网络");

            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {

                    // Cookies from the response are copied into the WebView CookieManager so web
                    // pages share the same session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        //cookie同步
                        CookieManager cm = CookieManager.getInstance();
                        cm.setCookie("https://m.clinic.example/", Tool.getResponeCookie(fh));
                    }

                    JSONObject json = new JSONObject(o.toString());
                    if (json.getInt("res") == 1) {

                        Gson gson = new Gson();

                        // The data field holds a JSON array of records; the TypeToken lets Gson
                        // build a typed ArrayList from it.
                        ArrayList<RegistrationRecordEntity> temp = gson.fromJson(json.getString("data"), new TypeToken<ArrayList<RegistrationRecordEntity>>() {
                        }.getType());

                        dispalyList(temp);

                    } else {
                        // On a non-success result an empty list is displayed, so the empty-state
                        // row replaces the previous doctors, and the server message is shown.
                        list=new ArrayList<RegistrationRecordEntity>();
                        dispalyList(list);
                        Tool.showToast(DepartmentDoctorActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Tool.showToast(DepartmentDoctorActivity.this, "数据请求失败，请检查网络");
                }
            }
        });

    }

    /**
     * On page 1 the list is recreated and the new Adapter copies temp into it. On later pages an
     * empty batch only shows a "no more data" toast and leaves the list unchanged; otherwise the
     * batch is appended and the Adapter is refreshed.
     */
    public void dispalyList(ArrayList<RegistrationRecordEntity> temp) {

        if (currentPage == 1) {
            list = new ArrayList<RegistrationRecordEntity>();

            adapter = new Adapter(temp);
            rv_list.setAdapter(adapter);
        }
        else {

            if (temp.size() == 0) {
                Tool.showToast(this, "没有更多数据了!");
                return;
            }

            list.addAll(temp);
            adapter.notifyDataSetChanged();
        }

    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Uses -1 so it cannot clash with the default type 0 that super.getItemViewType returns
         * for a doctor row.
         */
        private static final int VIEW_TYPE = -1;

        public Adapter(ArrayList<RegistrationRecordEntity> temp) {
            list.addAll(temp);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            if (VIEW_TYPE == viewType) {
                View v = LayoutInflater.from(DepartmentDoctorActivity.this).inflate(R.layout.no_data_layout, parent, false);
                return new MyEmptyHolder(v);
            } else {

                View v = LayoutInflater.from(DepartmentDoctorActivity.this).inflate(R.layout.department_doctor_item_layout, parent, false);
                return new ViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof ViewHolder) {


                ViewHolder vh = (ViewHolder) holder;

                imageLoader.displayImage(list.get(position).getHeader_pic_url(), vh.img_head, options, display);

                vh.txt_doctor_name.setText(list.get(position).getDoctor_name());

                vh.txt_desc.setText("(" + list.get(position).getTime_desc() + ")");

                vh.txt_clinic_type.setText(list.get(position).getClinic_type());

                vh.txt_price.setText("￥" + list.get(position).getRegister_fee());

                // Open slots are the limit minus the bookings, e.g. a limit of 20 with 17 booked
                // leaves 3, while 20 booked leaves 0 and tapping only shows the fully-booked
                // toast. The value is fixed when the row is bound.
                final int remain = list.get(position).getAppointment_limits() - list.get(position).getAppointment_num();

                // The contract icon appears only for doctors whose record is marked contracted.
                vh.icon_home_doc.setVisibility(list.get(position).isContracted() ? View.VISIBLE : View.GONE);

                vh.rl_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (remain > 0) {
                            // putExtra with an object compiles only for Serializable or Parcelable
                            // types, so the record is passed whole to the booking screen.
                            startActivity(new Intent(DepartmentDoctorActivity.this, DoctorAppointmentActivity.class).putExtra("user_id", user_id).putExtra("regsiter_type", regsiter_type).putExtra("obj", list.get(position)));
                        } else {
                            Tool.showToast(DepartmentDoctorActivity.this, "该医生号源已约满");
                            return;
                        }
                    }
                });

            }
        }

        @Override
        public int getItemViewType(int position) {
            // An empty list gives the empty-state type for its single row.
            return list.size() <= 0 ? VIEW_TYPE : super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // Reports one row when the list is empty so the empty-state layout has a place;
            // otherwise one row per record.
            return list.size() > 0 ? list.size() : 1;
        }
    }


    /**
     * Looks up the views of one doctor row from department_doctor_item_layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircularImage img_head;
        TextView txt_doctor_name, txt_desc, txt_clinic_type, txt_price;

        Button btn_appointment;

        View icon_home_doc;

        RelativeLayout rl_box;


        public ViewHolder(View v) {

            super(v);

            img_head = (CircularImage) v.findViewById(R.id.img_head);

            txt_doctor_name = (TextView) v.findViewById(R.id.txt_doctor_name);

            txt_desc = (TextView) v.findViewById(R.id.txt_desc);

            txt_clinic_type = (TextView) v.findViewById(R.id.txt_clinic_type);

            txt_price = (TextView) v.findViewById(R.id.txt_price);

            btn_appointment = (Button) v.findViewById(R.id.btn_appointment);

            icon_home_doc = v.findViewById(R.id.icon_home_doc);

            rl_box = (RelativeLayout) v.findViewById(R.id.rl_box);


        }
    }

    /**
     * Holds the no_data_layout row; onBindViewHolder binds nothing to it because it is not a
     * ViewHolder.
     */
    public class MyEmptyHolder extends RecyclerView.ViewHolder {

        public MyEmptyHolder(View v) {
            super(v);

        }

    }


}
