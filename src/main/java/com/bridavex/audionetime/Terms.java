/*
 * Shows the app's terms, taken from the terms string resource, in a window that draws past the
 * screen limits under a translucent navigation bar.
 */
package com.bridavex.audionetime;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class Terms extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = this.getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        setContentView(R.layout.activity_terms);
        // Touches outside the window do not close this screen.
        this.setFinishOnTouchOutside(false);
        TextView txt = findViewById(R.id.termText);
        txt.setText(R.string.terms);

    }
}
