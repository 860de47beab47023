/*
 * Tests the favourites entry. With nothing saved, both the favourites button and list row 0 show
 * the empty toast and start nothing. With saved items, both open the reader with kategori -99 and
 * the same extras, and the reader labels each item with its own category. The last case checks
 * that removing favourites while "devam" is on never leaves the reader at a position past the end.
 */
package com.evnera.anlamlisozler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FavorilerTest extends UygulamaTesti {

    /**
     * The toast text expected when there are no favourites.
     */
    private static final String BOS = "Favori s\u00f6z\u00fcn\u00fcz bulunmuyor.";

    @Test
    public void emptyFavouritesToastFromButtonAndRow() {
        MainActivity main = AnaEkranTest.anaEkran();
        main.findViewById(R.id.favorilerimBtn).performClick();
        assertEquals(BOS, ShadowToast.getTextOfLatestToast());
        assertNull(sonraki(main));

        ShadowToast.reset();
        // Null because the row tap starts no activity when the list is empty.
        assertNull(AnaEkranTest.kategoriTikla(main, 0));
        assertEquals(BOS, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesOpenInTheReaderWithEachItemsCategory() {
        // Favourites the first item of categories 2 and 3 through the reader's favourite button.
        OkuyucuTest.tikla(kategoriAc(BilmeceActivity.class, 2, "DOSTLUK S\u00d6ZLER\u0130"), R.id.favBtn);
        OkuyucuTest.tikla(kategoriAc(BilmeceActivity.class, 3, "B\u0130LG\u0130 S\u00d6ZLER\u0130"), R.id.favBtn);

        MainActivity main = AnaEkranTest.anaEkran();
        main.findViewById(R.id.favorilerimBtn).performClick();
        Intent intent = sonraki(main);
        assertEquals(BilmeceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(-99, intent.getIntExtra("kategori", 0));
        assertEquals("FAVOR\u0130LER", intent.getStringExtra("baslik"));
        // Comparing the Bundle strings checks that the button and row 0 send identical extras.
        assertEquals(intent.getExtras().toString(), AnaEkranTest.kategoriTikla(main, 0).getExtras().toString());

        BilmeceActivity r = ac(BilmeceActivity.class, intent);
        assertEquals("Dost kara g\u00fcnde belli olur.", OkuyucuTest.metin(r, R.id.bilmeceTxt));
        // In favourites mode the category label is shown, and it changes with the current item.
        assertEquals(View.VISIBLE, r.findViewById(R.id.kategoriTxt).getVisibility());
        assertEquals("Kategori : DOSTLUK S\u00d6ZLER\u0130", OkuyucuTest.metin(r, R.id.kategoriTxt));
        OkuyucuTest.tikla(r, R.id.ileriBtn);
        assertEquals("Kategori : B\u0130LG\u0130 S\u00d6ZLER\u0130", OkuyucuTest.metin(r, R.id.kategoriTxt));
    }

    @Test
    public void removedFavouritesNeverLeaveTheReaderPastTheEnd() {
        // "devam" is stored as true beforehand, so the favourites reader saves its position and
        // resumes from it.
        RuntimeEnvironment.getApplication().getSharedPreferences("bilmece", Context.MODE_PRIVATE)
                .edit().putBoolean("devam", true).commit();
        OkuyucuTest.tikla(kategoriAc(BilmeceActivity.class, 2, ""), R.id.favBtn);
        OkuyucuTest.tikla(kategoriAc(BilmeceActivity.class, 3, ""), R.id.favBtn);
        BilmeceActivity r = kategoriAc(BilmeceActivity.class, -99, "FAVOR\u0130LER");
        // Moves to the second favourite and removes it. One favourite is left while the saved
        // position still points at the second.
        OkuyucuTest.tikla(r, R.id.ileriBtn);
        OkuyucuTest.tikla(r, R.id.favBtn);
        r.finish();

        ActivityController<BilmeceActivity> c = Robolectric.buildActivity(BilmeceActivity.class, r.getIntent()).setup();
        // Reopening must clamp to item 1 of 1 instead of the saved position 2.
        assertEquals("1", OkuyucuTest.metin(c.get(), R.id.siraTxt));
        assertEquals("/ 1", OkuyucuTest.metin(c.get(), R.id.sira2Txt));
        // Removing the last favourite and then recreating leaves nothing to show, so the reader is
        // expected to finish.
        OkuyucuTest.tikla(c.get(), R.id.favBtn);
        c.recreate();
        assertTrue(c.get().isFinishing());
    }
}
