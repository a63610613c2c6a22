/*
 * Click callback that reports only the tapped item's position.
 */
package com.ixbeza.nikipoo.interfaces;

public interface SimpleItemClickListener {
    void onItemClick(int position);
}
