/*
 * Lets the user search the shared movie list or pick a genre, and opens the player for a chosen
 * movie. Every query goes through the TextWatcher, whether typed or set by a genre button through
 * filterSearch. The watcher toggles between the genre list, the result grid and a request prompt
 * and runs the adapter's filter. A grid click maps the cell back to an index in movie_data by
 * title, putData stores that movie in TinyDB, and MoviePlayer is started. The request button opens
 * Request with the query.
 */
package com.bridavex.audionetime;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerButton;

import java.util.ArrayList;

public class Search extends AppCompatActivity {
    GridViewAdapter gridViewAdapter;
    /**
     * After onCreate this holds the same list object as JsonParser.movie_data, which is also the
     * list handed to the adapter.
     */
    ArrayList<MovieData> movie_data;
    private GridView gridView;
    TinyDB tinyDB;
    EditText sv;
    Shimmer shimmer;
    ShimmerButton requestBtn;
    ScrollView catego;
    LinearLayout requestMovie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        setContentView(R.layout.activity_search_view);

        requestBtn = findViewById(R.id.requestMovieBtn);
        shimmer = new Shimmer();
        shimmer.start(requestBtn);
        sv = findViewById(R.id.search);

        gridView = findViewById(R.id.gridView);
        movie_data = new ArrayList<>();
        tinyDB = new TinyDB(this);

        // Overwrites the empty list made just above; the grid shows whatever JsonParser has loaded
        // by this point.
        movie_data = JsonParser.movie_data;

        catego = findViewById(R.id.cate);
        gridViewAdapter = new GridViewAdapter(getApplicationContext(), movie_data);
        gridView.setAdapter(gridViewAdapter);
        requestMovie = findViewById(R.id.requestMovie);

        // Each genre button sets the query to its genre string, so genre browsing goes through the
        // same text filter as typing.
        findViewById(R.id.sci).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch(getString(R.string.sci_fi));
            }
        });

        findViewById(R.id.act).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch(getString(R.string.action));
            }
        });

        findViewById(R.id.com).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch(getString(R.string.comedy));
            }
        });

        findViewById(R.id.fam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch(getString(R.string.family));
            }
        });

        findViewById(R.id.net).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch(getString(R.string.netflix));
            }
        });

        findViewById(R.id.thr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch(getString(R.string.thriller));
            }
        });

        findViewById(R.id.adv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch(getString(R.string.adventure));
            }
        });

        findViewById(R.id.hor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch(getString(R.string.horror));
            }
        });

        findViewById(R.id.cri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch(getString(R.string.crime));
            }
        });

        findViewById(R.id.ani).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch(getString(R.string.animation));
            }
        });

        findViewById(R.id.bio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch(getString(R.string.biography));
            }
        });

        findViewById(R.id.mys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch(getString(R.string.mystery));
            }
        });

        findViewById(R.id.dra).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch(getString(R.string.drama));
            }
        });

        findViewById(R.id.rom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch(getString(R.string.romance));
            }
        });

        findViewById(R.id.fan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch(getString(R.string.fantasy));
            }
        });

        requestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Search.this, Request.class);
                // The fixed request line is appended, so Request gets a non-empty movieName even
                // when the search box is empty.
                i.putExtra("movieName", sv.getText().toString() + "\nPlease! upload this movie");
                startActivity(i);
            }
        });


        sv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box shows HintTxt until the next edit.
                sv.setHint(R.string.HintTxt);
            }
        });

        sv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sets HintTxt and afterTextChanged then sets "Search", so after
                // any edit the hint reads Search.
                sv.setHint(R.string.HintTxt);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // These settings come before the filter's result. For an empty query the result
                // leaves them alone, so the genre list returns.
                sv.setHint("Search");
                // Example: clearing the box shows the genre list and hides the grid and request
                // box. Typing "a" shows the grid at once, and the filter result later decides
                // between grid and request prompt.
                if (sv.getText().toString().isEmpty()) {
                    gridView.setVisibility(View.GONE);
                    requestMovie.setVisibility(View.GONE);
                    catego.setVisibility(View.VISIBLE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    catego.setVisibility(View.GONE);
                }
                // Filters the grid, which may publish on another thread. Once the result is
                // published, an empty one swaps the grid and genres for the request box.
                gridViewAdapter.getFilter().filter(s, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int found) {
                        // An empty box keeps the genre list.
                        if (sv.getText().toString().isEmpty())
                            return;
                        // Reads the adapter's count rather than the found argument; zero rows
                        // after filtering shows the request prompt.
                        if (gridViewAdapter.getCount() < 1) {
                            gridView.setVisibility(View.GONE);
                            catego.setVisibility(View.GONE);
                            requestMovie.setVisibility(View.VISIBLE);
                        } else {
                            gridView.setVisibility(View.VISIBLE);
                            requestMovie.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Find the movie by the clicked title; fall back to the grid position
                int check = 0;
                // Example: the clicked cell shows "Beta", which is row 0 of the filtered grid but
                // index 4 in movie_data; the loop breaks at i = 4 and 4 is used. With no title
                // match, check ends as position, and with an empty list it stays 0. Among
                // duplicate titles the first wins.
                for (int i = 0; i < movie_data.size(); i++) {
                    // The same cell view is read on every pass; only movie_data.get(i) changes.
                    TextView myTitle = view.findViewById(R.id.grid_text);
                    if (TextUtils.equals(myTitle.getText(), movie_data.get(i).getTitle())) {
                        check = i;
                        break;
                    }
                    check = position;
                }
                putData(check);
                // No extras are attached; the choice travels only through the TinyDB entries
                // written by putData.
                startActivity(new Intent(Search.this, MoviePlayer.class));
            }
        });
    }

    /**
     * Copies the movie at this index of movie_data into TinyDB under fixed keys, overwriting the
     * previous pick; Report later reads title and year from here. The position must be a valid
     * index.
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

    private void filterSearch(String t) {
        // Setting the text fires afterTextChanged, which already hides the genre list and starts
        // filtering.
        sv.setText(t);
        catego.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first clears a non-empty query and the watcher restores the genre list; only back
        // on an empty box leaves the screen.
        if (!sv.getText().toString().isEmpty()) {
            sv.setText("");
            catego.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the request button's shimmer animation.
        shimmer.cancel();
    }
}
