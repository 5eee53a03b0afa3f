/*
 * Sends a problem report about the current movie to a Google Forms response endpoint. onCreate
 * reads the movie title, year and video URL from TinyDB and shows the title. The submit button
 * checks that the feedback box is not blank and calls postData, which posts three form fields
 * through a Volley queue owned by this activity. A non-empty reply closes the screen, an error
 * leaves it open for another try, and onDestroy stops the queue.
 */
package com.bridavex.audionetime;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerButton;

import java.util.HashMap;
import java.util.Map;

public class Report extends AppCompatActivity {

    Shimmer shimmer;
    ShimmerButton submit;
    EditText feedbackEdit;
    TextView title;
    String currentUrl, titleString;
    RequestQueue queue;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Touches outside the window do not finish the activity, so a stray tap does not drop a
        // report being written.
        this.setFinishOnTouchOutside(false);

        title = findViewById(R.id.title);
        feedbackEdit = findViewById(R.id.edtFeedback);
        submit = findViewById(R.id.submit);
        TinyDB tinyDB = new TinyDB(this);

        // Title and year are joined by one space; Search writes both keys when a movie is picked.
        titleString = tinyDB.getString("title") + " " + tinyDB.getString("year");
        currentUrl = tinyDB.getString("CurrentVideoUrl");

        title.setText(titleString);

        shimmer = new Shimmer();
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so back cannot hide the dialog while a post is pending; only the
        // response or error listener dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending...");
        shimmer.start(submit);

        queue = Volley.newRequestQueue(getApplicationContext());
        feedbackEdit.setTextColor(Color.WHITE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank check uses the trimmed text, but the untrimmed text is what gets sent.
                if (feedbackEdit.getText().toString().trim().length() > 0) {
                    postData(feedbackEdit.getText().toString(), titleString, currentUrl);
                } else {
                    Snackbar.make(v, "Required Field is Empty!", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Arguments map to form fields by position: the click handler passes the typed feedback as
     * title, the title-year string as report and the stored video URL as videoUrl.
     */
    public void postData(final String title, final String report, final String videoUrl) {

        progressDialog.show();

        String URL = "https://docs.google.com/forms/d/e/YOUR_REPORT_FORM_ID/formResponse";

        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("TAG", "Response: " + response);

                // Any non-empty body counts as success; Volley routes HTTP error statuses to the
                // error listener instead of here.
                if(response.length() > 0){
                    Toast.makeText(Report.this, "Successfully Submitted!", Toast.LENGTH_LONG).show();
                    Report.this.title.setText(null);
                    feedbackEdit.setText(null);
                    shimmer.cancel();
                } else{
                    Toast.makeText(Report.this, "Try Again!", Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
                // Runs for both branches, so even an empty reply closes the screen.
                Report.this.finish();
            }
        },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(Report.this, "Error while Submitting Data", Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String>  params = new HashMap<>();

                params.put("entry.990644446", title);
                params.put("entry.1062127738", report);
                params.put("entry.1792835315", videoUrl);

                return params;
            }
        };

        // Volley's DEFAULT_MAX_RETRIES is 1, so a slow server can hold the dialog through two
        // attempts, about 100 000 ms, before the error listener runs.
        int socketTimeout = 50000;
        // Each attempt waits up to 50 000 ms. The default backoff multiplier, 1, keeps that timeout
        // the same on every retry.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        queue.add(postRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shimmer.cancel();
        // Stops this screen's own queue so its dispatcher threads do not outlive it.
        queue.stop();
    }

}
