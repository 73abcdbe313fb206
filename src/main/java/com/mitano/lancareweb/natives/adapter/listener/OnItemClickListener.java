/*
 * Callback interface that reports a clicked item as an int tag.
 */
package com.mitano.lancareweb.natives.adapter.listener;

public interface OnItemClickListener {

    void onItemClick(int tag);
}
