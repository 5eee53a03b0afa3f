package com.bridavex.audionetime;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void gridShowsEveryMovieLastRecordFirst() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(activity.findViewById(R.id.searchBtn));
        assertNotNull(activity.findViewById(R.id.fabMain));
        GridView grid = activity.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null);
        // The loading dialog was the first shown, and the list closed it.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(shadowOf(loading).hasBeenDismissed());
        assertEquals(5, grid.getAdapter().getCount());
        android.view.View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Iron Pursuit", ((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
        assertEquals("2020", ((TextView) cell.findViewById(R.id.grid_year)).getText().toString());
    }
}
