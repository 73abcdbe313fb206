/*
 * A header row that inflates R.layout.health_rule_header into itself and binds three title
 * TextViews through ButterKnife. setHealthRuleTitle fills those views, and onDestory releases the
 * binding.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;

public class HealthRuleHeaderView extends LinearLayout {

  @BindView(R.id.member_title)
  TextView memberTitle;
  @BindView(R.id.member_level_title)
  TextView memberLevelTitle;
  @BindView(R.id.member_value_title)
  TextView memberValueTitle;
  private Context mContext;
  private Unbinder unbinder;
  public HealthRuleHeaderView(Context context) {
    super(context);
    mContext =  context;
    LayoutInflater.from(mContext).inflate(R.layout.health_rule_header,this,true);
    unbinder = ButterKnife.bind(this);
  }


  /**
   * Works only between construction and onDestory, because unbinding sets these fields to null.
   */
  public void setHealthRuleTitle(String s1,String s2,String s3){
    memberTitle.setText(s1);
    memberLevelTitle.setText(s2);
    memberValueTitle.setText(s3);
  }

  /**
   * Nulls the bound fields through the binding; a second call throws because the binding has
   * already cleared its target.
   */
  public void onDestory(){
    unbinder.unbind();
  }
}
