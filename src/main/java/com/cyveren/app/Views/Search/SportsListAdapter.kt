/*
 * Shows sports as checkbox rows and keeps them in step with a master "all sports" checkbox through
 * the EventEmitter. Ticking a row writes the new state into that MSport item, then emits
 * "sport_all_checked" with whether every sport is now selected. The master's
 * "all_sport_master_checked" event sets every item's status at once and redraws all rows.
 */
package com.cyveren.app.Views.Search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.MSport
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter

import kotlinx.android.synthetic.main.item_sport.view.*

class SportsListAdapter(val listener : EventEmitter, collection : List<MSport>) : RecyclerView.Adapter<SportsListAdapter.SportViewHolder>() {
    // The list itself is a copy, but it holds the same MSport objects, so status changes reach the
    // caller's items.
    var sportCollection : List<MSport> = collection.toMutableList()

    override fun getItemCount(): Int {
        return sportCollection.size
    }

    override fun onBindViewHolder(holder: SportViewHolder, position: Int) {
        holder.bind(sportCollection[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SportViewHolder {
        return SportViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_sport, parent, false)
        )
    }

    // Takes the given list as it is, without copying, and redraws every row.
    fun updateSportsCollection(collection: List<MSport>){
        sportCollection = collection
        notifyDataSetChanged()
    }

    inner class SportViewHolder(val view : View) : RecyclerView.ViewHolder(view){
        fun bind(item : MSport) {
            view.txtv_sportname.text = item.name
            view.chbx_single_sport.isChecked = item.status

            with(view){
                // A click listener only fires on user taps, so setting isChecked above during
                // binding emits nothing.
                chbx_single_sport.setOnClickListener {
                    item.status = (it as CheckBox).isChecked

                    val notSelectedSportsList = sportCollection.filter{ !it.status}.toMutableList()

                    // With three sports, unticking one leaves a non-empty list and emits false;
                    // ticking it again emits true.
                    if (notSelectedSportsList.isEmpty()) {
                        listener.emit("sport_all_checked",true)
                    } else {
                        listener.emit("sport_all_checked",false)
                    }

                }
            }
        }
    }

    init {
        // Registered once for each adapter; a null flag throws at the !! assertion.
        listener.on("all_sport_master_checked",cb = { flag: Boolean? ->
            sportCollection.forEach {
                it.status = flag!!
            }
            notifyDataSetChanged()
        })
    }


}
