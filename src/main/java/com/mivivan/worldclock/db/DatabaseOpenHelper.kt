package com.mivivan.worldclock.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.mivivan.worldclock.model.Db_Model

/**
 * The countries. On first open the database is filled from the asset countries.txt, one
 * "name,offset" a line, the offset being the standard UTC offset of the capital ("+5.30" is
 * GMT+5:30).
 */
class DatabaseOpenHelper(private val context: Context) : SQLiteOpenHelper(context, "countries.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE countries (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, utc TEXT NOT NULL)")
        context.assets.open("countries.txt").bufferedReader().useLines { lines ->
            for (line in lines.filter { it.isNotBlank() }) {
                db.execSQL("INSERT INTO countries (name, utc) VALUES (?, ?)",
                        arrayOf(line.substringBeforeLast(','), line.substringAfterLast(',')))
            }
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    val allCotacts: ArrayList<Db_Model>
        get() {
            val list = ArrayList<Db_Model>()
            readableDatabase.query("countries", null, null, null, null, null, "id").use { c ->
                while (c.moveToNext()) {
                    list.add(Db_Model(c.getInt(0), c.getString(1), c.getString(2)))
                }
            }
            return list
        }
}
