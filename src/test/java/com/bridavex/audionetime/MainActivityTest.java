/*
 * Checks MainActivity against the stub server: the grid built from the movie list, the
 * failing-server path, the remote config stored in TinyDB with its update dialog, and the speed
 * dial with back handling. Most tests start from loadedMain, which waits for both the grid adapter
 * and the visible flash text, so the list and the config have both been applied. tapSpeedDial is
 * shared with FormsTest.
 */
package com.bridavex.audionetime;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    /**
     * This is the app link the stub config serves; the update dialog and the share text both carry
     * it.
     */
    static final String APP_LINK = "https://www.dropbox.com/s/moviestime/MoviesTime.apk?dl=1";

    @Test
    public void gridShowsEveryMovieLastRecordFirst() throws Exception {
        MainActivity activity = loadedMain();
        assertNotNull(activity.findViewById(R.id.searchBtn));
        assertNotNull(activity.findViewById(R.id.fabMain));
        // The loading dialog was the first shown, and the list closed it.
        assertTrue(shadowOf(ShadowDialog.getShownDialogs().get(0)).hasBeenDismissed());
        GridView grid = activity.findViewById(R.id.gridView);
        // There are five records, one cell each. Cell 0 is Iron Pursuit because the grid lists the
        // records last first.
        assertEquals(5, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Iron Pursuit", ((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
        assertEquals("2020", ((TextView) cell.findViewById(R.id.grid_year)).getText().toString());

        // A second start parses the list again without doubling it.
        grid = loadedMain().findViewById(R.id.gridView);
        assertEquals(5, grid.getAdapter().getCount());
        // A tap finds the movie whose title equals the cell's text, whatever object holds it.
        ((TextView) cell.findViewById(R.id.grid_text)).setText(new StringBuilder("Harbor Lights"));
        grid.performItemClick(cell, 0, 0);
        // The tap stores the matched movie's title in TinyDB, where the next screen reads it.
        assertEquals("Harbor Lights", tinyDB().getString("title"));
    }

    @Test
    public void failingServerGivesToastAndNoUpdate() throws Exception {
        // This is set before the activity starts, so its first fetch already fails.
        StubServer.failing = true;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> "Failed to load the Data!".equals(ShadowToast.getTextOfLatestToast()));
        // Only the loading dialog was ever shown, so no update dialog follows a failed fetch.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, activity.findViewById(R.id.flashText).getVisibility());
    }

    @Test
    public void remoteConfigIsAppliedAndOffersTheUpdate() throws Exception {
        // A nonzero Counter written first shows that applying the config resets it to 0.
        tinyDB().putInt("Counter", 5);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView flash = activity.findViewById(R.id.flashText);
        waitFor(() -> flash.getVisibility() == View.VISIBLE);
        assertEquals("New movies every Friday!", flash.getText().toString());
        TinyDB db = tinyDB();
        assertEquals(0, db.getInt("Counter"));
        assertEquals("movies-time-6", db.getString("ApiLink"));
        assertEquals(APP_LINK, db.getString("appLink"));
        // The version reads back as the text "32.0", the form TinyDB.putDouble writes for 32.
        assertEquals("32.0", db.getString("vCode"));
        assertTrue(MainActivity.ads);

        // The update dialog is the latest shown. With the direct app link, its positive button
        // starts Download with the versioned file name and that link.
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = nextStarted();
        assertEquals(Download.class.getName(), download.getComponent().getClassName());
        assertEquals("MoviesTime 32.apk", download.getStringExtra("DownloadName"));
        assertEquals(APP_LINK, download.getStringExtra("Url"));

        // With a different appLink, the same button opens the link with ACTION_VIEW instead of
        // starting Download.
        activity.appLink = "https://store.example/moviestime";
        update.show();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.appLink, view.getDataString());

        update.show();
        // The negative button closes the dialog and only warns with a toast.
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(update.isShowing());
        assertEquals("Update Asap to get uninterrupted Streaming & Downloading..", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The dial's last child is the main button that opens the menu. Child 0 holds the items in
     * order, and each item's child 1 is clicked; a negative item only opens the menu.
     */
    static void tapSpeedDial(FabSpeedDial dial, int item) {
        dial.getChildAt(dial.getChildCount() - 1).performClick();
        if (item >= 0)
            ((ViewGroup) ((ViewGroup) dial.getChildAt(0)).getChildAt(item)).getChildAt(1).performClick();
    }

    @Test
    public void speedDialOpensEachScreenAndBackClosesItFirst() throws Exception {
        MainActivity activity = loadedMain();
        FabSpeedDial dial = activity.findViewById(R.id.fabMain);

        // Items 0 to 4 in order start Feedback, Readme, a share chooser, Request with a blank
        // movieName, and the system downloads list.
        tapSpeedDial(dial, 0);
        assertEquals(Feedback.class.getName(), nextStarted().getComponent().getClassName());
        tapSpeedDial(dial, 1);
        assertEquals(Readme.class.getName(), nextStarted().getComponent().getClassName());
        tapSpeedDial(dial, 2);
        Intent chooser = nextStarted();
        assertEquals("Movies Time", chooser.getStringExtra(Intent.EXTRA_TITLE));
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text carries both the app link and a second direct link.
        assertTrue(text.contains("PlayStore Link " + APP_LINK) && text.contains("Direct link https://www.dropbox.com/s/moviestime/direct.apk"));
        tapSpeedDial(dial, 3);
        Intent request = nextStarted();
        assertEquals(Request.class.getName(), request.getComponent().getClassName());
        assertEquals(" ", request.getStringExtra("movieName"));
        tapSpeedDial(dial, 4);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, nextStarted().getAction());

        // With the menu open, the first back only closes the menu; the second finishes the
        // activity.
        tapSpeedDial(dial, -1);
        activity.onBackPressed();
        assertFalse(dial.isOpeningMenu());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
