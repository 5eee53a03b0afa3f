/*
 * Tests the two rules the grid depends on. JsonParser stops at the first record missing a field
 * but keeps the earlier records in reverse order, and the adapter's filter matches title, genre or
 * year in any case. Records are built as JSON text by record, and filter waits for the
 * asynchronous filter result before reading the adapter's count.
 */
package com.bridavex.audionetime;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The rules the grid rests on: the parse of the movie list and the adapter's filter.
 */
public class RulesTest extends AppTest {

    static String record(String title, String year) {
        // Builds one record with eight string fields. A null year leaves the year key out, which
        // makes the record incomplete.
        return "{\"title\":\"" + title + "\",\"cover\":\"c\",\"genre\":\"Drama, Sci-Fi\",\"info\":\"i\""
                + (year == null ? "" : ",\"year\":\"" + year + "\"")
                + ",\"videoOne\":\"v1\",\"videoTwo\":\"v2\",\"videoThree\":\"v3\"}";
    }

    static List<String> titles(List<MovieData> movies) {
        List<String> titles = new ArrayList<>();
        for (MovieData movie : movies) titles.add(movie.getTitle());
        return titles;
    }

    @Test
    public void recordMissingAFieldStopsTheParseButKeepsAndReversesTheOthers() {
        // C has no year, so the parse stops there. A and B are kept in the shared movie_data,
        // newest first, and D is never reached.
        new JsonParser("{\"records\":[" + record("A", "2001") + "," + record("B", "2002") + "," + record("C", null) + "," + record("D", "2004") + "]}").parseJSON();
        assertEquals(Arrays.asList("B", "A"), titles(JsonParser.movie_data));
    }

    static int filter(GridViewAdapter adapter, String query) throws InterruptedException {
        // The array lets the lambda write the count. -1 means nothing is published yet, since
        // filtering runs off the main thread and publishes on the main looper.
        int[] published = {-1};
        adapter.getFilter().filter(query, count -> published[0] = count);
        waitFor(() -> published[0] >= 0);
        return adapter.getCount();
    }

    @Test
    public void filterMatchesTitleGenreOrYearInAnyCaseAndEmptyGivesAllBack() throws Exception {
        ArrayList<MovieData> movies = new ArrayList<>();
        movies.add(new MovieData("Night Shift", "c", "Horror, Thriller", "i", "2021", "1", "2", "3"));
        movies.add(new MovieData("Harbor Lights", "c", "Drama, Romance", "i", "2016", "1", "2", "3"));
        movies.add(new MovieData("Paper Crowns", "c", "Comedy, Family", "i", "2018", "1", "2", "3"));
        GridViewAdapter adapter = new GridViewAdapter(RuntimeEnvironment.getApplication(), movies);
        // "sHIFT" matches Night Shift's title in any case, "romance" a genre, "2018" a year, and
        // an empty query brings back all three.
        assertEquals(1, filter(adapter, "sHIFT"));
        assertEquals("Night Shift", ((MovieData) adapter.getItem(0)).getTitle());
        assertEquals(1, filter(adapter, "romance"));
        assertEquals(1, filter(adapter, "2018"));
        assertEquals(0, filter(adapter, "western"));
        assertEquals(3, filter(adapter, ""));
    }
}
