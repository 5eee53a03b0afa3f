/*
 * Plays one video URL full screen with system playback controls. The URL is read from the static
 * MoviePlayer.videoUrl, so it must be set before this screen is created, and playback starts at
 * once.
 */
package com.bridavex.audionetime;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays MoviePlayer.videoUrl full screen in the framework's VideoView, with a MediaController.
 */
public class ExoPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exo_player);
        VideoView videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // Anchoring to the VideoView places the controls over the video, and the VideoView shows
        // them when it is touched.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(MoviePlayer.videoUrl));
        videoView.start();
    }
}
