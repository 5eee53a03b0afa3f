// Stand-in for material-fab-speed-dial (stubs/): a main button that opens a column of labelled
// buttons, one per item of the menu resource given by app:fab_menu in the layout.
package io.github.kobakei.materialfabspeeddial;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FabSpeedDial extends LinearLayout {
    public interface OnMenuItemClickListener {
        void onMenuItemClick(FloatingActionButton fabItem, TextView textView, int itemId);
    }

    private final List<OnMenuItemClickListener> listeners = new ArrayList<>();
    private final LinearLayout items;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        items = new LinearLayout(context);
        items.setOrientation(VERTICAL);
        items.setVisibility(GONE);
        addView(items);
        int menuRes = 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++)
            if ("fab_menu".equals(attrs.getAttributeName(i)))
                menuRes = attrs.getAttributeResourceValue(i, 0);
        Menu menu = new PopupMenu(context, this).getMenu();
        new MenuInflater(context).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++)
            addItem(context, menu.getItem(i));
        FloatingActionButton main = new FloatingActionButton(context);
        main.setImageResource(android.R.drawable.ic_input_add);
        // No touch guard covers the screen while the column is open, so only the main button or an
        // item closes it; the library's touch guard is on by default and also closes the menu on a
        // tap outside.
        main.setOnClickListener(v -> {
            if (isOpeningMenu()) closeMenu();
            else items.setVisibility(VISIBLE);
        });
        addView(main);
    }

    private void addItem(Context context, MenuItem item) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        TextView label = new TextView(context);
        label.setText(item.getTitle());
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        label.setPadding(16, 8, 16, 8);
        FloatingActionButton fab = new FloatingActionButton(context);
        fab.setSize(FloatingActionButton.SIZE_MINI);
        fab.setImageDrawable(item.getIcon());
        fab.setOnClickListener(v -> {
            for (OnMenuItemClickListener listener : listeners)
                listener.onMenuItemClick(fab, label, item.getItemId());
            closeMenu();
        });
        row.addView(label);
        row.addView(fab);
        items.addView(row);
    }

    public void addOnMenuItemClickListener(OnMenuItemClickListener listener) {
        listeners.add(listener);
    }

    public boolean isOpeningMenu() {
        return items.getVisibility() == VISIBLE;
    }

    public void closeMenu() {
        items.setVisibility(GONE);
    }
}
