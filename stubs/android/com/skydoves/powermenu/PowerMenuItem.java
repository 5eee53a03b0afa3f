// Stand-in for PowerMenu (stubs/): one entry of the popup.
package com.skydoves.powermenu;

public class PowerMenuItem {
    final String title;
    final boolean isSelected;

    public PowerMenuItem(String title, boolean isSelected) {
        this.title = title;
        this.isSelected = isSelected;
    }
}
