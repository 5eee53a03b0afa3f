// Stand-in for PowerMenu (stubs/): one entry of the popup; the stand-in marks none as selected.
package com.skydoves.powermenu;

public class PowerMenuItem {
    final String title;

    public PowerMenuItem(String title, boolean isSelected) {
        this.title = title;
    }
}
