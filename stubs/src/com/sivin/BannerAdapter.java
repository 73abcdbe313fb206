// Stands in for the sivin Banner's adapter (com.sivin), not served by a registry.
package com.sivin;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 轮播图的数据：每页一张图，可带一行提示文字。
 */
public abstract class BannerAdapter<T> {

    private final List<T> mDataList;

    public BannerAdapter(List<T> dataList) {
        mDataList = dataList;
    }

    int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    T getItem(int position) {
        return mDataList.get(position);
    }

    protected abstract void bindTips(TextView tv, T t);

    public abstract void bindImage(ImageView imageView, T t);
}
