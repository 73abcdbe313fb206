/*
 * Shows the usage figures for one app function as a row of eight text fields. The constructor
 * inflates item_app_detial into this view and caches every TextView once. Each call to
 * setSearchData then copies the matching AppFunctionBean getters into those fields. Because of
 * this, setSearchData can be called again to show another bean on the same view without looking
 * anything up.
 */
package com.mitano.lancareweb.natives.datastatistics.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppFunctionBean;

public class AppActiveDetialItem extends LinearLayout {
    private Context mContext;
    /**
     * This holds the value returned by an inflate call that attaches to this view, so it refers to
     * this view itself.
     */
    private View rootView;

    private TextView module_name;
    /**
     * Shows the bean's class_name value.
     */
    private TextView module_type;
    //	总点击量
    private TextView total_visit_num;
    //	用户活跃数
    private TextView user_active_num;
    //	用户活跃度
    private TextView user_scacle;
    //安卓访问量
    private TextView android_num;
    //ios访问量
    private TextView ios_num;
    /**
     * Shows the bean's wap visit count.
     */
    private TextView wap_num;

    public AppActiveDetialItem(Context context) {
        this(context, null);
    }

    public AppActiveDetialItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AppActiveDetialItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Each findViewById below must match an id in item_app_detial, or the matching field stays
        // null and setSearchData throws.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.item_app_detial, this, true);
        module_name = (TextView) rootView.findViewById(R.id.module_name);
        module_type = (TextView) rootView.findViewById(R.id.module_type);
        total_visit_num = (TextView) rootView.findViewById(R.id.total_visit_num);
        user_active_num = (TextView) rootView.findViewById(R.id.user_active_num);
        user_scacle = (TextView) rootView.findViewById(R.id.user_scacle);
        android_num = (TextView) rootView.findViewById(R.id.android_num);
        ios_num = (TextView) rootView.findViewById(R.id.ios_num);
        wap_num = (TextView) rootView.findViewById(R.id.wap_num);
    }

    /**
     * This fills each field from its own getter, in the same order as the fields are declared. A
     * null bean throws NullPointerException on the first line, and calling it again simply
     * overwrites all eight fields.
     */
    public void setSearchData(AppFunctionBean appFunctionBean) {
        module_name.setText(appFunctionBean.getTitle());
        module_type.setText(appFunctionBean.getClass_name());
        total_visit_num.setText(appFunctionBean.getTotal_visit());
        user_active_num.setText(appFunctionBean.getUser_count());
        user_scacle.setText(appFunctionBean.getUser_scale());
        android_num.setText(appFunctionBean.getAndroid_visit_count());
        ios_num.setText(appFunctionBean.getIos_visit_count());
        wap_num.setText(appFunctionBean.getWap_visit_count());
    }
}
