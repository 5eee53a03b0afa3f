/*
 * Builds a drop-down PowerMenu with three plain-text entries in the fixed order Report Movie,
 * Request Movie, View Downloads, styled with the primary-dark text colour, rounded corners and a
 * shadow. Clicks go to the caller's listener and the menu is bound to the given lifecycle owner.
 * The menu is only built here; showing it is up to the caller.
 */
package com.bridavex.audionetime;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;

import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

public class PowerMenuUtils {
    public static PowerMenu getPowerMenu(Context context, LifecycleOwner lifecycleOwner, OnMenuItemClickListener<PowerMenuItem> listener) {
        return new PowerMenu.Builder(context)
                .addItem(new PowerMenuItem("Report Movie", false))
                .addItem(new PowerMenuItem("Request Movie", false))
                .addItem(new PowerMenuItem("View Downloads", false))
                .setLifecycleOwner(lifecycleOwner)
                .setAnimation(MenuAnimation.DROP_DOWN)
                .setMenuRadius(10f)
                .setMenuShadow(10f)
                .setTextColor(context.getResources().getColor(R.color.colorPrimaryDark))
                .setSelectedEffect(false)
                .setOnMenuItemClickListener(listener)
                .build();
    }
}
