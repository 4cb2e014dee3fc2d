/*
 * Walks the app the way a user would and prints what each screen shows. The splash activity starts
 * the config service, which the test runs to its end. The test then moves the main looper clock
 * forward so the splash can open the main screen. Next it prints the album rows, opens the first
 * album and prints each photo's path, which it reads from the activity that a click on the photo
 * starts. open, activityClass and layout turn each started intent into a resumed activity with
 * laid-out views.
 */
package com.talrozo.anime.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrozo.anime.wallpaper.config.FetchConfigService;
import com.talrozo.anime.wallpaper.core.model.Photo;
import com.talrozo.anime.wallpaper.view.splash.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Starts the app in its host, Robolectric, against the server stand-ins as a user would: the splash
 * screen, the main screen's albums, then the first album's photos. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        TestSupport.pointAtStandIns();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Null if the splash started no service; the intent is reused as is, so the service sees
        // any extras the splash put in it.
        Intent service = shadowOf(splash).getNextStartedService();
        ServiceController<FetchConfigService> config = Robolectric.buildService(FetchConfigService.class, service);
        config.create().startCommand(0, 1);
        TestSupport.waitFor(() -> shadowOf(config.get()).isStoppedBySelf());
        // Moves the main looper clock 1.5 s ahead, so that a move to the next screen posted with a
        // delay of up to that long has run before getNextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Activity main = open(shadowOf(splash).getNextStartedActivity());
        RecyclerView albums = main.findViewById(R.id.lv_album);
        System.out.println("Albums on the main screen:");
        // RecyclerView only creates children for rows that fit the 1920 px layout, so rows below
        // that are not printed.
        for (int i = 0; i < albums.getChildCount(); i++) {
            TextView name = albums.getChildAt(i).findViewById(R.id.tv_album_name);
            System.out.println("  " + name.getText());
        }

        albums.getChildAt(0).performClick();
        Activity photoList = open(shadowOf(main).getNextStartedActivity());
        RecyclerView photos = photoList.findViewById(R.id.lv_photo);
        // Photos arrive from a background load; once the adapter has items, a second layout makes
        // RecyclerView create row views for them.
        TestSupport.waitFor(() -> photos.getAdapter().getItemCount() > 0);
        layout(photoList);
        System.out.println("Photos of " + ((TextView) photoList.findViewById(R.id.tv_album_name)).getText().toString().trim() + ":");
        for (int i = 0; i < photos.getChildCount(); i++) {
            // Each click starts one activity, and getNextStartedActivity takes it off the queue,
            // so every row yields its own Photo from the "photo" extra.
            photos.getChildAt(i).performClick();
            Photo photo = shadowOf(photoList).getNextStartedActivity().getParcelableExtra("photo");
            System.out.println("  " + photo.getPath());
        }
    }

    private static Activity open(Intent intent) {
        // setup runs create, start and resume; visible attaches the window, so the layout below
        // has a decor view to measure.
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().visible().get();
        layout(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Measures the decor view at exactly 1080x1920 and lays it out, then idles the main looper so
     * work posted during layout runs.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
