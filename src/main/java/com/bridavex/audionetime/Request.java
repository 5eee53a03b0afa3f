/*
 * Sends a movie request typed by the user to a Google Forms response endpoint. onCreate loads a
 * banner ad and pre-fills the text box from the movieName extra. The button checks that the box is
 * not blank and calls postData, which posts the text as one form field through a Volley queue
 * owned by this activity. A non-empty reply marks the request done and closes the screen, an error
 * keeps it open for a retry, and onDestroy stops the queue.
 */
package com.bridavex.audionetime;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerButton;

import java.util.HashMap;
import java.util.Map;

public class Request extends AppCompatActivity {

    Shimmer shimmer;
    ShimmerButton requestBtn;
    EditText requestEdit;
    TextView title;
    RequestQueue queue;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        // Touches outside the window do not finish this activity.
        this.setFinishOnTouchOutside(false);

        requestEdit = findViewById(R.id.edtFeedback);
        requestBtn = findViewById(R.id.request);

        shimmer = new Shimmer();
        shimmer.start(requestBtn);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so back cannot hide the dialog mid-send; only the two Volley listeners
        // dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending...");

        AdView mAdView = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        queue = Volley.newRequestQueue(getApplicationContext());
        Intent in = getIntent();
        // The launching intent is expected to carry movieName. Search sends the typed query plus a
        // fixed request line, so from there the extra is never empty. An empty string leaves the
        // box as laid out.
        String reqIn = in.getStringExtra("movieName");
        if(!reqIn.isEmpty())
            requestEdit.setText(reqIn);
        requestEdit.setTextColor(Color.WHITE);

        requestEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box restarts the button shimmer and resets its label to the req
                // string, undoing the requested label that a success sets.
                shimmer.start(requestBtn);
                requestBtn.setText(R.string.req);
            }
        });

        requestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text decides blankness, but the full text is sent.
                if (requestEdit.getText().toString().trim().length() > 0) {
                    postData(requestEdit.getText().toString());
                } else {
                    Snackbar.make(v, "Required Field is Empty!", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    public void postData(final String reqText) {

        progressDialog.show();

        String URL = "https://docs.google.com/forms/d/e/YOUR_REQUEST_FORM_ID/formResponse";

        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("TAG", "Response: " + response);

                // A non-empty body is success; Volley sends HTTP error statuses to the error
                // listener instead.
                if(response.length() > 0){
                    Toast.makeText(Request.this, "Successfully Requested!", Toast.LENGTH_LONG).show();
                    requestEdit.setText(null);
                    requestBtn.setText(R.string.requested);
                    shimmer.cancel();
                } else{
                    Toast.makeText(Request.this, "Try Again!", Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
                // Reached on both branches, so an empty reply also closes the screen without a
                // retry.
                Request.this.finish();
            }
        },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(Request.this, "Error while Submitting Data", Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // The whole text, including any line added by Search, goes into this single field.
                params.put("entry.1419838652", reqText);

                return params;
            }
        };

        // With DEFAULT_MAX_RETRIES of 1 there are up to two attempts of 50 000 ms each, about 100
        // s with the dialog showing.
        int socketTimeout = 50000;
        // 50 000 ms per attempt. With the default multiplier, 1, the timeout does not grow between
        // retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        queue.add(postRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shimmer.cancel();
        // Stopping the per-activity queue ends its dispatcher threads along with the screen.
        queue.stop();
    }

}
