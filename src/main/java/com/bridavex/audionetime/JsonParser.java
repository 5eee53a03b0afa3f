/*
 * Turns a JSON catalog into MovieData objects in a static list shared with MainActivity. parseJSON
 * empties that list, appends one item per "records" entry and then reverses it, so the last record
 * comes first.
 */
package com.bridavex.audionetime;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    private String json;
    private JSONArray records = null;
    MovieData movieData;
    /**
     * This list is shared by all instances. parseJSON empties it and fills it again.
     */
    public static ArrayList<MovieData> movie_data = new ArrayList<>();

    public JsonParser(String json) {
        this.json = json;
    }

    protected void parseJSON() {

        // Clearing first means that on bad input the list holds only the items parsed before the
        // error.
        movie_data.clear();
        try {
            JSONObject jsonObject = new JSONObject(json);
            records = jsonObject.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject jsonObject1 = records.getJSONObject(i);
                // getString throws when any of the eight keys is missing; the exception ends the
                // loop and is only printed.
                movieData = new MovieData(jsonObject1.getString("title"),
                        jsonObject1.getString("cover"),
                        jsonObject1.getString("genre"),
                        jsonObject1.getString("info"),
                        jsonObject1.getString("year"),
                        jsonObject1.getString("videoOne"),
                        jsonObject1.getString("videoTwo"),
                        jsonObject1.getString("videoThree"));
                movie_data.add(movieData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: records A, B, C become C, B, A.
        Collections.reverse(movie_data);
    }

}
