/*
 * Checks MoviePlayer opened from the third grid cell. The tests cover the detail fields, the play
 * button reaching ExoPlayer, the download button reaching Download and the system DownloadManager,
 * the banner tap counting in TinyDB, and the popup menu. openThirdMovie writes Counter before the
 * tap, so each test chooses the ad state it starts from. openMenu and tapMenuItem are shared with
 * FormsTest.
 */
package com.bridavex.audionetime;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoviePlayerTest extends AppTest {
    /**
     * This is Night Shift's video URL in the stub list; play, download and the report form all
     * carry it.
     */
    static final String VIDEO = "https://content.example/videos/night-shift-2.mp4";

    /** Taps the third cell of the main grid, Night Shift, and opens the screen that starts. */
    static MoviePlayer openThirdMovie(int counter) throws Exception {
        GridView grid = loadedMain().findViewById(R.id.gridView);
        // Counter is written before the tap, so MoviePlayer reads this value when it starts.
        tinyDB().putInt("Counter", counter);
        // Position 2 is passed as both position and id; the built cell carries the title the tap
        // looks up.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals("Night Shift", tinyDB().getString("title"));
        // Under Robolectric the tap only records the start intent, and start builds the activity
        // from it.
        return start(nextStarted());
    }

    static String text(MoviePlayer player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTappedMovieAndPlaysAndDownloadsIt() throws Exception {
        MoviePlayer player = openThirdMovie(0);
        assertEquals("Night Shift", text(player, R.id.titleMovie));
        assertEquals("2021", text(player, R.id.year));
        assertEquals("Horror, Thriller", text(player, R.id.genre));
        assertTrue(text(player, R.id.txt_bio).startsWith("A night guard"));

        player.findViewById(R.id.play).performClick();
        ExoPlayer exoPlayer = start(nextStarted());
        VideoView video = exoPlayer.findViewById(R.id.videoView);
        // ShadowVideoView records the URI and the start call, so playback is checked without
        // decoding any video.
        assertEquals(VIDEO, shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        player.findViewById(R.id.fabDown).performClick();
        Download download = start(nextStarted());
        // Download finishes inside onCreate after enqueueing, so it is already finishing when
        // setup returns.
        assertTrue(download.isFinishing());
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals(Uri.parse(VIDEO), request.getUri());
        // The file name is the title plus " Movies Time.mp4", saved in the Movies Time folder
        // under the public Downloads.
        assertEquals("Night Shift Movies Time.mp4", request.getTitle().toString());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Movies Time/Night Shift Movies Time.mp4");
        assertEquals(saved.getPath(), request.getDestination().getPath());
        assertEquals("Downloading Night Shift Movies Time.mp4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerTapCountsAndHidesTheAd() throws Exception {
        // Counter starts at 3. The banner click raises it to 4, sets Flag to 2 and hides adHide2.
        MoviePlayer player = openThirdMovie(3);
        View banner = player.findViewById(R.id.adView);
        // The banner fills in asynchronously, so this waits until a visible "Ad" text appears
        // under it.
        waitFor(() -> shows(banner, "Ad"));
        banner.performClick();
        assertEquals(4, tinyDB().getInt("Counter"));
        assertEquals(2, tinyDB().getInt("Flag"));
        assertEquals(View.GONE, player.findViewById(R.id.adHide2).getVisibility());
    }

    static PopupWindow openMenu(MoviePlayer player) {
        player.findViewById(R.id.menuBtn).performClick();
        // The popup is not among the activity's views, so it is fetched from the application
        // shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    static void tapMenuItem(MoviePlayer player, int position) {
        PopupWindow menu = openMenu(player);
        ((ViewGroup) menu.getContentView()).getChildAt(position).performClick();
        // Each item click dismisses the menu as well as running its action.
        assertFalse(menu.isShowing());
    }

    @Test
    public void menuOpensReportRequestAndDownloads() throws Exception {
        MoviePlayer player = openThirdMovie(0);
        tapMenuItem(player, 0);
        assertEquals(Report.class.getName(), nextStarted().getComponent().getClassName());
        tapMenuItem(player, 1);
        Intent request = nextStarted();
        assertEquals(Request.class.getName(), request.getComponent().getClassName());
        assertEquals(" ", request.getStringExtra("movieName"));
        tapMenuItem(player, 2);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, nextStarted().getAction());
        assertEquals("Click on Movies Time Folder", ShadowToast.getTextOfLatestToast());

        PopupWindow menu = openMenu(player);
        // A second tap on the menu button while the menu is open closes it.
        player.findViewById(R.id.menuBtn).performClick();
        assertFalse(menu.isShowing());
    }
}
