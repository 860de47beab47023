/*
 * Tests that the two settings switches are saved and change how a category opens. ayarlar opens
 * settings from the main menu and builds the activity from the intent that was actually started.
 * The "liste" case expects a row tap to open the list screen. The "devam" case expects a reopened
 * category to resume at the item it was left on.
 */
package com.evnera.anlamlisozler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class AyarTest extends UygulamaTesti {

    private static AyarActivity ayarlar(MainActivity main) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_ayar));
        Intent intent = sonraki(main);
        assertEquals(AyarActivity.class.getName(), intent.getComponent().getClassName());
        return ac(AyarActivity.class, intent);
    }

    @Test
    public void listeSettingOpensCategoriesAsList() {
        MainActivity main = AnaEkranTest.anaEkran();
        AyarActivity ayar = ayarlar(main);
        Switch liste = ayar.findViewById(R.id.listeSwitch);
        // performClick toggles the switch and fires its listener, which commits "liste" as true.
        liste.performClick();
        ayar.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(ayar.isFinishing());

        // A freshly opened settings screen reads the stored value, so the switch shows as on.
        assertTrue(((Switch) ayarlar(main).findViewById(R.id.listeSwitch)).isChecked());
        Intent intent = AnaEkranTest.kategoriTikla(main, 1);
        assertEquals(BilmeceListeActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void devamSettingReopensCategoryWhereItWasLeft() {
        MainActivity main = AnaEkranTest.anaEkran();
        ((Switch) ayarlar(main).findViewById(R.id.devamSwitch)).performClick();

        Intent intent = AnaEkranTest.kategoriTikla(main, 1);
        BilmeceActivity okuyucu = ac(BilmeceActivity.class, intent);
        // Two forward taps move from item 1 to item 3 of category 1. With "devam" on, reopening
        // the same intent is expected to resume there.
        okuyucu.findViewById(R.id.ileriBtn).performClick();
        okuyucu.findViewById(R.id.ileriBtn).performClick();
        okuyucu.finish();

        BilmeceActivity tekrar = ac(BilmeceActivity.class, intent);
        assertEquals("3", ((TextView) tekrar.findViewById(R.id.siraTxt)).getText().toString());
        assertEquals("Acele i\u015fe \u015feytan kar\u0131\u015f\u0131r.",
                ((TextView) tekrar.findViewById(R.id.bilmeceTxt)).getText().toString());
    }
}
