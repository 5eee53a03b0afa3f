/*
 * Collects free text and posts it as one form field through a Volley queue owned by the screen.
 * The click handler checks the text, then postData shows a progress dialog and queues a POST. One
 * of the two listeners dismisses that dialog: any reply closes the screen, while an error keeps it
 * open with the text still in place. The shimmer on the button runs from creation until a
 * successful reply or onDestroy, and onDestroy also stops the queue.
 */
package com.bridavex.audionetime;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback form, made like Request and Report: it posts the text to a form and closes once the
 * form answers; on a network error it stays, so the text can be sent again.
 */
public class Feedback extends AppCompatActivity {

    Shimmer shimmer;
    ShimmerButton submit;
    EditText feedbackEdit;
    RequestQueue queue;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // A touch outside the window does not finish the screen, which matters when the screen is
        // themed as a dialog and a post may be running.
        this.setFinishOnTouchOutside(false);

        feedbackEdit = findViewById(R.id.edtFeedback);
        submit = findViewById(R.id.submit);
        shimmer = new Shimmer();
        shimmer.start(submit);
        progressDialog = new ProgressDialog(this);
        // It cannot be cancelled by the user; only the response or error listener dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending...");

        queue = Volley.newRequestQueue(getApplicationContext());
        feedbackEdit.setTextColor(Color.WHITE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank check uses the trimmed text, so "  " counts as empty. The untrimmed
                // text is what gets posted.
                if (feedbackEdit.getText().toString().trim().length() > 0) {
                    postData(feedbackEdit.getText().toString());
                } else {
                    Snackbar.make(v, "Required Field is Empty!", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    public void postData(final String feedback) {

        progressDialog.show();

        String URL = "https://docs.google.com/forms/d/e/YOUR_FEEDBACK_FORM_ID/formResponse";

        // Volley calls both listeners on the main thread, so they can touch the views and the
        // dialog directly.
        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any non-empty body counts as success. Either way the dialog is dismissed and the
                // screen finishes below, unlike on a network error.
                if (response.length() > 0) {
                    Toast.makeText(Feedback.this, "Successfully Submitted!", Toast.LENGTH_LONG).show();
                    feedbackEdit.setText(null);
                    shimmer.cancel();
                } else {
                    Toast.makeText(Feedback.this, "Try Again!", Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
                Feedback.this.finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The screen stays open on a network error, so the text can be sent again.
                progressDialog.dismiss();
                Toast.makeText(Feedback.this, "Error while Submitting Data", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form-urlencoded POST body; the key is the form
                // field that receives the text.
                Map<String, String> params = new HashMap<>();
                params.put("entry.YOUR_FEEDBACK_ENTRY_ID", feedback);
                return params;
            }
        };

        // Each attempt may wait 50000 ms before timing out. Volley's default retry count and
        // backoff then decide how many more tries come before onErrorResponse runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the shimmer and stopping the queue here ends the animation and request
        // dispatch together with the screen.
        shimmer.cancel();
        queue.stop();
    }
}
