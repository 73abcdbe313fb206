/*
 * An ImageView that measures itself to the full width it is offered, with a height that keeps the
 * drawable's aspect ratio.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yolanda.nohttp.Logger;

public class ExpandImageView extends ImageView {
  Drawable drawable ;
  public ExpandImageView(Context context) {
    this(context, null);
  }

  public ExpandImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ExpandImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int finalHeight,finalWidth,imageHeight,imageWidth;

    finalWidth = MeasureSpec.getSize(widthMeasureSpec);

    drawable = getDrawable();
    if (drawable != null){
      imageWidth = drawable.getIntrinsicWidth();
      imageHeight = drawable.getIntrinsicHeight();
      float ratio = (float) finalWidth/imageWidth;

      finalHeight = (int) (ratio*imageHeight);
      Logger.i("drawable "+imageWidth+" "+imageHeight+" "+finalWidth+" "+finalHeight);
      setMeasuredDimension(finalWidth,finalHeight);
    }else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
