// Stand-in for Google Mobile Ads (stubs/): a banner that shows a plain placeholder with the word "Ad"
// once loaded, and counts a tap on it as opening the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                setText("Ad");
                setTextColor(Color.BLACK);
                setBackgroundColor(Color.rgb(0xFF, 0xEE, 0x58));
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onAdOpened();
                    }
                });
                if (listener != null) listener.onAdLoaded();
            }
        });
    }
}
