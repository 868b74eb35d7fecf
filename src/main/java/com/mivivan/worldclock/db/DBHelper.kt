/*
 * Stores the saved clocks in one SQLite table, one row per clock, and hands them back as
 * Widget_model objects. insertContact and updateContact both build their row through values(), so
 * they write the same ten columns by name. updateContact and deleteContact find their row by id.
 * allCotacts reads columns by position, so it depends on the column order set in onCreate.
 */
package com.mivivan.worldclock.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.mivivan.worldclock.model.Widget_model

/**
 * The saved clocks: one row per clock, with the columns of Widget_model.
 */
class DBHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // The column positions 0 to 10 here are the indexes allCotacts reads, so adding or moving
        // a column shifts them. AUTOINCREMENT ids are never reused, so a deleted clock's id never
        // goes to a new clock.
        db.execSQL("CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, s_time TEXT, " +
                "l_time TEXT, e_time TEXT, watch_id TEXT, minute INTEGER, utc TEXT, clicked INTEGER, " +
                "sound INTEGER, vibrate INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun insertContact(name: String?, s_time: String, l_time: String, e_time: String, watch_id: String,
                      minute: Int, utc: String?, clicked: Int, sound: Int, vibrate: Int) {
        writableDatabase.insert(TABLE, null,
                values(name, s_time, l_time, e_time, watch_id, minute, utc, clicked, sound, vibrate))
    }

    fun updateContact(id: Int, name: String?, s_time: String, l_time: String, e_time: String, watch_id: String,
                      minute: Int, utc: String?, clicked: Int, sound: Int, vibrate: Int) {
        // Replaces every column of the row whose id matches. If no row has that id, nothing is
        // written and no row is added.
        writableDatabase.update(TABLE,
                values(name, s_time, l_time, e_time, watch_id, minute, utc, clicked, sound, vibrate),
                "id = ?", arrayOf(id.toString()))
    }

    fun deleteContact(id: Int) {
        writableDatabase.delete(TABLE, "id = ?", arrayOf(id.toString()))
    }

    /** Every saved clock, in the order they were added. */
    val allCotacts: ArrayList<Widget_model>
        get() {
            val list = ArrayList<Widget_model>()
            // Null columns select every column in table order, and ordering by "id" ascending
            // gives insertion order. use closes the cursor even if a read throws.
            readableDatabase.query(TABLE, null, null, null, null, null, "id").use { c ->
                while (c.moveToNext()) {
                    list.add(Widget_model(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                            c.getString(4), c.getString(5), c.getInt(6), c.getString(7), c.getInt(8),
                            c.getInt(9), c.getInt(10)))
                }
            }
            return list
        }

    private fun values(name: String?, s_time: String, l_time: String, e_time: String, watch_id: String,
                       minute: Int, utc: String?, clicked: Int, sound: Int, vibrate: Int): ContentValues {
        val values = ContentValues()
        values.put("name", name)
        values.put("s_time", s_time)
        values.put("l_time", l_time)
        values.put("e_time", e_time)
        values.put("watch_id", watch_id)
        values.put("minute", minute)
        values.put("utc", utc)
        values.put("clicked", clicked)
        values.put("sound", sound)
        values.put("vibrate", vibrate)
        return values
    }

    companion object {
        private const val DATABASE_NAME = "worldclock.db"
        private const val TABLE = "contacts"
    }
}
