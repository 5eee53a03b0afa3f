// Stand-in for PowerMenu (stubs/): a popup list of the items' titles; a tap calls the listener with
// the position and the item; the popup closes when its lifecycle owner is destroyed.
package com.skydoves.powermenu;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PowerMenu implements LifecycleObserver {
    private final PopupWindow popup;

    private PowerMenu(final Builder builder) {
        LinearLayout list = new LinearLayout(builder.context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < builder.items.size(); i++) {
            final int position = i;
            final PowerMenuItem item = builder.items.get(i);
            TextView text = new TextView(builder.context);
            text.setText(item.title);
            text.setTextColor(builder.textColor);
            text.setPadding(32, 24, 32, 24);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.listener != null) builder.listener.onItemClick(position, item);
                }
            });
            list.addView(text);
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(builder.menuRadius);
        // The window is neither focusable nor set to be touchable outside, so a tap outside leaves
        // it open and only dismiss closes it; the library's menu closes by default on a tap on its
        // background.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(background);
        if (Build.VERSION.SDK_INT >= 21) popup.setElevation(builder.menuShadow);
        if (builder.lifecycleOwner != null) builder.lifecycleOwner.getLifecycle().addObserver(this);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        popup.showAsDropDown(anchor, xOff, yOff);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void dismiss() {
        popup.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final List<PowerMenuItem> items = new ArrayList<>();
        private LifecycleOwner lifecycleOwner;
        private OnMenuItemClickListener<PowerMenuItem> listener;
        private float menuRadius, menuShadow;
        private int textColor = Color.BLACK;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(PowerMenuItem item) {
            items.add(item);
            return this;
        }

        public Builder setLifecycleOwner(LifecycleOwner lifecycleOwner) {
            this.lifecycleOwner = lifecycleOwner;
            return this;
        }

        /** The stand-in shows the popup without animation. */
        public Builder setAnimation(MenuAnimation animation) {
            return this;
        }

        public Builder setMenuRadius(float radius) {
            menuRadius = radius;
            return this;
        }

        public Builder setMenuShadow(float shadow) {
            menuShadow = shadow;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        /** No item stays marked as selected in the stand-in. */
        public Builder setSelectedEffect(boolean effect) {
            return this;
        }

        public Builder setOnMenuItemClickListener(OnMenuItemClickListener<PowerMenuItem> listener) {
            this.listener = listener;
            return this;
        }

        public PowerMenu build() {
            return new PowerMenu(this);
        }
    }
}
