/*
 * Supplies a GridView with one cell per MovieData, showing the cover loaded by Glide together with
 * the title and year, and narrows the shown list by a text query. movieData is the list currently
 * shown, and filterList keeps the full list given to the constructor. CustomFilter builds matches
 * from filterList off the main thread, and publishResults swaps movieData and refreshes the grid.
 * getFilter creates one filter on first use and returns that same filter afterwards.
 */
package com.bridavex.audionetime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * Both fields start as the same list object; only movieData is reassigned by filtering, so
     * filterList always keeps the unfiltered source.
     */
    private ArrayList<MovieData> movieData, filterList;

    public GridViewAdapter(Context context, ArrayList<MovieData> movieData) {

        this.context = context;
        this.movieData = movieData;
        this.filterList = movieData;
    }

    @Override
    public int getCount() {

        return movieData.size();
    }

    @Override
    public Object getItem(int position) {

        return movieData.get(position);
    }

    @Override
    public long getItemId(int position) {

        // MovieData defines no equals, so indexOf matches by identity and the id equals the
        // position unless the same object also appears earlier.
        return movieData.indexOf(getItem(position));
    }

    /**
     * Caches only the image view; the two text views are looked up again on every getView call.
     */
    class ViewHolder {

        ImageView imageView;
    }

    @SuppressLint("CheckResult")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        //just check if the view is null or not

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the grid cell's root layout params from the XML are
            // not resolved against the grid.
            convertView = inflater.inflate(R.layout.gridview_style, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.grid_image);
            //setting the view holder to the convertview
            convertView.setTag(viewHolder);

            //if the view is already present then same view is recycled
        } else viewHolder = (ViewHolder) convertView.getTag();

        //glide for loading the image as well as caching

        RequestOptions requestOptions = new RequestOptions();
        // The same drawable is used while loading and when the load fails.
        requestOptions.placeholder(R.drawable.default_error);
        requestOptions.error(R.drawable.default_error);
        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(movieData.get(position).getCover())
                .into(viewHolder.imageView);

        TextView t = convertView.findViewById(R.id.grid_text);
        TextView y = convertView.findViewById(R.id.grid_year);
        t.setText(movieData.get(position).getTitle());
        y.setText(movieData.get(position).getYear());

        return convertView;

    }

    private CustomFilter filter;

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new CustomFilter();

        return filter;
    }

    class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // A null or empty query returns the full list as is.
            if (constraint != null && constraint.length() > 0) {
                // Both sides are uppercased, so matching ignores case: "mat" matches a title
                // containing "Matrix".
                constraint = constraint.toString().toUpperCase();
                ArrayList<MovieData> filterData = new ArrayList<>();

                for (int i = 0; i < filterList.size(); i++) {

                    // Substring match on title, genre or year, so the query "2019" keeps every
                    // movie whose year contains it.
                    if (filterList.get(i).getTitle().toUpperCase().contains(constraint) || filterList.get(i).getGenre().toUpperCase().contains(constraint) || filterList.get(i).getYear().toUpperCase().contains(constraint)) {

                        // Matches are copied into new objects, so filtered items are never the
                        // same objects as those in the full list; MainActivity therefore maps a
                        // tapped cell back by its title text.
                        MovieData movie = new MovieData(filterList.get(i).getTitle(),
                                filterList.get(i).getCover(),
                                filterList.get(i).getGenre(),
                                filterList.get(i).getInfo(),
                                filterList.get(i).getYear(),
                                filterList.get(i).getVideo1(),
                                filterList.get(i).getVideo2(),
                                filterList.get(i).getVideo3());

                        filterData.add(movie);

                    }

                }

                results.count = filterData.size();
                results.values = filterData;

            } else {

                results.count = filterList.size();
                results.values = filterList;

            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The cast holds because performFiltering only ever stores an ArrayList<MovieData> in
            // values.
            movieData = (ArrayList<MovieData>) results.values;

            notifyDataSetChanged();
        }

    }

}
