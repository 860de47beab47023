/*
 * Tests the rating dialog. Opened from the main screen, it is absent on the first opening and
 * shown on the second, and four stars start the store page. After that rating a third opening
 * shows no new dialog, so the latest dialog is still the same object. A directly built Oylama with
 * upper bound 2 sends a two-star rating to the negative listener and starts nothing.
 */
package com.evnera.anlamlisozler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class OylamaTest extends UygulamaTesti {

    private static void oyla(AlertDialog dialog, int stars) {
        ((RatingBar) dialog.findViewById(R.id.oylamaBar)).setRating(stars);
        // Pressing OK runs onClick. The short idle lets any posted work finish before the checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle(100);
    }

    @Test
    public void dialogShowsFromSecondOpeningAndFourStarsOpenTheStore() {
        AnaEkranTest.anaEkran();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        MainActivity main = AnaEkranTest.anaEkran();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        oyla(dialog, 4);
        assertEquals("https://play.google.com/store/apps/details?id=com.evnera.anlamlisozler",
                sonraki(main).getDataString());

        AnaEkranTest.anaEkran();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void twoStarsGoToTheNegativeReviewListenerAndOpenNothing() {
        MainActivity main = AnaEkranTest.anaEkran();
        final int[] negative = {0};
        new Oylama(main, "geri.bildirim@mail.example")
                .setForceMode(true)
                .setUpperBound(2)
                .setNegativeReviewListener(stars -> negative[0] = stars)
                .showAfter(1);
        oyla(ShadowAlertDialog.getLatestAlertDialog(), 2);
        assertEquals(2, negative[0]);
        // Two stars is not above the bound of 2, so force mode does not apply. The listener is
        // set, so no mail intent is started either.
        assertNull(sonraki(main));
    }
}
