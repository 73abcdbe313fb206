/*
 * A LinearLayout that only inflates R.layout.exchange_space into itself, with the inflated views
 * attached as its children.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mitano.lancareweb.R;

public class ExchangeSpace extends LinearLayout {
  private Context mContext;
  public ExchangeSpace(Context context) {
    super(context);
    mContext = context;
    LayoutInflater.from(mContext).inflate(R.layout.exchange_space,this,true);
  }
}
