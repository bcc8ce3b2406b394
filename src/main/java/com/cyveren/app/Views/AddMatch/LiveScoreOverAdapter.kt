/*
 * Shows each ball of an over as a short label in a RecyclerView cell. Wickets appear as "W",
 * extras as letters, and plain balls as their run count, with the font shrunk whenever a second
 * "+runs" line is added. The adapter only reads the list it was given, and ViewHolder.bind looks
 * up the ball by position and writes the label.
 */
package com.cyveren.app.Views.AddMatch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.BallInfo
import com.cyveren.app.R

class LiveScoreOverAdapter(private val over: List<BallInfo>) : RecyclerView.Adapter<LiveScoreOverAdapter.ViewHolder>() {
    /**
     * Assigned in onAttachedToRecyclerView; being lateinit, reading it before the adapter is
     * attached throws.
     */
    lateinit var recyclerView: RecyclerView

    override fun getItemCount(): Int {
        return over.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.live_score_each_ball, parent, false)
        return ViewHolder(parent.context, view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class ViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            val ball = over[position]
            var text = ""
            var fontSize = 10f
            // Comparing with true treats a null isOut as not out. A wicket with 2 runs shows
            // "W\n+2" at 10f, and a wicket with 0 runs shows "W" at 15f.
            if (ball.isOut == true) {
                text = "W"
                if (ball.runs == 0) {
                    fontSize = 15f
                } else {
                    text = "W" + "\n+" + "${ball.runs}"
                }
            } else if (ball.desc == null) {
                text = "${ball.runs}"
                fontSize = 20f
            } else {
                // For noball and wide, one run is taken off as the extra itself. A wide with runs
                // 3 shows "WD\n+2" at 10f, and a noball with runs 1 shows "N" at 20f. The "others"
                // case keeps every run, so runs 2 shows "B\n+2". Any other desc leaves the text
                // empty, so only a nonzero "\n+runs" appears.
                var noExRunst = ball.runs
                fontSize = 20f
                when (ball.desc) {
                    "noball" -> {
                        noExRunst--
                        text = "N"
                    }

                    "wide" -> {
                        noExRunst--
                        text = "WD"
                        // "WD" needs a smaller font to fit the ball label
                        fontSize = 10f
                    }

                    "others" -> {
                        text = "B"
                    }
                }
                if (noExRunst != 0) {
                    text = "$text" + "\n+" + "${noExRunst}"
                    fontSize = 10f
                }
            }

            // The view is looked up again on each bind rather than cached in the holder.
            val label = itemView.findViewById<TextView>(R.id.lbl_ball)
            label.text = text
            label.textSize = fontSize

        }
    }
}
