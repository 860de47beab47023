/*
 * Tests the single-item reader and the list screen of a category, plus direct database checks. It
 * also holds helpers that other test classes reuse: metin reads a TextView, tikla clicks a view,
 * favSayisi reads the favourite count from the database, and ikon tells the favourite icons apart.
 * The reader cases cover paging limits, jumping to a typed number, random choice, favouriting,
 * copying, showing the answer and sharing. The list cases repeat these per row. One case checks
 * that taps on the ad path still act before any interstitial exists.
 */
package com.evnera.anlamlisozler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnera.anlamlisozler.dbworks.DatabaseAccess;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OkuyucuTest extends UygulamaTesti {

    /**
     * The first saying of category 1 and its answer, used in several cases.
     */
    static final String DAMLA = "Damlaya damlaya g\u00f6l olur.";
    static final String DAMLA_CEVAP = "K\u00fc\u00e7\u00fck birikimler zamanla b\u00fcy\u00fcr.";

    static String metin(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tikla(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Opens the shared database instance, reads the count and closes it, so the result comes from
     * stored rows, not from the UI.
     */
    static int favSayisi() {
        DatabaseAccess db = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        db.open();
        int sayi = db.getBilmeceFavSayi();
        db.close();
        return sayi;
    }

    /**
     * Reads which drawable resource the background came from, through its Robolectric shadow. This
     * tells the yellow and red favourite icons apart.
     */
    static int ikon(View fav) {
        return shadowOf(fav.getBackground()).getCreatedFromResId();
    }

    /**
     * The answer dialog must show the expected text, and its close button must dismiss it.
     */
    private static void assertCevapDialog(String cevap) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(cevap, ((TextView) dialog.findViewById(R.id.dogruCevap)).getText().toString());
        dialog.findViewById(R.id.kapat).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Sharing goes through a chooser. The wrapped send intent carries the text given by the
     * caller, which these tests build as the saying, a blank line, then the answer.
     */
    private static void assertPaylasildi(Activity activity, String text) {
        Intent chooser = sonraki(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Copying puts only the saying on the clipboard and confirms it with a toast.
     */
    private static void assertKopyalandi(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Panoya Kopyaland\u0131.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readerPagesStopsAtTheEndsAndGoesToATypedNumber() {
        BilmeceActivity r = kategoriAc(BilmeceActivity.class, 1, "HAYAT S\u00d6ZLER\u0130");
        assertEquals("HAYAT S\u00d6ZLER\u0130", r.getTitle().toString());
        assertEquals(DAMLA, metin(r, R.id.bilmeceTxt));
        assertEquals("1", metin(r, R.id.siraTxt));
        assertEquals("/ 3", metin(r, R.id.sira2Txt));

        // Back on the first item stays at 1. Three forward taps from item 1 stop at 3 of 3 rather
        // than wrapping.
        tikla(r, R.id.geriBtn);
        assertEquals("1", metin(r, R.id.siraTxt));
        for (int i = 0; i < 3; i++) {
            tikla(r, R.id.ileriBtn);
        }
        assertEquals("3", metin(r, R.id.siraTxt));
        assertEquals("Acele i\u015fe \u015feytan kar\u0131\u015f\u0131r.", metin(r, R.id.bilmeceTxt));
        tikla(r, R.id.geriBtn);
        assertEquals("Sakla saman\u0131, gelir zaman\u0131.", metin(r, R.id.bilmeceTxt));

        ((TextView) r.findViewById(R.id.siraTxt)).setText("1");
        tikla(r, R.id.git);
        assertEquals(DAMLA, metin(r, R.id.bilmeceTxt));
        ((TextView) r.findViewById(R.id.siraTxt)).setText("");
        tikla(r, R.id.git);
        ((TextView) r.findViewById(R.id.siraTxt)).setText("4");
        tikla(r, R.id.git);
        assertEquals(DAMLA, metin(r, R.id.bilmeceTxt));

        tikla(r, R.id.rastgele);
        int sira = Integer.parseInt(metin(r, R.id.siraTxt));
        // The random pick must stay within the category's 1 to 3.
        assertTrue(sira >= 1 && sira <= 3);

        r.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(r.isFinishing());
    }

    @Test
    public void readerFavouriteCopyAnswerAndShare() {
        BilmeceActivity r = kategoriAc(BilmeceActivity.class, 1, "HAYAT S\u00d6ZLER\u0130");
        assertEquals(R.drawable.favsari, ikon(r.findViewById(R.id.fav)));
        // The first tap adds a favourite, turning the icon red and storing one row. The second tap
        // removes it and restores both.
        tikla(r, R.id.favBtn);
        assertEquals("Favorilere eklendi.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favkirmizi, ikon(r.findViewById(R.id.fav)));
        assertEquals(1, favSayisi());
        tikla(r, R.id.favBtn);
        assertEquals(R.drawable.favsari, ikon(r.findViewById(R.id.fav)));
        assertEquals(0, favSayisi());

        tikla(r, R.id.kopyala);
        assertKopyalandi(r, DAMLA);
        tikla(r, R.id.cevapBtn);
        assertCevapDialog(DAMLA_CEVAP);
        tikla(r, R.id.paylasBtn);
        assertPaylasildi(r, DAMLA + "\n\n" + DAMLA_CEVAP);
    }

    @Test
    public void adPathTapsBeforeTheInterstitialIsBuiltStillAct() {
        // Built without idling, so no ad callbacks have run. The counter values put each tap on
        // the ad path, and the taps must still page and open the answer.
        Intent intent = new Intent().putExtra("kategori", 1).putExtra("baslik", "");
        BilmeceActivity r = Robolectric.buildActivity(BilmeceActivity.class, intent).setup().get();
        MyApp.counter = 11;
        tikla(r, R.id.ileriBtn);
        assertEquals("2", metin(r, R.id.siraTxt));

        BilmeceListeActivity l = Robolectric.buildActivity(BilmeceListeActivity.class, intent).setup().get();
        MyApp.counter = 19;
        ListView list = l.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.cevapBtn).performClick();
        assertCevapDialog(DAMLA_CEVAP);
    }

    @Test
    public void listShowsEveryItemWithItsOwnButtons() {
        BilmeceListeActivity l = kategoriAc(BilmeceListeActivity.class, 2, "DOSTLUK S\u00d6ZLER\u0130");
        ListView list = l.findViewById(R.id.list);
        // Category 2 has two items, so row index 1 is the second saying.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        String metin = "Bin dost az, bir d\u00fc\u015fman \u00e7ok.";
        String cevap = "Dost ne kadar \u00e7ok olsa azd\u0131r.";
        assertEquals(metin, ((TextView) row.findViewById(R.id.title)).getText().toString());

        row.findViewById(R.id.cevapBtn).performClick();
        assertCevapDialog(cevap);
        // The row's favourite button updates both the database and that row's icon.
        row.findViewById(R.id.favBtn).performClick();
        assertEquals(1, favSayisi());
        assertEquals(R.drawable.favkirmizi, ikon(row.findViewById(R.id.fav)));
        row.findViewById(R.id.oku_btnpaylas).performClick();
        assertPaylasildi(l, metin + "\n\n" + cevap);
        row.findViewById(R.id.copyBtn).performClick();
        assertKopyalandi(l, metin);

        l.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(l.isFinishing());
    }

    @Test
    public void favoriEkleSetsThenClearsAndFavouritesCarryTheirAnswer() {
        DatabaseAccess db = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        db.open();
        // favori_ekle on the same id toggles the flag: it returns 1 when it sets the favourite and
        // 2 when it clears it.
        assertEquals(1, db.favori_ekle(1));
        assertEquals(1, db.getBilmeceFavSayi());
        SozObj fav = db.getBilmeceFav().get(0);
        // A favourite row carries its answer and its category title.
        assertEquals(DAMLA_CEVAP, fav.getCevap());
        assertEquals("HAYAT S\u00d6ZLER\u0130", fav.getKategori_());
        assertEquals(2, db.favori_ekle(1));
        assertEquals(0, db.getBilmeceFavSayi());
        db.close();
    }
}
