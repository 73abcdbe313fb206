/*
 * A header row that inflates R.layout.health_value_header into itself and binds three TextViews
 * through ButterKnife. setHealthValueTitle writes the three column titles, and onDestory releases
 * the binding.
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

public class HealthValueHeaderView extends LinearLayout {

  @BindView(R.id.type_title)
  TextView typeTitle;
  @BindView(R.id.health_value_title)
  TextView healthValueTitle;
  @BindView(R.id.max_value_title)
  TextView maxValueTitle;
  private Unbinder unbinder;
  private Context mContext;
  public HealthValueHeaderView(Context context) {
    super(context);
    mContext = context;
    LayoutInflater.from(mContext).inflate(R.layout.health_value_header,this,true);
    unbinder = ButterKnife.bind(this);
  }

  /**
   * Valid only after the constructor's bind and before onDestory, since unbinding nulls these
   * fields.
   */
  public void setHealthValueTitle(String s1,String s2,String s3){
    typeTitle.setText(s1);
    healthValueTitle.setText(s2);
    maxValueTitle.setText(s3);
  }

  /**
   * Clears the bound fields; calling it again throws from the binding.
   */
  public void onDestory(){
    unbinder.unbind();
  }
}
