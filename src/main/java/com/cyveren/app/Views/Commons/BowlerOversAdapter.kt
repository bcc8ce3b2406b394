/*
 * Shows one row per over number, each a header that expands accordion-style to show that over's
 * stats. Expanding a row serializes an input object to JSON and synchronously calls the JavaScript
 * function getOverStats through the activity's V8 page. It then parses the returned JSON into
 * OverStatsInfo and fills the previous-over card, the ball list and the current-over totals. Rows
 * share mRecyclerView, which is set when the adapter is attached and must be set before any header
 * is clicked. collapseOtherViews then closes every other bound row that is expanded.
 */
package com.cyveren.app.Views.Commons

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.OverStatsInfo
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.Views.AddMatch.BowlerBallsAdapter
import com.cyveren.app.Views.BaseActivity

import kotlinx.android.synthetic.main.bowler_over_item.view.*
import kotlinx.coroutines.runBlocking

class BowlerOversAdapter(val oversList: List<Int>, val inningsType: String) :
	RecyclerView.Adapter<BowlerOversAdapter.BowlerOverStatsViewHolder>() {
	/**
	 * Assigned in onAttachedToRecyclerView; reading it before the adapter is attached throws,
	 * because it is lateinit.
	 */
	lateinit var mRecyclerView: RecyclerView

	/**
	 * Checks every index except number and collapses only rows whose holders are currently laid
	 * out. Rows with no holder are skipped, and they return collapsed because bind resets them.
	 */
	internal fun collapseOtherViews(number: Int) {
		oversList.indices.filter { it != number }
			.forEach {
				val overItem = mRecyclerView.findViewHolderForLayoutPosition(it)
				if (overItem != null) {
					overItem as BowlerOverStatsViewHolder
					val bowlerOverLyt = overItem.view.lyt_bowler_overs_stats_info
					if (bowlerOverLyt.visibility == View.VISIBLE) {
						val overHeader = overItem.view.lyt_over_header
						val overItemExpandCollapseIndicator =
							overHeader.over_expand_indicator
						overItemExpandCollapseIndicator.text = "+"
						bowlerOverLyt.visibility = View.GONE
					}
				}
			}
	}

	override fun getItemCount(): Int {
		return oversList.size
	}

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)
		mRecyclerView = recyclerView
	}

	override fun onBindViewHolder(holder: BowlerOverStatsViewHolder, position: Int) {
		holder.bind(oversList[position], position)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BowlerOverStatsViewHolder {
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.bowler_over_item, parent, false)
		return BowlerOverStatsViewHolder(view)
	}

	inner class BowlerOverStatsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val view: View

		init {
			this.view = view
		}

		fun bind(number: Int, position: Int) {
			val over = this.view
			val overNoTxt = over.txt_over_number
			overNoTxt.text = "Over ${number}"

			// A bound row always starts collapsed.
			over.lyt_bowler_overs_stats_info.visibility = View.GONE
			over.over_expand_indicator.text = "+"

			// The handler keeps the position from this bind. It scrolls the header to the top of
			// the list with offset 0, then toggles the stats panel.
			over.lyt_over_header.setOnClickListener {
				(mRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
					position, 0
				)
				val bowlerOverLyt = over.lyt_bowler_overs_stats_info
				val overItemExpandCollapseIndicator =
					over.over_expand_indicator

				when (bowlerOverLyt.visibility) {
					View.VISIBLE -> {
						bowlerOverLyt.visibility = View.GONE
						overItemExpandCollapseIndicator.text = "+"
					}
					View.GONE -> {
						val activity = over.context as BaseActivity<*>
						val it = OverStatsInputInfo(
							null, null, number,
							inningsType
						)
						val jsVM = activity.vm.jsVM

						// Blocks the clicking thread until the script call, run in the
						// AndroidApplication.JS context, returns its string result.
						val res = runBlocking(AndroidApplication.JS) {
							val data = V8Array(AndroidApplication.jsRuntime)
								.push(
									if (OverStatsInputInfo::class in listOf(Int::class, Number::class, String::class, CharSequence::class, Char::class)) it
									else JsonBuilder.instance.adapter(OverStatsInputInfo::class.java).toJson(it)
								)
							Log.v("execute function :", "function Hitted")
							try {
								jsVM.jsPage.executeStringFunction("getOverStats", data)
							} finally {
								data.release()
							}
						}
						Log.v("execute function :", "function result$res")
						// A null parse throws here. endOfCurrOver is also asserted below, while a
						// missing endOfLastOver only hides the previous-over card.
						val o = JsonBuilder.instance.adapter(OverStatsInfo::class.java).fromJson(res)!!
						if (o.endOfLastOver != null) {
							over.previous_over_info_card.visibility = View.VISIBLE
							over.lyt_previous_over_info.txt_over_no.text =
								o.endOfLastOver!!.overNumber
							over.lyt_previous_over_info.txt_over_runs_and_wkts.text =
								"(" + o.endOfLastOver!!.totalRuns.toString() + " / " +
										o.endOfLastOver!!.totalWkts.toString() + ")"
						} else {
							over.previous_over_info_card.visibility = View.GONE
						}
						val bowlerBallsList = over.list_balls
						bowlerBallsList.adapter = BowlerBallsAdapter(o.balls)
						bowlerBallsList.layoutManager = LinearLayoutManager(bowlerBallsList.context, RecyclerView.VERTICAL, false)
						over.txt_runs_in_current_over.text = o.runsThisOver.toString()
						over.lyt_this_over_info.txt_over_no.text =
							o.endOfCurrOver!!.overNumber
						over.lyt_this_over_info.txt_over_runs_and_wkts.text =
							"(" + o.endOfCurrOver!!.totalRuns.toString() + " / " +
									o.endOfCurrOver!!.totalWkts.toString() + ")"
						bowlerOverLyt.visibility = View.VISIBLE
						overItemExpandCollapseIndicator.text = "--"
						// Runs after this row is shown, so only one bound over stays expanded.
						collapseOtherViews(position)
					}
				}
			}
		}
	}
}
