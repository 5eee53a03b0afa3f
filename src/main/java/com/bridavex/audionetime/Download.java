package com.bridavex.audionetime;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Hands the "Url" extra to the system DownloadManager, which saves it as "DownloadName" in the
 * "Movies Time" folder of the public Downloads, then closes.
 */
public class Download extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("DownloadName");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(getIntent().getStringExtra("Url")));
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Movies Time/" + name);
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
        Toast.makeText(this, "Downloading " + name, Toast.LENGTH_LONG).show();
        finish();
    }
}
