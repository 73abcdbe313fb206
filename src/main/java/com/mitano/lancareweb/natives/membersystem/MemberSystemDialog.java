/*
 * A dialog showing the detail of one member right: title, introduction, area limits, service phone
 * and a per-level list. The setters only store values. The views are found once in onCreate, and
 * each onStart copies whatever is stored into them, so data must be set before show(). The close
 * text calls back to the listener instead of dismissing by itself.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.membersystem.adapter.MemberIntroductionAdapter;
import com.mitano.lancareweb.natives.membersystem.bean.IntroductionBean;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Util;

import java.util.List;

public class MemberSystemDialog extends Dialog {
    
    private Context mContext;
    private TextView introdution,dismissDialog;
    //服务电话信息
    private TextView serverTel;
    //限制信息
    private TextView limitAreas;
    private TextView title;
    private MineListView memberLevelList;
    private int currentLevel;
    private String titleStr;
    private String introInfo;
    private String limitAreasStr;
    private MemberIntroductionAdapter adapter;
    private List<IntroductionBean> introductionBeens;
    private String telInfo;

    /**
     * Without a listener, tapping the close text does nothing, though a touch outside still
     * cancels the dialog.
     */
    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    private onNoOnclickListener noOnclickListener;

    public MemberSystemDialog(Context context) {
        super(context, R.style.MyDialog);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_system_dialog);
        initView();
        initEvent();
        // The dialog is sized against the screen: 0.9 of the width and 0.8 of the height, so a
        // 1080×1920 screen gives 972×1536.
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.height = (int) (0.8 * Util.getScreenHeight(mContext));
        layoutParams.width = (int) (0.9 * (Util.getScreenWidth(mContext)));
        getWindow().setAttributes(layoutParams);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so new values set between shows appear. A field still null
        // keeps the text from the last show.
        initData();
    }

    private void initEvent() {
        dismissDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noOnclickListener != null) {
                    noOnclickListener.onDismissListener();
                }
            }
        });
    }

    private void initData() {
        if (titleStr != null) {
            // Each text goes through StringUtil.ToDBC before it is displayed.
            title.setText(StringUtil.ToDBC(titleStr));
        }

        if (introInfo != null) {
            introdution.setText(StringUtil.ToDBC(introInfo));
        }

        if (limitAreasStr != null) {
            limitAreas.setText(StringUtil.ToDBC(limitAreasStr));
        }

        if (telInfo != null) {
            serverTel.setText(StringUtil.ToDBC(telInfo));
        }


        if (introductionBeens != null) {
            setIntroductionAdapter();
        }
    }

    private void setIntroductionAdapter() {
        // The adapter is built once with the level held at that moment. Later shows only replace
        // its list, so a level changed afterwards never reaches it.
        if (adapter == null) {
            adapter = new MemberIntroductionAdapter(mContext, introductionBeens, currentLevel);
            memberLevelList.setAdapter(adapter);
        } else {
            adapter.setListData(introductionBeens);
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        introdution = (TextView) findViewById(R.id.function_introduction);
        memberLevelList = (MineListView) findViewById(R.id.member_level_list);
        dismissDialog = (TextView) findViewById(R.id.dismiss_dialog);
        limitAreas = (TextView) findViewById(R.id.limit_areas);
        serverTel = (TextView) findViewById(R.id.server_tel);
    }


    public interface onNoOnclickListener {
        void onDismissListener();
    }

    public void setCurrentLevel(int currentLevle) {
        this.currentLevel = currentLevle;
    }

    public void setTelInfo(String telInfor){
        this.telInfo = telInfor;
    }
    public void setIntrodution(String introInfo) {
        this.introInfo = introInfo;
    }

    /**
     * Takes a String, which makes it an overload of Dialog.setTitle(CharSequence). Calls with a
     * String come here and only store the text for the title view instead of setting the window
     * title.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }



    public void setListData(List<IntroductionBean> introductionBeanList) {
        this.introductionBeens = introductionBeanList;
    }


    public void setAreaData(String areaData) {
        this.limitAreasStr = areaData;
    }


}
