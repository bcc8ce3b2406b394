package com.cyveren.app.Views.CreateEvent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.WeekDays
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter

/**
 * Shows the week days with a checkbox each, keeps their selected status
 * and emits an event whenever a day is toggled.
 */
class OccurenceDaysAdapter(val emitter: EventEmitter) :
        RecyclerView.Adapter<OccurenceDaysAdapter.OccurenceDayViewHolder>() {

    /**
     * Inner so it can read and update the adapter's daysList.
     */
    inner class OccurenceDayViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int) {
            view.run {
                findViewById<TextView>(R.id.txtv_sportname).apply {
                    text = daysList[position].dayName
                }

                findViewById<CheckBox>(R.id.chbx_single_sport).apply {
                    // Set from the model on every bind, because recycled holders would otherwise
                    // keep the previous day's check state.
                    isChecked = daysList[position].status
                    // Captures the position from bind time. Flips the model first, then mirrors
                    // the checkbox from it and emits the new state.
                    setOnClickListener {
                        //toggle the day's status..
                        daysList[position].status = !daysList[position].status
                        isChecked = daysList[position].status
                        emitter.emit("occuernece_day_seleted", isChecked)
                    }
                }
            }
        }


    }

    /**
     * Fixed by the number of WeekDays entries.
     */
    override fun getItemCount() = daysList.size

    override fun onBindViewHolder(holder: OccurenceDaysAdapter.OccurenceDayViewHolder, position: Int)
            = holder.bind(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OccurenceDayViewHolder {
        return OccurenceDayViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sport, parent, false))
    }

    /**
     * Here we maintain the list of days that has to be displayed.
     */
    val daysList = WeekDays.values().map {
        // Days start unselected, in WeekDays declaration order.
        Day(it.weekDayName)
    }

}
