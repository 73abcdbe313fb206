// Stands in for the imagebrowser module's IconTextView (com.alan.imagebrowser, a local module of the app's authors): a TextView showing an icon glyph.
package com.alan.imagebrowser.gestureimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 以文字显示的图标按钮（如返回、关闭），文字由布局给出。
 */
public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
