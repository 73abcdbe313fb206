/*
 * A TextView that acts as a two-state switch and shows its state through one of two background
 * drawables. A click flips the state, redraws the background through setChecked and reports the
 * new state to the registered listener. Calling setChecked directly changes the state and the
 * background without notifying anyone.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;

/**
 * 自定义开关
 *
 */
public class SimpleSwitchButton extends TextView{
  /**
   * The state is kept only here. setChecked changes the background and this flag.
   */
  private boolean isCheck = false;
  private OnCheckedChangeListener listener;

  public SimpleSwitchButton(Context context){
    this(context,null);
  }

  public SimpleSwitchButton(Context context, AttributeSet attrs){
    this(context,attrs,0);
  }

  public SimpleSwitchButton(Context context, AttributeSet attrs, int defStyleAttr){
    super(context, attrs, defStyleAttr);

    // Toggles the state, applies the matching background, then notifies the listener with the new
    // value.
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        isCheck = !isCheck;
        setChecked(isCheck);
        listener.onCheckedChanged(SimpleSwitchButton.this,isCheck);
      }
    });
  }

  /**
   * Updates isCheck and swaps the background. It does not call the listener.
   */
  public void setChecked(boolean isChecked){
    isCheck = isChecked;
    if(isChecked){
      setBackgroundResource(R.drawable.switch_sign_on);
    } else {
      setBackgroundResource(R.drawable.switch_sign_off);
    }
  }

  /**
   * Replaces any earlier listener; only one is held.
   */
  public void setOnCheckChangeListener(OnCheckedChangeListener listener){
    this.listener = listener;
  }

  /**
   * Receives the button and its state after a click has already been applied.
   */
  public interface OnCheckedChangeListener{
    void onCheckedChanged(SimpleSwitchButton button, boolean isChecked);
  }
}
