/*
 * Bare screen that makes its window draw under the system bars with a translucent navigation bar
 * and shows the activity_main_new layout; it has no other behavior.
 */
package com.bridavex.audionetime;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

public class MainActivityNew extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        final Window window = getWindow();
        super.onCreate(savedInstanceState);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_main_new);

    }
}
