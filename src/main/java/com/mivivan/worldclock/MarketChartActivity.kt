/*
 * Loads every row from DatabaseOpenHelper.allCotacts and shows them in a vertical RecyclerView
 * through CustomAdapter. As the user types in the search field, it narrows which rows are shown.
 * The loaded rows are kept in arrayList, and every filter pass starts from that list. Because
 * every name contains an empty string, clearing the text shows all rows again. The back icon
 * finishes the activity.
 */
package com.mivivan.worldclock

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivivan.worldclock.adpter.CustomAdapter
import com.mivivan.worldclock.db.DatabaseOpenHelper
import com.mivivan.worldclock.model.Db_Model

import java.util.ArrayList
import java.util.Locale

class MarketChartActivity : AppCompatActivity() {

   lateinit var recyclerView: RecyclerView
    var mydb: DatabaseOpenHelper? = null
    private var arrayList: ArrayList<Db_Model>? = null
    lateinit var adapterr: CustomAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_chart)

        recyclerView = findViewById(R.id.recyclerView)
        mydb = DatabaseOpenHelper(this)
        recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // arrayData() needs mydb, so it must run after the helper is created. The !! throws if the
        // query result is null.
        adapterr = CustomAdapter(arrayData()!!, this)
        val ic_back:ImageView = findViewById(R.id.ic_back)
        ic_back.setOnClickListener { finish() }
        recyclerView.adapter = adapterr
        var editTextSearch: EditText = findViewById(R.id.searchView)

        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Runs after every edit, so deleting characters widens the results again.
                filter(editable.toString())
            }
        })
    }

    private fun arrayData(): ArrayList<Db_Model>? {
        // The rows are kept in arrayList as well as returned, because filter reads them from
        // there.
        arrayList = mydb?.allCotacts
        return arrayList
    }

    // Shows only the entries whose name contains the search text, ignoring case.
    private fun filter(str: String) {
        val filteredList: ArrayList<Db_Model> = ArrayList()
        for (next in arrayList!!) {
            // Both sides are lowercased with the default locale, so "Tokyo" matches "TOK" because
            // "tokyo" contains "tok".
            if (next.name!!.lowercase(Locale.getDefault())
                    .contains(str.lowercase(Locale.getDefault()))
            ) {
                filteredList.add(next)
            }
        }
        // Only the adapter receives the narrowed list, and arrayList keeps every row.
        adapterr.filterList(filteredList)
    }
}
