/*
 * Shows one doctor's registration entry, passed in through the intent, fetches that doctor's
 * bookable time slots for the entry's date, and lists them. onCreate reads the extras, fills the
 * header views and calls getDate. On success, getDate builds an Adapter whose constructor stores
 * the slots in the activity's list field. getView and setValues both read that shared list.
 * Booking a slot copies its data into the static AppointmentActivity instance, closes the static
 * DepartmentDoctorActivity instance, and finishes this screen.
 */
package com.mitano.lancareweb.natives.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.RegistrationRecordEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.MineListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the extras "obj" (a RegistrationRecordEntity), "regsiter_type" and "user_id". It also
 * relies on DepartmentDoctorActivity._activity and AppointmentActivity._activity pointing at live
 * activities whenever a slot is chosen.
 */
public class DoctorAppointmentActivity extends BaseActivity {

    MineListView time_list;
    TextView txt_user_name, txt_desc, txt_clinic_type, txt_title, txt_dete;
    CircularImage img_head;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    /**
     * Slots returned by the server, set by the Adapter constructor; setValues indexes into it with
     * the row position.
     */
    ArrayList<RegistrationRecordEntity> list;
    /**
     * Doctor, department and date the slots are requested for; its name and clinic type are also
     * copied to AppointmentActivity on booking.
     */
    RegistrationRecordEntity entity;
    /**
     * Picks the payment options in showPayType; 2 offers two items, 3 offers one, and any other
     * value offers none.
     */
    int regsiter_type = 0;
    String user_id = "";
    View icon_home_doc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_appointment_layout);

        // ImageLoader is a process-wide singleton, so this default configuration is global, not
        // per screen.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // One placeholder drawable covers loading, empty URI and failed loads, and images are
        // cached both in memory and on disk.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img).showImageForEmptyUri(R.drawable.squer_img).showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
                .build();

        entity = (RegistrationRecordEntity) getIntent().getParcelableExtra("obj");
        // Bundle.getInt yields 0 when the key is absent, which matches neither branch in
        // showPayType.
        regsiter_type = getIntent().getExtras().getInt("regsiter_type");
        user_id = getIntent().getExtras().getString("user_id");

        img_head = (CircularImage) findViewById(R.id.img_head);
        txt_user_name = (TextView) findViewById(R.id.txt_user_name);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        txt_clinic_type = (TextView) findViewById(R.id.txt_clinic_type);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_dete = (TextView) findViewById(R.id.txt_dete);
        icon_home_doc = findViewById(R.id.icon_home_doc);
        imageLoader.displayImage(entity.getHeader_pic_url(), img_head, options, display);
        txt_user_name.setText(entity.getDoctor_name());
        txt_desc.setText("(" + entity.getTime_desc() + ")");
        txt_clinic_type.setText(entity.getClinic_type());
        txt_title.setText(entity.getDept_name());
        time_list = (MineListView) findViewById(R.id.time_list);
        // The contracted-doctor icon is removed from layout (GONE) rather than just hidden.
        icon_home_doc.setVisibility(entity.isContracted() ? View.VISIBLE : View.GONE);
        // The register date is shown with the weekday text derived from the same date string
        // appended.
        txt_dete.setText(entity.getRegister_date() + StringUtils.getWeekByDateStr(entity.getRegister_date()));
        // The request needs entity and user_id, so it must run after both are read above.
        getDate();
    }

    /**
     * Posts the entity's hospital, date, department, doctor and id plus user_id, then fills
     * time_list from the reply. The progress dialog opened first is closed on every callback path.
     */
    public void getDate() {
        DialogUtil.getInstance().show(this, "正在请求...");
        AjaxParamsHeaders headers = new AjaxParamsHeaders();
        headers.put("hospital_id", entity.getHospital_id());
        headers.put("register_date", entity.getRegister_date());
        headers.put("dept_no", entity.getDept_no());
        headers.put("doctor_no", entity.getDoctor_no());
        headers.put("id", entity.getId());
        headers.put("user_id", user_id);

        // A new client per request carries the app's cookie string and user agent (sent twice,
        // under two header names).
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        // Timeout is given in milliseconds, so 20 * 1000 is 20 seconds.
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.GETDOCTORDETAIL, headers, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(DoctorAppointmentActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    //处理cookie
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie("https://m.clinicapp.example/",
                                Tool.getResponeCookie(fh));
                    }

                    JSONObject json = new JSONObject(t.toString());
                    // The reply is JSON where res == 1 means success and data holds the slot
                    // array; any other res shows the server's msg as a toast and leaves the list
                    // unchanged.
                    if (json.getInt("res") == 1) {
                        Gson gson = new Gson();
                        // This local list shadows the field; the field is only updated when the
                        // Adapter constructor runs.
                        ArrayList<RegistrationRecordEntity> list = gson.fromJson(json.getString("data"),
                                new TypeToken<ArrayList<RegistrationRecordEntity>>() {
                                }.getType());
                        Adapter adapter = new Adapter(list);
                        time_list.setAdapter(adapter);
                    } else
                        Tool.showToast(DoctorAppointmentActivity.this, json.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Tool.showToast(DoctorAppointmentActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Inner class, so it uses the activity's inflater service, resources and list field directly.
     */
    class Adapter extends BaseAdapter {
        private LayoutInflater inflater;

        /**
         * Stores lt into the outer list field, not into the adapter, so getCount, getView and
         * setValues all read the same slots.
         */
        public Adapter(ArrayList<RegistrationRecordEntity> lt) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            list = lt;
            this.notifyDataSetChanged();
        }

        /**
         * Throws if the server's data was null, because list is then null.
         */
        public int getCount() {
            return list.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Reuses a recycled row and its cached ViewHolder when one is given. Every color, text and
         * enabled state is therefore set in both branches below, so no state leaks from the row's
         * previous slot.
         */
        public View getView(final int position, View v, ViewGroup arg2) {
            ViewHolder holder;
            if (v == null) {
                v = inflater.inflate(R.layout.doctor_appointment_item_layout, null);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.getDiffTime().setText(list.get(position).getHour_start() +
                    "-" + list.get(position).getHour_end());
            holder.getPrice().setText("￥" + list.get(position).getRegister_fee());
            holder.getCount().setText(String.valueOf(list.get(position).getUsed_amount()));
            // A used_amount of 0 marks the slot as full: gray text, a disabled gray button and the
            // full label. Any other count gets orange text and an enabled booking button.
            if (list.get(position).getUsed_amount() == 0) {
                holder.getDiffTime().setTextColor(getResources().getColor(R.color.input_text_color));
                holder.getLeft().setTextColor(getResources().getColor(R.color.input_text_color));
                holder.getRight().setTextColor(getResources().getColor(R.color.input_text_color));
                holder.getCount().setTextColor(getResources().getColor(R.color.input_text_color));
                holder.getPrice().setTextColor(getResources().getColor(R.color.input_text_color));
                holder.getBtnAppointment().setTextColor(getResources().getColor(R.color.white));
                holder.getBtnAppointment().setBackgroundResource(R.drawable.gray_button_background);
                holder.getBtnAppointment().setText("已满");
                holder.getBtnAppointment().setEnabled(false);
                holder.getBtnAppointment().setFocusable(false);
            } else {
                holder.getBtnAppointment().setBackgroundResource(R.drawable.blue_boder_white_bg_btn);
                holder.getBtnAppointment().setTextColor(getResources().getColor(R.color.top_blue));
                holder.getBtnAppointment().setText("预约");
                holder.getBtnAppointment().setEnabled(true);
                holder.getBtnAppointment().setFocusable(true);
                holder.getDiffTime().setTextColor(getResources().getColor(R.color.icon_orange));
                holder.getLeft().setTextColor(getResources().getColor(R.color.icon_orange));
                holder.getRight().setTextColor(getResources().getColor(R.color.icon_orange));
                holder.getCount().setTextColor(getResources().getColor(R.color.icon_orange));
                holder.getPrice().setTextColor(getResources().getColor(R.color.icon_orange));
            }

            // The listener is rebound on each bind so that a recycled row books its current
            // position, not the one it was first created for.
            holder.getBtnAppointment().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Booking goes straight to setValues; the payment-type sheet is not shown on
                    // this path.
                    setValues(position);
                }
            });

            return v;
        }

    }

    /**
     * Looks up each child view on first access and caches it, so repeated binds of a recycled row
     * skip findViewById.
     */
    public class ViewHolder {
        private TextView txt_week, txt_desc, txt_diff_time, txt_price, txt_count;
        private Button btn_appointment;
        private TextView txt_left, txt_right;
        private View baseView;

        public ViewHolder(View v) {
            baseView = v;
        }

        public TextView getWeek() {
            if (txt_week == null) {
                txt_week = (TextView) baseView.findViewById(R.id.txt_week);
            }
            return txt_week;
        }

        public TextView getDesc() {
            if (txt_desc == null) {
                txt_desc = (TextView) baseView.findViewById(R.id.txt_desc);
            }
            return txt_desc;
        }

        public TextView getDiffTime() {
            if (txt_diff_time == null) {
                txt_diff_time = (TextView) baseView.findViewById(R.id.txt_diff_time);
            }
            return txt_diff_time;
        }

        public TextView getPrice() {
            if (txt_price == null) {
                txt_price = (TextView) baseView.findViewById(R.id.txt_price);
            }
            return txt_price;
        }

        public Button getBtnAppointment() {
            if (btn_appointment == null) {
                btn_appointment = (Button) baseView.findViewById(R.id.btn_appointment);
            }
            return btn_appointment;
        }

        public TextView getCount() {
            if (txt_count == null) {
                txt_count = (TextView) baseView.findViewById(R.id.txt_count);
            }
            return txt_count;
        }

        public TextView getLeft() {
            if (txt_left == null) {
                txt_left = (TextView) baseView.findViewById(R.id.txt_left);
            }
            return txt_left;
        }

        public TextView getRight() {
            if (txt_right == null) {
                txt_right = (TextView) baseView.findViewById(R.id.txt_right);
            }
            return txt_right;
        }
    }

    /**
     * 显示支付方式
     */
    public void showPayType(final int position) {
        // The theme is set before the ActionSheet is built so the sheet picks up the iOS-style
        // attributes.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setCancelButtonTitle("取消");

        // Item order matters: the click handler maps the index back to a payment choice.
        ArrayList<String> list = new ArrayList<String>();
        if (regsiter_type == 2) {
            list.add("医保挂号");
            list.add("自费挂号");
        } else if (regsiter_type == 3) {
            list.add("自费挂号");
        }

        actionSheet.addItems(list);
        actionSheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int i, String itemTitle) {
                DepartmentDoctorActivity._activity.finish();
                AppointmentActivity._activity.pay_type_list.clear();
                AppointmentActivity._activity.img_arrow.setVisibility(View.GONE);
                if (regsiter_type == 2) {
                    // With two items, index 0 becomes 1 and index 1 becomes 2. A value of 1 shows
                    // the pay-at-hospital text and anything else shows online payment, and the
                    // value is stored as submit_regsiter_type.
                    i++;
                    AppointmentActivity._activity.txt_pay_type.setText(i == 1 ? "去医院支付" : "线上支付");
                    AppointmentActivity._activity.submit_regsiter_type = i;
                } else if (regsiter_type == 3) {
                    AppointmentActivity._activity.txt_pay_type.setText("线上支付");
                    // The single self-pay item always maps to submit code 2, the same code as the
                    // second option under type 2.
                    AppointmentActivity._activity.submit_regsiter_type = 2;
                }
                // Copies the slot and finishes this screen; finish() below then runs a second time
                // on the same activity.
                setValues(position);
                finish();
            }

        });
        // Tapping outside the sheet dismisses it without choosing, so nothing is copied.
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.showMenu();
    }

    /**
     * Writes the chosen slot's date, hours and fees into AppointmentActivity's views and public
     * fields, taking the doctor name and clinic type from entity. It then closes both this screen
     * and DepartmentDoctorActivity, so the user lands back on AppointmentActivity.
     */
    public void setValues(int position) {
        DepartmentDoctorActivity._activity.finish();
        // The time text is the register date, a space, then start and end hours joined by a dash.
        AppointmentActivity._activity.txt_time.setText(list.get(position).getRegister_date() + " "
                + list.get(position).getHour_start() + "-" + list.get(position).getHour_end());

        AppointmentActivity._activity.txt_price.setText("￥" + list.get(position).getRegister_fee());
        AppointmentActivity._activity.txt_doctor_name.setText(entity.getDoctor_name());
        AppointmentActivity._activity.register_date = list.get(position).getRegister_date();
        AppointmentActivity._activity.hour_start = list.get(position).getHour_start();
        AppointmentActivity._activity.hour_end = list.get(position).getHour_end();
        AppointmentActivity._activity.register_fee = list.get(position).getRegister_fee();
        // other_fee is assigned here and again below; only the later value, getOther_fee, remains.
        AppointmentActivity._activity.other_fee = list.get(position).getRegister_order();
        AppointmentActivity._activity.dept_name = list.get(position).getDept_name();
        AppointmentActivity._activity.dept_no = list.get(position).getDept_no();
        AppointmentActivity._activity.doctor_no = list.get(position).getDoctor_no();
        AppointmentActivity._activity.clinic_type = entity.getClinic_type();
        AppointmentActivity._activity.doctor_name = entity.getDoctor_name();

        AppointmentActivity._activity.clinic_fee = list.get(position).getClinic_fee();
        AppointmentActivity._activity.other_fee = list.get(position).getOther_fee();
        AppointmentActivity._activity.time_desc = list.get(position).getTime_desc();
        // The slot's detail id is copied so AppointmentActivity can refer to this exact slot when
        // it submits.
        AppointmentActivity._activity.register_detail_id = list.get(position).getRegister_detail_id();

        finish();
    }
}
