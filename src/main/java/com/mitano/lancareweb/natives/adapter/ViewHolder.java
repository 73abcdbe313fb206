/*
 * A RecyclerView.ViewHolder that only holds its item view, with no lookups.
 */
package com.mitano.lancareweb.natives.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public  class ViewHolder extends RecyclerView.ViewHolder {



        public ViewHolder(View v) {
            super(v);
        }
    }
