/*
 * Pairs an ImageView with a TextView, both supplied to the constructor, and lets either be
 * replaced later through its setter. The bean keeps direct references to both views for as long as
 * the bean itself is reachable.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import android.widget.ImageView;
import android.widget.TextView;

public class RewardViewBean {
    private ImageView priceView;
    private TextView priceTextView;

    public RewardViewBean(ImageView priceView, TextView priceTextView) {
        this.priceView = priceView;
        this.priceTextView = priceTextView;
    }

    public ImageView getPriceView() {
        return priceView;
    }

    public void setPriceView(ImageView priceView) {
        this.priceView = priceView;
    }

    public TextView getPriceTextView() {
        return priceTextView;
    }

    public void setPriceTextView(TextView priceTextView) {
        this.priceTextView = priceTextView;
    }

}
