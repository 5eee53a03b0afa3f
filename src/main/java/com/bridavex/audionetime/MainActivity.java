/*
 * Home screen that downloads a movie catalog as JSON, parses it through JsonParser into the shared
 * movie list and shows it in a grid through GridViewAdapter. onCreate shows a loading dialog,
 * starts a remote config fetch and sends the catalog request; the response dismisses the dialog
 * and installs the adapter. Tapping a cell copies that movie's fields into TinyDB before
 * MoviePlayer opens, because MoviePlayer reads the movie from TinyDB. Remote config values are
 * also saved to TinyDB and can reveal a flash text or an update dialog.
 */
package com.bridavex.audionetime;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.roger.catloadinglibrary.CatLoadingView;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    private GridView gridView;
    GridViewAdapter gridViewAdapter;
    CatLoadingView mView;
    String text, appLink;
    FabSpeedDial fabSpeedDial;
    private String apiUrl, dropLink;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    int versionCode, appCode;
    EditText sv;
    TextView flashTxt;
    /**
     * Static, so the remote ad switch can be read as MainActivity.ads without an instance; it is
     * also stored in TinyDB under "ads".
     */
    static Boolean ads = false;
    TinyDB tinyDB;
    ArrayList<MovieData> movie_data;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Used until a successful fetch overwrites it and saves it under "ApiLink".
     */
    String apiLink = "movies-time-5";
    private int STORAGE_PERMISSION_CODE = 23;
    Boolean check = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Window window = getWindow();
        super.onCreate(savedInstanceState);
        // Lets the layout extend under the system bars and makes the navigation bar translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_main);
        tinyDB = new TinyDB(this);
        // Set to 1 on every launch; MoviePlayer sets it to 2 when its banner ad is opened.
        tinyDB.putInt("Flag", 1);
        AppLovinSdk.initializeSdk(this);
        flashTxt = findViewById(R.id.flashText);
        // This build number is compared with the remote "vCode" to decide whether to offer an
        // update.
        appCode = 31;
        sv = findViewById(R.id.search);
        // The permission prompt is asynchronous, so setup continues without waiting for the
        // answer.
        requestAppPermissions();

        fabSpeedDial = findViewById(R.id.fabMain);
        fabSpeedDial.addOnMenuItemClickListener(new FabSpeedDial.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(FloatingActionButton fabItem, TextView textView, int itemId) {
                // Ids come from the speed-dial menu; any other id does nothing.
                switch (itemId) {
                    case R.id.feedbk:
                        sendFeedback();
                        break;
                    case R.id.readme:
                        Intent intent = new Intent(MainActivity.this, Readme.class);
                        startActivity(intent);
                        break;
                    case R.id.share:
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        // Until the fetch succeeds appLink and dropLink are unset, and string
                        // concatenation writes them as "null".
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Movies Time" + "\n\n" + "◘ Latest Movie On the Go" + "\n" + "◘ Easy to Download" + "\n" + "◘ Less or no ads" + "\n" + "◘ Simple & Clean UI" + "\n\n" +
                                "PlayStore Link " + appLink + "\n\nDirect link " + dropLink + "\n\nApplink https://links.example/theater");
                        sharingIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sharingIntent, "Movies Time"));
                        break;
                    case R.id.req:
                        Intent intent1 = new Intent(MainActivity.this, Request.class);
                        // Request receives a single space as movieName, the same value
                        // MoviePlayer's menu sends.
                        intent1.putExtra("movieName", " ");
                        startActivity(intent1);
                        break;
                    case R.id.view:
                        Intent intent2 = new Intent();
                        intent2.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                        startActivity(intent2);
                        break;
                }
            }
        });
        findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte = new Intent(MainActivity.this, Search.class);
                startActivity(inte);
            }
        });
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.default_config);
        // fetch(0) uses a zero-second cache expiry, so each launch asks the server for fresh
        // values; passing this activity ties the listener to its lifecycle.
        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Activation makes the fetched values current; the getters below fall back to
                    // default_config for keys the server lacks.
                    mFirebaseRemoteConfig.activateFetched();
                    apiLink = mFirebaseRemoteConfig.getString("apilink");
                    tinyDB.putString("ApiLink", apiLink);
                    text = mFirebaseRemoteConfig.getString("text2");
                    check = mFirebaseRemoteConfig.getBoolean("flash");
                    // The cast truncates, so a remote value of 32.0 becomes 32.
                    versionCode = (int) mFirebaseRemoteConfig.getDouble("vCode");
                    appLink = mFirebaseRemoteConfig.getString("applink");
                    dropLink = mFirebaseRemoteConfig.getString("droplink");
                    ads = mFirebaseRemoteConfig.getBoolean("ads");
                    tinyDB.putBoolean("ads", ads);
                    Boolean counterCheck = mFirebaseRemoteConfig.getBoolean("counterrest");
                    // When "counterrest" is true, the counter that MoviePlayer raises on each
                    // opened banner ad is reset to zero.
                    if (counterCheck) tinyDB.putInt("Counter", 0);
                    tinyDB.putString("appLink", appLink);
                    tinyDB.putDouble("vCode", versionCode);
                    // Only the visibility depends on "flash"; the text and focus are applied on
                    // every successful fetch.
                    if (check)
                        flashTxt.setVisibility(View.VISIBLE);
                    flashTxt.setText(text);
                    flashTxt.requestFocus();
                    // Example: appCode 31 and remote vCode 32 show the dialog; a vCode of 31 or
                    // lower shows nothing.
                    if (appCode < versionCode)
                        updateDialog();

                } else {
                    Log.d("RemoteConfig", " Error in Remote config");

                }
            }
        });
        // Stays up until showJSON or onPause dismisses it; tapping outside does not close it.
        mView = new CatLoadingView();
        mView.show(getSupportFragmentManager(), "MOVIES");
        mView.setCanceledOnTouchOutside(false);
        gridView = findViewById(R.id.gridView);
        // Empty until the response arrives; showJSON then points this field at JsonParser's shared
        // list.
        movie_data = new ArrayList<>();
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter position indexes the possibly filtered list, so the tapped cell's title
            // text is compared with each movie here; the first equal title wins, and when none
            // matches the adapter position is used unchanged.
            TextView textView = view.findViewById(R.id.grid_text);
            int i;
            for (i = 0; i < movie_data.size(); i++) {
                if (TextUtils.equals(textView.getText(), movie_data.get(i).getTitle())) {
                    position = i;
                    break;
                }
            }
            // Must run before MoviePlayer starts, since that screen reads the chosen movie only
            // from TinyDB.
            putData(position);
            Intent intent = new Intent(MainActivity.this, MoviePlayer.class);
            startActivity(intent);

        });
        sendRequest();
    }

    private void sendFeedback() {
        Intent intent = new Intent(this, Feedback.class);
        startActivity(intent);
    }

    private void sendRequest() {
        apiUrl = "https://content.example/movies/Gradle";
        StringRequest stringRequest = new StringRequest(apiUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsing first ensures movie_data points at the filled list before the adapter is
                // built on it; each response replaces any earlier adapter.
                showJSON(response);
                gridViewAdapter = new GridViewAdapter(getApplicationContext(), movie_data);
                gridView.setAdapter(gridViewAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the grid stays empty and the loading dialog remains until onPause
                // dismisses it.
                Toast.makeText(MainActivity.this, "Failed to load the Data!", Toast.LENGTH_LONG).show();
            }
        });
        // 30-second timeout, the default one retry and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void showJSON(String response) {
        // Dismissed before parsing; parse errors are caught inside JsonParser, so the grid still
        // gets an adapter, possibly with fewer items.
        mView.dismiss();
        JsonParser jsonParser = new JsonParser(response);
        jsonParser.parseJSON();
        // The field now aliases the static list, so any later parseJSON call changes what this
        // screen and the adapter hold.
        movie_data = JsonParser.movie_data;
    }

    /**
     * Stores the index and all eight fields under fixed keys that MoviePlayer reads; "video2"
     * becomes its stream and download link.
     */
    private void putData(int position) {
        tinyDB.putInt("position", position);
        tinyDB.putString("image", movie_data.get(position).getCover());
        tinyDB.putString("title", movie_data.get(position).getTitle());
        tinyDB.putString("year", movie_data.get(position).getYear());
        tinyDB.putString("genre", movie_data.get(position).getGenre());
        tinyDB.putString("info", movie_data.get(position).getInfo());
        tinyDB.putString("video1", movie_data.get(position).getVideo1());
        tinyDB.putString("video2", movie_data.get(position).getVideo2());
        tinyDB.putString("video3", movie_data.get(position).getVideo3());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen hides the loading dialog, and nothing shows it again on return.
        mView.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open speed-dial menu; only a later press leaves the
        // screen.
        if (fabSpeedDial.isOpeningMenu()) {
            fabSpeedDial.closeMenu();
        } else
            super.onBackPressed();
    }

    private void requestAppPermissions() {
        // Below Lollipop it returns without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        if (hasReadPermissions() && hasWritePermissions())
            return;
        // Asks for read and write storage together under request code 23.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Shown only after a successful fetch, so appLink holds the remote value here.
     */
    private void updateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Update Available Download Now !");
        alertDialogBuilder.setIcon(R.drawable.update);
        alertDialogBuilder.setPositiveButton("Yep", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Links containing either substring go to the in-app Download screen and are saved
                // as "MoviesTime <vCode>.apk"; any other link opens in an external viewer.
                if (appLink.contains("dropbox") || appLink.contains("docs")) {
                    Intent intent = new Intent(MainActivity.this, Download.class);
                    intent.putExtra("DownloadName", "MoviesTime " + versionCode + ".apk");
                    intent.putExtra("Url", appLink);
                    startActivity(intent);
                } else {
                    Intent inte2 = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
                    startActivity(inte2);
                }
            }
        });
        alertDialogBuilder.setNegativeButton("Nope", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), "Update Asap to get uninterrupted Streaming & Downloading..", Toast.LENGTH_LONG).show();
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

}
