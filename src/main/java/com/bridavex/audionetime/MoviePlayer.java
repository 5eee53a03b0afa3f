/*
 * Detail screen for the movie picked on the home grid: it shows the cover, title, year, info and
 * genre that MainActivity.putData wrote to TinyDB, and uses the "video2" link for streaming and
 * download. It loads a banner and an interstitial ad; opening the banner raises the saved
 * "Counter" and sets "Flag" to 2. Play opens the ExoPlayer screen, the download button hands the
 * link and a file name to Download, and a drop-down menu offers report, request and the system
 * downloads list.
 */
package com.bridavex.audionetime;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

public class MoviePlayer extends AppCompatActivity {
    private ImageView imageViewCover;
    private TextView textViewTitle;
    private TextView textViewInfo;
    private TextView textViewYear;
    private TextView textViewGenre;
    private String url;
    private InterstitialAd mInterstitialAd;
    private LinearLayout adHide2;
    int counter;
    TinyDB tinyDB;
    /**
     * Static, so the current link is readable without an instance; it is overwritten each time
     * this screen is created.
     */
    public static String videoUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_player_movie);
        adHide2 = findViewById(R.id.adHide2);

        tinyDB = new TinyDB(this);
        ImageView fab = findViewById(R.id.fabDown);
        imageViewCover = findViewById(R.id.profile_id);
        ImageView play = findViewById(R.id.play);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Loading starts at creation so the ad may be ready when the download button is pressed.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Read once here; incCounter raises and saves it, and MainActivity may reset it to zero
        // from remote config.
        counter = tinyDB.getInt("Counter");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The banner container is hidden both when the ad fails to load and after it has
                // been opened.
                adHide2.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                incCounter();
                adHide2.setVisibility(View.GONE);
                tinyDB.putInt("Flag", 2);
            }

        });
        textViewTitle = findViewById(R.id.titleMovie);
        textViewYear = findViewById(R.id.year);
        textViewGenre = findViewById(R.id.genre);
        textViewInfo = findViewById(R.id.txt_bio);
        // The second of the three links stored by putData.
        url = tinyDB.getString("video2");
        videoUrl = url;
        // Report sends this link with its report.
        tinyDB.putString("CurrentVideoUrl", url);
        setInfo();
        play.setOnClickListener(v -> {
            Intent intent1 = new Intent(MoviePlayer.this, ExoPlayer.class);
            startActivity(intent1);
        });
        fab.setOnClickListener(v -> {

            Intent downIntent = new Intent(MoviePlayer.this, Download.class);
            downIntent.putExtra("DownloadName", tinyDB.getString("title") + " Movies Time.mp4");
            downIntent.putExtra("Url", url);
            startActivity(downIntent);
            // The download screen is started first; the interstitial is shown only if already
            // loaded, so a missing ad never stops the download.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }

        });
        // Field initializers run before onCreate, so the listener is already set when the menu is
        // built.
        downMenu = PowerMenuUtils.getPowerMenu(this, this, onDownItemClickListener);
    }

    private PowerMenu downMenu;

    private OnMenuItemClickListener<PowerMenuItem> onDownItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
        @Override
        public void onItemClick(int position, PowerMenuItem item) {
            // Position 0 reports, 1 opens a request and 2 opens the downloads list; every click
            // then closes the menu.
            switch (position) {
                case 0:
                    sendReport();
                    break;
                case 1:
                    Intent intent1 = new Intent(MoviePlayer.this, Request.class);
                    intent1.putExtra("movieName", " ");
                    startActivity(intent1);
                    break;
                case 2:
                    Intent intent2 = new Intent();
                    intent2.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                    startActivity(intent2);
                    Toast.makeText(getBaseContext(), "Click on Movies Time Folder", Toast.LENGTH_LONG).show();
                    break;
            }
            downMenu.dismiss();
        }
    };

    public void downMenu(View view) {
        if (downMenu.isShowing()) {
            downMenu.dismiss();
            return;
        }
        // Acts as a toggle: a second call closes the open menu; the menu is placed 370 to the left
        // of the anchor.
        downMenu.showAsDropDown(view, -370, 0);
    }

    private void sendReport() {
        Intent intent = new Intent(this, Report.class);
        startActivity(intent);
    }

    private void incCounter() {
        // Example: a stored 4 becomes 5 and is saved at once, so the next screen starts counting
        // from 5.
        counter++;
        tinyDB.putInt("Counter", counter);
    }

    private void setInfo() {
        // Unlike the grid cells, no placeholder or error image is set.
        final RequestOptions requestOptions = new RequestOptions();
        Glide.with(this)
                .setDefaultRequestOptions(requestOptions)
                .load(tinyDB.getString("image"))
                .into(imageViewCover);
        textViewTitle.setText(tinyDB.getString("title"));
        textViewYear.setText(tinyDB.getString("year"));
        textViewInfo.setText(tinyDB.getString("info"));
        textViewGenre.setText(tinyDB.getString("genre"));
    }
}
