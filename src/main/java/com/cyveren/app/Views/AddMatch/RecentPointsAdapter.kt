/*
 * Draws one row per recent point and shows either the left card or the right card, depending on
 * whether the first server won that point. The list is fixed when the adapter is built, because
 * there is no refresh method. The given context is used both to inflate rows and to look up the
 * color.
 */
package com.cyveren.app.Views.AddMatch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.CurrentHandPoints
import com.cyveren.app.R

class RecentPointsAdapter(val context: Context, val recentPoints: List<CurrentHandPoints>): RecyclerView.Adapter<RecentPointsAdapter.RecentPointsViewHolder>() {
    override fun getItemCount(): Int {
        return recentPoints.size
    }

    override fun onBindViewHolder(holder: RecentPointsViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentPointsAdapter.RecentPointsViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.one_card_view, parent, false)
        return RecentPointsViewHolder(view)
    }

    inner class RecentPointsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            // Both cards are hidden first because a recycled row may still show the card from its
            // previous point; exactly one is shown again below.
            val cardLeft = itemView.findViewById<CardView>(R.id.card_left).apply { visibility = View.GONE }
            val cardRight = itemView.findViewById<CardView>(R.id.card_right).apply { visibility = View.GONE }
            with(recentPoints[position]) {
                if (firstServerWon) {
                    cardLeft.visibility = View.VISIBLE
                } else {
                    cardRight.visibility = View.VISIBLE
                    // Only the right card gets a background color here, black; the left card keeps
                    // the color its layout gives it.
                    cardRight.setCardBackgroundColor(ContextCompat.getColor(context, R.color.black))
                }
            }
        }
    }
}
