/*
 * Shows one doctor's consultation figures. The constructor inflates item_voice_detial into this
 * view and caches six TextViews. setVoiceData then fills them from a VoiceDetial, and setKeyColor
 * styles only the doctor's name inside the "医生(...)" label with the statics_light_style text
 * appearance. The three count fields and the response time are copied as they come from their
 * getters.
 */
package com.mitano.lancareweb.natives.datastatistics.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceDetial;

public class VoiceDetialItem extends LinearLayout {
    private Context mContext;
    /**
     * Inflating with attach set to true returns the root, so this refers to this view.
     */
    private View rootView;

    //医生
    private TextView doctorName;
    private TextView hospitalName;
    //	总咨询量
    private TextView allConsultationCount;
    //	已读量
    private TextView readCount;
    //	回复量
    private TextView replyCount;
    //响应时间
    private TextView responseTime;

    public VoiceDetialItem(Context context) {
        this(context, null);
    }

    public VoiceDetialItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VoiceDetialItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.item_voice_detial, this, true);
        doctorName = (TextView) rootView.findViewById(R.id.doctor_name);
        hospitalName = (TextView) rootView.findViewById(R.id.hospital_name);
        allConsultationCount = (TextView) rootView.findViewById(R.id.all_consultation_count);
        readCount = (TextView) rootView.findViewById(R.id.read_count);
        replyCount = (TextView) rootView.findViewById(R.id.reply_count);
        responseTime = (TextView) rootView.findViewById(R.id.response_time);
    }

    /**
     * Concatenation turns a null doctor name into the text "null", and String.contains(null) then
     * throws NullPointerException inside setKeyColor. The hospital label is set as plain text
     * without styling.
     */
    public void setVoiceData(VoiceDetial voiceDetial) {
        setKeyColor("医生(" + voiceDetial.getDoctor_name() + ")", voiceDetial.getDoctor_name(), doctorName);
        hospitalName.setText("诊所(" + voiceDetial.getHospital() + ")");
        allConsultationCount.setText(voiceDetial.getTotal_ask());
        readCount.setText(voiceDetial.getTotal_read());
        replyCount.setText(voiceDetial.getTotal_reponse());
        responseTime.setText(voiceDetial.getAvtime());
    }

    /**
     * This styles the first occurrence of key. For example, the key "AB" in "医生(AB)" gives start 3
     * and end 5, because "医生(" is three characters long. When the key is missing, or is the empty
     * string, start and end are equal, so the span covers no characters and the text shows
     * unstyled.
     */
    private void setKeyColor(String longStr, String key, TextView textView) {
        SpannableString ss = new SpannableString(longStr);
        int start = 0, end = 0;
        if (longStr.contains(key)) {
            start = longStr.indexOf(key);
            end = start + key.length();
        }
        TextAppearanceSpan span = new TextAppearanceSpan(mContext, R.style.statics_light_style);

        // A SpannableString's text cannot change, so the INCLUSIVE end flag never affects any
        // later insertion here.
        ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ss);
    }
}
