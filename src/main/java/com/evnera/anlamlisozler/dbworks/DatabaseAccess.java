/*
 * Reads and updates the bundled SQLite data through one shared instance: categories come from
 * table "kat", sayings from table "data", and the favourite flag is the `fav` column. open() must
 * be called before any query method, since `database` stays null until then, and close() releases
 * it. Each list method walks a cursor into BaseObj or SozObj objects; the saying lists also run
 * getCevap once per row to fill in the answer.
 */
package com.evnera.anlamlisozler.dbworks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evnera.anlamlisozler.BaseObj;
import com.evnera.anlamlisozler.SozObj;

import java.util.ArrayList;

public class DatabaseAccess {
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    private  static final String TABLE_NAME = "data";
    private  static final String TABLE_NAME2 = "kat";
    private static DatabaseAccess instance;

    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * The first caller's context builds the helper; later calls return the same instance and
     * ignore their context.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    public void open() {
        this.database = openHelper.getWritableDatabase();
    }
    public void close() {
        if (database != null) {
            this.database.close();
        }
    }
    /**
     * Lists only categories with tur=0, in id order. The fifth column counts the sayings whose tur
     * equals the category id; for example, category 3 with 12 rows in data gives 12.
     */
    public ArrayList<BaseObj> getKategoriler() {
        String query = "select id,name,tur,uzun, (select count(*) from "+TABLE_NAME+" where tur=k.id ) from "+TABLE_NAME2+" k where tur=0 order by id";

        Cursor cursor = database.rawQuery(query, null);
        // On an empty result isAfterLast is already true, so the method returns an empty list.
        cursor.moveToFirst();
        ArrayList<BaseObj> sozler = new ArrayList<BaseObj>();
        while (!cursor.isAfterLast()) {

            sozler.add(new BaseObj( cursor.getInt(0),cursor.getString(1),cursor.getInt(2),cursor.getString(3),cursor.getInt(4)));
            cursor.moveToNext();
        }
        cursor.close();
        return sozler;
    }


    /**
     * tur is bound as a query argument. The subquery adds the category's `uzun` text, which goes
     * into kategori_, while kategori holds the raw tur value.
     */
    public ArrayList<SozObj> getBilmece(String tur) {

        String query = "select id,item_text,tur,fav, (select k.uzun from "+TABLE_NAME2+" k where d.tur=k.id ) "+
                "from "+TABLE_NAME+" d where tur=? order by id"  ;

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(tur)});
        cursor.moveToFirst();
        ArrayList<SozObj> bilmeceler = new ArrayList<SozObj>();
        while (!cursor.isAfterLast()) {
            SozObj obj = new SozObj();
            obj.setId(cursor.getInt(0));
            obj.setMetin(cursor.getString(1));
            obj.setKategori(cursor.getString(2));
            obj.setFav(cursor.getInt(3));
            obj.setKategori_(cursor.getString(4));
            // Adds one extra query for each row returned.
            obj.setCevap(getCevap(obj.getId()));

            bilmeceler.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return bilmeceler;
    }

    /**
     * Same mapping as getBilmece but limited to rows with fav=1, which is the value favori_ekle
     * writes.
     */
    public ArrayList<SozObj> getBilmeceFav() {

        String query = "select id,item_text,tur,fav,(select k.uzun from "+TABLE_NAME2+" k where d.tur=k.id ) from "+TABLE_NAME+" d where fav=1 order by id";

        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        ArrayList<SozObj> bilmeceler = new ArrayList<SozObj>();
        while (!cursor.isAfterLast()) {
            SozObj obj = new SozObj();
            obj.setId(cursor.getInt(0));
            obj.setMetin(cursor.getString(1));
            obj.setKategori(cursor.getString(2));
            obj.setFav(cursor.getInt(3));
            obj.setKategori_(cursor.getString(4));
            obj.setCevap(getCevap(obj.getId()));

            bilmeceler.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return bilmeceler;
    }

    /**
     * The answer of one saying, read from the cevap column; null when no row matches.
     */
    private String getCevap(int id) {
        String query = "select cevap from "+TABLE_NAME+" where id=?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        String cevap = null;
        // If several rows matched, the loop keeps the last value.
        while (!cursor.isAfterLast()) {
            cevap = cursor.getString(0);
            cursor.moveToNext();
        }
        cursor.close();
        return cevap;
    }

    /**
     * count(*) returns a single row, so the loop reads one value; it stays 0 only if the cursor is
     * empty.
     */
    public int getBilmeceFavSayi() {
        String query = "select count(*) from "+TABLE_NAME+" where fav=1 order by id";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        int favsayi = 0;
        while (!cursor.isAfterLast()) {
            favsayi = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();
        return favsayi;
    }

    /**
     * Toggles the favourite. If fav>0 it clears it through favori_sil and returns 2. Otherwise it
     * sets fav=1 and returns 1, or -1 if the update throws. The update's row count is not checked,
     * so an unknown id still gives 1.
     */
    public int favori_ekle(int id) {

        String query = "select count(*) from "+TABLE_NAME+" where fav>0 and id=" + id;
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        int s = 0;
        while (!cursor.isAfterLast()) {
            s = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();

        if (s > 0) {
            favori_sil(id); return 2;
        }
        try {
            ContentValues value = new ContentValues();
            value.put("fav", 1);
            database.update(TABLE_NAME, value, "id = ?", new String[]{String.valueOf(id)}); return 1;

        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns 2, the same code favori_ekle uses for a removal, or -1 if the update throws.
     */
    public int favori_sil(int id) {
        try {
            ContentValues value = new ContentValues();
            value.put("fav", 0);
            database.update(TABLE_NAME, value, "id = ?", new String[]{String.valueOf(id)});
            return 2;
        } catch (Exception e) {
            return -1;
        }

    }



}
