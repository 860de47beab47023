/*
 * Shows the category list loaded at app start and opens a chosen category or the favourites, in
 * either a list screen or a single-item screen depending on the "liste" preference, with ads
 * around these steps. onCreate builds the rows from MyApp.listeArrKisa, wires the list and the
 * favourites button, starts the Facebook banner with an AdMob fallback, and schedules the
 * interstitial load. Each list click raises the shared MyApp counter, and every third click goes
 * through showInterstitial. The lifecycle callbacks keep isRunning current so an ad is shown only
 * while the activity is active.
 */
package com.evnera.anlamlisozler;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnera.anlamlisozler.dbworks.DatabaseAccess;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity  {

    //starting variables for this MainActivity class
    SharedPreferences sharedpreferences;
    ListView listView;
    LinearLayout favorilerimBtn;
    /**
     * Category objects in the same order as rowItems, so a clicked row position indexes straight
     * into this list.
     */
    ArrayList<BaseObj> listeArr;
    List<RowItem> rowItems; // this is for the adapter usage
    // This is for the interstitial ads showing
    InterstitialAd mInterstitialAd;
    /**
     * AdMob banner, looked up only when the Facebook banner reports an error or loadAd runs.
     */
    AdView mAdView;
    ProgressDialog progress;

    //Delays for ads showing
    long adDelay = 200;
    /**
     * Milliseconds before runnable2 creates and loads the interstitial; until it runs
     * mInterstitialAd stays null and every click opens its category directly.
     */
    long adDelay2 = 750;

    Handler handler;
    Handler handler2;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    private Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread after the delay; this one instance is reused and reloaded
            // after each close.
            mInterstitialAd = new InterstitialAd(MainActivity.this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    };
    //Delays for ads showing end

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // on first launch store the default preference values
        sharedpreferences = getSharedPreferences("bilmece", Context.MODE_PRIVATE);
        // A stored value of 0, or no value, marks the first launch; afterwards the value is 1 and
        // the defaults are not written again.
        int girisKontrol = sharedpreferences.getInt("giris", 0);
        if (girisKontrol == 0) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("giris", 1);
            editor.putBoolean("devam", false);
            editor.putBoolean("liste", false);
            // commit writes synchronously, so the defaults exist before any click handler reads
            // "liste".
            editor.commit();
        }

        listView = findViewById(R.id.list);
        rowItems = new ArrayList<RowItem>();//adapter items added

        // Shares the list built in MyApp.onCreate; if it is null, the loop below is skipped and
        // the list shows no rows.
        listeArr = MyApp.listeArrKisa;//short category list loaded in MyApp

        //adding all categories to listview items
        if (listeArr != null) {
            for (int i = 0; i < listeArr.size(); i++) {
                // Each row uses the quote drawable; sayi 12 gives the subtitle "(12 Adet)", while
                // sayi 0 gives "(0 Adet)", which RowItem stores as an empty subtitle.
                rowItems.add(new RowItem(getDrawable("quote"), listeArr.get(i).uzun, "(" + listeArr.get(i).sayi + " Adet)", "quote", 0));
            }
        }

        ArrayList<Boolean> cevapArr = new ArrayList<>();
        CustomListViewAdapter adapter = new CustomListViewAdapter(this,
                R.layout.list_item, rowItems, cevapArr);
        listView.setAdapter(adapter);
        listView.refreshDrawableState();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // The counter is a static in MyApp, so clicks are counted across the whole
                // process. With the counter at 2, the next click makes it 3, and 3 % 3 == 0 takes
                // the ad path; clicks 4 and 5 open directly.
                MyApp.plusCounter();
                // every third click shows an interstitial before opening the category
                if (MyApp.getCounter() % 3 == 0 && mInterstitialAd != null) {
                    // The listener is set again on each ad click so onAdClosed opens the position
                    // of this click; it also requests the next ad so one can be ready for the next
                    // third click.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            listeTiklandi(position);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            mInterstitialAd.loadAd(adRequest);
                        }
                    });
                    // If the ad is not loaded or the app is not active in front, showInterstitial
                    // opens the category right away instead.
                    showInterstitial(position);
                } else {
                    listeTiklandi(position);
                }

            }
        });

        handler = new Handler();

        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(
                MainActivity.this,
                "YOUR_PLACEMENT_ID",
                AdSize.BANNER_HEIGHT_50);
        final LinearLayout adContainer = findViewById(R.id.banner_container);

        // The Facebook banner is tried first; the AdMob view in the layout is made visible and
        // loaded only from onError.
        adContainer.addView(adView);
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback: fall back to the AdMob banner
                adContainer.setVisibility(View.GONE);
                mAdView = findViewById(R.id.adView);
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Initiate a request to load an ad.
        adView.setAdListener(adListener);
        adView.loadAd();

        // runnable start here
        handler2 = new Handler();
        handler2.postDelayed(runnable2, adDelay2);

        favorilerimBtn = findViewById(R.id.favorilerimBtn);
        favorilerimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the favourites count from the database on each tap, so favourites added on
                // other screens are seen without rebuilding this activity.
                if (favSayisi() == 0) {
                    Toast.makeText(MainActivity.this, "Favori s\u00f6z\u00fcn\u00fcz bulunmuyor.", Toast.LENGTH_LONG).show();
                } else {
                    if (sharedpreferences.getBoolean("liste", false)) {
                        Intent intent = new Intent(MainActivity.this, BilmeceListeActivity.class);
                        // -99 is the category id used for favourites, the same id listeTiklandi
                        // checks.
                        intent.putExtra("kategori", -99);
                        intent.putExtra("baslik", "FAVOR\u0130LER");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MainActivity.this, BilmeceActivity.class);
                        intent.putExtra("kategori", -99);
                        intent.putExtra("baslik", "FAVOR\u0130LER");
                        startActivity(intent);
                    }
                }

            }
        });
        //Oylama class and dialog are here
        rate();
    }

    /**
     * Shows a short progress dialog and then the interstitial, or opens the category directly when
     * the ad is not loaded, the activity is paused or stopped, or the app process is not in the
     * foreground.
     */
    private void showInterstitial(final int position) {
        //BU isRunning bilgisi onStart onStop onResume onPause fonksiyonlariyla set ediliyor
        if (mInterstitialAd.isLoaded() && isRunning && isAppOnForeground(MainActivity.this)) {
            progress = new ProgressDialog(MainActivity.this);
            progress.setMessage("L\u00fctfen Bekleyin..");
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(true);
            progress.setProgress(0);
            progress.show();
            // The worker thread adds 10 every 60 ms, so it reaches 100 after 10 steps, about 600
            // ms, before cancelling the dialog.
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
                        // The ad is shown from the UI thread; the category itself opens later, in
                        // the listener's onAdClosed.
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
            listeTiklandi(position);
        }
    }

    /**
     * Opens the category at a list position; listeArr and the adapter rows share the same indices.
     */
    private void listeTiklandi(int position) {
        int favSayisi = favSayisi();
        int id = listeArr.get(position).id;
        String baslik = listeArr.get(position).uzun;
        // A favourites entry (id -99) with no saved favourites only shows a toast and opens
        // nothing.
        if (id == -99 && favSayisi == 0) {
            Toast.makeText(MainActivity.this, "Favori s\u00f6z\u00fcn\u00fcz bulunmuyor.", Toast.LENGTH_LONG).show();
        } else {
            // liste true picks the list screen; false, the first-launch default, picks the
            // single-item screen. Both receive the category id and title as extras.
            if (sharedpreferences.getBoolean("liste", false)) {
                Intent intent = new Intent(MainActivity.this, BilmeceListeActivity.class);
                intent.putExtra("kategori", id);
                intent.putExtra("baslik", baslik);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MainActivity.this, BilmeceActivity.class);
                intent.putExtra("kategori", id);
                intent.putExtra("baslik", baslik);
                startActivity(intent);
            }
        }
    }

    private void loadAd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Opens the shared database helper, reads the favourites count and closes it again, so each
     * call makes its own database round trip.
     */
    private int favSayisi() {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        int favoriBilmeceSayisi = databaseAccess.getBilmeceFavSayi();
        databaseAccess.close();
        return favoriBilmeceSayisi;
    }

    /**
     * Resolves a drawable name to its resource id through the application context; getIdentifier
     * returns 0 when no drawable has that name.
     */
    public int getDrawable(String name) {
        Context context = MyApp.getContext();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private class CustomListViewAdapter extends ArrayAdapter<RowItem> {

        ImageLoader imageLoader;
        ArrayList<Boolean> cevapArrThis;
        Context context;

        public CustomListViewAdapter(Context context, int resourceId,
                                     List<RowItem> items, ArrayList<Boolean> cevapArr) {
            super(context, resourceId, items);
            cevapArrThis = cevapArr;
            this.context = context;
        }

        /* view holder class */
        public class ViewHolder {
            TextView txtTitle;
            TextView txtSubTitle;
            ImageView imageView;
            ImageView imageView2;
        }

        // The favourites row has its own layout, so it is recycled only as its own view type.
        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns, here 0 and 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getTitle().equals("FAVOR\u0130LER") ? 1 : 0;
        }

        /**
         * Rows are recycled through the holder; the layout is picked only when a new view is
         * inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            RowItem rowItem = getItem(position);
            // Shared instance configured in MyApp.confs, which must run before the first row is
            // drawn.
            imageLoader = ImageLoader.getInstance();
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                if (rowItem.getTitle().equals("FAVOR\u0130LER")) {
                    convertView = mInflater.inflate(R.layout.list_item_fav, null);
                } else {
                    convertView = mInflater.inflate(R.layout.list_item, null);
                }
                holder = new ViewHolder();
                holder.txtTitle = convertView
                        .findViewById(R.id.title);
                holder.imageView = convertView.findViewById(R.id.icon);
                holder.imageView2 = convertView.findViewById(R.id.icon2);
                holder.txtSubTitle = convertView.findViewById(R.id.subtitle);

                // The holder is stored on the view so recycled rows skip the findViewById lookups.
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            holder.txtTitle.setText(rowItem.getTitle());
            holder.txtSubTitle.setText(rowItem.getSubtitle());
            imageLoader.displayImage("drawable://" + rowItem.getImageId(), holder.imageView);
            imageLoader.displayImage("drawable://" + rowItem.getImageId(), holder.imageView2);

            return convertView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_ayar) {
            Intent intent = new Intent(MainActivity.this, AyarActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_star) {
            // Starting the store link can fail when no app handles it, so any exception is caught
            // and the user stays on this screen.
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evnera.anlamlisozler"));
            try {
                startActivity(myIntent);
            } catch (Exception e) {
                // no app can open the store link
            }
        }

        // The superclass is called for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Configures the rating prompt with upper bound 2 and showAfter(2); both review listeners are
     * empty, so a rating triggers no further action here.
     */
    private void rate() {
        new Oylama(this, "geri.bildirim@mail.example")
                .setRateText(getString(R.string.mesaj))
                .setTitle(getString(R.string.baslik))
                .setForceMode(true)
                .setUpperBound(2)
                .setNegativeReviewListener(new NegativeReviewListener() {
                    @Override
                    public void onNegativeReview(int stars) {
                    }
                })
                .setReviewListener(new ReviewListener() {
                    @Override
                    public void onReview(int stars) {
                    }
                })
                .showAfter(2);
    }

    /**
     * Scans the running processes for one named after this package with foreground importance; a
     * null process list or no match returns false.
     */
    public static boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the device

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;

        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True between onStart/onResume and onPause/onStop, so showInterstitial skips the ad while the
     * activity is paused or stopped.
     */
    private boolean isRunning = false;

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
        // Cleared already in onPause, so a partly covered activity counts as not running.
        isRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }


}
