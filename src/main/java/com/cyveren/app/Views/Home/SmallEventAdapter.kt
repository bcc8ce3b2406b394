/*
 * Shows event series as small RecyclerView rows, each with a round picture, title, address, start
 * time and start date. The adapter holds an untyped list, and onBindViewHolder passes each
 * position to the holder. The holder casts that entry and fills the row from its series start date
 * and time. Tapping a row sends "Event_Selected" with that position through the shared emitter.
 */
package com.cyveren.app.Views.Home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.DateTime
import com.cyveren.app.Models.GalleryUploadSeriesItem
import com.cyveren.app.Models.SeriesBasic
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter

import de.hdodenhof.circleimageview.CircleImageView

class SmallEventAdapter(
    var collection: List<*>,
    val emitter: EventEmitter
) : RecyclerView.Adapter<SmallEventAdapter.SmallEventViewHolder>() {

    inner class SmallEventViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private fun bindSeriesData(seriesBasic: SeriesBasic, dateTime: DateTime) {
            view.run {
                val thumb = this.findViewById<CircleImageView>(R.id.event_profile_pic)
                thumb.loadImage(seriesBasic.dp.big)

                this.findViewById<TextView>(R.id.txt_template_title).text = seriesBasic.title

                this.findViewById<TextView>(R.id.txt_event_location).text =
                    seriesBasic.location.address

                // If hrs is 9, mins is 30 and ampm is "pm", the text reads "9:30 PM".
                this.findViewById<TextView>(R.id.txt_event_time).text =
                    "${dateTime.time.hrs}:${dateTime.time.mins} ${dateTime.time.ampm.uppercase()}"

                this.findViewById<TextView>(R.id.txt_event_date).text =
                    "${dateTime.date} ${dateTime.month}"
            }
        }

        fun bind(layoutPosition: Int) {
            // An entry of any other type makes this cast throw, so the list must hold only
            // GalleryUploadSeriesItem values.
            val item = (collection[layoutPosition] as GalleryUploadSeriesItem)
            val seriesBasic = item.seriesBasic

            view.run {
                bindSeriesData(seriesBasic, seriesBasic.schedule.startDateTime)
                // Notify listeners which item in the list was tapped
                setOnClickListener {
                    // The index sent is the position given at bind time, and each bind replaces
                    // the previous listener.
                    emitter.emit("Event_Selected", layoutPosition)
                }
            }
        }
    }

    fun bindData(collection: List<*>) {
        this.collection = collection
        // Assigning the list alone does not redraw anything, so this call makes RecyclerView
        // rebind every row.
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return collection.size
    }

    override fun onBindViewHolder(holder: SmallEventViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmallEventViewHolder {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, while the
        // parent still supplies layout parameters.
        return SmallEventViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.event_smaller_view,
                parent,
                false
            )
        )
    }
}
