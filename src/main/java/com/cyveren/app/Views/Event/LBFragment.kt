/*
 * Shows one leaderboard page, either batting or bowling rankings, with three sub tabs choosing the
 * ranking category. onCreateView picks the tab titles from pos and inflates the sub tab bar into a
 * ViewStub. onActivityCreated then reads the serialized info from the arguments, sets batting
 * headings and shows the first tab. Each later tab click resizes the heading texts and replaces
 * the list's adapter with one for that category. Every bind step calls requireView, so none of
 * them may run before onCreateView has returned a view.
 */
package com.cyveren.app.Views.Event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyveren.app.Models.LB_BattingInfo
import com.cyveren.app.Models.LB_Bowler
import com.cyveren.app.Models.LB_BowlingInfo
import com.cyveren.app.Models.LB_OneTypeBatting
import com.cyveren.app.R
import com.cyveren.app.Views.Commons.SubTabBuilder

import kotlinx.android.synthetic.main.lb_fragments.view.*

@Suppress("NAME_SHADOWING")
class LBFragment(private val position: Int? = null): Fragment() {
    // 0 for batting, 1 for bowling. A fragment the system re-creates gets no position, and its
    // saved arguments then tell which one it is.
    val pos get() = position ?: if (requireArguments().containsKey("battingInfo")) 0 else 1

    // Only one of these is set, depending on which key the arguments hold; reading the other
    // throws UninitializedPropertyAccessException.
    lateinit var battingData: LB_BattingInfo
    lateinit var bowlingData: LB_BowlingInfo
    // Reset in onActivityCreated and read by the sub tab callback to choose which data set a click
    // binds.
    var isBatting: Boolean = true

    // i is the selected tab index and is passed on to the adapter. Each call builds a new adapter
    // and layout manager rather than updating the old ones.
    fun bindBattingData(battingDataInnerInfo: LB_OneTypeBatting, i: Int) {
        requireView().batting_or_bowling_options_list.adapter = LBBattingOptionsPlayersAdapter(battingDataInnerInfo,i)
        requireView().batting_or_bowling_options_list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // When notOut is null, the label and the horizontal list are hidden so that a not-out row
        // from an earlier tab does not stay visible.
        if (battingDataInnerInfo.notOut != null) {
            requireView().txt_not_out.visibility = View.VISIBLE
            requireView().list_not_out_in_batting.visibility = View.VISIBLE
            requireView().list_not_out_in_batting.adapter = LBBattingOptionsNotOutPlayersAdapter(battingDataInnerInfo)
            requireView().list_not_out_in_batting.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        } else {
            requireView().txt_not_out.visibility = View.GONE
            requireView().list_not_out_in_batting.visibility = View.GONE
        }
    }

    fun bindBowlingData(bowlingData: List<LB_Bowler>, i: Int) {
        requireView().batting_or_bowling_options_list.adapter = LBBowlingOptionsPlayersAdapter(bowlingData, i)
        requireView().batting_or_bowling_options_list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    // With no arguments nothing is bound, and the list stays empty.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            // A missing key gives null, which fails the is check, so any fragment without batting
            // info takes the bowling branch.
            val isBattingInfo = (this.requireArguments().getSerializable("battingInfo") is LB_BattingInfo)
            if (isBattingInfo) {
                requireView().lyt_headings.txt_first_item.text = "Runs"
                requireView().lyt_headings.txt_second_item.text = "AVG"
                requireView().lyt_headings.txt_third_item.text = "SR"
                battingData = this.requireArguments().getSerializable("battingInfo") as LB_BattingInfo
                // The flag is passed explicitly because the isBatting field is only updated after
                // this call.
                performFirstBtnClick(true)
            } else {
                subTabBuilder.SubTabAdapter.refresh()
                bowlingData = this.requireArguments().getSerializable("bowlingInfo") as LB_BowlingInfo
                performFirstBtnClick(false)
            }
            // Derived from which lateinit was filled, e.g. the bowling branch leaves battingData
            // unset, so this becomes false.
            isBatting = this::battingData.isInitialized
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.lb_fragments, container, false)

        // pos 0 gets batting titles, and any other value gets bowling titles, in the same order as
        // the three perform methods.
        val titles = if (pos == 0){
            arrayListOf("Most Runs", "Best Avg", "Best Strike Rate")

        } else arrayListOf("Most Wickets", "Best Economy", "Best Avg")

        subTabBuilder.listOfTitles = titles

        // The cast throws if options_items is not a ViewStub, e.g. when it has already been
        // inflated.
        val stub = view.findViewById<View>(R.id.options_items) as ViewStub

        subTabBuilder.inflateViewStub(stub, view)

        return view
    }

    // Built at construction and shared with onCreateView. The click index maps to the matching
    // perform method with the current isBatting value, indices other than 0 to 2 are ignored, and
    // the second callback argument is unused.
    val subTabBuilder = SubTabBuilder({ position, _ ->
        when (position) {
            0 -> {
                performFirstBtnClick(isBatting)
            }
            1 -> {
                performSecondBtnClick(isBatting)
            }
            2 -> {
                performThirdBtnClick(isBatting)
            }
        }
    })

     // The active heading is marked by 14sp against 12sp for the others, and index 0 tells the
     // adapter which column to emphasise.
     fun performFirstBtnClick(isBatting: Boolean) {
        requireView().txt_first_item.textSize = 14f
        requireView().txt_second_item.textSize = 12f
        requireView().txt_third_item.textSize = 12f
        if (isBatting) {
            bindBattingData(battingData.mostRuns, 0)
        } else {
            bindBowlingData(bowlingData.mostWickets, 0)
        }
    }

    // Same pattern as the first tab, with index 1 and the second heading enlarged.
    fun performSecondBtnClick(isBatting: Boolean) {
        requireView().txt_first_item.textSize = 12f
        requireView().txt_second_item.textSize = 14f
        requireView().txt_third_item.textSize = 12f
        if (isBatting) {
            bindBattingData(battingData.bestAvg, 1)
        } else {
            bindBowlingData(bowlingData.bestEconomy, 1)
        }
    }

    // Index 2 makes the bowling adapter fall into its else branch, the average column.
    fun performThirdBtnClick(isBatting:Boolean) {
        requireView().txt_first_item.textSize = 12f
        requireView().txt_second_item.textSize = 12f
        requireView().txt_third_item.textSize = 14f
        if (isBatting) {
            bindBattingData(battingData.bestStrikeRate, 2)
        } else {
            bindBowlingData(bowlingData.bestAvg, 2)
        }
    }


}
