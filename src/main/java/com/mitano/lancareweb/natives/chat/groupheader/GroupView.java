/*
 * Group avatar built from member bitmaps already in memory, shown through the nine-grid layout of
 * its parent class.
 */
package com.mitano.lancareweb.natives.chat.groupheader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mitano.lancareweb.widget.groupimageview.NineGridImageView;

import java.util.List;

/**
 * 群头像，同 {@link NineGridImageView}，由已有的成员头像位图拼成
 */
public class GroupView extends NineGridImageView {

    public GroupView(Context context) {
        super(context);
    }

    public GroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmaps(List<Bitmap> bitmaps) {
        // At most nine bitmaps are shown, and a null or empty list gives a count of 0; 12 bitmaps
        // fill 9 cells and the rest are ignored.
        int count = bitmaps == null ? 0 : Math.min(9, bitmaps.size());
        // Child views for count cells are prepared first, then the first count children get their
        // bitmaps in list order.
        ensureChildren(count);
        for (int i = 0; i < count; i++) {
            ((ImageView) getChildAt(i)).setImageBitmap(bitmaps.get(i));
        }
    }
}
