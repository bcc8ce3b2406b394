/*
 * Shows seven buttons, one for each day of the week, for a series repetition. Each row inflates
 * the btn layout and passes its button and position, 0 to 6, to a single WeekDayBinder built from
 * the repetition.
 */
package com.cyveren.app.Views.Event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.ISeriesRepetition
import com.cyveren.app.R
import com.cyveren.app.Views.Commons.WeekDayBinder

import kotlinx.android.synthetic.main.btn.view.*

class WeekDayAdapter(val repetition: ISeriesRepetition) :
    RecyclerView.Adapter<WeekDayAdapter.WeekDayViewHolder>() {

    // Inner so that bind can reach the adapter's shared binder.
    inner class WeekDayViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int) {
            binder.bindOneDay(view.btn_week, position)
        }
    }

    // Created once per adapter and shared by every holder, so every button is bound against the
    // same repetition.
    var binder = WeekDayBinder(repetition)

    // One button per day of the week
    override fun getItemCount() = 7

    // The position goes straight to the binder as the day index.
    override fun onBindViewHolder(holderWeekDay: WeekDayViewHolder, position: Int) {
        holderWeekDay.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekDayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.btn, parent, false)
        return WeekDayViewHolder(view)

    }
}
