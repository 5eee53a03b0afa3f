package com.bridavex.audionetime;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

public class Readme extends AppCompatActivity {

    TextView teamTxt,linkText;
    String title, url;

    FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Window window = getWindow();
        super.onCreate(savedInstanceState);
        // Lets the layout draw past the screen limits and under a translucent navigation bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.read_me);

        ShimmerTextView shimmerTextView = findViewById(R.id.copyR);
        teamTxt = findViewById(R.id.team);
        Shimmer shimmer = new Shimmer();
        shimmer.start(shimmerTextView);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.default_config);
        // Read after setDefaults, so this yields the default link from default_config until a
        // fetch is activated.
        url = mFirebaseRemoteConfig.getString("link");

        linkText = findViewById(R.id.url);
        // The 10 is the cache expiry in seconds, so values cached more than 10 seconds ago are
        // fetched again. The listener is tied to this activity. On failure nothing changes and the
        // default link stays.
        mFirebaseRemoteConfig.fetch(10).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.activateFetched();
                    url = mFirebaseRemoteConfig.getString("link");
                    title = mFirebaseRemoteConfig.getString("title");
                    linkText.setText(title);
                }
            }
        });

        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url holds the default link until a fetch succeeds.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        teamTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Readme.this, "  '   < Alder > < Brook > '  ", Toast.LENGTH_SHORT).show();
            }
        });

        shimmerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.licUrl))));
            }
        });
    }

    /**
     * Opens the Terms screen; the View argument is not read.
     */
    public void termsActivity(View v){
        startActivity(new Intent(Readme.this, Terms.class));
    }

}
