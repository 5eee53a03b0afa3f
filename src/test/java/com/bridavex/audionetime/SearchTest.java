/*
 * Exercises the Search screen end to end. openSearch clicks the search button on the main screen
 * that loadedMain returns, then hands the next started intent to start to get the Search activity.
 * The first test checks how typed text, or a genre button that fills the box, switches between the
 * category panel, the result grid and the request-a-movie view, and how the back button works in
 * two steps. The second checks that tapping a filtered result stores that movie's place in the
 * full list, not its place in the grid, before the player opens.
 */
package com.bridavex.audionetime;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTest {

    static Search openSearch() throws Exception {
        loadedMain().findViewById(R.id.searchBtn).performClick();
        return start(nextStarted());
    }

    static void waitForShown(Search search, int id) throws InterruptedException {
        View view = search.findViewById(id);
        waitFor(() -> view.getVisibility() == View.VISIBLE);
    }

    @Test
    public void textAndGenresNarrowTheGridAndNoMatchOffersARequest() throws Exception {
        Search search = openSearch();
        EditText box = search.findViewById(R.id.search);
        GridView grid = search.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, search.findViewById(R.id.cate).getVisibility());

        // Filtering is awaited with waitFor rather than checked at once, so each assertion after a
        // text change follows a wait on the count or visibility it depends on.
        box.setText("night");
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.cate).getVisibility());

        box.setText("westerns");
        waitForShown(search, R.id.requestMovie);
        assertEquals(View.GONE, grid.getVisibility());

        search.findViewById(R.id.act).performClick();
        assertEquals("Action", box.getText().toString());
        waitForShown(search, R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, search.findViewById(R.id.requestMovie).getVisibility());

        search.findViewById(R.id.bio).performClick();
        waitForShown(search, R.id.requestMovie);
        search.findViewById(R.id.requestMovieBtn).performClick();
        // The extra joins the genre's text and a fixed request line with a newline.
        assertEquals("Biography\nPlease! upload this movie", nextStarted().getStringExtra("movieName"));

        // The first back press only clears the query and brings back the categories; the activity
        // finishes only on the second press.
        search.onBackPressed();
        idle();
        assertEquals("", box.getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.cate).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertFalse(search.isFinishing());
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }

    @Test
    public void tappedResultOpensThatMovieByItsPlaceInTheFullList() throws Exception {
        Search search = openSearch();
        GridView grid = search.findViewById(R.id.gridView);
        ((EditText) search.findViewById(R.id.search)).setText("2016");
        waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The single match sits at grid index 0 but is stored as 3, its index in the full list.
        assertEquals(3, tinyDB().getInt("position"));
        assertEquals("Harbor Lights", tinyDB().getString("title"));
        assertEquals(MoviePlayer.class.getName(), nextStarted().getComponent().getClassName());
    }
}
