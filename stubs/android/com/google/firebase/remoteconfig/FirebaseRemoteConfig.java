// Stand-in for Firebase Remote Config (stubs/), whose served versions no longer have this API.
// It keeps the defaults of an XML resource, and the values that fetch reads from the config template
// of the remote-config server and activateFetched makes active.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class FirebaseRemoteConfig {
    private static final String TEMPLATE_URL = "https://firebaseremoteconfig.googleapis.com/v1/projects/%s/remoteConfig";
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private volatile Map<String, String> fetched;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    /**
     * Developer mode only eases the real service's limit on fetches, which the stand-in doesn't have.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /**
     * Reads a defaults XML resource of the running application: defaultsMap, entry, key and value.
     */
    public void setDefaults(int resourceId) {
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String key = null, value = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG && "key".equals(parser.getName()))
                    key = parser.nextText();
                else if (event == XmlResourceParser.START_TAG && "value".equals(parser.getName()))
                    value = parser.nextText();
                else if (event == XmlResourceParser.END_TAG && "entry".equals(parser.getName()))
                    defaults.put(key, value);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable defaults resource " + resourceId, e);
        }
    }

    /**
     * Reads the template on another thread: each parameter's default value becomes a fetched value.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        // cacheExpirationSeconds is ignored, so every call here reads the server, whereas the real
        // fetch reuses values fetched within that many seconds.
        final Application application = ActivityThread.currentApplication();
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(String.format(TEMPLATE_URL, application.getPackageName()));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                        throw new IOException("Remote config answered " + connection.getResponseCode());
                    JSONObject parameters = new JSONObject(read(connection.getInputStream())).getJSONObject("parameters");
                    Map<String, String> values = new HashMap<>();
                    for (Iterator<String> keys = parameters.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Only each parameter's default value is taken; conditional values in the
                        // template are never applied, unlike the real service, which picks the
                        // value whose condition matches the app instance.
                        values.put(key, parameters.getJSONObject(key).getJSONObject("defaultValue").getString("value"));
                    }
                    fetched = values;
                    source.setResult(null);
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }

    private static String read(InputStream in) throws IOException {
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    public boolean activateFetched() {
        if (fetched == null)
            return false;
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        if (active.containsKey(key))
            return active.get(key);
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        // Only "true" in any case and "1" count as true in this stub, whereas the real getBoolean
        // also accepts values such as "t", "yes", "y" and "on".
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
