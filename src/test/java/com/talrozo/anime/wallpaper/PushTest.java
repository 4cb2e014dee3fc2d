/*
 * Robolectric tests for the push message service: which data keys lead to a data refresh, a
 * notification or neither, and where each notification's tap intent leads. push() clears earlier
 * notifications, delivers one message built from key/value pairs and returns the tap intent of the
 * resulting notification. startedService() pops the next started service, so each test consumes
 * service starts in the order they happened.
 */
package com.talrozo.anime.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.talrozo.anime.wallpaper.core.network.UpdateDataService;
import com.talrozo.anime.wallpaper.fcm.MyFirebaseMessagingService;
import com.talrozo.anime.wallpaper.view.splash.SplashActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private MyFirebaseMessagingService service;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // The service is created but never bound or started. Tests call onMessageReceived
        // directly.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        manager = service.getSystemService(NotificationManager.class);
    }

    @Test
    public void albumPushStartsRefreshAndShowsNotificationOpeningAlbum() {
        Intent open = push("title", "New walls", "message", "Fresh Naruto", "album", "Naruto", "isShow", "show");
        // An album push starts UpdateDataService.
        assertEquals(UpdateDataService.class.getName(), startedService());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New walls", "" + n.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("Fresh Naruto", "" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Naruto", open.getStringExtra("album"));
        // Sent without push(), so the first notification is not cleared. The loop matches each
        // notification to its album by title, showing that each keeps its own tap intent.
        service.onMessageReceived(new RemoteMessage(Map.of("title", "More", "album", "Bleach", "isShow", "show")));
        assertEquals(2, shadowOf(manager).size());
        for (Notification each : shadowOf(manager).getAllNotifications()) {
            String title = "" + each.extras.getCharSequence(Notification.EXTRA_TITLE);
            assertEquals(title.equals("More") ? "Bleach" : "Naruto",
                    shadowOf(each.contentIntent).getSavedIntent().getStringExtra("album"));
        }
    }

    @Test
    public void pushLinksHiddenAndEmptyMessages() {
        String store = "https://play.google.com/store/apps/details?id=com.example.quiz";
        Intent view = push("url", store, "isShow", "show");
        // A store link gives a plain view intent with no component. Any other URL opens
        // SplashActivity with the link in the "url" extra.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(store, view.getDataString());
        assertNull(view.getComponent());
        Intent web = push("url", "https://news.example/a", "isShow", "show");
        assertEquals(SplashActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.example/a", web.getStringExtra("url"));
        // Two calls drain the two entries the link pushes above left in the started-service queue,
        // so the next check sees only the hidden push's service.
        startedService();
        startedService();
        // With isShow "hide" no notification appears, but the refresh service is still started.
        assertNull(push("album", "Naruto", "isShow", "hide"));
        assertEquals(UpdateDataService.class.getName(), startedService());
        assertNull(push());
        assertNull(startedService());
    }

    private Intent push(String... keyValues) {
        // Clears earlier notifications so index 0 below is this message's notification.
        manager.cancelAll();
        Map<String, String> data = new HashMap<>();
        // Arguments alternate key and value, so an odd count throws when reading the missing
        // value.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(data));
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Returns null when the message produced no notification, otherwise the intent saved in
        // its content PendingIntent.
        return all.isEmpty() ? null : shadowOf(all.get(0).contentIntent).getSavedIntent();
    }

    private String startedService() {
        Intent next = shadowOf(service.getApplication()).getNextStartedService();
        // Returns the class name of the next started service, or null when none is queued.
        return next == null ? null : next.getComponent().getClassName();
    }
}
