/*
 * Lists a batsman's overs as rows that expand, each holding a nested list that BatsmanBallsAdapter
 * fills with that over's balls. Every bound row starts collapsed. A tap scrolls that row to the
 * top and toggles its ball list, and opening a row closes any other row that is bound and open.
 * The RecyclerView saved in onAttachedToRecyclerView is needed by both the click handler and
 * collapseOtherViews.
 */
package com.cyveren.app.Views.Commons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.BatsmanInfo
import com.cyveren.app.Models.BatsmanOversInfo
import com.cyveren.app.R

import kotlinx.android.synthetic.main.batsman_over_item.view.*

class BatsmanOversAdapter(val batsManInfo: BatsmanInfo) :
    RecyclerView.Adapter<BatsmanOversAdapter.BatsmanViewHolder>() {

    // Assigned only in onAttachedToRecyclerView, so the click handler and collapseOtherViews work
    // only after the adapter is attached. The click handler casts its layoutManager to
    // LinearLayoutManager.
    lateinit var mRecyclerView: RecyclerView

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun getItemCount(): Int {
        return batsManInfo.overs.size
    }

    // The second parameter is the view type, and it is not used here.
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): BatsmanViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.batsman_over_item, parent, false)

        return BatsmanViewHolder(view)
    }

    override fun onBindViewHolder(holder: BatsmanViewHolder, position: Int) {
        // The position is passed in so that the click listener can scroll to this row and leave it
        // out when closing the others.
        holder.bind(batsManInfo.overs[position], position)
    }

    inner class BatsmanViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(overDetails: BatsmanOversInfo, position: Int) {

            view.txt_over_number.text = "Over ${overDetails.overNumber}"

            // A bound row always starts collapsed.
            view.lyt_balls_info.visibility = View.GONE
            view.findViewById<TextView>(R.id.over_expand_indicator).text = "+"

            // A new ball adapter and layout manager are made on each bind, so a recycled row
            // always lists the balls of the over it now shows.
            view.balls_list.adapter =
                BatsmanBallsAdapter(batsManInfo.name, batsManInfo.dp, overDetails.balls)
            view.balls_list.layoutManager =
                LinearLayoutManager(view.balls_list.context, RecyclerView.VERTICAL, false)

            // The listener keeps the position captured at bind time. Offset 0 puts the tapped row
            // at the top of the list before it is toggled.
            view.setOnClickListener {

                (mRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)

                // Only VISIBLE and GONE are handled, so the tap toggles nothing if the section is
                // INVISIBLE.
                when (view.lyt_balls_info.visibility) {
                    View.VISIBLE -> {
                        view.lyt_balls_info.visibility = View.GONE
                        view.findViewById<TextView>(R.id.over_expand_indicator).text = "+"
                    }
                    View.GONE -> {
                        view.lyt_balls_info.visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.over_expand_indicator).text = "--"

                        // Runs only after this row is opened, so closing a row leaves the others
                        // as they are.
                        collapseOtherViews(position)
                    }
                }
            }
        }
    }

    private fun collapseOtherViews(itemID: Int) {

        // Visits every index except the tapped one; for example, with 6 overs and itemID 2 it
        // checks 0, 1, 3, 4 and 5.
        for (i in batsManInfo.overs.indices - listOf(itemID)) {

            // Returns null for rows that are not laid out now. Those are skipped, and they come
            // back collapsed anyway because bind resets them.
            val openViewHolder = mRecyclerView.findViewHolderForAdapterPosition(i)
            if (openViewHolder != null) {
                val isItemOpen = (openViewHolder as BatsmanViewHolder).view.lyt_balls_info.visibility == View.VISIBLE

                if (isItemOpen) {
                    openViewHolder.view.run {
                        // The indicator is looked up inside the header layout and set back to "+"
                        // along with hiding the balls section.
                        findViewById<ConstraintLayout>(R.id.lyt_over_header).findViewById<TextView>(R.id.over_expand_indicator).text = "+"
                        lyt_balls_info.visibility = View.GONE

                    }
                }
            }
        }
    }
}
