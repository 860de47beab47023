/*
 * Shows riddles one at a time from a category, or from favourites when the category extra is -99,
 * read once from the database in onCreate into sozObjs. The index current picks the riddle shown.
 * Each button tap goes through islemYap, which counts taps in MyApp: on every twelfth tap, once
 * the interstitial exists, the ad is shown first and the action runs when it closes; otherwise
 * doIslemler runs at once. doIslemler changes current, refreshes the views and saves current under
 * the category key in the "bilmece" preferences, which onCreate reads back only when the devam
 * flag is set. The banner load and the interstitial build are put off by 200 and 750 ms.
 */
package com.evnera.anlamlisozler;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evnera.anlamlisozler.dbworks.DatabaseAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BilmeceActivity extends AppCompatActivity {
    /**
     * Riddles for this screen in database order. It is filled only in onCreate and never reloaded,
     * so favourite taps change only each SozObj's fav flag.
     */
    ArrayList<SozObj> sozObjs;
    TextView kategoriTxt, fav, bilmeceTxt, sira2Txt;
    /**
     * Category id as text. It is both the database filter and the preference key for the saved
     * position; -99 selects favourites.
     */
    String kategori = "";
    /**
     * Zero-based index into sozObjs; the position box always shows current + 1.
     */
    int current = 0;
    EditText siraTxt;
    Random random = new Random();
    AdView mAdView;
    ClipboardManager clipboardManager;
    InterstitialAd mInterstitialAd;
    SharedPreferences sharedpreferences;
    ProgressDialog progress;
    Handler handler;
    Handler handler2;
    /**
     * Milliseconds after onCreate before runnable loads the banner.
     */
    long adDelay = 200;
    /**
     * Milliseconds after onCreate before runnable2 builds the interstitial.
     */
    long adDelay2 = 750;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bilmece);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        sharedpreferences = getSharedPreferences("bilmece", Context.MODE_PRIVATE);
        siraTxt = findViewById(R.id.siraTxt);
        sira2Txt = findViewById(R.id.sira2Txt);

        // Moves the cursor to the end of the position box after every change, including when the
        // code itself writes a new number.
        siraTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                siraTxt.setSelection(siraTxt.getText().length());
            }
        });

        // The caller must pass extras holding the int kategori and the string baslik; a missing
        // int reads as 0.
        kategori = Integer.toString(getIntent().getExtras().getInt("kategori"));

        // Without the devam flag the saved position is ignored and each visit starts at the first
        // riddle.
        boolean devamEt = sharedpreferences.getBoolean("devam", false);

        setTitle(getIntent().getExtras().getString("baslik"));
        if (devamEt) {
            // Example: with devam true and key "5" holding 7, category 5 opens at its eighth
            // riddle.
            current = sharedpreferences.getInt(kategori, 0);
        }

        // The list is read after current is restored, so the check below can clamp a stale index
        // against the real size.
        sozObjs = doDbWork();

        fav = findViewById(R.id.fav);
        kategoriTxt = findViewById(R.id.kategoriTxt);
        bilmeceTxt = findViewById(R.id.bilmeceTxt);
        // An empty list, for example after the last favourite was removed, closes the screen. A
        // saved position past the end starts again at the first riddle.
        if (sozObjs.isEmpty()) {
            finish();
            return;
        }
        if (current >= sozObjs.size()) {
            current = 0;
        }
        bilmeceTxt.setText("" + sozObjs.get(current).getMetin());
        siraTxt.setText(Integer.toString(current + 1));
        // Shows the total next to the editable 1-based position, e.g. "/ 40".
        sira2Txt.setText("/ " + Integer.toString(sozObjs.size()));

        // Favourites mix categories, so only in that mode is each riddle's category name shown.
        if (kategori.equals("-99")) {
            kategoriTxt.setVisibility(View.VISIBLE);
            kategoriTxt.setText("Kategori : " + sozObjs.get(current).getKategori_().toUpperCase());
        }

        // A fav value of 0 gets the favsari background; any other value gets favkirmizi.
        if (sozObjs.get(current).getFav() == 0) {
            fav.setBackgroundResource(R.drawable.favsari);
        } else {
            fav.setBackgroundResource(R.drawable.favkirmizi);
        }

        // Both handlers are created on the main thread, so the ad work in the runnables runs there
        // too.
        handler = new Handler();
        handler.postDelayed(runnable, adDelay);
        handler2 = new Handler();
        handler2.postDelayed(runnable2, adDelay2);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            BilmeceActivity.this.loadAd();
        }
    };

    /**
     * Builds a fresh interstitial and starts loading it. Until this has run, islemYap takes no ad
     * path.
     */
    private Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            mInterstitialAd = new InterstitialAd(BilmeceActivity.this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    };

    /**
     * Requests a banner into the layout's adView; it is called only from runnable.
     */
    private void loadAd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    /**
     * Opens the shared DatabaseAccess, reads favourites for -99 or the riddles of kategori, and
     * closes it before returning the list.
     */
    private ArrayList<SozObj> doDbWork() {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(BilmeceActivity.this);
        databaseAccess.open();
        ArrayList<SozObj> sozObjs;
        if (kategori.equals("-99")) {
            sozObjs = databaseAccess.getBilmeceFav();
        } else {
            sozObjs = databaseAccess.getBilmece(kategori);
        }
        databaseAccess.close();
        return sozObjs;
    }

    /**
     * Toggles the riddle's favourite state in the database. favori_ekle returning 1 is reported as
     * added, 2 as removed, and any other value as an error. The in-memory SozObj is left
     * unchanged.
     */
    private void doDbWorkFav(int id) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(BilmeceActivity.this);
        databaseAccess.open();
        int result = databaseAccess.favori_ekle(id);
        databaseAccess.close();
        if (result == 1) {
            Toast.makeText(BilmeceActivity.this, "Favorilere eklendi.", Toast.LENGTH_SHORT).show();
        } else if (result == 2) {
            Toast.makeText(BilmeceActivity.this, "Favorilerden çıkarıldı.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(BilmeceActivity.this, "Hata.", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Handles a button tap by its view id. Example: if this tap brings the shared counter to 24
     * and the interstitial exists, the ad path is taken and the action waits for the ad to close;
     * at 23 or 25 the action runs straight away.
     */
    public void islemYap(View view) {
        int id = view.getId();

        MyApp.plusCounter();

        // A new listener is set on each ad tap so onAdClosed runs this tap's action, then loads a
        // fresh interstitial for the next twelfth tap.
        if (MyApp.getCounter() % 12 == 0 && mInterstitialAd != null) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    doIslemler(id);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
            });

            // When the ad cannot be shown now, showInterstitial runs the action itself.
            showInterstitial(id);
        } else {
            doIslemler(id);
        }
    }


    /**
     * Shows the ad only if it is loaded, isRunning is true and the app process is in the
     * foreground. A worker thread runs ten steps of 60 ms (about 600 ms) behind a progress dialog,
     * cancels the dialog, then shows the ad on the UI thread. The action itself runs later from
     * onAdClosed.
     */
    private void showInterstitial(final int id) {
        if (mInterstitialAd.isLoaded() && isRunning && isAppOnForeground(BilmeceActivity.this)) {
            progress = new ProgressDialog(BilmeceActivity.this);
            progress.setMessage("Lütfen Bekleyin..");
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(true);
            progress.setProgress(0);
            progress.show();

            final int totalProgressTime = 100;
            final Thread t = new Thread() {
                @Override
                public void run() {
                    int jumpTime = 0;

                    try {
                        while (jumpTime < totalProgressTime) {
                            sleep(60);
                            jumpTime += 10;
                            progress.setProgress(jumpTime);
                        }
                        progress.cancel();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mInterstitialAd.show();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            t.start();
        } else {
            doIslemler(id);
        }
    }

    /**
     * Applies one action to current and the views, then refreshes the category label and the
     * favourite icon and saves current.
     */
    private void doIslemler(int id) {
        if (id == R.id.ileriBtn) {
            // Forward stops at the last index: with 10 riddles and current 9, 10 > 9 returns at
            // once, which also skips the refresh and the save below.
            if (current + 1 > sozObjs.size() - 1) {
                return;
            }
            current++;
            bilmeceTxt.setText("" + sozObjs.get(current).getMetin());
            siraTxt.setText(Integer.toString(current + 1));
        } else if (id == R.id.geriBtn) {
            if (current - 1 < 0) {
                return;
            }
            current--;
            bilmeceTxt.setText("" + sozObjs.get(current).getMetin());
            siraTxt.setText(Integer.toString(current + 1));
        } else if (id == R.id.cevapBtn) {
            cevapGoster();
        } else if (id == R.id.rastgele) {
            // Picks an index from 0 to size - 1; it may be the current one again.
            current = random.nextInt(sozObjs.size());
            bilmeceTxt.setText("" + sozObjs.get(current).getMetin());
            siraTxt.setText(Integer.toString(current + 1));
        } else if (id == R.id.git) {
            // An empty box is ignored, and only a 1-based position within the list is accepted.
            if (siraTxt.getText().length() == 0) {
                return;
            }
            // Entered position is 1-based
            if (Integer.parseInt(siraTxt.getText().toString()) > sozObjs.size()
                    || Integer.parseInt(siraTxt.getText().toString()) < 1) {
                return;
            }

            // Example: entering "03" sets current to 2, and writing the box back shows "3".
            current = Integer.parseInt(siraTxt.getText().toString()) - 1;
            bilmeceTxt.setText("" + sozObjs.get(current).getMetin());
            siraTxt.setText(Integer.toString(current + 1));
        } else if (id == R.id.favBtn) {
            // Toggles the database first, then flips the in-memory flag so the icon refresh below
            // matches the new state.
            doDbWorkFav(sozObjs.get(current).getId());
            if (sozObjs.get(current).getFav() == 0) {
                sozObjs.get(current).setFav(1);
            } else {
                sozObjs.get(current).setFav(0);
            }
        } else if (id == R.id.kopyala) {
            // Copies only the riddle text, not the answer.
            ClipData clip = ClipData.newPlainText("Source Text", sozObjs.get(current).getMetin());
            clipboardManager.setPrimaryClip(clip);
            Toast.makeText(BilmeceActivity.this, "Panoya Kopyalandı.", Toast.LENGTH_SHORT).show();
        }

        if (kategori.equals("-99")) {
            kategoriTxt.setVisibility(View.VISIBLE);
            kategoriTxt.setText("Kategori : " + sozObjs.get(current).getKategori_().toUpperCase());
        }

        if (sozObjs.get(current).getFav() == 0) {
            fav.setBackgroundResource(R.drawable.favsari);
        } else {
            fav.setBackgroundResource(R.drawable.favkirmizi);
        }

        // commit() writes synchronously, so the position is stored before this method returns.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(kategori, current);
        editor.commit();
    }


    /**
     * Shows the current riddle's answer in a dialog with a close button. The dialog window is
     * stretched to full width after it is shown.
     */
    public void cevapGoster() {
        final Dialog dialog = new Dialog(BilmeceActivity.this);
        dialog.setContentView(R.layout.dialog);

        TextView dogruCevap = dialog.findViewById(R.id.dogruCevap);
        TextView kapat = dialog.findViewById(R.id.kapat);

        dogruCevap.setText(sozObjs.get(current).getCevap());
        kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shares the riddle and its answer, separated by a blank line, as plain text through the
     * system chooser.
     */
    public void paylas(View view) {
        SozObj item = sozObjs.get(current);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Güzel Sözler");
        sendIntent.putExtra(Intent.EXTRA_TEXT, item.getMetin() + "\n\n" + item.getCevap());
        startActivity(Intent.createChooser(sendIntent, "Paylaş"));
    }


    /**
     * The favourite menu item only calls doDbWorkFav; every other item, including the up arrow,
     * finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_fav) {
            doDbWorkFav(sozObjs.get(current).getId());
        } else {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    // True when this app's process is running in the foreground
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process whose name equals the package name and whose importance is foreground
            // counts.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True from onStart/onResume until onPause/onStop; showInterstitial requires it, so the ad is
     * held back while the screen is paused or stopped.
     */
    private boolean isRunning;

    @Override
    protected void onStart() {
        super.onStart();
        isRunning = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRunning = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }
}
