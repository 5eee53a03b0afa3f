/*
 * Drives the three form screens end to end: fill the shared edtFeedback field, click the screen's
 * button, then wait for the stub server's record and the screen's close. submit types and clicks,
 * sentAndClosed waits for the close and reads the first recorded field map for a form id, and
 * blankOrFailingStays checks both paths that keep a screen open. Request starts from a movieName
 * extra, Report from MoviePlayer's menu, and Feedback from the main speed dial.
 */
package com.bridavex.audionetime;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Request, Report and Feedback, each posting to its form on the stub server.
 */
public class FormsTest extends AppTest {

    static void submit(Activity form, int button, String text) {
        ((EditText) form.findViewById(R.id.edtFeedback)).setText(text);
        form.findViewById(button).performClick();
        // Runs the click's main-looper work, such as showing the snackbar, before the caller
        // asserts.
        idle();
    }

    /** The fields the form received, once the screen has closed on the answer. */
    static Map<String, String> sentAndClosed(Activity form, String formId, String toast) throws InterruptedException {
        // The screens finish only in their response listener, so this waits until the server's
        // answer has been delivered.
        waitFor(form::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Only the first post for the form is read; reset clears forms before each test.
        return StubServer.forms.get(formId).get(0);
    }

    /** A blank field shows the snackbar; a failing server the error toast; the screen stays. */
    static void blankOrFailingStays(Activity form, int button) throws InterruptedException {
        submit(form, button, "  ");
        assertTrue(shows(form.getWindow().getDecorView(), "Required Field is Empty!"));
        // From here the server fails, so the next post reaches the error listener, which keeps the
        // screen and its text.
        StubServer.failing = true;
        submit(form, button, "Please check");
        waitFor(() -> "Error while Submitting Data".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals("Please check", ((EditText) form.findViewById(R.id.edtFeedback)).getText().toString());
        // Neither the blank click nor the failing post left any record on the server.
        assertTrue(StubServer.forms.isEmpty());
    }

    static Request request(String movieName) throws ClassNotFoundException {
        return start(new Intent(RuntimeEnvironment.getApplication(), Request.class).putExtra("movieName", movieName));
    }

    @Test
    public void requestSendsTheTextAndCloses() throws Exception {
        // The movieName extra prefills the field, as the next line checks, so clicking without
        // typing sends it unchanged.
        Request form = request("Harbor Lights\nPlease! upload this movie");
        assertEquals("Harbor Lights\nPlease! upload this movie", ((EditText) form.findViewById(R.id.edtFeedback)).getText().toString());
        form.findViewById(R.id.request).performClick();
        Map<String, String> sent = sentAndClosed(form, "YOUR_REQUEST_FORM_ID", "Successfully Requested!");
        assertEquals("Harbor Lights\nPlease! upload this movie", sent.get("entry.1419838652"));
    }

    @Test
    public void requestBlankOrFailingStays() throws Exception {
        // A single space as movieName gives a blank field; the helper then types its own blank
        // text anyway.
        blankOrFailingStays(request(" "), R.id.request);
    }

    @Test
    public void reportFromTheMenuSendsTheMovieAndCloses() throws Exception {
        // Menu item 0 of the Night Shift player starts Report, which shows the title with the year
        // and sends it with the video URL.
        MoviePlayer player = MoviePlayerTest.openThirdMovie(0);
        MoviePlayerTest.tapMenuItem(player, 0);
        Report form = start(nextStarted());
        assertEquals("Night Shift 2021", ((TextView) form.findViewById(R.id.title)).getText().toString());
        submit(form, R.id.submit, "The sound is out of sync");
        Map<String, String> sent = sentAndClosed(form, "YOUR_REPORT_FORM_ID", "Successfully Submitted!");
        assertEquals("The sound is out of sync", sent.get("entry.990644446"));
        assertEquals("Night Shift 2021", sent.get("entry.1062127738"));
        assertEquals(MoviePlayerTest.VIDEO, sent.get("entry.1792835315"));
    }

    @Test
    public void reportBlankOrFailingStays() throws Exception {
        blankOrFailingStays(Robolectric.setupActivity(Report.class), R.id.submit);
    }

    @Test
    public void feedbackFromTheSpeedDialSendsAndCloses() throws Exception {
        // Speed dial item 0 starts Feedback, as MainActivityTest also checks.
        MainActivityTest.tapSpeedDial(loadedMain().findViewById(R.id.fabMain), 0);
        Feedback form = start(nextStarted());
        submit(form, R.id.submit, "Great app");
        Map<String, String> sent = sentAndClosed(form, "YOUR_FEEDBACK_FORM_ID", "Successfully Submitted!");
        assertEquals("Great app", sent.get("entry.YOUR_FEEDBACK_ENTRY_ID"));
    }

    @Test
    public void feedbackBlankOrFailingStays() throws Exception {
        blankOrFailingStays(Robolectric.setupActivity(Feedback.class), R.id.submit);
    }
}
