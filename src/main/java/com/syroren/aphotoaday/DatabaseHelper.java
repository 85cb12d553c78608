/*
 * Stores dated photo entries in a SQLite table and reads them back, either the newest entry for
 * one date or an entry picked by random _id. The open helper creates the table on first open and,
 * when the version passed to the constructor rises, drops and recreates it. Each method opens the
 * database through getWritableDatabase, and returned cursors are left for the caller to close.
 */
package com.syroren.aphotoaday;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;

import java.util.Random;

public class DatabaseHelper extends SQLiteOpenHelper {


    public static final String DATABASE_NAME = "Photos.db";
    public static final String TABLE_NAME = "photo_table";
    public static final String COL_1 = "date";
    public static final String COL_2 = "image";

    EditText findDate;


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db_photos) {
        // The _id column autoincrements, so it rises with each insert; getImage and getRand both
        // rely on ordering by it.
        db_photos.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, image TEXT);");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db_photos, int oldVersion, int newVersion) {
        // Dropping the table discards every saved row before the empty table is recreated.
        db_photos.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db_photos);
    }

    public boolean insertData(String date, String image) {
        SQLiteDatabase db_photos = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1, date);
        contentValues.put(COL_2, image);

        long result = db_photos.insert(TABLE_NAME, null, contentValues);

        // SQLiteDatabase.insert returns -1 when the row could not be stored, so false means
        // nothing was saved.
        return (result != -1);
    }

    public Cursor getImage(String date) {
        SQLiteDatabase db_photos = this.getWritableDatabase();
        // Several rows can share a date; ordering by _id descending with LIMIT 1 returns the most
        // recently inserted one.
        String Query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_1 + " = ? ORDER BY _id DESC LIMIT 1";
        return db_photos.rawQuery(Query, new String[]{date});
    }

    // Picks a random _id between 1 and the highest _id in the table
    public Cursor getRand() {
        SQLiteDatabase db_photos = this.getWritableDatabase();
        String getHighestId = "SELECT * FROM " + TABLE_NAME + " ORDER BY _id DESC LIMIT 1";
        Cursor cursor = db_photos.rawQuery(getHighestId, null);
        if (!cursor.moveToFirst()) {
            // Nothing is saved yet: the empty cursor is the answer.
            return cursor;
        }

        // SELECT * lists columns in table order, so column 0 is _id.
        int highestId = cursor.getInt(0);
        cursor.close();
        Random r = new Random();
        // nextInt(highestId) gives 0..highestId-1, so the +1 makes the range 1..highestId; a highest _id of 5
        // yields 1 to 5.
        int position = r.nextInt(highestId) + 1;

        String Query = "SELECT * FROM " + TABLE_NAME + " WHERE _id = " + position + " ORDER BY _id DESC LIMIT 1";
        return db_photos.rawQuery(Query, null);
    }
}
