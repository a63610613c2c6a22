package com.ixbeza.nikipoo.interfaces;

/**
 * Item click that also tells which part was tapped (type 0 the card, 1 the delete icon).
 */
public interface TypedItemClickListener {
    void onItemClick(int type, int position);
}
