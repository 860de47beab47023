/*
 * Binds each switch on the settings layout to a boolean key in the "bilmece" preferences. A switch
 * starts from the stored value, which is false when the key is absent, and it writes the new value
 * back on every change. Any options item, not only the up arrow, closes the screen.
 */
package com.evnera.anlamlisozler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings screen: one switch each for the "devam" and "liste" flags of the "bilmece"
 * preferences, stored as soon as they change.
 */
public class AyarActivity extends AppCompatActivity {
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharedpreferences = getSharedPreferences("bilmece", Context.MODE_PRIVATE);
        ayarBagla(findViewById(R.id.devamSwitch), "devam");
        ayarBagla(findViewById(R.id.listeSwitch), "liste");
    }

    /**
     * The checked state is set before the listener is attached, so loading the stored value does
     * not write it back. commit writes at once, so the value is already stored by the time the
     * user leaves.
     */
    private void ayarBagla(Switch ayar, final String anahtar) {
        ayar.setChecked(sharedpreferences.getBoolean(anahtar, false));
        ayar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean(anahtar, isChecked);
                editor.commit();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item ends here, the home arrow included. The super call only supplies the
        // return value.
        finish();

        return super.onOptionsItemSelected(item);
    }
}
