/*
 * Declares three callbacks, each receiving an item's integer position.
 */
package com.mitano.lancareweb.natives;

public interface OnItemClickAndLongClickListener {
    public void onItemClick(int position);
    public void onItemClickDelete(int position);
    public void onItemClickMark(int position);
}
