/*
 * Loads the category list from the database once at startup, configures the shared ImageLoader,
 * and holds process-wide static state: the instance behind getContext, two click counters and the
 * category lists read by activities. The constructor sets the instance before onCreate runs.
 */
package com.evnera.anlamlisozler;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.evnera.anlamlisozler.dbworks.DatabaseAccess;

import java.util.ArrayList;

public class MyApp extends Application {
    //This Pointer is bind to Context from every part of the App
    private static MyApp instance;
    /**
     * Static, so the count carries across activities and resets only when the process restarts.
     */
    static int counter = 0;
    static int counter2 = 0;
    public static ArrayList<BaseObj> listeArr;
    public static ArrayList<BaseObj> listeArrKisa;

    public static int getCounter() {
        return counter;
    }

    public static void plusCounter() {
        counter++;
    }

    public static int getCounter2() {
        return counter2;
    }

    public static void plusCounter2() {
        counter2++;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Categories load before the image loader is set up; MainActivity reads listeArrKisa
        // afterwards.
        listeDoldurKisa();
        confs(getContext());
    }

    public static void confs(Context context) {
        // Decode threads run at priority 3 (NORM_PRIORITY 5 minus 2), disk cache files are named
        // by MD5 hash, memory keeps one size per image, and the newest requests run first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        ImageLoader.getInstance().init(config);
    }

    public MyApp() {
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    private void listeDoldurKisa() {

        listeArrKisa = doDbWork();
    }

    //To get all the list categories comes from Database
    private ArrayList<BaseObj> doDbWork() {
        DatabaseAccess db = DatabaseAccess.getInstance(this);
        db.open();
        ArrayList<BaseObj> arr = db.getKategoriler();
        db.close();

        return arr;
    }
}
