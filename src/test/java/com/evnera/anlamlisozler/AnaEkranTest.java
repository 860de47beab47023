/*
 * Robolectric tests of the main screen's category list and its rate menu item. kategoriTikla taps
 * a row through the ListView and returns the next started intent, or null when the tap started
 * nothing; other test classes reuse it along with anaEkran. The cases check that a tap opens the
 * reader every time, on the ad path too, and that the store link degrades to nothing.
 */
package com.evnera.anlamlisozler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class AnaEkranTest extends UygulamaTesti {

    static MainActivity anaEkran() {
        return ac(MainActivity.class, new Intent());
    }

    static Intent kategoriTikla(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.list);
        // The row view is built fresh from the adapter, because Robolectric has not laid the list
        // out, and it is passed as the clicked view.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return sonraki(main);
    }

    @Test
    public void everyCategoryTapOpensTheReaderAlsoOnTheInterstitialPath() {
        MainActivity main = anaEkran();
        for (int tap = 1; tap <= 3; tap++) {
            Intent intent = kategoriTikla(main, 2);
            assertEquals(BilmeceActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(2, intent.getIntExtra("kategori", 0));
            assertEquals("DOSTLUK S\u00d6ZLER\u0130", intent.getStringExtra("baslik"));
        }
        // Each tap raises the shared counter, so three taps leave 3. UygulamaTesti resets it to 0
        // after each test.
        assertEquals(3, MyApp.getCounter());
    }

    @Test
    public void adPathTapBeforeTheInterstitialIsBuiltStillOpens() {
        // Built directly, without the one-second idle in ac, so no posted ad callback has run yet.
        // Setting the counter to 2 puts the next tap on the ad path before any interstitial
        // exists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyApp.counter = 2;
        assertEquals(BilmeceActivity.class.getName(), kategoriTikla(main, 2).getComponent().getClassName());
    }

    @Test
    public void rateUsOpensTheStorePageOrNothing() {
        MainActivity main = anaEkran();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_star));
        Intent store = sonraki(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.evnera.anlamlisozler", store.getDataString());

        // With checkActivities on, Robolectric refuses intents that no activity resolves. The
        // second tap must therefore start nothing rather than crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_star));
        assertNull(sonraki(main));
    }
}
