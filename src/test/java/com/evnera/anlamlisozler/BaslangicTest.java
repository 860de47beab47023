/*
 * Tests the launch path. The launcher intent must target Splash, which starts MainActivity and
 * finishes itself. The main list is expected to show the favourites row first and then each
 * category with its count. Ad loads here only ever report no fill, so the banner container is
 * hidden and adView is left visible. A back press on the splash must still lead to the main screen
 * once the pending work has run.
 */
package com.evnera.anlamlisozler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BaslangicTest extends UygulamaTesti {

    @Test
    public void splashEndsInMainActivityWithCategoriesAndBannerFallback() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        Splash splash = ac(Splash.class, launch);
        Intent next = sonraki(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = ac(MainActivity.class, next);
        ListView list = main.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Four rows: the favourites row, which has an empty subtitle, then the categories, each
        // with its item count in the subtitle.
        assertEquals(4, adapter.getCount());
        assertRow(adapter.getView(0, null, list), "FAVOR\u0130LER", "");
        assertRow(adapter.getView(1, null, list), "HAYAT S\u00d6ZLER\u0130", "(3 Adet)");
        assertRow(adapter.getView(2, null, list), "DOSTLUK S\u00d6ZLER\u0130", "(2 Adet)");

        // Reached after the one-second idle in ac, when the posted no-fill error has already come
        // back.
        assertEquals(View.GONE, main.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void backPressOnSplashEndsInMainActivity() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        controller.get().onBackPressed();
        // The move to the main screen is expected only after posted work runs, so the main looper
        // is advanced by one second before reading the started intent.
        bekle(1000);
        assertEquals(MainActivity.class.getName(), sonraki(controller.get()).getComponent().getClassName());
    }

    private static void assertRow(View row, String title, String subtitle) {
        assertEquals(title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(subtitle, ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
    }
}
