/*
 * A RecyclerView adapter that shows one row per DateTime, each row inflated from
 * item_match_timings with a single label. The rows come from one mutable list field that both
 * updateDateList and setDates replace. Neither calls a notify method, so the rows shown change
 * only once the RecyclerView is told to refresh.
 */
package com.cyveren.app.Views.CreateEvent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.DateTime
import com.cyveren.app.R

class MatchTimingsAdapter(private var dates: List<DateTime>) : RecyclerView.Adapter<MatchTimingsAdapter.TimingsViewHolder>() {

    class TimingsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(dateTime: DateTime) {
            view.findViewById<TextView>(R.id.txt_match_dates).apply {
                // Date and month are joined by a hyphen, then a comma and the day. Fields 12, 7
                // and Fri give "12-7, Fri".
                text = "${dateTime.date}-${dateTime.month}, ${dateTime.day}"
            }
        }
    }

    fun updateDateList(datesList: List<DateTime>) {
        this.dates = datesList
    }

    fun setDates(dates: List<DateTime>) {
        this.dates = dates
    }
    fun getDates(): List<DateTime> = dates

    override fun getItemCount(): Int = dates.size

    override fun onBindViewHolder(holder: TimingsViewHolder, position: Int) = holder.bind(dates[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimingsViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself. parent is passed only so
        // the layout params resolve.
        return TimingsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_match_timings, parent, false))
    }
}
