// Stand-in for PowerMenu (stubs/): how the popup appears.
package com.skydoves.powermenu;

public enum MenuAnimation {
    DROP_DOWN
}
