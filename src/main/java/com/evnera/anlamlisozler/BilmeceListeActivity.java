/*
 * Lists all riddles of a category, or favourites for -99, in a ListView. Each row gets answer,
 * favourite, share and copy buttons from the inner adapter. The rows wrap SozObj records read once
 * in onCreate, and the favourite button changes the database and the row's SozObj together. Answer
 * taps are counted in MyApp. On every tenth tap, once the interstitial built 750 ms after onCreate
 * exists, the answer waits for the ad to close. Otherwise it shows at once. A Facebook banner is
 * tried first, and only if it fails is an AdMob banner loaded in its place.
 */
package com.evnera.anlamlisozler;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnera.anlamlisozler.dbworks.DatabaseAccess;

import java.util.ArrayList;
import java.util.List;

public class BilmeceListeActivity extends AppCompatActivity {
    /**
     * Riddles read in onCreate; each one is wrapped by a RowItem in rowItems.
     */
    ArrayList<SozObj> sozObjs;
    /**
     * Category id as text used as the database filter; -99 selects favourites.
     */
    String kategori = "";
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    ClipboardManager clipboardManager;
    ProgressDialog progress;
    Handler handler;
    Handler handler2;
    long adDelay = 200;
    /**
     * Milliseconds after onCreate before runnable2 builds the interstitial.
     */
    long adDelay2 = 750;
    /**
     * One RowItem per SozObj, in the same order, backing the adapter.
     */
    List<RowItem> rowItems;
    /**
     * True from onStart/onResume until onPause/onStop; showInterstitial requires it before showing
     * an ad.
     */
    private boolean isRunning;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bilmece_liste);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // The caller must pass extras holding the int kategori and the string baslik; a missing
        // int reads as 0.
        kategori = Integer.toString(getIntent().getExtras().getInt("kategori"));
        sozObjs = doDbWork();

        setTitle(getIntent().getExtras().getString("baslik"));

        listView = findViewById(R.id.list);

        rowItems = new ArrayList<RowItem>();
        // A null result from the database leaves the list empty.
        if (sozObjs != null) {
            for (int i = 0; i < sozObjs.size(); i++) {
                rowItems.add(new RowItem(sozObjs.get(i)));
            }
        }

        CustomListViewAdapter adapter = new CustomListViewAdapter(this, R.layout.list_item, rowItems);
        listView.setAdapter(adapter);
        listView.refreshDrawableState();

        handler = new Handler();

        // The Facebook banner goes into banner_container before it loads. Its listener decides
        // whether the AdMob banner is needed.
        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "YOUR_FB_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        final LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On any banner error the container is hidden, and the layout's AdMob adView is
                // made visible and loaded instead.
                adContainer.setVisibility(View.GONE);
                mAdView = findViewById(R.id.adView);
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();

        // Only the interstitial is scheduled here; the AdMob banner loads only from the error
        // callback above.
        handler2 = new Handler();
        handler2.postDelayed(runnable2, adDelay2);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            BilmeceListeActivity.this.loadAd();
        }
    };

    /**
     * Builds a fresh interstitial and starts loading it. Until this has run, an answer tap takes
     * no ad path.
     */
    private Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            mInterstitialAd = new InterstitialAd(BilmeceListeActivity.this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    };

    /**
     * Requests a banner into the layout's adView.
     */
    private void loadAd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Opens the shared DatabaseAccess, reads favourites for -99 or the riddles of kategori, and
     * closes it before returning.
     */
    private ArrayList<SozObj> doDbWork() {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(BilmeceListeActivity.this);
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
     * Shows the ad only if it is loaded, isRunning is true and the app process is in the
     * foreground. It waits ten steps of 60 ms (about 600 ms) behind a progress dialog, then shows
     * the ad on the UI thread; the answer comes later from onAdClosed. When the ad cannot be
     * shown, the given answer is shown at once.
     */
    private void showInterstitial(final String cevap) {
        if (mInterstitialAd.isLoaded() && isRunning && isAppOnForeground(BilmeceListeActivity.this)) {
            progress = new ProgressDialog(BilmeceListeActivity.this);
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
            cevapGoster(cevap);
        }
    }

    /**
     * Shows the given answer text in a dialog with a close button, stretched to full width after
     * it is shown.
     */
    private void cevapGoster(String cevap) {
        final Dialog dialog = new Dialog(BilmeceListeActivity.this);
        dialog.setContentView(R.layout.dialog);

        TextView dogruCevap = dialog.findViewById(R.id.dogruCevap);
        TextView kapat = dialog.findViewById(R.id.kapat);

        dogruCevap.setText(cevap);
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
     * Toggles the favourite state in the database and reports favori_ekle's result: 1 as added, 2
     * as removed, any other value as an error.
     */
    private void doDbWorkFav(int id) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(BilmeceListeActivity.this);
        databaseAccess.open();
        int result = databaseAccess.favori_ekle(id);
        databaseAccess.close();
        if (result == 1) {
            Toast.makeText(BilmeceListeActivity.this, "Favorilere eklendi.", Toast.LENGTH_SHORT).show();
        } else if (result == 2) {
            Toast.makeText(BilmeceListeActivity.this, "Favorilerden çıkarıldı.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(BilmeceListeActivity.this, "Hata.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every menu item, including the up arrow, closes the list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();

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
        // Only a process whose name equals the package name and whose importance is foreground
        // counts.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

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



    /**
     * Binds RowItems to list_item_bilmece rows, reusing row views through the ViewHolder stored in
     * each view's tag.
     */
    private class CustomListViewAdapter extends ArrayAdapter<RowItem> {

        Context context;
        ArrayList<Boolean> cevapArrThis;
        ImageLoader imageLoader;

        public CustomListViewAdapter(Context context, int resourceId,
                                     List<RowItem> items) {
            super(context, resourceId, items);
            this.context = context;

        }

        /**
         * Holds a row's child views so a recycled row does not look them up again.
         */
        public class ViewHolder {
            TextView txtTitle;
            TextView txtSubTitle;
            TextView fav;
            LinearLayout cevapBtn, favBtn, rastgele, oku_btnpaylas, kopyala;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            final RowItem rowItem = getItem(position);
            imageLoader = ImageLoader.getInstance();

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // New rows are inflated and tagged with a holder; recycled rows reuse the tagged
            // holder, so each field set below must be reset for the new position.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_bilmece, null);
                holder = new ViewHolder();
                holder.txtTitle = convertView.findViewById(R.id.title);
                holder.txtSubTitle = convertView.findViewById(R.id.subtitle);

                holder.fav = convertView.findViewById(R.id.fav);
                convertView.setTag(holder);

                holder.cevapBtn = convertView.findViewById(R.id.cevapBtn);
                holder.favBtn = convertView.findViewById(R.id.favBtn);
                holder.rastgele = convertView.findViewById(R.id.rastgele);
                holder.oku_btnpaylas = convertView.findViewById(R.id.oku_btnpaylas);
                holder.kopyala = convertView.findViewById(R.id.copyBtn);

            } else
                holder = (ViewHolder) convertView.getTag();

            holder.txtTitle.setText(rowItem.getSozObj().getMetin() + "");


            // The icon is set on every bind, so a recycled row shows this riddle's state, not that
            // of the row it came from.
            if (rowItem.getSozObj().getFav() == 0) {
                holder.fav.setBackgroundResource(R.drawable.favsari);
            } else {
                holder.fav.setBackgroundResource(R.drawable.favkirmizi);
            }


            // Listeners are replaced on every bind so they capture this position's rowItem and
            // holder, not those of a recycled row.
            holder.cevapBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApp.plusCounter();

                    // Example: a tap that brings the counter to 20, with the interstitial present,
                    // takes the ad path; at 19 or 21 the answer shows at once.
                    if (MyApp.getCounter() % 10 == 0 && mInterstitialAd != null) {
                        // A new listener on each ad tap makes onAdClosed show this row's answer,
                        // then load a fresh interstitial.
                        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                cevapGoster(rowItem.getSozObj().getCevap());
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequest);
                            }
                        });
                        showInterstitial(rowItem.getSozObj().getCevap());
                    } else {
                        cevapGoster(rowItem.getSozObj().getCevap());
                    }
                }
            });

            // Toggles the database, flips the flag on the shared SozObj, then redraws the icon; a
            // later rebind of this row reads the same flag.
            holder.favBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doDbWorkFav(rowItem.getSozObj().getId());
                    if (rowItem.getSozObj().getFav() == 0) {
                        rowItem.getSozObj().setFav(1);
                    } else {
                        rowItem.getSozObj().setFav(0);
                    }

                    if (rowItem.getSozObj().getFav() == 0) {
                        holder.fav.setBackgroundResource(R.drawable.favsari);
                    } else {
                        holder.fav.setBackgroundResource(R.drawable.favkirmizi);
                    }
                }
            });


            holder.oku_btnpaylas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Güzel Sözler");
                    // Shares the riddle and its answer, separated by a blank line, as plain text
                    // through the system chooser.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, rowItem.getSozObj().getMetin() + "\n\n" + rowItem.getSozObj().getCevap());
                    startActivity(Intent.createChooser(sendIntent, "Paylaş"));
                }
            });

            holder.kopyala.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies only the riddle text, not the answer.
                    ClipData clip = ClipData.newPlainText("Source Text", rowItem.getSozObj().getMetin());
                    clipboardManager.setPrimaryClip(clip);
                    Toast.makeText(BilmeceListeActivity.this, "Panoya Kopyalandı.", Toast.LENGTH_SHORT).show();
                }
            });

            return convertView;
        }
    }
}
