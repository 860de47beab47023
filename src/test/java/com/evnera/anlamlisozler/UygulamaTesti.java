package com.evnera.anlamlisozler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evnera.anlamlisozler.dbworks.DatabaseAccess;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Shared steps of the tests; after each test it clears the static state that outlives it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTesti {

    @After
    public void temizle() throws Exception {
        // Destroyed so the next test can initialise ImageLoader again.
        ImageLoader.getInstance().destroy();
        // Clears DatabaseAccess's static singleton through reflection, so the next test gets an
        // instance bound to its own application.
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Static flags outlive the test and would change the ad path of the next one.
        MyApp.counter = 0;
        Splash.adCancelled = false;
    }

    /** Runs the main looper's work for the given time: the ad callbacks and delayed ad loads. */
    static void bekle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static <T extends Activity> T ac(Class<T> sinif, Intent intent) {
        T activity = Robolectric.buildActivity(sinif, intent).setup().get();
        // One second of main-looper time lets the ad no-fill callbacks and delayed loads run
        // before any assertion.
        bekle(1000);
        return activity;
    }

    /** Opens a category the way MainActivity sends it. */
    static <T extends Activity> T kategoriAc(Class<T> sinif, int kategori, String baslik) {
        Intent intent = new Intent().putExtra("kategori", kategori).putExtra("baslik", baslik);
        return ac(sinif, intent);
    }

    static Intent sonraki(Activity activity) {
        // Takes the oldest recorded intent off the queue, or null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }
}
