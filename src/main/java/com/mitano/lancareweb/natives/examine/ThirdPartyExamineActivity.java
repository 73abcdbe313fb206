/*
 * Runs three tabs (check, record, blood) that swap fragments in R.id.content by hiding the current
 * one and showing or adding the target, so hidden fragments keep their views. mContent tracks the
 * visible fragment, and fragments maps tab index 0 to 2 to its instance. tags supplies both the
 * transaction tag and the bundle keys used to save and restore the fragment references. On first
 * launch only the check fragment is added; the others are created on their first tap. On
 * recreation stateCheck restores the references, the non-hidden one becomes mContent, and onCreate
 * highlights its tab.
 */
package com.mitano.lancareweb.natives.examine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseFragmentActivity;
import com.mitano.lancareweb.natives.examine.fragment.ApplyBloodFragment;
import com.mitano.lancareweb.natives.examine.fragment.ApplyCheckFragment;
import com.mitano.lancareweb.natives.examine.fragment.ApplyRecordFragment;

/**
 * 第三方体检
 */
public class ThirdPartyExamineActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView txt_title_mine,txt_apply_check,txt_apply_record,txt_apply_blood;
    /**
     * The fragment currently shown; onClick passes it to switchContent as the one to hide.
     */
    public Fragment mContent;
    private ApplyCheckFragment applyCheckFragment;
    private ApplyRecordFragment applyRecordFragment;
    private ApplyBloodFragment applyBloodFragment;
    private FragmentManager fm;
    /**
     * Index i matches tab i and slot i of fragments.
     */
    private static final String[] tags = { "FIRST_FRAGMENT", "SECOND_FRAGMENT",
            "THIRD_FRAGMENT"};
    /**
     * Static, so one array is shared by every instance of this activity and outlives each one. Its
     * slots are overwritten in stateCheck and onClick.
     */
    private static final Fragment[] fragments = new Fragment[3];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_examine);
        fm = getSupportFragmentManager();
        // stateCheck must come first because it fills mContent and fragments. initView must run
        // before setTabType, which uses the tab views.
        stateCheck(savedInstanceState);
        initView();
        if (savedInstanceState != null) {
            // Matches by reference to find mContent's index; if nothing matches, the tabs keep the
            // look the layout gives them.
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i] == mContent) {
                    setTabType(i);
                }
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        txt_title_mine = (TextView)findViewById(R.id.txt_title_mine);
        txt_apply_check = (TextView)findViewById(R.id.txt_apply_check);
        txt_apply_record = (TextView)findViewById(R.id.txt_apply_record);
        txt_apply_blood = (TextView)findViewById(R.id.txt_apply_blood);

        txt_title_mine.setOnClickListener(this);
        txt_apply_check.setOnClickListener(this);
        txt_apply_record.setOnClickListener(this);
        txt_apply_blood.setOnClickListener(this);
    }

    private void stateCheck(Bundle savedInstanceState) {
        FragmentTransaction fct = fm
                .beginTransaction();
        // First launch: only the check fragment is added, and it becomes both the visible fragment
        // and slot 0.
        if (savedInstanceState == null) {
            applyCheckFragment = new ApplyCheckFragment();
            mContent = applyCheckFragment;
            fragments[0] = applyCheckFragment;

            fct.add(R.id.content, applyCheckFragment);
            fct.commit();
        } else {
            // getFragment gives null for a key never saved, such as a tab not opened before the
            // state was saved. Those slots stay null until onClick creates them.
            applyCheckFragment = (ApplyCheckFragment) fm.getFragment(savedInstanceState, tags[0]);
            mContent = applyCheckFragment;
            fragments[0] = applyCheckFragment;

            applyRecordFragment = (ApplyRecordFragment) fm.getFragment(savedInstanceState, tags[1]);
            fragments[1] = applyRecordFragment;
            applyBloodFragment = (ApplyBloodFragment) fm.getFragment(savedInstanceState, tags[2]);
            fragments[2] = applyBloodFragment;
            // The last non-hidden fragment in index order wins. If every restored fragment is
            // hidden or null, mContent stays the check fragment set above.
            for (Fragment f : fragments) {
                if (f != null && !f.isHidden()) {
                    mContent = f;
                }
            }
            // Shows the chosen fragment in case the restored manager still marks it hidden.
            fct.show(mContent).commit();

        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only fragments created so far are saved. Each one created in onClick is added by
        // switchContent in the same click, so the manager already holds it here.
        if(applyCheckFragment!=null){
            fm.putFragment(outState, tags[0], applyCheckFragment);
        }
        if(applyRecordFragment!=null){
            fm.putFragment(outState, tags[1], applyRecordFragment);
        }
        if(applyBloodFragment!=null){
            fm.putFragment(outState, tags[2], applyBloodFragment);
        }
    }

    /**
     * The selected tab gets top_blue text and the examine_shape_bg background. The other two get
     * white text, and background resource 0 removes their background. Any value outside 0 to 2
     * changes nothing.
     */
    private void setTabType(int type){
        if(type==0){
            txt_apply_check.setTextColor(getResources().getColor(R.color.top_blue));
            txt_apply_check.setBackgroundResource(R.drawable.examine_shape_bg);

            txt_apply_record.setTextColor(Color.parseColor("#ffffff"));
            txt_apply_record.setBackgroundResource(0);
            txt_apply_blood.setTextColor(Color.parseColor("#ffffff"));
            txt_apply_blood.setBackgroundResource(0);
        }else if(type==1){
            txt_apply_record.setTextColor(getResources().getColor(R.color.top_blue));
            txt_apply_record.setBackgroundResource(R.drawable.examine_shape_bg);

            txt_apply_check.setTextColor(Color.parseColor("#ffffff"));
            txt_apply_check.setBackgroundResource(0);
            txt_apply_blood.setTextColor(Color.parseColor("#ffffff"));
            txt_apply_blood.setBackgroundResource(0);
        }else if(type==2){
            txt_apply_blood.setTextColor(getResources().getColor(R.color.top_blue));
            txt_apply_blood.setBackgroundResource(R.drawable.examine_shape_bg);

            txt_apply_check.setTextColor(Color.parseColor("#ffffff"));
            txt_apply_check.setBackgroundResource(0);
            txt_apply_record.setTextColor(Color.parseColor("#ffffff"));
            txt_apply_record.setBackgroundResource(0);
        }
    }

    /**
     * Does nothing when the target is already visible. Otherwise it hides from and either adds the
     * target under tags[to] or just shows it. For example, if check is visible and record is
     * tapped for the first time, check is hidden and record is added as SECOND_FRAGMENT. Tapping
     * check again then hides record and shows check without re-adding it.
     */
    public void switchContent(Fragment from, int to) {
        Fragment targetFragment = fragments[to];
        if (mContent != targetFragment) {
            mContent = targetFragment;
            FragmentTransaction trx = fm.beginTransaction();
            if (!targetFragment.isAdded()) {
                trx.hide(from)
                        .add(R.id.content, targetFragment,
                                tags[to]).commit();
            } else {
                trx.hide(from).show(targetFragment).commit();
            }
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it only finishes the activity.
     */
    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_apply_check:
                // The highlight changes before the switch. An existing field is reused, so the
                // same instance stays in slot 0.
                setTabType(0);
                if(applyCheckFragment==null)
                    applyCheckFragment = new ApplyCheckFragment();
                // Rewritten on each tap so the shared static slot points at this activity's
                // fragment.
                fragments[0] = applyCheckFragment;
                switchContent(mContent, 0);
                break;
            case R.id.txt_apply_record:
                setTabType(1);
                if(applyRecordFragment==null)
                    applyRecordFragment = new ApplyRecordFragment();
                fragments[1] = applyRecordFragment;
                switchContent(mContent, 1);
                break;
            case R.id.txt_apply_blood:
                setTabType(2);
                if(applyBloodFragment==null)
                    applyBloodFragment = new ApplyBloodFragment();
                fragments[2] = applyBloodFragment;

                switchContent(mContent, 2);
                break;
        }
    }
}
