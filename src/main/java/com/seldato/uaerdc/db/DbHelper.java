/*
 * Creates two tables with the same columns (business, menu type, dish, count). The dine-in table
 * is read, written and deleted per business through the methods here. Either table can be emptied
 * whole through a Dao.
 */
package com.seldato.uaerdc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database: the dine-in cart (BUS_TANGSHI_ORDER) kept per business between
 * visits of the menu page, and the other order cart (BUS_ORDER); both are emptied at login.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "uaerdc.db";
    /**
     * Raising this version runs onUpgrade, which drops both tables, so all saved cart rows are
     * lost.
     */
    private static final int DB_VERSION = 1;
    static final String TABLE_TANGSHI = "BUS_TANGSHI_ORDER";
    static final String TABLE_ORDER = "BUS_ORDER";

    public DbHelper(Context context) {
        // Keeping the application context means the helper never holds an activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables share this schema, and AUTOINCREMENT keeps _id values from being reused
        // after deletes.
        db.execSQL("CREATE TABLE " + TABLE_TANGSHI + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " BUS_ID INTEGER NOT NULL, MENU_ID INTEGER NOT NULL,"
                + " DISHES_ID INTEGER NOT NULL, DISHES_NUMBER INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_ORDER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " BUS_ID INTEGER NOT NULL, MENU_ID INTEGER NOT NULL,"
                + " DISHES_ID INTEGER NOT NULL, DISHES_NUMBER INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TANGSHI);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDER);
        onCreate(db);
    }

    /** The saved cart rows of one business, oldest first. */
    public List<BusTangshiOrder> searchBusTangshiOrderByBusId(int busId) {
        List<BusTangshiOrder> list = new ArrayList<>();
        // Rows are sorted by _id, so the list keeps the order in which rows were inserted.
        Cursor cursor = getReadableDatabase().query(TABLE_TANGSHI,
                new String[]{"_id", "BUS_ID", "MENU_ID", "DISHES_ID", "DISHES_NUMBER"},
                "BUS_ID = ?", new String[]{String.valueOf(busId)}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // The column indexes follow the projection order above: _id, BUS_ID, MENU_ID,
                // DISHES_ID, DISHES_NUMBER.
                list.add(new BusTangshiOrder(cursor.getLong(0), cursor.getInt(1), cursor.getInt(2),
                        cursor.getInt(3), cursor.getInt(4)));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    /** Removes every saved cart row of one business. */
    public void deleteBusTangshiOrder(int busId) {
        getWritableDatabase().delete(TABLE_TANGSHI, "BUS_ID = ?", new String[]{String.valueOf(busId)});
    }

    /** Saves one cart row; a row without id gets the next free one. */
    public void addBusTangshiOrder(BusTangshiOrder order) {
        ContentValues values = new ContentValues();
        // With an id, CONFLICT_REPLACE overwrites the row that has that id. Without one, SQLite
        // assigns the next id and a new row is added.
        if (order.getId() != null) {
            values.put("_id", order.getId());
        }
        values.put("BUS_ID", order.getBusId());
        values.put("MENU_ID", order.getMenuId());
        values.put("DISHES_ID", order.getDishesId());
        values.put("DISHES_NUMBER", order.getDishesNumber());
        getWritableDatabase().insertWithOnConflict(TABLE_TANGSHI, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Dao getBusTangshiOrderDao() {
        return new Dao(TABLE_TANGSHI);
    }

    public Dao getBusOrderDao() {
        return new Dao(TABLE_ORDER);
    }

    /** Access to one table of this database. */
    public class Dao {
        /**
         * As an inner class, each Dao uses its DbHelper's database and acts only on this table.
         */
        private final String table;

        Dao(String table) {
            this.table = table;
        }

        public void deleteAll() {
            // A null where clause deletes every row of the table.
            getWritableDatabase().delete(table, null, null);
        }
    }
}
