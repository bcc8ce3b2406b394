/*
 * Shows a list of Place entries as RecyclerView rows, putting each entry's fulltext in the row's
 * txt_address view. Taps are reported through clickListener as the row's position, and the caller
 * maps that position back to its own list. Rows are inflated from view_placesearch.
 */
package com.cyveren.app.Views.Search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.R

class PlaceAutoCompleteAdapter(val context: Context, var places:List<PlaceAutoCompleteHelper.Place>, val clickListener: (Int) -> Unit)
    : RecyclerView.Adapter<PlaceAutoCompleteAdapter.PlaceViewHolder>() {
    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        holder.address.text = places[position].fulltext

        // The position is captured when the row is bound, so a tap reports the index that was
        // current at bind time.
        holder.clickableView.setOnClickListener{
            clickListener(position);
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        val rowList = LayoutInflater.from(parent.context).inflate(R.layout.view_placesearch, parent, false)
        return PlaceViewHolder(rowList)
    }

   override fun getItemCount(): Int {
       return places.size
   }



    class PlaceViewHolder (rowList: View): RecyclerView.ViewHolder(rowList) {
        var address: TextView = rowList.findViewById<View>(R.id.txt_address) as TextView
        /**
         * This field points at the same txt_address view as address, so the text and the tap
         * target are one view.
         */
        val clickableView: TextView = rowList.findViewById<TextView>(R.id.txt_address)!!

    }

}
