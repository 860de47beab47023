/*
 * Opens the prepackaged database "data.sqlite" at version 1 through SQLiteAssetHelper, which
 * copies it from the app's assets on first use.
 */
package com.evnera.anlamlisozler.dbworks;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "data.sqlite";

    private static final int DATABASE_VERSION = 1;


    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

}
