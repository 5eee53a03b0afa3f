// Stand-in for PowerMenu (stubs/): called with the position and the item tapped.
package com.skydoves.powermenu;

public interface OnMenuItemClickListener<T> {
    void onItemClick(int position, T item);
}
