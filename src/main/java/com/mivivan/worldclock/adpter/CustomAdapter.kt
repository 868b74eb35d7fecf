/*
 * Shows a list of Db_Model entries as rows holding each entry's name, and opens Market_detail with
 * that entry's name and utc offset when a row is tapped. The adapter reads userList by position;
 * filterList swaps in a new list and redraws every row, so the caller decides what is filtered.
 * Each ViewHolder sets its click listener at bind time, capturing the entry it was bound to.
 */
package com.mivivan.worldclock.adpter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivan.worldclock.Market_detail
import com.mivivan.worldclock.R
import com.mivivan.worldclock.model.Db_Model

class CustomAdapter(var userList: ArrayList<Db_Model>,val c:Context) :
    RecyclerView.Adapter<CustomAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.market_layout_cell, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: CustomAdapter.ViewHolder, position: Int) {
        holder.bindItems(userList[position],c)
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    /**
     * Stores the given list reference as is, so later changes the caller makes to filterdNames
     * appear after the next notify; notifyDataSetChanged rebinds every row because no per-item
     * difference is computed.
     */
    fun filterList(filterdNames: ArrayList<Db_Model>) {
        this.userList = filterdNames
        notifyDataSetChanged()
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(user: Db_Model, c: Context) {
            val txttitle: TextView = itemView.findViewById(R.id.tvtitlt)
            val linearLayout: RelativeLayout = itemView.findViewById(R.id.linmarket)
            txttitle.text = user.name
            linearLayout.setOnClickListener(View.OnClickListener {
                c.startActivity(
                    Intent(c, Market_detail::class.java).putExtra("name", user.name).putExtra("utc", user.utc).putExtra("updat",false))
            })

        }
    }
}
