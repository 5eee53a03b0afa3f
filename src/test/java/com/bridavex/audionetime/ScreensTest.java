/*
 * Checks the smaller screens and the push service. Readme opens a default link until its fetch
 * from the stub server succeeds, then opens the fetched one, and links on to Terms.
 * MainActivityNew only needs its layout and window flags. NotificationService turns each push into
 * its own notification that reopens MainActivity.
 */
package com.bridavex.audionetime;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Readme, Terms, the second main layout and push notifications.
 */
public class ScreensTest extends AppTest {

    @Test
    public void readmeOpensItsLinksAndTerms() throws Exception {
        // Before a fetch succeeds the link is the default one.
        StubServer.failing = true;
        Robolectric.setupActivity(Readme.class).findViewById(R.id.url).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        StubServer.failing = false;

        // The server works again, so this Readme's fetch will replace the url text and its link.
        Readme readme = Robolectric.setupActivity(Readme.class);
        readme.findViewById(R.id.copyR).performClick();
        assertEquals(readme.getString(R.string.licUrl), nextStarted().getDataString());
        readme.findViewById(R.id.team).performClick();
        assertEquals("  '   < Alder > < Brook > '  ", ShadowToast.getTextOfLatestToast());

        TextView url = readme.findViewById(R.id.url);
        // Waiting for the fetched label shows the fetch has been applied, so the click now opens
        // the fetched link.
        waitFor(() -> "Meet the team".equals(url.getText().toString()));
        url.performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://links.example/team", link.getDataString());

        readme.findViewById(R.id.termsLink).performClick();
        Terms terms = start(nextStarted());
        assertEquals(terms.getString(R.string.terms), ((TextView) terms.findViewById(R.id.termText)).getText().toString());
    }

    @Test
    public void mainActivityNewShowsItsLayoutWithTheMainFlags() {
        MainActivityNew activity = Robolectric.setupActivity(MainActivityNew.class);
        int flags = activity.getWindow().getAttributes().flags;
        // Each flag is masked out alone, so other window flags do not affect the check.
        assertEquals(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        assertEquals(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        assertNotNull(shadowOf(activity).getContentView());
    }

    /**
     * The gcm.n keys build the message's notification part, with the given text as its body.
     */
    static RemoteMessage push(String body) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", body);
        return new RemoteMessage(bundle);
    }

    @Test
    public void eachPushPostsANotificationThatOpensTheMainScreen() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // Each push posts under the next id: the first at NOTIFICATION_ID and the second at the id
        // above it.
        int id = NotificationService.NOTIFICATION_ID;
        service.onMessageReceived(push("New movie: Night Shift"));
        service.onMessageReceived(push("Second"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = shadowOf(manager).getNotification(id);
        // The body serves as both the notification's title and its text.
        assertEquals("New movie: Night Shift", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New movie: Night Shift", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher_background, notification.icon);
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
        // A tap opens MainActivity with CLEAR_TOP through a one-shot PendingIntent, as the next
        // lines check.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(PendingIntent.FLAG_ONE_SHOT, shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_ONE_SHOT);

        assertEquals("Second", shadowOf(manager).getNotification(id + 1).extras.getString(Notification.EXTRA_TITLE));
    }
}
